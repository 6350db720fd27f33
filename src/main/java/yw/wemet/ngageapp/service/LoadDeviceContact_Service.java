/*
 * Decides on a background thread whether the address book needs reloading and, if so, hands it to
 * ReadAndSaveContact. Started and bound callers share one instance and one loading guard. The flag
 * is set under the object's lock and cleared by the worker, which keeps a second request from
 * starting a parallel load. The worker always ends by raising SyncFlags.contactsLoaded and
 * stopping the service.
 */
package yw.wemet.ngageapp.service;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Binder;
import android.os.IBinder;
import android.provider.ContactsContract;

import yw.wemet.ngageapp.ReadAndSaveContact;
import yw.wemet.ngageapp.SyncFlags;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Loads the device's address book into the app's contact tables when it changed since the last
 * load, on a worker thread, and sets SyncFlags.contactsLoaded when done (also when nothing had to
 * be loaded or the load failed), which the waiting sync threads poll. Runs when started, or when a
 * bound client calls startContactLastUpdatedLoading.
 */
public class LoadDeviceContact_Service extends Service {

    /**
     * The binder returns this very service, so a bound client can call setContext and
     * startContactLastUpdatedLoading directly.
     */
    private final IBinder binder = new LoadContactBinder();
    private Context context;
    /**
     * volatile because the worker thread clears it outside the synchronized method that sets it.
     */
    private volatile boolean loading;

    public class LoadContactBinder extends Binder {
        public LoadDeviceContact_Service getInstance() {
            return LoadDeviceContact_Service.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A context given earlier through setContext is kept; otherwise the application context is
        // used.
        if (context == null) {
            context = getApplicationContext();
        }
        startContactLastUpdatedLoading();
        return START_NOT_STICKY;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Starts loading unless a load is already running.
     */
    public synchronized void startContactLastUpdatedLoading() {
        // Requests that arrive while a load runs are dropped, not queued, so a contact change made
        // during a load waits for the next request.
        if (loading) {
            return;
        }
        loading = true;
        // Captured once, so a later setContext does not affect a load already started.
        final Context ctx = context == null ? getApplicationContext() : context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Both checks gate the read. Without permission, or without changes since the
                    // stored load time, nothing is read, but the finally block still runs.
                    if (hasContactPermission(ctx) && contactsChangedSince(ctx, UtilFunctions.getLastUpdatedConatactTime(ctx))) {
                        new ReadAndSaveContact().startReadingContact(ctx, UtilFunctions.getDefaultMobileNo(ctx));
                    }
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                } finally {
                    // Runs after success, failure and skip alike, so contactsLoaded is raised in
                    // every outcome and the next request can load again.
                    loading = false;
                    SyncFlags.contactsLoaded = true;
                    // Stops the started service once this single load has finished.
                    stopSelf();
                }
            }
        }).start();
    }

    static boolean hasContactPermission(Context context) {
        return context.getPackageManager().checkPermission(Manifest.permission.READ_CONTACTS,
                context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether any device contact was updated after time (milliseconds); true when the last load
     * time is unknown (0).
     */
    static boolean contactsChangedSince(Context context, long time) {
        // A time of 0 or less means no load has been recorded, so a full load is forced without
        // querying.
        if (time <= 0) {
            return true;
        }
        Cursor cursor = null;
        try {
            // Asks only for the _ID of contacts updated after time. The comparison is strict: time
            // 1000 matches a contact stamped 1001 but not one stamped 1000.
            cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                    new String[]{ContactsContract.Contacts._ID},
                    ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP + " > ?",
                    new String[]{String.valueOf(time)}, null);
            // A null cursor counts as no change.
            return cursor != null && cursor.getCount() > 0;
        } finally {
            // Closed in finally so the cursor is released even when getCount throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
