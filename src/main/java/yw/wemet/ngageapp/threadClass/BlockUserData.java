/*
 * Pairs a group id with a user JID. Both fields are package-private and null until set, so other
 * classes in threadClass can also write them directly.
 */
package yw.wemet.ngageapp.threadClass;

public class BlockUserData {
    String grp_id ;
    String user_jid ;

    public String getGrp_id() {
        return grp_id;
    }

    public void setGrp_id(String grp_id) {
        this.grp_id = grp_id;
    }

    public String getUser_jid() {
        return user_jid;
    }

    public void setUser_jid(String user_jid) {
        this.user_jid = user_jid;
    }

}
