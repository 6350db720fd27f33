/*
 * Immutable record of one marked member, set once through the constructor. BlockMemberAdapter
 * matches entries by userJid, because equality is not overridden.
 */
package yw.wemet.ngageapp.threadClass;

/**
 * A thread member the user marked on the block list of a group thread: who it is and in which
 * group.
 */
public class ThreadMemberInfo {

    /**
     * Any of the three values may be null, since nothing is checked.
     */
    private final String userJid;
    private final String userName;
    private final String groupId;

    public ThreadMemberInfo(String userJid, String userName, String groupId) {
        this.userJid = userJid;
        this.userName = userName;
        this.groupId = groupId;
    }

    public String getUserJid() {
        return userJid;
    }

    public String getUserName() {
        return userName;
    }

    public String getGroupId() {
        return groupId;
    }
}
