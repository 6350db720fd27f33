/*
 * Holds a message and an account address in public fields, both set once by the constructor.
 */
package com.owncloud.android.ui.events;

public class BackUpFileUploadedEvent {
    public String message;
    public String account_address;

    public BackUpFileUploadedEvent(String message, String account_address) {
        this.account_address = account_address;
        this.message = message;
    }
}
