package yw.wemet.ngageapp.eventbus.UIEventBus;

/**
 * Event telling whether a safe password is set
 */

public class SafePasswordChangeEvent {

    boolean safePasswordSet;

    public SafePasswordChangeEvent(boolean safePasswordSet) {
        this.safePasswordSet = safePasswordSet;
    }

    /**
     * Despite the name, this returns only whether a password is set, never the password itself.
     */
    public boolean getPassword() {
        return safePasswordSet;
    }
}
