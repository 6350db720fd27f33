/*
 * Holds one gallery entry. Its path and encryption flag are fixed at construction, while the
 * thumbnail source and display name can be replaced later through their setters.
 */
package com.owncloud.android.datamodel;

/**
 * One file shown in a gallery folder: its path, whether it is encrypted, the name to show and
 * where its thumbnail comes from (a thumbnail file, or thumbnail data for encrypted files).
 */
public class FileMetaData {

    /**
     * Stored as an int exactly as passed; this class gives no meaning to its values and never
     * checks them.
     */
    private final int is_enc;
    private String thumbpath;
    private final String filePath;
    private String fileName;

    public FileMetaData(int is_enc, String thumbpath, String filePath, String fileName) {
        this.is_enc = is_enc;
        this.thumbpath = thumbpath;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    public int getIs_enc() {
        return is_enc;
    }

    public String getThumbpath() {
        return thumbpath;
    }

    public void setThumbpath(String thumbpath) {
        this.thumbpath = thumbpath;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
