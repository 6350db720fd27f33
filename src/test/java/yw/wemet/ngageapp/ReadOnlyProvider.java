/*
 * Gives tests a ContentProvider base that takes no writes: onCreate reports success, getType and
 * insert return null, and delete and update report zero rows. A subclass still has to supply
 * query, which ContentProvider leaves abstract.
 */
package yw.wemet.ngageapp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;

/**
 * Another app's content provider, as tests stand it in: it answers reads (each test's own query or
 * file) and takes no writes.
 */
public abstract class ReadOnlyProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
