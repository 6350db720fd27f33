/*
 * Carries no data; the event's type alone signals the ended connection.
 */
package yw.wemet.ngageapp.events.ui;

/**
 * Posted on the UI event bus when a direct (data channel) connection to a peer ended.
 */
public class DisconnectEvent {
    public DisconnectEvent() {
    }
}
