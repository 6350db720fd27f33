/*
 * Describes a user a file can be shared with. Gson reads it from JSON keys prefixed with "f_" plus
 * "nkoza_user", and it passes between Android components as a Parcelable. The address lives in
 * three fields: accountAddress, number and email. getAccountAddress returns the first non-empty
 * one in that order, while setAccountAddress writes one value into all three. The Parcel
 * constructor and writeToParcel move eight strings in one fixed order.
 */
package com.cloud.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class ShareUser implements Parcelable{

    /**
     * A no-argument constructor, so Gson and callers can create an instance and fill the fields
     * afterwards.
     */
    public ShareUser() {
    }

    @SerializedName("f_user_id")
    private String userId;
    @SerializedName("nkoza_user")
    private String nkozaId;
    @SerializedName("f_xmpp_id")
    private String xmppId;
    @SerializedName("f_pubKey")
    private String publicKey;
    @SerializedName("f_number")
    private String number;
    @SerializedName("f_email")
    private String email;

    @SerializedName("f_address")
    private String accountAddress;
    @SerializedName("f_name")
    private String name;

    /**
     * Reads in the same order writeToParcel writes; both must change together.
     */
    public ShareUser(Parcel in) {
        this.userId = in.readString();
        this.nkozaId = in.readString();
        this.xmppId = in.readString();
        this.publicKey = in.readString();
        this.number = in.readString();
        this.email = in.readString();
        this.accountAddress = in.readString();
        this.name = in.readString();
    }

    public static final Creator<ShareUser> CREATOR = new Creator<ShareUser>() {
        @Override
        public ShareUser createFromParcel(Parcel in) {
            return new ShareUser(in);
        }

        @Override
        public ShareUser[] newArray(int size) {
            return new ShareUser[size];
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    /**
     * number and email have setters but no getters; outside toString and parceling they are read
     * only by getAccountAddress.
     */
    public void setNumber(String number) {
        this.number = number;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Example: accountAddress "", number null and email "a@b" return "a@b". If all three are null
     * or empty, the result is null.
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
     * Afterwards all three fields hold the same value, whatever Gson set before; a null or empty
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
        // Number and email are written before accountAddress, unlike the Sharee layout.
        dest.writeString(this.userId);
        dest.writeString(this.nkozaId);
        dest.writeString(this.xmppId);
        dest.writeString(this.publicKey);
        dest.writeString(this.number);
        dest.writeString(this.email);
        dest.writeString(this.accountAddress);
        dest.writeString(this.name);
    }


    @Override
    public String toString() {
        // A null field prints as the text null inside the quotes.
        return "ShareUser{" +
                "userId='" + userId + '\'' +
                ", nkozaId='" + nkozaId + '\'' +
                ", xmppId='" + xmppId + '\'' +
                ", publicKey='" + publicKey + '\'' +
                ", number='" + number + '\'' +
                ", email='" + email + '\'' +
                ", accountAddress='" + accountAddress + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
