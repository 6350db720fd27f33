package com.owncloud.android.lib.resources.files;

import java.io.File;

/**
 * Helpers for remote paths.
 */
public class FileUtils {

    public static final String PATH_SEPARATOR = "/";

    private FileUtils() {
    }

    /**
     * The folder holding the path, ending in "/"; "/" for a path at the root.
     */
    public static String getParentPath(String remotePath) {
        String parentPath = new File(remotePath).getParent();
        if (parentPath == null) {
            return PATH_SEPARATOR;
        }
        return parentPath.endsWith(PATH_SEPARATOR) ? parentPath : parentPath + PATH_SEPARATOR;
    }
}
