/*
 * Holds an account address, account type and remote id from the constructor; f_stopCopyForward and
 * f_stopScreenshot start null and are left for other code to assign.
 */
package com.owncloud.android.ui.events;

public class BlinkFeatureEvent {
    public String f_stopCopyForward;
    public String f_stopScreenshot;
    public String account_address;
    public String account_type;
    public String remoteId;

    public BlinkFeatureEvent(String account_address, String account_type, String remoteId) {
        this.account_address = account_address;
        this.account_type = account_type;
        this.remoteId = remoteId;
    }
}
