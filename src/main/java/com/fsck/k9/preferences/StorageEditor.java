/*
 * Changes gathered by putString and remove stay pending until commit writes them to the Storage.
 */
package com.fsck.k9.preferences;

/**
 * Changes to the {@link Storage}, written together by {@link #commit()}.
 */
public interface StorageEditor {

    StorageEditor putString(String key, String value);

    StorageEditor remove(String key);

    /**
     * Writes the changes in one transaction; false when that failed and nothing was changed.
     */
    boolean commit();
}
