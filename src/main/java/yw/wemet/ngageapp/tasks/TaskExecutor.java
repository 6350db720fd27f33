/*
 * Hands each background task to one shared pool of threads and wraps it so that a runtime failure
 * is logged rather than thrown on the pool thread.
 */
package yw.wemet.ngageapp.tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import yw.wemet.ngageapp.tasks.core.MessageTask;
import yw.wemet.ngageapp.util.PrintUtil;

/**
 * Runs the screens' background tasks (registration requests, syncs) off the UI thread; tasks
 * report back through their own callbacks.
 */
public class TaskExecutor {

    private static final TaskExecutor instance = new TaskExecutor();

    /**
     * A cached pool starts a thread whenever none is idle, so tasks run side by side in no fixed
     * order and their number is not capped.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return instance;
    }

    /**
     * A null task is refused here, so the error reaches the caller; an exception thrown by the
     * task itself is logged and does not stop later tasks.
     */
    public void execute(final MessageTask task) {
        if (task == null) {
            throw new IllegalArgumentException("Task to execute can't be null");
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Only RuntimeException is caught; an Error still escapes the wrapper.
                try {
                    task.run();
                } catch (RuntimeException e) {
                    PrintUtil.printStackTrace(e);
                }
            }
        });
    }
}
