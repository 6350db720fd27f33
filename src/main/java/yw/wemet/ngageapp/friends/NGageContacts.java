/*
 * Extends BaseNGageContacts with per-row state for contact and broadcast lists: selection, display
 * colour, status, email, a loaded Bitmap, a Privacy object, and group and broadcast identifiers.
 * The two argument constructors fill the same inherited and own fields, and the longer one also
 * sets FBUser. Everything else is assigned afterwards through plain getters and setters that store
 * the given reference without validation.
 */
package yw.wemet.ngageapp.friends;

import android.graphics.Bitmap;

import yw.wemet.ngageapp.privacysettings.Privacy;

public class NGageContacts extends BaseNGageContacts{
    private String datetime;
    /**
     * Starts false, so rows built by the no-args constructor begin unselected.
     */
    private boolean selected = false;


    protected int onlineStatusColor;

    protected String status;
    protected String email;

    /**
     * Public as well as wrapped by isNgageUser and setNgageUser, so it can be changed directly
     * without the accessors.
     */
    public boolean isNgageUser;
    /**
     * Defaults to false and is changed by the ten-argument constructor or by setFBUser.
     */
    protected boolean FBUser = false;
    protected Bitmap userPic;
    protected Privacy privacy;
    protected String my_id;
    private String PacketID;
    /**
     * isgrp, Room_id and the group and broadcast fields below have no constructor parameters, so
     * they stay false or null until their setters run.
     */
    boolean isgrp ;
    /*
    broadcast Room id
     */

    String Room_id;

    String my_user_id;

    protected boolean privacyProfile;

    String grp_id,broadcastname_original,broadcastgrpname,grp_xmpp,self_xmpp,avatar,pvtNo;



   public NGageContacts(){
    }

    //constructor for local contact list
    public NGageContacts(String userid, String userName, String number,
                         String picUrl, boolean isNgageUser, String jid, String status,
                         String email,boolean selected) {
        // userid, userName, number, picUrl and jid are not declared in this class, so these
        // assignments write inherited fields.
        this.userid = userid;
        this.userName = userName;
        this.number = number;
        this.picUrl = picUrl;
        this.isNgageUser = isNgageUser;
        this.jid = jid;
        this.status = status;
        this.selected = selected;
        this.email = email;
    }
    public NGageContacts(String userid, String userName, String number,
                         String picUrl, boolean isNgageUser, String jid, String status,
                         String email,boolean selected, boolean FBUser) {
        // Identical to the nine-argument constructor except for the trailing FBUser flag.
        this.userid = userid;
        this.userName = userName;
        this.number = number;
        this.picUrl = picUrl;
        this.isNgageUser = isNgageUser;
        this.jid = jid;
        this.status = status;
        this.selected = selected;
        this.email = email;
        this.FBUser = FBUser;
    }

    public String getPvtNo() {
        return pvtNo;
    }

    public void setPvtNo(String pvtNo) {
        this.pvtNo = pvtNo;
    }

    public String getRoom_id() {
        return Room_id;
    }

    public void setRoom_id(String room_id) {
        // The parameter differs from the field only in case, so the assignment needs no this
        // prefix; setPacketID relies on the same thing.
        Room_id = room_id;
    }

    public boolean isIsgrp() {
        return isgrp;
    }
    public void setIsgrp(boolean isgrp) {
        this.isgrp = isgrp;
    }

    public String getBroadcastgrpname() {
        return broadcastgrpname;
    }

    public void setBroadcastgrpname(String broadcastgrpname) {
        this.broadcastgrpname = broadcastgrpname;
    }

    public String getBroadcastname_original() {
        return broadcastname_original;
    }

    public void setBroadcastname_original(String broadcastname_original) {
        this.broadcastname_original = broadcastname_original;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGrp_xmpp() {
        return grp_xmpp;
    }

    public void setGrp_xmpp(String grp_xmpp) {
        this.grp_xmpp = grp_xmpp;
    }

    public String getMy_user_id() {
        return my_user_id;
    }

    public void setMy_user_id(String my_user_id) {
        this.my_user_id = my_user_id;
    }

    public String getSelf_xmpp() {
        return self_xmpp;
    }

    public void setSelf_xmpp(String self_xmpp) {
        this.self_xmpp = self_xmpp;
    }

    public String getGrp_id() {
        return grp_id;
    }

    public void setGrp_id(String grp_id) {
        this.grp_id = grp_id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean isSelected) {
        this.selected = isSelected;
    }

    public String getPacketID() {
        return PacketID;
    }

    public void setPacketID(String packetID) {
        PacketID = packetID;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getMy_id() {
        return my_id;
    }

    public void setMy_id(String my_id) {
        this.my_id = my_id;
    }

    public Privacy getPrivacy() {
        return privacy;
    }

    public void setPrivacy(Privacy privacy) {
        this.privacy = privacy;
    }

    public Bitmap getUserPic() {
        return userPic;
    }

    /**
     * Holds the Bitmap reference directly, so the image stays in memory for as long as this
     * contact object is reachable.
     */
    public void setUserPic(Bitmap userPic) {
        this.userPic = userPic;
    }

    public int getOnlineStatusColor() {
        return onlineStatusColor;
    }

    public void setOnlineStatusColor(int onlineStatusColor) {
        this.onlineStatusColor = onlineStatusColor;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isFBUser() {
        return FBUser;
    }

    public void setFBUser(boolean FBUser) {
        this.FBUser = FBUser;
    }

    public boolean isNgageUser() {
        return isNgageUser;
    }

    public void setNgageUser(boolean ngageUser) {
        isNgageUser = ngageUser;
    }


    public boolean isPrivacyProfile() {
        return privacyProfile;
    }

    public void setPrivacyProfile(boolean privacyProfile) {
        this.privacyProfile = privacyProfile;
    }
}
