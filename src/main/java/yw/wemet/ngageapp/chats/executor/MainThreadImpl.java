/*
 * Implements MainThread with a Handler bound to the main looper, so a runnable posted from any
 * thread runs later on the UI thread.
 */
package yw.wemet.ngageapp.chats.executor;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts runnables to the main looper.
 */
public class MainThreadImpl implements MainThread {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
