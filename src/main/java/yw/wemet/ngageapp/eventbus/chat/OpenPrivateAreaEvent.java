/*
 * Carries one boolean set at construction and returned by isOpenPrivateArea.
 */
package yw.wemet.ngageapp.eventbus.chat;

public class OpenPrivateAreaEvent {
    String jid;
    boolean doAction;

    public OpenPrivateAreaEvent(boolean doAction) {
        this.doAction = doAction;
    }

    public boolean isOpenPrivateArea() {
        return doAction;
    }
}
