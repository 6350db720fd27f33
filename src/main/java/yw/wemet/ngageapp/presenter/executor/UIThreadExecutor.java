/*
 * Submits interactors to one of two executors kept for the instance's lifetime: a cached pool that
 * adds threads as needed and reuses idle ones, or a single thread that runs tasks in submission
 * order.
 */
package yw.wemet.ngageapp.presenter.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import yw.wemet.ngageapp.presenter.interactor.UIInteractor;

/**
 * Runs the presenters' interactors off the UI thread: run() on a shared pool, runOnSingleThread()
 * one after another on a single thread, so those keep the order they were submitted in.
 */
public class UIThreadExecutor implements UIExecutor {

    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final ExecutorService single = Executors.newSingleThreadExecutor();

    @Override
    public void run(UIInteractor interactor) {
        pool.execute(wrap(interactor));
    }

    @Override
    public void runOnSingleThread(UIInteractor interactor) {
        single.execute(wrap(interactor));
    }

    /**
     * A null interactor is refused at submission, so the error reaches the caller.
     */
    private static Runnable wrap(final UIInteractor interactor) {
        if (interactor == null) {
            throw new IllegalArgumentException("Interactor to run can't be null");
        }
        return new Runnable() {
            @Override
            public void run() {
                // An exception thrown here ends the task on the executor's thread and is not
                // passed back to whoever submitted it.
                interactor.run();
            }
        };
    }
}
