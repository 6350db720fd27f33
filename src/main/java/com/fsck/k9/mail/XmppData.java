/*
 * Plain data holder for the fields of one chat message about a mail or a file, with no logic of
 * its own. Every setter stores the reference it is given and every getter returns the stored value
 * as is. Nothing is checked or defaulted: a string field never set reads as null.
 */
package com.fsck.k9.mail;

/**
 * What is needed to send one chat (XMPP) message about a mail or a file to one user: the
 * receiver, the packet id and subject, and the payload fields.
 */
public class XmppData {

    private String xmpp_id;
    private String xmpp_subject;
    private String packetId;
    /**
     * The only primitive field, so it cannot be unset: it reads 0 until setFlag is called.
     */
    private int flag;
    private String extra;
    private String version;
    private String cloudVersion;
    private String thumbnail;
    private String mediapath;
    private String public_key;
    private String email;
    private String uid;
    private String contactUserName;
    private String errorMsg;
    private String nkoza_user;
    private String nkoza_pswd;
    private String nkoza_url;
    private String userPassword;

    public String getXmpp_id() {
        return xmpp_id;
    }

    public void setXmpp_id(String xmpp_id) {
        this.xmpp_id = xmpp_id;
    }

    public String getXmpp_subject() {
        return xmpp_subject;
    }

    public void setXmpp_subject(String xmpp_subject) {
        this.xmpp_subject = xmpp_subject;
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCloudVersion() {
        return cloudVersion;
    }

    public void setCloudVersion(String cloudVersion) {
        this.cloudVersion = cloudVersion;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getMediapath() {
        return mediapath;
    }

    public void setMediapath(String mediapath) {
        this.mediapath = mediapath;
    }

    public String getPublic_key() {
        return public_key;
    }

    public void setPublic_key(String public_key) {
        this.public_key = public_key;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setContactUserName(String contactUserName) {
        this.contactUserName = contactUserName;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setNkoza_user(String nkoza_user) {
        this.nkoza_user = nkoza_user;
    }

    public void setNkoza_pswd(String nkoza_pswd) {
        this.nkoza_pswd = nkoza_pswd;
    }

    public void setNkoza_url(String nkoza_url) {
        this.nkoza_url = nkoza_url;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }
}
