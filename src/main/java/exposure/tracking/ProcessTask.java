/*
 * Base for background tasks: the doInBackground result is cast to String in onPostExecute, which
 * AsyncTask runs on the main thread, and passed to deliver. Here deliver only notifies the
 * optional callback, whatever the string is, and subclasses override it to act on the string
 * first.
 */
package exposure.tracking;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class ProcessTask extends AsyncTask {
    protected final TaskHost host;
    private TaskCallback callback;

    public interface TaskCallback {
        void onTaskDone(ProcessTask processTask);
    }

    public interface TaskHost {
        JSONObject getPayload();

        void setPayload(JSONObject payload);
    }

    public ProcessTask(TaskHost taskHost) {
        this.host = taskHost;
    }

    public void setCallback(TaskCallback taskCallback) {
        this.callback = taskCallback;
    }

    protected void deliver(String payload) {
        if (this.callback != null) {
            this.callback.onTaskDone(this);
        }
    }

    public void runOn(ThreadPoolExecutor executor) {
        executeOnExecutor(executor);
    }

    @Override
    protected void onPostExecute(Object obj) {
        deliver((String) obj);
    }
}
