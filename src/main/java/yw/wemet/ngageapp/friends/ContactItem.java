/*
 * A plain holder for one contact row in the pickers. Setters fill identity, display and group
 * fields while the list is built. Getters expose the jid, number, name, user id and tick state.
 * Nothing is validated or derived, and every field keeps its Java default (null, false or 0) until
 * its setter runs.
 */
package yw.wemet.ngageapp.friends;

/**
 * One row of a contact picker list (participants, broadcast members, forward targets): who the
 * contact is, how to show it and whether it is ticked.
 */
public class ContactItem {
    /**
     * Identity and display fields, each null until set, so readers of getJid, getNumber,
     * getUserName and getUserid must allow for null.
     */
    private String jid, number, userName, userid, status, picUrl, avatar;
    private String broadcastgrpname, broadcastname_original, grp_id, grp_xmpp, self_xmpp;
    private String my_id, my_user_id, private_token, pvtNo;
    /**
     * These flags start false, so a new item is unticked until setSelected(true) is called.
     */
    private boolean selected, ngageUser, fbUser, privacyProfile;
    /**
     * Stored exactly as given and 0 until set; no colour is worked out here.
     */
    private int onlineStatusColor;

    public String getJid() { return jid; }

    public void setJid(String jid) { this.jid = jid; }

    public String getNumber() { return number; }

    public void setNumber(String number) { this.number = number; }

    public String getUserName() { return userName; }

    public void setUserName(String userName) { this.userName = userName; }

    public String getUserid() { return userid; }

    public void setUserid(String userid) { this.userid = userid; }

    public boolean isSelected() { return selected; }

    public void setSelected(boolean selected) { this.selected = selected; }

    public void setStatus(String status) { this.status = status; }

    public void setPicUrl(String picUrl) { this.picUrl = picUrl; }

    public void setAvatar(String avatar) { this.avatar = avatar; }

    public void setBroadcastgrpname(String broadcastgrpname) { this.broadcastgrpname = broadcastgrpname; }

    public void setBroadcastname_original(String broadcastname_original) { this.broadcastname_original = broadcastname_original; }

    public void setGrp_id(String grp_id) { this.grp_id = grp_id; }

    public void setGrp_xmpp(String grp_xmpp) { this.grp_xmpp = grp_xmpp; }

    public void setSelf_xmpp(String self_xmpp) { this.self_xmpp = self_xmpp; }

    public void setMy_id(String my_id) { this.my_id = my_id; }

    public void setMy_user_id(String my_user_id) { this.my_user_id = my_user_id; }

    public void setPrivate_token(String private_token) { this.private_token = private_token; }

    public void setPvtNo(String pvtNo) { this.pvtNo = pvtNo; }

    public void setNgageUser(boolean ngageUser) { this.ngageUser = ngageUser; }

    public void setFBUser(boolean fbUser) { this.fbUser = fbUser; }

    public void setPrivacyProfile(boolean privacyProfile) { this.privacyProfile = privacyProfile; }

    public void setOnlineStatusColor(int onlineStatusColor) { this.onlineStatusColor = onlineStatusColor; }
}
