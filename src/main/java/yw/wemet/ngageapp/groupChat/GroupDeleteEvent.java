/*
 * An immutable carrier for one boolean; GroupExitTask posts it from the main thread for both
 * outcomes.
 */
package yw.wemet.ngageapp.groupChat;

/**
 * Posted on the UI event bus when a group exit request has been answered: true when the server
 * removed this user from the group, false when it refused or could not be reached.
 */
public class GroupDeleteEvent {

    private final boolean deleteGroup;

    public GroupDeleteEvent(boolean deleteGroup) {
        this.deleteGroup = deleteGroup;
    }

    public boolean IsDeleteGroup() {
        return deleteGroup;
    }
}
