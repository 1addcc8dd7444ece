/*
 * Empties the host's stored payload on a background thread and returns no report string, so the
 * last recorded payload is forgotten.
 */
package exposure.tracking;

public class ClearTask extends ProcessTask {
    public ClearTask(TaskHost taskHost) {
        super(taskHost);
    }

    protected String clearPayload(Object... objArr) {
        this.host.setPayload(null);
        return null;
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        return clearPayload(objArr);
    }
}
