/*
 * Sends a hierarchy snapshot to the sessions whose ids it was created with, but skips a snapshot
 * equal to the last one its host recorded. The comparison and the store happen in the background,
 * and publishing happens in deliver on the main thread.
 */
package exposure.tracking;

import android.text.TextUtils;

import exposure.registry.AdSessionRegistry;
import exposure.session.TrackedSession;
import exposure.util.JsonUtils;

import java.util.HashSet;

import org.json.JSONObject;

public class ViewReportTask extends ExposureTask {
    public ViewReportTask(TaskHost taskHost, HashSet<String> viewIds, JSONObject payload, long timestamp) {
        super(taskHost, viewIds, payload, timestamp);
    }

    @Override
    protected void deliver(String payload) {
        // A null result from buildReport means the payload did not change, so nothing is
        // published, but the callback still fires.
        if (!TextUtils.isEmpty(payload)) {
            notifySessions(payload);
        }
        super.deliver(payload);
    }

    private void notifySessions(String payload) {
        AdSessionRegistry adSessionRegistry = AdSessionRegistry.getInstance();
        if (adSessionRegistry != null) {
            for (TrackedSession trackedSession : adSessionRegistry.getSessions()) {
                if (this.viewIds.contains(trackedSession.getId())) {
                    trackedSession.getPublisher().publish(payload, this.timestamp);
                }
            }
        }
    }

    /**
     * On a change the host's payload is replaced before returning, so a second identical snapshot
     * yields null and is not published again.
     */
    protected String buildReport(Object... objArr) {
        if (JsonUtils.isEqual(this.payload, this.host.getPayload())) {
            return null;
        }
        this.host.setPayload(this.payload);
        return this.payload.toString();
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        return buildReport(objArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        deliver((String) obj);
    }
}
