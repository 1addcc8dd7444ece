/*
 * Turns the given tree into text in doInBackground. Then, in deliver, it passes that text to the
 * publisher of each matching session before the base class's deliver runs.
 */
package exposure.tracking;

import exposure.registry.AdSessionRegistry;
import exposure.session.TrackedSession;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * Publishes a tree to the sessions whose ids are in viewIds every time, without the duplicate
 * check of ViewReportTask and without touching the host's stored payload.
 */
public class TreeReportTask extends ExposureTask {
    public TreeReportTask(TaskHost taskHost, HashSet<String> viewIds, JSONObject payload, long timestamp) {
        super(taskHost, viewIds, payload, timestamp);
    }

    @Override
    protected void deliver(String payload) {
        for (TrackedSession trackedSession : AdSessionRegistry.getInstance().getSessions()) {
            // A registered session whose id is not in viewIds gets nothing from this task.
            if (this.viewIds.contains(trackedSession.getId())) {
                trackedSession.getPublisher().publish(payload, this.timestamp);
            }
        }
        // The base deliver runs only after every matching publisher has returned.
        super.deliver(payload);
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        return this.payload.toString();
    }
}
