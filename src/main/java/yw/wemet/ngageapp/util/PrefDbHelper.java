/*
 * Adds no behaviour: construction passes the context to BackupAndRestore, whose methods are used
 * unchanged.
 */
package yw.wemet.ngageapp.util;

import android.content.Context;

/**
 * The name the registration screen uses for the chat backup checks of BackupAndRestore: the public
 * key stored with a backup (isPublicKeyColumnExist) and the time of the last backup.
 */
public class PrefDbHelper extends BackupAndRestore {

    public PrefDbHelper(Context context) {
        super(context);
    }
}
