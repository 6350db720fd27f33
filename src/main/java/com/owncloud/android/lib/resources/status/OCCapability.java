/*
 * Holds the capability values read from one account's server as plain fields, each with a getter
 * and a setter and no logic between them. The flag fields start as UNKNOWN, while the numbers
 * start at 0 and the strings at null. A new object therefore can't tell a real zero interval or
 * day count from one never read. No setter checks its value. Callers fill the object one field at
 * a time and read it back the same way.
 */
package com.owncloud.android.lib.resources.status;

/**
 * What the file server of one account says it can do (version, sharing and file features, theming),
 * as stored per account in the capabilities table. Flags not yet read stay UNKNOWN.
 */
public class OCCapability {

    /**
     * Name of the account these values belong to; null until setAccountName is called.
     */
    private String mAccountName;
    /**
     * Starts at 0, so a 0 here may mean never set or a real value of zero.
     */
    private int mCorePollinterval;
    /**
     * Each flag below starts UNKNOWN: a caller that tests only for TRUE treats an unread flag like
     * FALSE, and one that tests only for FALSE treats it like TRUE.
     */
    private CapabilityBooleanType mExternalLinks = CapabilityBooleanType.UNKNOWN;
    private CapabilityBooleanType mFilesBigFileChuncking = CapabilityBooleanType.UNKNOWN;
    private CapabilityBooleanType mFilesFileDrop = CapabilityBooleanType.UNKNOWN;
    private CapabilityBooleanType mFilesSharingApiEnabled = CapabilityBooleanType.UNKNOWN;
    private CapabilityBooleanType mFilesSharingFederationIncoming = CapabilityBooleanType.UNKNOWN;
    private CapabilityBooleanType mFilesSharingFederationOutgoing = CapabilityBooleanType.UNKNOWN;
    private CapabilityBooleanType mFilesSharingPublicEnabled = CapabilityBooleanType.UNKNOWN;
    /**
     * A day count that starts at 0; nothing here ties it to the expire-date enabled or enforced
     * flags.
     */
    private int mFilesSharingPublicExpireDateDays;
    private CapabilityBooleanType mFilesSharingPublicExpireDateEnabled = CapabilityBooleanType.UNKNOWN;
    private CapabilityBooleanType mFilesSharingPublicExpireDateEnforced = CapabilityBooleanType.UNKNOWN;
    private CapabilityBooleanType mFilesSharingPublicPasswordEnforced = CapabilityBooleanType.UNKNOWN;
    private CapabilityBooleanType mFilesSharingPublicSendMail = CapabilityBooleanType.UNKNOWN;
    private CapabilityBooleanType mFilesSharingPublicUpload = CapabilityBooleanType.UNKNOWN;
    private CapabilityBooleanType mFilesSharingResharing = CapabilityBooleanType.UNKNOWN;
    private CapabilityBooleanType mFilesSharingUserSendMail = CapabilityBooleanType.UNKNOWN;
    private CapabilityBooleanType mFilesUndelete = CapabilityBooleanType.UNKNOWN;
    private CapabilityBooleanType mFilesVersioning = CapabilityBooleanType.UNKNOWN;
    /**
     * 0 until setId is called; this class gives 0 no meaning of its own.
     */
    private long mId;
    /**
     * The theming strings are kept exactly as given, with no check of their format; each one is
     * null until set.
     */
    private String mServerBackground;
    private String mServerColor;
    private String mServerElementColor;
    private String mServerName;
    private String mServerSlogan;
    private String mServerTextColor;
    /**
     * The edition and the numeric parts are kept apart from mVersionString and are never derived
     * from it or checked against it here.
     */
    private String mVersionEdition;
    private int mVersionMayor;
    private int mVersionMicro;
    private int mVersionMinor;
    private String mVersionString;

    public String getAccountName() {
        return mAccountName;
    }

    /**
     * Stores the value as given, null included; every setter in this class works the same way.
     */
    public void setAccountName(String value) {
        mAccountName = value;
    }

    public int getCorePollinterval() {
        return mCorePollinterval;
    }

    public void setCorePollinterval(int value) {
        mCorePollinterval = value;
    }

    public CapabilityBooleanType getExternalLinks() {
        return mExternalLinks;
    }

    /**
     * Replaces the UNKNOWN default; passing null stores null, and getExternalLinks then returns
     * null instead of UNKNOWN.
     */
    public void setExternalLinks(CapabilityBooleanType value) {
        mExternalLinks = value;
    }

    public CapabilityBooleanType getFilesBigFileChuncking() {
        return mFilesBigFileChuncking;
    }

    public void setFilesBigFileChuncking(CapabilityBooleanType value) {
        mFilesBigFileChuncking = value;
    }

    public CapabilityBooleanType getFilesFileDrop() {
        return mFilesFileDrop;
    }

    public void setFilesFileDrop(CapabilityBooleanType value) {
        mFilesFileDrop = value;
    }

    public CapabilityBooleanType getFilesSharingApiEnabled() {
        return mFilesSharingApiEnabled;
    }

    public void setFilesSharingApiEnabled(CapabilityBooleanType value) {
        mFilesSharingApiEnabled = value;
    }

    public CapabilityBooleanType getFilesSharingFederationIncoming() {
        return mFilesSharingFederationIncoming;
    }

    public void setFilesSharingFederationIncoming(CapabilityBooleanType value) {
        mFilesSharingFederationIncoming = value;
    }

    public CapabilityBooleanType getFilesSharingFederationOutgoing() {
        return mFilesSharingFederationOutgoing;
    }

    public void setFilesSharingFederationOutgoing(CapabilityBooleanType value) {
        mFilesSharingFederationOutgoing = value;
    }

    public CapabilityBooleanType getFilesSharingPublicEnabled() {
        return mFilesSharingPublicEnabled;
    }

    public void setFilesSharingPublicEnabled(CapabilityBooleanType value) {
        mFilesSharingPublicEnabled = value;
    }

    /**
     * Returns 0 both when the count was never set and when it was set to 0.
     */
    public int getFilesSharingPublicExpireDateDays() {
        return mFilesSharingPublicExpireDateDays;
    }

    /**
     * Takes any int, negative ones included, with no range check.
     */
    public void setFilesSharingPublicExpireDateDays(int value) {
        mFilesSharingPublicExpireDateDays = value;
    }

    public CapabilityBooleanType getFilesSharingPublicExpireDateEnabled() {
        return mFilesSharingPublicExpireDateEnabled;
    }

    public void setFilesSharingPublicExpireDateEnabled(CapabilityBooleanType value) {
        mFilesSharingPublicExpireDateEnabled = value;
    }

    public CapabilityBooleanType getFilesSharingPublicExpireDateEnforced() {
        return mFilesSharingPublicExpireDateEnforced;
    }

    public void setFilesSharingPublicExpireDateEnforced(CapabilityBooleanType value) {
        mFilesSharingPublicExpireDateEnforced = value;
    }

    public CapabilityBooleanType getFilesSharingPublicPasswordEnforced() {
        return mFilesSharingPublicPasswordEnforced;
    }

    public void setFilesSharingPublicPasswordEnforced(CapabilityBooleanType value) {
        mFilesSharingPublicPasswordEnforced = value;
    }

    public CapabilityBooleanType getFilesSharingPublicSendMail() {
        return mFilesSharingPublicSendMail;
    }

    public void setFilesSharingPublicSendMail(CapabilityBooleanType value) {
        mFilesSharingPublicSendMail = value;
    }

    public CapabilityBooleanType getFilesSharingPublicUpload() {
        return mFilesSharingPublicUpload;
    }

    public void setFilesSharingPublicUpload(CapabilityBooleanType value) {
        mFilesSharingPublicUpload = value;
    }

    public CapabilityBooleanType getFilesSharingResharing() {
        return mFilesSharingResharing;
    }

    public void setFilesSharingResharing(CapabilityBooleanType value) {
        mFilesSharingResharing = value;
    }

    public CapabilityBooleanType getFilesSharingUserSendMail() {
        return mFilesSharingUserSendMail;
    }

    public void setFilesSharingUserSendMail(CapabilityBooleanType value) {
        mFilesSharingUserSendMail = value;
    }

    public CapabilityBooleanType getFilesUndelete() {
        return mFilesUndelete;
    }

    public void setFilesUndelete(CapabilityBooleanType value) {
        mFilesUndelete = value;
    }

    public CapabilityBooleanType getFilesVersioning() {
        return mFilesVersioning;
    }

    public void setFilesVersioning(CapabilityBooleanType value) {
        mFilesVersioning = value;
    }

    /**
     * Returns 0 until setId is called.
     */
    public long getId() {
        return mId;
    }

    public void setId(long value) {
        mId = value;
    }

    public String getServerBackground() {
        return mServerBackground;
    }

    public void setServerBackground(String value) {
        mServerBackground = value;
    }

    public String getServerColor() {
        return mServerColor;
    }

    public void setServerColor(String value) {
        mServerColor = value;
    }

    public String getServerElementColor() {
        return mServerElementColor;
    }

    public void setServerElementColor(String value) {
        mServerElementColor = value;
    }

    public String getServerName() {
        return mServerName;
    }

    public void setServerName(String value) {
        mServerName = value;
    }

    public String getServerSlogan() {
        return mServerSlogan;
    }

    public void setServerSlogan(String value) {
        mServerSlogan = value;
    }

    public String getServerTextColor() {
        return mServerTextColor;
    }

    public void setServerTextColor(String value) {
        mServerTextColor = value;
    }

    public String getVersionEdition() {
        return mVersionEdition;
    }

    public void setVersionEdition(String value) {
        mVersionEdition = value;
    }

    /**
     * Returns 0 until setVersionMayor is called; it is not taken from the version string.
     */
    public int getVersionMayor() {
        return mVersionMayor;
    }

    /**
     * Changes only this part; mVersionString and the other parts stay as they were.
     */
    public void setVersionMayor(int value) {
        mVersionMayor = value;
    }

    public int getVersionMicro() {
        return mVersionMicro;
    }

    public void setVersionMicro(int value) {
        mVersionMicro = value;
    }

    public int getVersionMinor() {
        return mVersionMinor;
    }

    public void setVersionMinor(int value) {
        mVersionMinor = value;
    }

    public String getVersionString() {
        return mVersionString;
    }

    /**
     * Replaces only the string; the numeric parts keep whatever was set before.
     */
    public void setVersionString(String value) {
        mVersionString = value;
    }
}
