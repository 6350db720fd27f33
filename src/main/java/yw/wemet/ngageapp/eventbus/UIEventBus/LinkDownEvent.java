package yw.wemet.ngageapp.eventbus.UIEventBus;

/**
 * Event for call when Link is down, and again when connection is reestablished
 */

public class LinkDownEvent {

    /**
     * Carries no data, so subscribers react to the event's type alone.
     */
    public LinkDownEvent() {
    }

}
