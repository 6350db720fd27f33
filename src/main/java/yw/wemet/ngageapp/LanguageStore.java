/*
 * Adds no queries of its own: every read is inherited from DBOpenHelper, and close is overridden
 * to do nothing so the shared database stays open.
 */
package yw.wemet.ngageapp;

import android.content.Context;

/**
 * The translated UI text of the screens (getLanguageForPage) and the stored contact names
 * (getAllNameVO), read from the app database through DBOpenHelper.
 */
public class LanguageStore extends DBOpenHelper {

    public LanguageStore(Context context) {
        super(context);
    }

    /**
     * The database is the app-wide shared helper that other readers keep using, so there is
     * nothing of this store's own to release.
     */
    public void close() {
    }
}
