package yw.wemet.ngageapp.chats.executor;

/**
 * Thread abstraction created to change the execution context from any thread to the UI thread.
 */
public interface MainThread {
    /**
     * Queues the runnable to run on the UI thread.
     */
    void post(Runnable runnable);
}
