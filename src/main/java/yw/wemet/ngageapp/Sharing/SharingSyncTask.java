/*
 * Wraps SocialDataAsync as a MessageTask: run executes it on the calling thread and turns a
 * runtime exception into onException with a null result.
 */
package yw.wemet.ngageapp.Sharing;

import android.content.Context;

import yw.wemet.ngageapp.presenter.result.Result_v2;
import yw.wemet.ngageapp.tasks.core.MessageTask;
import yw.wemet.ngageapp.util.PrintUtil;

/**
 * Run after registration: fetches the list of outside platforms the app shares to and stores it
 * (SocialDataAsync), so the share screens have it. The callback hears success or error from that
 * sync, or onException when it fails unexpectedly.
 */
public class SharingSyncTask implements MessageTask {

    private final Context context;
    private final Result_v2 callback;

    public SharingSyncTask(Context context, Result_v2 callback) {
        // Only the application context is kept, so the task does not hold an activity alive while
        // it runs.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            new SocialDataAsync(context, callback).run();
        } catch (RuntimeException e) {
            PrintUtil.printStackTrace(e);
            // callback may be null; it is handed to SocialDataAsync unchanged, and only this error
            // path checks it.
            if (callback != null) {
                callback.onException(null);
            }
        }
    }
}
