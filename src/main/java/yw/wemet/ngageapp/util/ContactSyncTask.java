/*
 * Adds nothing: constructing it builds a SyncContactsTask with the same context.
 */
package yw.wemet.ngageapp.util;

import android.content.Context;

/**
 * The name the contact helper uses for SyncContactsTask.
 */
public class ContactSyncTask extends SyncContactsTask {

    public ContactSyncTask(Context context) {
        super(context);
    }
}
