/*
 * Holds only int constants. The private constructor blocks instances, so the values are read
 * directly as request codes.
 */
package yw.wemet.ngageapp.eventbus.chat;

/**
 * Kinds of presence request a chat screen makes for the contact it shows: REGISTER to start
 * receiving that contact's presence (last seen, typing), UNREGISTER to stop.
 */
public final class PresenceEvent {
    public static final int REGISTER = 1;
    public static final int UNREGISTER = 2;

    private PresenceEvent() {
    }
}
