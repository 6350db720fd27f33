/*
 * Has the same fields as BlinkFeatureEvent, but here the constructor also sets f_stopCopyForward
 * and f_stopScreenshot, so the two flags arrive as strings along with the account address, type
 * and remote id.
 */
package com.owncloud.android.ui.events;

public class RefreshUIforPrivacy {
    public String f_stopCopyForward;
    public String f_stopScreenshot;
    public String account_address;
    public String account_type;
    public String remoteId;

    public RefreshUIforPrivacy(String account_address, String account_type, String remoteId, String f_stopCopyForward, String f_stopScreenshot) {
        this.account_address = account_address;
        this.account_type = account_type;
        this.remoteId = remoteId;
        this.f_stopCopyForward = f_stopCopyForward;
        this.f_stopScreenshot = f_stopScreenshot;
    }
}
