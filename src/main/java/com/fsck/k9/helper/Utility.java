/*
 * Holds static helpers; the private constructor keeps the class from being instantiated.
 */
package com.fsck.k9.helper;

import android.database.Cursor;

/**
 * Small helpers shared by the mail code.
 */
public class Utility {

    private Utility() {
    }

    /**
     * Closes the cursor if there is one, ignoring failures.
     */
    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                // Only a RuntimeException is swallowed, and a null cursor is a no-op.
                cursor.close();
            } catch (RuntimeException ignored) {
                // nothing left to do with it
            }
        }
    }
}
