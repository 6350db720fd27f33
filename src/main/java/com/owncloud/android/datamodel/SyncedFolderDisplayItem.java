package com.owncloud.android.datamodel;

import java.util.List;

/**
 * A synced folder as a list shows it: with its name, how many files it holds and the paths of a
 * few of them.
 */
public class SyncedFolderDisplayItem extends SyncedFolder {

    private final List<String> filePaths;
    private final String folderName;
    private final long numberOfFiles;

    public SyncedFolderDisplayItem(long id, String localPath, String remotePath, boolean wifiOnly,
                                   boolean chargingOnly, boolean subfolderByDate, String account,
                                   int uploadAction, boolean enabled, List<String> filePaths,
                                   String folderName, long numberOfFiles, MediaFolderType type) {
        super(id, localPath, remotePath, wifiOnly, chargingOnly, subfolderByDate, account, uploadAction,
                enabled, type);
        this.filePaths = filePaths;
        this.folderName = folderName;
        this.numberOfFiles = numberOfFiles;
    }

    public List<String> getFilePaths() {
        return filePaths;
    }

    public String getFolderName() {
        return folderName;
    }

    public long getNumberOfFiles() {
        return numberOfFiles;
    }
}
