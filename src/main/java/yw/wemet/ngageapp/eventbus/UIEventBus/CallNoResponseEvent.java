/*
 * Carries a single type string, stored as given and returned by getType.
 */
package yw.wemet.ngageapp.eventbus.UIEventBus;

public class CallNoResponseEvent {
    String type;

    public CallNoResponseEvent(String type)
    {
        this.type=type;
    }

    public String getType() {
        return type;
    }
}
