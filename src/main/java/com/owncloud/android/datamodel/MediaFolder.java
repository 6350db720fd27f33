/*
 * A plain mutable record filled by MediaProvider, whose lists start empty.
 */
package com.owncloud.android.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of the device gallery: its name and path, how many media files it holds, and the paths
 * (with their media store ids, in the same order) of the few newest ones.
 */
public class MediaFolder {
    public String folderName;
    public String absolutePath;
    public List<String> filePaths = new ArrayList<>();
    public List<Long> _id = new ArrayList<>();
    /**
     * Counts every media file of the folder, so it can exceed filePaths.size().
     */
    public long numberOfFiles;
    public MediaFolderType type;
}
