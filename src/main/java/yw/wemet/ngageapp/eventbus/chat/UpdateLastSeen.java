/*
 * Carries one lastSeen string, fixed at construction and returned by getLastSeen.
 */
package yw.wemet.ngageapp.eventbus.chat;

public class UpdateLastSeen {

    String lastSeen;

    public UpdateLastSeen(String lastSeen) {
        this.lastSeen = lastSeen;
    }

    public String getLastSeen() {
        return lastSeen;
    }
}
