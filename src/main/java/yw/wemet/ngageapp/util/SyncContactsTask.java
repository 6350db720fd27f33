/*
 * Runs ContactSyncing for the default account in doInBackground; any exception is logged and the
 * task still ends with a null result.
 */
package yw.wemet.ngageapp.util;

import android.content.Context;
import android.os.AsyncTask;

import yw.wemet.ngageapp.ContactSyncing;

/**
 * Reads the device contacts into the default account's contact list and sends them to the server
 * (ContactSyncing.startSyncing), off the main thread.
 */
public class SyncContactsTask extends AsyncTask<Void, Void, Void> {

    private final Context context;

    public SyncContactsTask(Context context) {
        // The application context is kept when there is one, so the task holds no activity while
        // it runs.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            ContactSyncing.getInstance().startSyncing(UtilFunctions.getDefaultMobileNo(context), context, null);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return null;
    }
}
