/*
 * Checks that a TrackedSession registered with AdSessionRegistry publishes a JSON description of
 * the views over its ad view. It publishes once when registered, and after that only when the
 * visible tree changes, while a hidden ad is reported on every flush whether anything changed or
 * not. The test builds a real activity layout and advances Robolectric's paused main looper by
 * fixed durations. It counts the payloads that the session's callback appends to a list. Report
 * tasks are made to run inline, so each looper advance settles them.
 */
package exposure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import exposure.registry.AdSessionRegistry;
import exposure.session.TrackedSession;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Exposure tracking: a registered ad session receives the visible view tree of the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ExposureTrackingTest {

    @Test
    public void publishesTheVisibleTreeOnlyWhenItChanges() throws Exception {
        // The report tasks run at once; their results still reach the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        View below = new View(activity);
        View ad = new View(activity);
        View above = new View(activity);
        // Each view has its own size (11x11, 30x20, 13x13), so the JSON can be searched for each
        // one by its width and height pair.
        layout.addView(below, 11, 11);
        layout.addView(ad, 30, 20);
        layout.addView(above, 13, 13);
        activity.setContentView(layout);
        // The layout is left to measure and draw before the session is registered, so the first
        // report sees laid-out sizes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        List<String> published = new ArrayList<>();
        AdSessionRegistry.getInstance().addSession(new TrackedSession("ad-1", ad, (payload, timestamp) -> published.add(payload)));
        // One idle runs the report that registration queued, which gives exactly one payload.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, published.size());
        // The ad is tagged by its id; the view drawn before it lies beneath it and is left out.
        assertTrue(published.get(0).contains("\"width\":30,\"height\":20,\"adId\":\"ad-1\"}"));
        assertTrue(published.get(0).contains("\"width\":13,\"height\":13}"));
        assertFalse(published.get(0).contains("\"width\":11,\"height\":11}"));

        // A full second with nothing changed must publish nothing new.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1, published.size());

        above.setVisibility(View.GONE);
        // Hiding the top view changes the tree, so one more payload comes, and the 13x13 view is
        // no longer in it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(2, published.size());
        assertFalse(published.get(1).contains("\"width\":13,\"height\":13}"));

        // A hidden ad gets its status on every flush, changed or not.
        ad.setVisibility(View.GONE);
        // Going from 2 to 4 payloads means two flushes ran in these 400 ms, and each sent the
        // hidden status even though the tree stayed the same.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(4, published.size());
        assertTrue(published.get(3).contains("\"adId\":\"ad-1\",\"status\":\"hidden\""));
    }
}
