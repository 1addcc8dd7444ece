/*
 * Acts as the TaskHost for every task it creates, so all of them share the last payload it stores.
 * Report tasks compare against and replace that payload, and clear tasks set it to null. Tasks go
 * to the SerialExecutor in call order.
 */
package exposure.tracking;

import java.util.HashSet;

import org.json.JSONObject;

public class ReportScheduler implements ProcessTask.TaskHost {
    private final SerialExecutor executor;
    private JSONObject payload;

    public ReportScheduler(SerialExecutor serialExecutor) {
        this.executor = serialExecutor;
    }

    public void scheduleReport(JSONObject payload, HashSet<String> viewIds, long timestamp) {
        this.executor.submit(new ViewReportTask(this, viewIds, payload, timestamp));
    }

    public void scheduleTree(JSONObject payload, HashSet<String> viewIds, long timestamp) {
        this.executor.submit(new TreeReportTask(this, viewIds, payload, timestamp));
    }

    public void scheduleClear() {
        this.executor.submit(new ClearTask(this));
    }

    @Override
    public JSONObject getPayload() {
        return this.payload;
    }

    @Override
    public void setPayload(JSONObject payload) {
        this.payload = payload;
    }
}
