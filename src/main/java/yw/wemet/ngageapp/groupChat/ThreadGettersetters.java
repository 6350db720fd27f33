/*
 * A plain mutable holder for one chat thread's display and membership values. Every field is
 * package-visible and also has a get/set pair. Each setter stores its argument as given and each
 * getter returns it, with no checks or defaults.
 */
package yw.wemet.ngageapp.groupChat;

public class ThreadGettersetters {
    String userName;
    String userAvatar;
    String user_ids;
    String user_jids;
    /**
     * thread_actual_name and thread_name are set separately, and nothing here keeps the two in
     * step.
     */
    String thread_actual_name;
    String thread_name;
    String thread_jid;
    String thread_id;
    /**
     * The stop status and mute state are held as strings, not booleans, so readers compare text
     * rather than test a flag.
     */
    String thread_stopst;
    String thread_ismuted;

    /**
     * Both flags start as false until a setter is called. The setters drop the "is" prefix, as in
     * setAdmin and setScrambled.
     */
    boolean isAdmin;
    boolean isScrambled;

    public boolean isScrambled() {
        return isScrambled;
    }

    public void setScrambled(boolean scrambled) {
        isScrambled = scrambled;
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

    public String getUser_ids() {
        return user_ids;
    }

    public void setUser_ids(String user_ids) {
        this.user_ids = user_ids;
    }

    public String getUser_jids() {
        return user_jids;
    }

    public void setUser_jids(String user_jids) {
        this.user_jids = user_jids;
    }

    public String getThread_actual_name() {
        return thread_actual_name;
    }

    public void setThread_actual_name(String thread_actual_name) {
        this.thread_actual_name = thread_actual_name;
    }

    public String getThread_jid() {
        return thread_jid;
    }

    public void setThread_jid(String thread_jid) {
        this.thread_jid = thread_jid;
    }

    public String getThread_id() {
        return thread_id;
    }

    public void setThread_id(String thread_id) {
        this.thread_id = thread_id;
    }

    public String getThread_name() {
        return thread_name;
    }

    public void setThread_name(String thread_name) {
        this.thread_name = thread_name;
    }
    public String getThread_stopst() {
        return thread_stopst;
    }

    public void setThread_stopst(String thread_stopst) {
        this.thread_stopst = thread_stopst;
    }
    public String getThread_ismuted() {
        return thread_ismuted;
    }

    public void setThread_ismuted(String thread_ismuted) {
        this.thread_ismuted = thread_ismuted;
    }
    public boolean isAdmin() {
        return isAdmin;
    }
    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }
}
