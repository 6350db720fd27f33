/*
 * Describes a party a file is shared with: ids, public key, permission id, address, name and
 * account type. Gson fills it from the annotated JSON keys, and it passes between Android
 * components as a Parcelable. The address lives in three fields. getAccountAddress returns the
 * first non-empty one of accountAddress, number and email, and setAccountAddress overwrites all
 * three. The Parcel constructor and writeToParcel move ten strings in one fixed order, which
 * differs from ShareUser's, so the two parcel formats are not interchangeable.
 */
package com.cloud.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class Sharee implements Parcelable{

    public Sharee() {
    }

    /**
     * The JSON keys for userId and nkozaId are "uid" and "share_with", not ShareUser's "f_user_id"
     * and "nkoza_user", so the same field names map to different JSON.
     */
    @SerializedName("uid")
    private String userId;
    @SerializedName("share_with")
    private String nkozaId;
    @SerializedName("f_xmpp_id")
    private String xmppId;

    @SerializedName("f_pubKey")
    private String publicKey;

    /**
     * Kept as a string and passed through unchanged; no code here interprets it.
     */
    @SerializedName("permission_id")
    private String permissionId;

    @SerializedName("f_address")
    private String accountAddress;
    @SerializedName("f_number")
    private String number;
    @SerializedName("f_email")
    private String email;

    @SerializedName("f_name")
    private String name;

    @SerializedName("account_type")
    private String accountType;

    /**
     * Reads the ten strings in writeToParcel's order, with accountAddress before number and email.
     */
    public Sharee(Parcel in) {
        this.userId = in.readString();
        this.nkozaId = in.readString();
        this.xmppId = in.readString();
        this.publicKey = in.readString();
        this.permissionId = in.readString();
        this.accountAddress = in.readString();
        this.number = in.readString();
        this.email = in.readString();
        this.name = in.readString();
        this.accountType = in.readString();
    }

    public static final Creator<Sharee> CREATOR = new Creator<Sharee>() {
        @Override
        public Sharee createFromParcel(Parcel in) {
            return new Sharee(in);
        }

        @Override
        public Sharee[] newArray(int size) {
            return new Sharee[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNkozaId() {
        return nkozaId;
    }

    public void setNkozaId(String nkozaId) {
        this.nkozaId = nkozaId;
    }

    public String getXmppId() {
        return xmppId;
    }

    public void setXmppId(String xmppId) {
        this.xmppId = xmppId;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getPermissionId() {
        return permissionId;
    }

    public void setPermissionId(String permissionId) {
        this.permissionId = permissionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    /**
     * Same priority as ShareUser: with accountAddress null and number "123", "123" is returned,
     * whatever email holds.
     */
    public String getAccountAddress() {
        if(!StringUtils.isNullOrEmpty(accountAddress)){
            return accountAddress;
        }else if(!StringUtils.isNullOrEmpty(number)){
            return number;
        }else if(!StringUtils.isNullOrEmpty(email)){
            return email;
        }
        return null;
    }

    /**
     * Overwrites all three fields so the getter's priority no longer matters; a null or empty
     * argument makes getAccountAddress return null.
     */
    public void setAccountAddress(String accountAddress) {
        this.accountAddress = accountAddress;
        this.number = accountAddress;
        this.email = accountAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor; a new field goes at the same position in
        // both.
        dest.writeString(this.userId);
        dest.writeString(this.nkozaId);
        dest.writeString(this.xmppId);
        dest.writeString(this.publicKey);
        dest.writeString(this.permissionId);
        dest.writeString(this.accountAddress);
        dest.writeString(this.number);
        dest.writeString(this.email);
        dest.writeString(this.name);
        dest.writeString(this.accountType);
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside the quotes.
        return "Sharee{" +
                "userId='" + userId + '\'' +
                ", nkozaId='" + nkozaId + '\'' +
                ", xmppId='" + xmppId + '\'' +
                ", publicKey='" + publicKey + '\'' +
                ", permissionId='" + permissionId + '\'' +
                ", accountAddress='" + accountAddress + '\'' +
                ", number='" + number + '\'' +
                ", email='" + email + '\'' +
                ", name='" + name + '\'' +
                ", accountType='" + accountType + '\'' +
                '}';
    }
}
