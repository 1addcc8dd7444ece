/*
 * Keeps what every report task needs: the target ids, the tree and its time. Subclasses decide how
 * the tree becomes text and who receives it.
 */
package exposure.tracking;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * A task that publishes one tree, built at timestamp, to the sessions whose ids are in viewIds.
 */
public abstract class ExposureTask extends ProcessTask {
    /**
     * Kept as passed, not copied, so a later change to the passed set shows here.
     */
    protected final HashSet<String> viewIds;
    protected final JSONObject payload;
    protected final long timestamp;

    public ExposureTask(TaskHost taskHost, HashSet<String> viewIds, JSONObject payload, long timestamp) {
        super(taskHost);
        this.viewIds = viewIds;
        this.payload = payload;
        this.timestamp = timestamp;
    }
}
