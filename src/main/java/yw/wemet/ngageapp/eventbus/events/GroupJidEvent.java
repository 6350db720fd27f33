/*
 * Holds one string set in the constructor, which getGroupJid returns unchanged.
 */
package yw.wemet.ngageapp.eventbus.events;

/**
 * Posted on the group chat bus with the name (jid without the domain) of a group to join.
 */
public class GroupJidEvent {
    private final String groupJid;

    public GroupJidEvent(String groupJid) {
        this.groupJid = groupJid;
    }

    public String getGroupJid() {
        return groupJid;
    }
}
