/*
 * Plain data holder for one forum row in a recent-chat list, extending GroupRecentChat with
 * getters and setters for the forum's id, name, description, jid, owner id, keywords and status
 * flags. No method does more than read or write its own field.
 */
package yw.wemet.ngageapp;

public class ForumRecentChat extends GroupRecentChat {
    /**
     * Every value, including the yes/no style flags such as is_fav, is_join, is_mute and is_admin,
     * is stored as a String exactly as set, with no conversion or checks.
     */
    String forumid, forumName, desc, forum_jid, is_fav, forum_owener_id, is_join,keywords,is_mute,is_admin;

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getForumid() {
        return forumid;
    }

    public void setForumid(String forumid) {
        this.forumid = forumid;
    }

    public String getForumName() {
        return forumName;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getForum_jid() {
        return forum_jid;
    }

    public void setForum_jid(String forum_jid) {
        this.forum_jid = forum_jid;
    }

    public String getIs_fav() {
        return is_fav;
    }

    public void setIs_fav(String is_fav) {
        this.is_fav = is_fav;
    }

    public String getForum_owener_id() {
        return forum_owener_id;
    }

    public void setForum_owener_id(String forum_owener_id) {
        this.forum_owener_id = forum_owener_id;
    }

    public String getIs_join() {
        return is_join;
    }

    public void setIs_join(String is_join) {
        this.is_join = is_join;
    }

    public String getIs_mute() {
        return is_mute;
    }

    public void setIs_mute(String is_mute) {
        this.is_mute = is_mute;
    }

    public String getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(String is_admin) {
        this.is_admin = is_admin;
    }

}
