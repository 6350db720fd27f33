/*
 * Holds the settings of a custom cloud account: server URL, login, XMPP id, user id, key pair and
 * account type. Gson fills it from JSON keys prefixed with "nkoza_", and Android can pass it in a
 * Parcel. writeToParcel and the Parcel constructor move the same eight strings in the same order,
 * and CREATOR connects them for the framework. isCustomCloud reports whether the fields it needs
 * are filled.
 */
package com.cloud.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class CustomCloudCredential implements Parcelable {

    /**
     * Each SerializedName fixes the JSON key, so renaming a Java field does not change the JSON
     * format.
     */
    @SerializedName("nkoza_url")
    private String serverUrl;
    @SerializedName("nkoza_user")
    private String userName;
    @SerializedName("nkoza_password")
    private String password;
    @SerializedName("nkoza_xmpp_id")
    private String xmppId;
    @SerializedName("nkoza_user_id")
    private String userId;
    @SerializedName("nkoza_public_key")
    private String publickKey;
    @SerializedName("nkoza_private_key")
    private String privateKey;
    @SerializedName("nkoza_account_type")
    private String accountType;

    /**
     * Reads in exactly the order writeToParcel writes; a field added in one place but not at the
     * same position in the other shifts every later value into the wrong field.
     */
    public CustomCloudCredential(Parcel in) {
        this.serverUrl = in.readString();
        this.userName = in.readString();
        this.password = in.readString();
        this.xmppId = in.readString();
        this.userId = in.readString();
        this.publickKey = in.readString();
        this.privateKey = in.readString();
        this.accountType = in.readString();
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getXmppId() {
        return xmppId;
    }

    public void setXmppId(String xmppId) {
        this.xmppId = xmppId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPublickKey() {
        return publickKey;
    }

    public void setPublickKey(String publickKey) {
        this.publickKey = publickKey;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    /**
     * Needs five fields non-null and non-empty; userId, publickKey and privateKey are not checked,
     * so a credential with only those three empty still returns true.
     */
    public boolean isCustomCloud() {
        return !StringUtils.isNullOrEmpty(serverUrl) && !StringUtils.isNullOrEmpty(userName) &&
                !StringUtils.isNullOrEmpty(password) && !StringUtils.isNullOrEmpty(xmppId) &&
                !StringUtils.isNullOrEmpty(accountType);
    }

    /**
     * The framework calls createFromParcel to rebuild an instance; newArray returns an array of
     * the given size holding nulls.
     */
    public static final Creator<CustomCloudCredential> CREATOR = new Creator<CustomCloudCredential>() {
        @Override
        public CustomCloudCredential createFromParcel(Parcel in) {
            return new CustomCloudCredential(in);
        }

        @Override
        public CustomCloudCredential[] newArray(int size) {
            return new CustomCloudCredential[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors or other special contents are written, so no flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.serverUrl);
        dest.writeString(this.userName);
        dest.writeString(this.password);
        dest.writeString(this.xmppId);
        dest.writeString(this.userId);
        dest.writeString(this.publickKey);
        dest.writeString(this.privateKey);
        dest.writeString(this.accountType);
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside the quotes.
        return "CustomCloudCredential{" +
                "serverUrl='" + serverUrl + '\'' +
                ", userName='" + userName + '\'' +
                ", password='" + password + '\'' +
                ", xmppId='" + xmppId + '\'' +
                ", userId='" + userId + '\'' +
                ", publickKey='" + publickKey + '\'' +
                ", privateKey='" + privateKey + '\'' +
                ", accountType='" + accountType + '\'' +
                '}';
    }
}
