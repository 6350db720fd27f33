/*
 * A plain holder for one member row of a group thread: the thread's jid, the member's jid text, a
 * display name, an avatar and an admin flag. Strings start null and admin starts false, and
 * nothing is derived or validated.
 */
package yw.wemet.ngageapp.groupChat;

/**
 * A member of a group thread as the thread profile lists it.
 */
public class GroupChatThread {

    private String thread_jid;
    /**
     * Kept as one string as given; this class never splits it into separate jids.
     */
    private String user_jids;
    private String userName;
    private String userAvatar;
    private boolean admin;

    public String getThread_jid() {
        return thread_jid;
    }

    public void setThread_jid(String thread_jid) {
        this.thread_jid = thread_jid;
    }

    public String getUser_jids() {
        return user_jids;
    }

    public void setUser_jids(String user_jids) {
        this.user_jids = user_jids;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }
}
