/*
 * Bundles a downloaded OCFile with account details and optional JSON extras. The three
 * constructors fill more fields in turn; any field a constructor skips stays null, and isSharing
 * is false unless the five-argument form passes true.
 */
package com.owncloud.android.ui.events;

import com.owncloud.android.datamodel.OCFile;

public class DownloadComplete {
    public String extra_json;
    public OCFile ocFile;
    public String account_address;
    public String account_type;
    public boolean isSharing;

    public DownloadComplete(OCFile ocFile, String account_address) {
        this.ocFile = ocFile;
        this.account_address = account_address;
        // The explicit false repeats the boolean default; only the five-argument constructor can
        // make isSharing true.
        this.isSharing = false;
    }

    public DownloadComplete(OCFile ocFile, String account_address, String account_type, String extra_json) {
        this.ocFile = ocFile;
        this.account_address = account_address;
        this.account_type = account_type;
        this.extra_json = extra_json;
        this.isSharing = false;
    }

    public DownloadComplete(OCFile ocFile, String account_address, String account_type, String extra_json, boolean isSharing) {
        this.ocFile = ocFile;
        this.account_address = account_address;
        this.account_type = account_type;
        this.extra_json = extra_json;
        this.isSharing = isSharing;
    }
}
