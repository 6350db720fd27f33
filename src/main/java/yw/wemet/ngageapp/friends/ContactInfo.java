/*
 * Holds one contact's profile as a mutable set of String fields plus a few int and boolean fields,
 * read and written through plain getters and setters that do no validation. Gson reads and writes
 * the fields marked @Expose when its builder excludes unannotated fields. In that case the
 * unmarked fields, from serverCheck through marketingUser, keep their constructor or default
 * values after parsing. Implementing Serializable lets whole instances go through Java
 * serialization, since every field is a String or a primitive.
 */
package yw.wemet.ngageapp.friends;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ContactInfo implements Serializable {
    /**
     * One annotation covers every name in this comma-separated declaration, so Gson maps each of
     * these fields to a JSON key spelled like the field by default. Flags such as isprivate or
     * isblock are kept as Strings, so callers compare text rather than booleans.
     */
    @Expose(serialize = true, deserialize = true)
    String uid,reff_code,name,email,pic,phone,phonecode,premium_feature,contact_version,isprivate,isblock
            ,isstealth,iscopy,isscreenshot,cloud_user,replyable,theme,account_type,aes_key,cloud_id,call_id;
    @Expose(serialize = true, deserialize = true)
    String hash;
    String serverCheck;

    @Expose(serialize = true, deserialize = true)
    String jid;
    @Expose(serialize = true, deserialize = true)
    String pk;
    @Expose(serialize = true, deserialize = true)
    String pr_intrst,pr_online,pr_read,pr_typing;
    @Expose(serialize = true, deserialize = true)
    String user_grade;
    @Expose(serialize = true, deserialize = true)
    String enc_cn;

    @Expose(serialize = true, deserialize = true)
    String platform;

    @Expose(serialize = true, deserialize = true)
    String my_status;

    @Expose(serialize = true, deserialize = true)
    String parentId;
    @Expose(serialize = true, deserialize = true)
    String type;
    String groupType;

    String contactData;

    String user_json,device_details;

    /**
     * Filled from the local contact table by the pickers, never from server JSON.
     */
    String userid,userName,number,picUrl,private_token,public_Key_RSA,marketingUser;
    /**
     * privacyCode and randomColor start at 0 and stealthModeOn starts false until their setters
     * run; this class has setters but no getters for them or for marketingUser.
     */
    int privacyCode,randomColor;
    boolean stealthModeOn;

    /**
     * Gson calls a no-args constructor when one exists, so these defaults survive JSON that omits
     * cloud_id. On a fresh object, serverCheck reads "0" and user_json and device_details read as
     * empty strings instead of null.
     */
    public ContactInfo(){
        serverCheck = "0";
        cloud_id="0";
        user_json="";
        device_details="";
    }

    public String getCloud_id() { return cloud_id; }

    public String getEnc_cn() { return enc_cn; }

    public String getUser_grade() { return user_grade; }

    public String getUid() { return uid; }

    public String getPhonecode() { return phonecode; }

    public String getPhone() { return phone; }

    public String getContact_version() { return contact_version; }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPic() {
        return pic;
    }

    public String getPk() { return pk; }

    public String getTheme() { return theme; }

    public String getIsprivate() { return isprivate; }

    public String getIsblock() { return isblock; }

    public String getIsstealth() { return isstealth; }

    public String getIscopy() { return iscopy; }

    public String getIsscreenshot() { return isscreenshot; }

    public String getReplyable() { return replyable; }

    public void setType(String type) { this.type = type; }

    public String getType() { return type; }

    public void setJid(String jid) { this.jid = jid; }

    public String getJid() { return jid; }

    public String getPr_typing() { return pr_typing; }

    public String getPr_online() { return pr_online; }

    public String getPr_intrst() { return pr_intrst; }

    public String getPr_read() { return pr_read; }

    public String getCloud_user() { return cloud_user; }

    public String getPremium_feature() { return premium_feature; }

    public String getCall_id() { return call_id; }

    public String getReff_code() { return reff_code; }

    public String getPlatform() { return platform; }

    public void setAccount_type(String account_type) { this.account_type = account_type; }

    public String getAccount_type() { return account_type; }

    public String getAes_key() { return aes_key; }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getServerCheck() {
        return serverCheck;
    }

    public void setServerCheck(String serverCheck) {
        this.serverCheck = serverCheck;
    }

    public String getMy_status() { return my_status; }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getContactData() {
        return contactData;
    }

    public void setContactData(String contactData) {
        this.contactData = contactData;
    }

    /**
     * Starts as an empty string rather than null; passing null to setUser_json removes that
     * guarantee for later readers.
     */
    public String getUser_json() {
        return user_json;
    }

    public void setUser_json(String user_json) {
        this.user_json = user_json;
    }

    /**
     * Same empty-string default as user_json, replaced only through setDevice_details in this
     * class.
     */
    public String getDevice_details() {
        return device_details;
    }

    public void setDevice_details(String device_details) {
        this.device_details = device_details;
    }

    public String getUserid() { return userid; }

    public void setUserid(String userid) { this.userid = userid; }

    public String getUserName() { return userName; }

    public void setUserName(String userName) { this.userName = userName; }

    public String getNumber() { return number; }

    public void setNumber(String number) { this.number = number; }

    public String getPicUrl() { return picUrl; }

    public void setPicUrl(String picUrl) { this.picUrl = picUrl; }

    public String getPrivate_token() { return private_token; }

    public void setPrivate_token(String private_token) { this.private_token = private_token; }

    public String getPublic_Key_RSA() { return public_Key_RSA; }

    public void setPublic_Key_RSA(String public_Key_RSA) { this.public_Key_RSA = public_Key_RSA; }

    public void setPrivacyCode(int privacyCode) { this.privacyCode = privacyCode; }

    public void setStealthModeOn(boolean stealthModeOn) { this.stealthModeOn = stealthModeOn; }

    public void setRandomColor(int randomColor) { this.randomColor = randomColor; }

    public void setMarketingUser(String marketingUser) { this.marketingUser = marketingUser; }
}
