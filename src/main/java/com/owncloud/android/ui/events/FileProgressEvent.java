/*
 * Carries the progress of one transfer: a byte count, a percentage, a status text and a title,
 * tied to an account and a file. The four constructors name the account either by address or by
 * XMPP id, and the file by an OCFile, a version URL or a remote path. Whatever a constructor skips
 * keeps its default of null, 0 or false. The setters let one instance be built or reused field by
 * field, and getPercent is the only getter, although every field is public.
 */
package com.owncloud.android.ui.events;

import com.owncloud.android.datamodel.OCFile;

/**
 * This Event notifies when a remote operation has change its progress (bytes up/downloaded)
 */
public class FileProgressEvent {
    public OCFile remoteFile;
    public String remotePath;
    /**
     * progress is a long, so byte counts beyond the int range fit. percent is set on its own, and
     * nothing here checks that it matches progress or stays within 0 to 100.
     */
    public long progress;
    public int percent;
    public String status;
    public boolean isUploading;
    public String title;
    public String account_type;
    public String nkoza_account_type;
    public String account_address;
    /**
     * Filled only by the last two constructors or its setter; those constructors leave
     * account_address null.
     */
    public String account_xmpp_id;
    public String version_url;
    /**
     * A String, not a boolean. The eight-argument OCFile constructor leaves it null.
     */
    public String is_cancel;

    /**
     * For building the event through setters: reference fields start null, progress and percent at
     * 0, and isUploading at false.
     */
    public FileProgressEvent() {
    }

    public FileProgressEvent(String account_address, String account_type, OCFile remoteFile, long progress, int percent, String status, boolean isUploading, String title, String is_cancel) {
        this.account_address = account_address;
        this.account_type = account_type;
        this.remoteFile = remoteFile;
        this.progress = progress;
        this.percent = percent;
        this.status = status;
        this.isUploading = isUploading;
        this.title = title;
        this.is_cancel = is_cancel;
    }

    /**
     * Same as the nine-argument OCFile constructor, except that is_cancel stays null.
     */
    public FileProgressEvent(String account_address, String account_type, OCFile remoteFile, long progress, int percent, String status, boolean isUploading, String title) {
        this.account_address = account_address;
        this.account_type = account_type;
        this.remoteFile = remoteFile;
        this.progress = progress;
        this.percent = percent;
        this.status = status;
        this.isUploading = isUploading;
        this.title = title;
    }

    /**
     * Names the file by version_url and nkoza_account_type instead of an OCFile. isUploading is
     * not a parameter here, so it stays false.
     */
    public FileProgressEvent(String account_xmpp_id, String account_type, String version_url, String nkoza_account_type, long progress, int percent, String status, String title, String is_cancel) {
        this.account_xmpp_id = account_xmpp_id;
        this.account_type = account_type;
        this.version_url = version_url;
        this.nkoza_account_type = nkoza_account_type;
        this.progress = progress;
        this.percent = percent;
        this.status = status;
        this.title = title;
        this.is_cancel = is_cancel;
    }

    /**
     * Has one String fewer before progress than the version-URL form, which keeps the two
     * overloads apart. remoteFile, version_url, nkoza_account_type and isUploading keep their
     * defaults.
     */
    public FileProgressEvent(String account_xmpp_id, String account_type, String remotePath, long progress, int percent, String status, String title, String is_cancel) {
        this.account_xmpp_id = account_xmpp_id;
        this.account_type = account_type;
        this.remotePath = remotePath;
        this.progress = progress;
        this.percent = percent;
        this.status = status;
        this.title = title;
        this.is_cancel = is_cancel;
    }

    /**
     * Each setter assigns its field directly, with no checks, and returns void, so the calls
     * cannot be chained.
     */
    public void setAccount_address(String account_address) {
        this.account_address = account_address;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public void setNkoza_account_type(String nkoza_account_type) {
        this.nkoza_account_type = nkoza_account_type;
    }

    public void setAccount_xmpp_id(String account_xmpp_id) {
        this.account_xmpp_id = account_xmpp_id;
    }

    public void setRemoteFile(OCFile remoteFile) {
        this.remoteFile = remoteFile;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public void setVersion_url(String version_url) {
        this.version_url = version_url;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getPercent() {
        return percent;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUploading(boolean isUploading) {
        this.isUploading = isUploading;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIs_cancel(String is_cancel) {
        this.is_cancel = is_cancel;
    }
}
