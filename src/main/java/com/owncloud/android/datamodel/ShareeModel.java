/*
 * A mutable record of a sharee, filled field by field through setters. Every field is a string
 * that starts null and is stored as given, without checks. permission_id matches the field of the
 * same name in ShareModel, but nothing here links the two objects.
 */
package com.owncloud.android.datamodel;

/**
 * A person a file is shared with, as the chat contacts know them: ids, numbers, address and public key.
 */
public class ShareeModel {

    private String uid;
    /**
     * Separate from uid; this class never derives one from the other.
     */
    private String share_with;
    private String sharee_name;
    private String sharee_email;
    /**
     * Stored as text and never parsed here.
     */
    private String sharee_pubKey;
    private String sharee_xmpp_jid;
    /**
     * f_number and f_sms_number are kept separately, so either may be set without the other.
     */
    private String f_number;
    private String f_sms_number;
    /**
     * Independent of sharee_email; both may be set.
     */
    private String f_address;
    private String permission_id;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getShare_with() {
        return share_with;
    }

    public void setShare_with(String share_with) {
        this.share_with = share_with;
    }

    public String getSharee_name() {
        return sharee_name;
    }

    public void setSharee_name(String sharee_name) {
        this.sharee_name = sharee_name;
    }

    public String getSharee_email() {
        return sharee_email;
    }

    public void setSharee_email(String sharee_email) {
        this.sharee_email = sharee_email;
    }

    public String getSharee_pubKey() {
        return sharee_pubKey;
    }

    public void setSharee_pubKey(String sharee_pubKey) {
        this.sharee_pubKey = sharee_pubKey;
    }

    public String getSharee_xmpp_jid() {
        return sharee_xmpp_jid;
    }

    public void setSharee_xmpp_jid(String sharee_xmpp_jid) {
        this.sharee_xmpp_jid = sharee_xmpp_jid;
    }

    public String getF_number() {
        return f_number;
    }

    public void setF_number(String f_number) {
        this.f_number = f_number;
    }

    public String getF_sms_number() {
        return f_sms_number;
    }

    public void setF_sms_number(String f_sms_number) {
        this.f_sms_number = f_sms_number;
    }

    public String getF_address() {
        return f_address;
    }

    public void setF_address(String f_address) {
        this.f_address = f_address;
    }

    public String getPermission_id() {
        return permission_id;
    }

    public void setPermission_id(String permission_id) {
        this.permission_id = permission_id;
    }

}
