/*
 * Plain data holder for one group of the group list, filled through its setters and read back
 * unchanged.
 */
package yw.wemet.ngageapp.threadClass;

/**
 * A group of the user's group list: room id, name, jid, avatar and whether it is stopped.
 */
public class GroupListName {

    /**
     * All five values are strings that start as null and are stored exactly as passed, with no
     * checks, so readers must handle null, groupIsStop included.
     */
    private String groupid;
    private String groupName;
    private String groupXmppId;
    private String avatar;
    private String groupIsStop;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupXmppId() {
        return groupXmppId;
    }

    public void setGroupXmppId(String groupXmppId) {
        this.groupXmppId = groupXmppId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGroupIsStop() {
        return groupIsStop;
    }

    public void setGroupIsStop(String groupIsStop) {
        this.groupIsStop = groupIsStop;
    }
}
