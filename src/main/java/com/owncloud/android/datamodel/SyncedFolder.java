/*
 * An immutable description of one folder pairing. Every value is fixed by the constructor and read
 * through getters, so a changed setting needs a new instance. It holds the rules only; nothing
 * here acts on them.
 */
package com.owncloud.android.datamodel;

/**
 * A local folder whose new files are uploaded to a remote folder of an account, and the
 * conditions for it.
 */
public class SyncedFolder {

    private final long id;
    private final String localPath;
    private final String remotePath;
    private final boolean wifiOnly;
    private final boolean chargingOnly;
    private final boolean subfolderByDate;
    /**
     * The account is kept as a string, not as an Account object.
     */
    private final String account;
    /**
     * An int passed through as is; this class gives its values no meaning.
     */
    private final int uploadAction;
    private final boolean enabled;
    /**
     * May be null, since the constructor does not check it.
     */
    private final MediaFolderType type;

    public SyncedFolder(long id, String localPath, String remotePath, boolean wifiOnly, boolean chargingOnly,
                        boolean subfolderByDate, String account, int uploadAction, boolean enabled,
                        MediaFolderType type) {
        this.id = id;
        this.localPath = localPath;
        this.remotePath = remotePath;
        this.wifiOnly = wifiOnly;
        this.chargingOnly = chargingOnly;
        this.subfolderByDate = subfolderByDate;
        this.account = account;
        this.uploadAction = uploadAction;
        this.enabled = enabled;
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getRemotePath() {
        return remotePath;
    }

    /**
     * Boolean getters use the get prefix, except isEnabled.
     */
    public boolean getWifiOnly() {
        return wifiOnly;
    }

    public boolean getChargingOnly() {
        return chargingOnly;
    }

    public boolean getSubfolderByDate() {
        return subfolderByDate;
    }

    public String getAccount() {
        return account;
    }

    public int getUploadAction() {
        return uploadAction;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public MediaFolderType getType() {
        return type;
    }
}
