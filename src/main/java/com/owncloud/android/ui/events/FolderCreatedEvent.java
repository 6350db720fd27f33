/*
 * Holds an account address, account type and parent_remotePath, all set by the constructor; only
 * the parent's path is stored, not a path for the folder itself.
 */
package com.owncloud.android.ui.events;

public class FolderCreatedEvent {
    public String account_type;
    public String account_address;
    public String parent_remotePath;

    public FolderCreatedEvent(String account_address, String account_type, String parent_remotePath) {
        this.account_address = account_address;
        this.account_type = account_type;
        this.parent_remotePath = parent_remotePath;
    }
}
