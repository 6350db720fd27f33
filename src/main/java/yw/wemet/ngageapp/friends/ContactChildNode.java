/*
 * Holds one child entry of a contact as private String fields behind getters and setters, with no
 * validation or conversion. Every field starts as an empty string except groupType, which starts
 * null, and server_check, which starts "0". The other getters therefore return non-null values
 * until a setter is passed null.
 */
package yw.wemet.ngageapp.friends;

public class ContactChildNode {

    private String id = "";
    private String name = "";
    private String avatar = "";
    private String xmpp_id = "";
    private String public_key = "";
    private String data_hash = "";
    private String share_with = "";
    private String phone = "";
    private String email = "";
    private String isFriend = "";
    private String isEncrypted = "";
    /**
     * Unlike the fields around it, this has no initialiser, so getGroupType returns null until
     * setGroupType is called.
     */
    private String groupType;
    private String con_type = "";
    /**
     * Starts as "0" rather than empty, so an untouched node reports the check value "0".
     */
    private String server_check = "0";

    public String getData_hash() {
        return data_hash;
    }

    public void setData_hash(String data_hash) {
        this.data_hash = data_hash;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String grouptype) {
        this.groupType = grouptype;
    }

    public String getCon_type() {
        return con_type;
    }

    public void setCon_type(String con_type) {
        this.con_type = con_type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getXmpp_id() {
        return xmpp_id;
    }

    public void setXmpp_id(String xmpp_id) {
        this.xmpp_id = xmpp_id;
    }

    public String getPublic_key() {
        return public_key;
    }

    public void setPublic_key(String public_key) {
        this.public_key = public_key;
    }

    public String getShare_with() {
        return share_with;
    }

    public void setShare_with(String share_with) {
        this.share_with = share_with;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Despite the is prefix, this returns the stored String rather than a boolean, and a fresh
     * node yields the empty string. isEncrypted behaves the same way.
     */
    public String isFriend() {
        return isFriend;
    }

    public void setFriend(String friend) {
        this.isFriend = friend;
    }

    public String isEncrypted() {
        return isEncrypted;
    }

    public void setEncrypted(String encrypted) {
        this.isEncrypted = encrypted;
    }

    public String getServer_check() {
        return server_check;
    }

    public void setServer_check(String server_check) {
        this.server_check = server_check;
    }


}
