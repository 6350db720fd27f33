/*
 * Keeps one process-wide instance, created when the class loads, around a single-thread executor.
 * execute rejects a null interactor right away on the caller's thread. Otherwise it queues a
 * Runnable that runs the interactor and logs any Exception it throws.
 */
package yw.wemet.ngageapp.xmpp_handler.receiver;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.xmpp_handler.xmpp_executor.Interactor;

/**
 * Process-wide single worker thread for the work of received messages, so they are handled one
 * after the other in the order they arrive, off the connection's thread.
 */
public class ReceiverExecutor {

    private static final ReceiverExecutor instance = new ReceiverExecutor();

    /**
     * One thread means interactors run one at a time, in the order execute was called. This class
     * never shuts the executor down.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private ReceiverExecutor() {
    }

    public static ReceiverExecutor getInstance() {
        return instance;
    }

    /**
     * Queues the interactor; an exception it throws is logged and does not stop later work.
     */
    public void execute(final Interactor interactor) {
        // Checking here reports the mistake to the caller, instead of failing later on the worker
        // thread where nobody waits for the result.
        if (interactor == null) {
            throw new IllegalArgumentException("Interactor to execute can't be null");
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    interactor.run();
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            }
        });
    }
}
