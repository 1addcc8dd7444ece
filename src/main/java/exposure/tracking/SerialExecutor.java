/*
 * Queues process tasks and hands them one at a time to a single-thread pool. Each task reports
 * back through onTaskDone, which frees the slot and starts the next.
 */
package exposure.tracking;

import java.util.ArrayDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the submitted tasks one at a time, in order, on a single background thread. The next task
 * starts when the current one is done on the main thread.
 */
public class SerialExecutor implements ProcessTask.TaskCallback {
    private final ArrayDeque<ProcessTask> queue = new ArrayDeque<>();
    /**
     * One core thread and at most one thread, so tasks run one after another; the one-second
     * keep-alive has no effect, because no thread exceeds the core.
     */
    private final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private ProcessTask current;

    public void submit(ProcessTask task) {
        task.setCallback(this);
        this.queue.add(task);
        // A non-null current means a task is still running; the new task then waits in the queue
        // until onTaskDone.
        if (this.current == null) {
            runNext();
        }
    }

    @Override
    public void onTaskDone(ProcessTask processTask) {
        this.current = null;
        runNext();
    }

    private void runNext() {
        // poll returns null on an empty queue, which leaves current null so that the next submit
        // starts its task at once.
        this.current = this.queue.poll();
        if (this.current != null) {
            this.current.runOn(this.executor);
        }
    }
}
