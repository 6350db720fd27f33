/*
 * Carries the same fields as MSAccountCredential plus a refresh token, and adds a third way in:
 * one JSON document whose nested "accountCacheEntity" object supplies the names and whose top
 * level supplies the tokens and expiry. Instances built from that single string have no IAccount
 * or authority, so getAccount and getAuthority return null and getAccountStr serializes a null
 * reference. Only the two string-based paths can set refreshToken; the IAuthenticationResult path
 * leaves it null. All factories return null on missing input or any parse exception, and
 * isNewLogin is never saved.
 */
package com.zalmetro;

import android.util.Base64;

import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IAuthenticationResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

import org.codehaus.jettison.json.JSONObject;
import org.jivesoftware.smack.util.StringUtils;

import yw.wemet.ngageapp.util.PrintUtil;

public class MSAccountCredential2 {

    private static final String TAG = MSAccountCredential.class.getSimpleName();
    private String userName;
    private String msAccountUsername;
    private String accessToken;
    /**
     * Stays null unless the stored JSON carries a refresh token.
     */
    private String refreshToken;
    private long expiresOn;
    private boolean isNewLogin;

    private IAccount account;
    private String authority;

    private MSAccountCredential2(String serializedCredentialJson, String serializedAccountStr) throws Exception{
        this.parseCredentialData(serializedCredentialJson, serializedAccountStr);
    }

    /**
     * A single String argument selects this constructor, which reads the nested cache format
     * instead of the two-string credential-plus-account form.
     */
    private MSAccountCredential2(String serializedCredentialJson) throws Exception{
        this.parseCredentialData2(serializedCredentialJson);
    }

    private MSAccountCredential2(IAuthenticationResult authenticationResult) {
        this.parseCredentialData(authenticationResult);
    }

    public static MSAccountCredential2 getInstance(String serializedCredentialJson, String serializedAccountStr){
        // Both strings must be non-empty. An empty account string is rejected here, before any
        // decoding is attempted.
        if(StringUtils.isNullOrEmpty(serializedCredentialJson) || StringUtils.isNullOrEmpty(serializedAccountStr)){
            return null;
        }
        try {
            return new MSAccountCredential2(serializedCredentialJson, serializedAccountStr);
        }catch(Exception e){
            PrintUtil.printEmailLogFile(TAG + "parseCredentialData : Exception : " + e.toString());
            return null;
        }
    }

    public static MSAccountCredential2 getInstance(IAuthenticationResult authenticationResult) {
        if(authenticationResult == null){
            return null;
        }
        try {
            return new MSAccountCredential2(authenticationResult);
        }catch(Exception e){
            PrintUtil.printEmailLogFile(TAG + "parseCredentialData : credentialData : " + authenticationResult +", Exception : " + e.toString());
            return null;
        }
    }

    /**
     * Handles the one-string cache format. A null or empty string returns null, and any JSON
     * failure is reported through PrintUtil and returns null.
     */
    public static MSAccountCredential2 getInstance(String jsonStr) {
        if(StringUtils.isNullOrEmpty(jsonStr)){
            return null;
        }
        try {
            return new MSAccountCredential2(jsonStr);
        }catch(Exception e){
            PrintUtil.printEmailLogFile(TAG + "parseCredentialData : Exception : " + e.toString());
            return null;
        }
    }

    public String getUserName() {
        return userName;
    }

    public String getMsAccountUsername() {
        return msAccountUsername;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresOn() {
        return expiresOn;
    }

    public IAccount getAccount() {
        return account;
    }

    public String getAuthority() {
        return authority;
    }

    public boolean isNewLogin() {
        return isNewLogin;
    }

    public void setNewLogin(boolean newLogin) {
        isNewLogin = newLogin;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    private byte[] serialize(Object obj ) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ObjectOutputStream o = new ObjectOutputStream(b);
        o.writeObject(obj);
        return b.toByteArray();
    }

    private Object deserialize(byte[] bytes ) throws Exception {
        ByteArrayInputStream b = new ByteArrayInputStream(bytes);
        ObjectInputStream o = new ObjectInputStream(b);
        return o.readObject();
    }

    private void parseCredentialData(String serializedCredentialJson, String serializedAccountStr) throws Exception{
        JSONObject credentialJsonObject = new JSONObject(serializedCredentialJson);
        this.userName = credentialJsonObject.optString("name", null);
        this.msAccountUsername = credentialJsonObject.getString("username");
        this.accessToken = credentialJsonObject.getString("accessToken");
        this.expiresOn = credentialJsonObject.getLong("expiresOn");
        this.authority = credentialJsonObject.getString("authority");
        // Optional with a null default, so JSON written by getCredentialJson, which has no
        // refreshToken key, still loads with refreshToken null.
        this.refreshToken = credentialJsonObject.optString("refreshToken", null);
        setAccountStr(serializedAccountStr);
    }

    /**
     * Expected shape: {"accountCacheEntity":{"username":…, "name":…}, "accessToken":…,
     * "refreshToken":…, "expiresOn":…}. Every key except "name" is required, and getJSONObject,
     * getString or getLong throw when one is absent. account and authority are never assigned on
     * this path.
     */
    private void parseCredentialData2(String serializedCredentialJson) throws Exception{
        JSONObject credentialJsonObject = new JSONObject(serializedCredentialJson);
        JSONObject accountCacheObject = credentialJsonObject.getJSONObject("accountCacheEntity");
        // When "name" is absent, the username stands in as the display name. For example,
        // {"username":"u1"} sets both userName and msAccountUsername to "u1".
        if (accountCacheObject.has("name")){
            this.userName = accountCacheObject.getString("name");
        }else{
            this.userName = accountCacheObject.getString("username");
        }
        this.msAccountUsername = accountCacheObject.getString("username");
        this.accessToken = credentialJsonObject.getString("accessToken");
        this.refreshToken = credentialJsonObject.getString("refreshToken");
        this.expiresOn = credentialJsonObject.getLong("expiresOn");
    }

    /**
     * Same derivation as MSAccountCredential; an authentication result leaves refreshToken null.
     */
    private void parseCredentialData(IAuthenticationResult authenticationResult) {
        Map<String, ?> claims = authenticationResult.getAccount().getClaims();
        if(claims != null){
            Object obj = claims.get("name");
            this.userName = obj == null ? null : obj.toString();
            obj = claims.get("preferred_username");
            this.msAccountUsername = obj == null ? null : obj.toString();
        }
        // Also covers the case where the claims map is null, because msAccountUsername is then
        // still null and the fallback runs.
        if(StringUtils.isNullOrEmpty(this.msAccountUsername)){
            this.msAccountUsername = authenticationResult.getAccount().getUsername();
        }
        this.accessToken = authenticationResult.getAccessToken();
        this.expiresOn = authenticationResult.getExpiresOn().getTime();
        this.account = authenticationResult.getAccount();
        this.authority = authenticationResult.getAccount().getAuthority();
    }

    /**
     * Returns this object's fields as a JSON string
     */
    public String getCredentialJson() throws Exception {
        // Writes the same five keys as MSAccountCredential; refreshToken is not among them.
        JSONObject obj = new JSONObject();
        obj.put("name",this.userName);
        obj.put("username",this.msAccountUsername);
        obj.put("accessToken",this.accessToken);
        obj.put("expiresOn",this.expiresOn);
        obj.put("authority",this.authority);
        return obj.toString();
    }

    public String getAccountStr() throws Exception {
        // For an instance built from the cache-format string, account is null, so the result
        // encodes a serialized null reference.
        return Base64.encodeToString(serialize(this.account), Base64.NO_WRAP);
    }

    private void setAccountStr(String serializedAccountStr) throws Exception {
        // Throws ClassCastException when the decoded object is not an IAccount, which getInstance
        // turns into a null return.
        this.account = (IAccount) deserialize(Base64.decode(serializedAccountStr, Base64.NO_WRAP));
    }

}
