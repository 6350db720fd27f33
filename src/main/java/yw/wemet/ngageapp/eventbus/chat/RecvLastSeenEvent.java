/*
 * Carries one lastSeen string exactly as given, with no parsing or checks.
 */
package yw.wemet.ngageapp.eventbus.chat;

public class RecvLastSeenEvent {
    String lastSeen;

    public RecvLastSeenEvent(String lastSeen) {
        this.lastSeen = lastSeen;
    }

    public String getLastSeen() {
        return lastSeen;
    }
}
