/*
 * Gallery folder kinds, each with a fixed int id that getById maps back.
 */
package com.owncloud.android.datamodel;

/**
 * What a folder of the device gallery holds: images, videos, or any files the user picked.
 */
public enum MediaFolderType {
    CUSTOM(0),
    IMAGE(1),
    VIDEO(2);

    private final int id;

    MediaFolderType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * An unknown id such as 7 gives CUSTOM, never null.
     */
    public static MediaFolderType getById(int id) {
        for (MediaFolderType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return CUSTOM;
    }
}
