/*
 * Carries one type string, set once in the constructor and exposed read-only.
 */
package yw.wemet.ngageapp.eventbus.UIEventBus;

public class CallResponseEvent {
    String type;

    public CallResponseEvent(String type)
    {
        this.type=type;
    }

    public String getType() {
        return type;
    }
}
