/*
 * Snapshots the visible view hierarchy into JSON on a 200 ms main-looper timer and hands the
 * snapshots to a report scheduler. Each flush resets the visit counter and builds one tree per
 * registry status id. It also builds one tree walked from a null root for the tracked ids,
 * schedules the reports, then tells listeners how many views were visited and how long it took.
 * The walk is recursive: the tree builder calls visit back for each child, and visit either stops
 * at a registered ad view or descends further. Timer state and handlers are static, while the
 * registry, factory and scheduler belong to the single shared instance.
 */
package exposure.tracking;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import exposure.processing.ExposureDataBuilder;
import exposure.processing.ViewDataFactory;
import exposure.util.JsonUtils;
import exposure.util.TimeUtils;
import exposure.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ExposureTracker implements ExposureDataBuilder.ViewVisitor {
    /**
     * Eagerly created singleton; the static tasks reach the tracker only through getInstance, and
     * the constructor is package-private.
     */
    private static ExposureTracker instance = new ExposureTracker();
    private List<TickListener> listeners;
    private ViewRegistry registry;
    private ViewDataFactory dataFactory;
    private ReportScheduler scheduler;
    /**
     * Counts views that passed the visibility and location checks during the current flush; it is
     * reset at the start of each flush.
     */
    private int viewCount;
    private long startTime;
    /**
     * mainHandler posts to the main looper. timerHandler is non-null exactly while the timer runs,
     * and startTimer, cancelTimer and tickTask use it as the running flag.
     */
    private static Handler mainHandler;
    private static Handler timerHandler;

    /**
     * Runs one flush on the shared instance; it is posted once at start and again on every tick.
     */
    private static final Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            ExposureTracker.getInstance().flush();
        }
    };

    // Flushes and reschedules itself every 200 ms while the timer runs.
    private static final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            if (ExposureTracker.timerHandler != null) {
                ExposureTracker.timerHandler.post(ExposureTracker.flushTask);
                ExposureTracker.timerHandler.postDelayed(ExposureTracker.tickTask, 200L);
            }
        }
    };

    public interface TickListener {
        void onTick(int viewCount, long tickDurationMs);
    }

    public interface TickDurationListener extends TickListener {
        void onTickDuration(int viewCount, long tickDurationNs);
    }

    /**
     * Each listener gets onTick with the duration truncated to milliseconds. A
     * TickDurationListener also gets onTickDuration with the raw nanoseconds, so 1,750,000 ns
     * arrives as 1 ms and as 1750000 ns.
     */
    private void dispatchTicks(long tickDurationNs) {
        if (this.listeners.size() > 0) {
            for (TickListener listener : this.listeners) {
                listener.onTick(this.viewCount, TimeUnit.NANOSECONDS.toMillis(tickDurationNs));
                if (listener instanceof TickDurationListener) {
                    ((TickDurationListener) listener).onTickDuration(this.viewCount, tickDurationNs);
                }
            }
        }
    }

    static {
        // The timer starts stopped; startTimer creates timerHandler only when it is needed.
        mainHandler = new Handler(Looper.getMainLooper());
        timerHandler = null;
    }

    ExposureTracker() {
        this.listeners = new ArrayList();
        this.registry = new ViewRegistry();
        this.dataFactory = new ViewDataFactory();
        this.scheduler = new ReportScheduler(new SerialExecutor());
    }

    public static ExposureTracker getInstance() {
        return instance;
    }

    public void start() {
        startTimer();
    }

    /**
     * Counters are reset before the walk so that viewCount and the elapsed time cover only this
     * flush, and listeners are told after it.
     */
    private void flush() {
        resetCounters();
        flushViews();
        dispatchElapsed();
    }

    /**
     * One timestamp, taken after registry.prepare, is shared by every report this flush schedules.
     */
    void flushViews() {
        this.registry.prepare();
        long ts = TimeUtils.nanoTime();
        ExposureDataBuilder builder = this.dataFactory.getTreeBuilder();
        // Each status id gets its own tree holding just that view's entry, and that tree is
        // scheduled as a tree report addressed to that single id.
        if (this.registry.getStatusIds().size() > 0) {
            for (String id : this.registry.getStatusIds()) {
                JSONObject builtInJson = builder.buildData(null);
                addViewData(id, this.registry.getView(id), builtInJson);
                JsonUtils.normalize(builtInJson);
                HashSet<String> viewIds = new HashSet<>();
                viewIds.add(id);
                this.scheduler.scheduleTree(builtInJson, viewIds, ts);
            }
        }
        if (this.registry.getTrackedIds().size() > 0) {
            JSONObject builtInJson = builder.buildData(null);
            // Walks the hierarchy from a null root treated as a parent view, and adds a node for
            // every visible view that visit accepts.
            visitView(null, builder, builtInJson, ViewLocation.PARENT_VIEW);
            JsonUtils.normalize(builtInJson);
            this.scheduler.scheduleReport(builtInJson, this.registry.getTrackedIds(), ts);
        } else {
            // With no tracked ids a clear is scheduled instead, so the scheduler's stored payload
            // is dropped and no report is sent.
            this.scheduler.scheduleClear();
        }
        this.registry.cleanup();
    }

    /**
     * The tick loop stops and listeners are dropped at once, but the final clear is posted to the
     * main looper, so it queues behind any flush already posted there.
     */
    public void finish() {
        stopTimer();
        this.listeners.clear();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ExposureTracker.this.scheduler.scheduleClear();
            }
        });
    }

    public void stopTimer() {
        cancelTimer();
    }

    /**
     * Does nothing while the timer is running; otherwise it flushes right away and starts the 200
     * ms tick chain.
     */
    private void startTimer() {
        if (timerHandler == null) {
            timerHandler = new Handler(Looper.getMainLooper());
            timerHandler.post(flushTask);
            timerHandler.postDelayed(tickTask, 200L);
        }
    }

    /**
     * Removing the pending tickTask and nulling the handler both end the loop, because a tick that
     * is already running sees null and does not reschedule.
     */
    private void cancelTimer() {
        if (timerHandler != null) {
            timerHandler.removeCallbacks(tickTask);
            timerHandler = null;
        }
    }

    private void resetCounters() {
        this.viewCount = 0;
        this.startTime = TimeUtils.nanoTime();
    }

    private void dispatchElapsed() {
        dispatchTicks(TimeUtils.nanoTime() - this.startTime);
    }

    /**
     * The tree builder calls this for each child view. Invisible views and views the registry
     * places at UNDERLYING_VIEW are skipped along with their whole subtree. Other views get a JSON
     * node under the parent, but only non-ad views are described and descended into, and viewCount
     * counts every accepted view, ad or not.
     */
    @Override
    public void visit(View view, ExposureDataBuilder dataBuilder, JSONObject builtInJson) {
        if (ViewUtils.isVisible(view)) {
            ViewLocation location = this.registry.getLocation(view);
            if (location != ViewLocation.UNDERLYING_VIEW) {
                JSONObject viewData = dataBuilder.buildData(view);
                JsonUtils.addChild(builtInJson, viewData);
                if (!addAdData(view, viewData)) {
                    addViewInfo(view, viewData);
                    visitView(view, dataBuilder, viewData, location);
                }
                this.viewCount++;
            }
        }
    }

    /**
     * Hands child iteration to the builder, which calls back into visit; the boolean tells it
     * whether the location is PARENT_VIEW.
     */
    private void visitView(View view, ExposureDataBuilder dataBuilder, JSONObject jsonObj, ViewLocation loc) {
        dataBuilder.visitChildren(view, jsonObj, this, loc == ViewLocation.PARENT_VIEW);
    }

    /**
     * Adds nothing when the registry holds no status for adId, which leaves viewData without a
     * child.
     */
    private void addViewData(String adId, View adView, JSONObject viewData) {
        ExposureDataBuilder dataBuilder = this.dataFactory.getViewBuilder();
        String status = this.registry.getStatus(adId);
        if (status != null) {
            JSONObject adIDJson = dataBuilder.buildData(adView);
            JsonUtils.putAdId(adIDJson, adId);
            JsonUtils.putStatus(adIDJson, status);
            JsonUtils.addChild(viewData, adIDJson);
        }
    }

    private void addViewInfo(View view, JSONObject jsonObj) {
        ViewRegistry.ViewInfo viewInfo = this.registry.getViewInfo(view);
        if (viewInfo != null) {
            JsonUtils.putViewInfo(jsonObj, viewInfo);
        }
    }

    /**
     * Returns true and records on the registry that an ad was found when the view is registered
     * under an ad id; the caller then does not descend into that view.
     */
    private boolean addAdData(View view, JSONObject viewData) {
        String adId = this.registry.getAdId(view);
        if (adId == null) {
            return false;
        }
        JsonUtils.putAdId(viewData, adId);
        this.registry.markAdFound();
        return true;
    }
}
