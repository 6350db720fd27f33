// Stand-in for part of the fm core library of the WebRTC call SDK (IceLink/WebSync), which no
// registry serves. Only the members this project calls, written from those callers.
package fm;

/** Raises an exception from a user callback on a separate thread, so the SDK's own flow goes on. */
public class AsyncException extends Exception {
    public AsyncException(String message, Exception cause) {
        super(message, cause);
    }

    public static void asyncThrow(final Exception ex, final String source) {
        Log.error("Unhandled exception in " + source, ex);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new RuntimeException(new AsyncException(source, ex));
            }
        }, "fm-async-exception");
        thread.start();
    }
}
