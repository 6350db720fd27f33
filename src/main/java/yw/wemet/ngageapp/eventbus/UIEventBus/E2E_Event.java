/*
 * Carries an int event code, optionally with a message and a cryptKey string; ACCEPT and END are
 * two named codes.
 */
package yw.wemet.ngageapp.eventbus.UIEventBus;

public class E2E_Event {

    int event;
    String message;
    String cryptKey;

    public static final int ACCEPT = 1;
    public static final int END = 2;
    /**
     * This form leaves message and cryptKey null unless the setters fill them later.
     */
    public E2E_Event(int event)
    {
        this.event=event;
    }



    public E2E_Event(int event, String message,String cryptKey)
    {
        this.event=event;
        this.message=message;
        this.cryptKey=cryptKey;
    }

    public int getEvent() {
        return event;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Only message and cryptKey can change after construction; the event code is fixed.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public String getCryptKey() {
        return cryptKey;
    }

    public void setCryptKey(String cryptKey) {
        this.cryptKey = cryptKey;
    }
}
