package com.owncloud.android.ui.interfaces;

/**
 * What a file list adapter may tell the list it belongs to; the gallery adapter keeps a reference
 * and has nothing to report yet.
 */
public interface OCFileListFragmentInterface {
}
