/*
 * Forwards each runnable to a Handler bound to the main looper, so it runs later on the UI thread
 * in posting order.
 */
package yw.wemet.ngageapp.presenter.executor;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the application's main (UI) thread.
 */
public class MainThreadImpl implements MainThread {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
