/*
 * Holds the fixed parts of an ad session. The id matches the session against the id sets of report
 * tasks, and the publisher is the only way a report reaches the session.
 */
package exposure.session;

import android.view.View;

/**
 * An ad session: its id, the view that shows the ad, and the publisher that receives the view
 * tree reported for it.
 */
public class TrackedSession {
    private final String id;
    private final View adView;
    private final Publisher publisher;

    public interface Publisher {
        /**
         * Called by the report tasks with the serialized tree and the task's timestamp.
         */
        void publish(String payload, long timestamp);
    }

    public TrackedSession(String id, View adView, Publisher publisher) {
        this.id = id;
        this.adView = adView;
        this.publisher = publisher;
    }

    public String getId() {
        return this.id;
    }

    public View getAdView() {
        return this.adView;
    }

    public Publisher getPublisher() {
        return this.publisher;
    }
}
