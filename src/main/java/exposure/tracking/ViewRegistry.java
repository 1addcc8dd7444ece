/*
 * Builds, once per flush, the lookups a view walk needs: which views are ad views and for which
 * session, which views lie on the path from an ad up to its root, and the status of ads that can't
 * be tracked. Calls go prepare, then the lookups, with markAdFound changing later getLocation
 * answers, then cleanup before the next prepare.
 */
package exposure.tracking;

import android.view.View;
import android.view.ViewParent;

import exposure.registry.AdSessionRegistry;
import exposure.session.TrackedSession;
import exposure.util.ViewUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The ad views of the registered sessions, as seen at the start of one flush. prepare() fills it
 * and cleanup() empties it again. A session whose ad view is shown is tracked; one whose ad view is
 * hidden or not attached gets a status instead.
 */
public class ViewRegistry {
    /**
     * Ad view to its session id, for shown ads only.
     */
    private final HashMap<View, String> adIds = new HashMap<>();
    /**
     * Each view from a shown ad view up to its top view, mapped to the ids of the ads beneath it.
     */
    private final HashMap<View, ViewInfo> viewInfos = new HashMap<>();
    /**
     * This map and statuses cover only the ads that are not shown, keyed by session id.
     */
    private final HashMap<String, View> statusViews = new HashMap<>();
    private final HashMap<String, String> statuses = new HashMap<>();
    /**
     * Ids of the ads shown in this flush.
     */
    private HashSet<String> trackedIds = new HashSet<>();
    private boolean adFound;

    /**
     * The ids of the tracked ads that a view on the path to them holds.
     */
    public static class ViewInfo {
        public final HashSet<String> adIds = new HashSet<>();
    }

    public void prepare() {
        for (TrackedSession session : AdSessionRegistry.getInstance().getSessions()) {
            String id = session.getId();
            View adView = session.getAdView();
            if (ViewUtils.isVisible(adView)) {
                this.adIds.put(adView, id);
                this.trackedIds.add(id);
                // The ad view and each of its parents up to the root are PARENT_VIEW locations.
                View view = adView;
                // Example: two ads in the same layout put both ids into that layout's ViewInfo and
                // into the ViewInfo of every view above it.
                while (view != null) {
                    ViewInfo viewInfo = this.viewInfos.get(view);
                    if (viewInfo == null) {
                        viewInfo = new ViewInfo();
                        this.viewInfos.put(view, viewInfo);
                    }
                    viewInfo.adIds.add(id);
                    ViewParent parent = view.getParent();
                    // The climb ends at a parent that is not a View, which is what the top view of
                    // a window has.
                    view = parent instanceof View ? (View) parent : null;
                }
            } else {
                this.statusViews.put(id, adView);
                // A detached ad view gets notAttached; an attached one that is not shown gets
                // hidden.
                this.statuses.put(id, adView.isAttachedToWindow() ? "hidden" : "notAttached");
            }
        }
    }

    public void cleanup() {
        this.adIds.clear();
        this.viewInfos.clear();
        this.statusViews.clear();
        this.statuses.clear();
        // A new set, as the last report still holds this one and reads it when it publishes.
        this.trackedIds = new HashSet<>();
        this.adFound = false;
    }

    public Collection<String> getStatusIds() {
        // A live view of the keys, emptied by the next cleanup.
        return this.statuses.keySet();
    }

    public HashSet<String> getTrackedIds() {
        return this.trackedIds;
    }

    public View getView(String id) {
        return this.statusViews.get(id);
    }

    public String getStatus(String id) {
        return this.statuses.get(id);
    }

    /**
     * Views are walked in drawing order, so a view met before any ad was found lies beneath it.
     */
    public ViewLocation getLocation(View view) {
        // Checked first, so a view on some ad's path stays PARENT_VIEW even after an ad has been
        // found.
        if (this.viewInfos.containsKey(view)) {
            return ViewLocation.PARENT_VIEW;
        }
        return this.adFound ? null : ViewLocation.UNDERLYING_VIEW;
    }

    public ViewInfo getViewInfo(View view) {
        return this.viewInfos.get(view);
    }

    public String getAdId(View view) {
        return this.adIds.get(view);
    }

    public void markAdFound() {
        this.adFound = true;
    }
}
