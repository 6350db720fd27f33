package com.owncloud.android.datamodel;

import java.util.List;

/**
 * A synced folder as the gallery shows it: like {@link SyncedFolderDisplayItem}, with each shown
 * file's details ({@link FileMetaData}) instead of its bare path.
 */
public class SyncedFolderDisplayItemV2 extends SyncedFolder {

    private final List<FileMetaData> filePaths;
    private final String folderName;
    private final long numberOfFiles;

    public SyncedFolderDisplayItemV2(long id, String localPath, String remotePath, boolean wifiOnly,
                                     boolean chargingOnly, boolean subfolderByDate, String account,
                                     int uploadAction, boolean enabled, List<FileMetaData> filePaths,
                                     String folderName, long numberOfFiles, MediaFolderType type) {
        super(id, localPath, remotePath, wifiOnly, chargingOnly, subfolderByDate, account, uploadAction,
                enabled, type);
        this.filePaths = filePaths;
        this.folderName = folderName;
        this.numberOfFiles = numberOfFiles;
    }

    public List<FileMetaData> getFilePaths() {
        return filePaths;
    }

    public String getFolderName() {
        return folderName;
    }

    public long getNumberOfFiles() {
        return numberOfFiles;
    }
}
