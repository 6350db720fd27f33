/*
 * Carries one flag, showRestoreButton, set by the constructor.
 */
package com.owncloud.android.ui.events;

public class VCardToggleEvent {

    public boolean showRestoreButton;

    public VCardToggleEvent(boolean showRestoreButton) {
        this.showRestoreButton = showRestoreButton;
    }
}
