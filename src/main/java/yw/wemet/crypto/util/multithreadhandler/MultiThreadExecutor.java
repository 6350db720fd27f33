/*
 * Wraps a single-thread executor whose thread factory names the worker and marks it daemon.
 */
package yw.wemet.crypto.util.multithreadhandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks one after another on a single named daemon worker, so they keep their order.
 */
public class MultiThreadExecutor {

    private final ExecutorService executor;

    public MultiThreadExecutor(final String threadName) {
        executor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, threadName);
            // A daemon worker does not keep the process from ending; if a task kills it, the
            // executor makes a replacement through the same factory and name.
            thread.setDaemon(true);
            return thread;
        });
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
