package yw.wemet.ngageapp.eventbus.UIEventBus;

/**
 * Event for password result in activity_lock_safeApps or PasswordAuthenticate fragment, get is there successinfo in this
 */

public class SafeAppPasswordEvent {

    int flag;

    /**
     * The flag meanings are left to the publisher and subscriber.
     */
    public SafeAppPasswordEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

}
