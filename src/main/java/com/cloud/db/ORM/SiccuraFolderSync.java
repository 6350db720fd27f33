/*
 * Holds one folder sync record in memory, with fields that parallel the SFS_ columns in
 * DBConstant. accountDetails carries JSON text, and two helpers read it. getCustomCloud maps it to
 * a CustomCloudCredential through Gson, while getCustomCloudJson returns the raw text once it
 * parses as a JSON object. Both return null for null or empty details and for text that fails to
 * parse, because their exceptions are caught and dropped.
 */
package com.cloud.db.ORM;

import com.cloud.models.CustomCloudCredential;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONObject;

public class SiccuraFolderSync {

    private long id;
    private String xmppId;
    private String accountType;
    private String accountDetails;
    /**
     * Mode, active status and sync status are plain ints; DBConstant defines SFS_ codes for each,
     * but no setter checks the range.
     */
    private int mode;
    private String remotePath;
    private String folderPath;
    private int activeStatus;
    private int syncStatus;
    /**
     * A long that stays 0 until set; nothing here converts or checks it.
     */
    private long syncDate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getXmppId() {
        return xmppId;
    }

    public void setXmppId(String xmppId) {
        this.xmppId = xmppId;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAccountDetails() {
        return accountDetails;
    }

    public void setAccountDetails(String accountDetails) {
        this.accountDetails = accountDetails;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public int getActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(int activeStatus) {
        this.activeStatus = activeStatus;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public long getSyncDate() {
        return syncDate;
    }

    public void setSyncDate(long syncDate) {
        this.syncDate = syncDate;
    }

    /**
     * Builds a new Gson on each call; any parse failure falls through to the null at the end, so a
     * caller cannot tell bad JSON from missing details.
     */
    public CustomCloudCredential getCustomCloud(){
        if(!StringUtils.isNullOrEmpty(accountDetails)){
            try{
                Gson gson = new GsonBuilder().create();
                return gson.fromJson(accountDetails, CustomCloudCredential.class);
            }catch (Exception e){}
        }
        return null;
    }

    public String getCustomCloudJson(){
        String siccuraCloudJson = null;
        try{
            // For "{\"host\":\"x\"}" the same string comes back unchanged; for "[1]" or "abc" the
            // JSONObject constructor throws and the method returns null.
            if(!StringUtils.isNullOrEmpty(accountDetails)){
                // Parsing only validates that the details are a JSON object
                JSONObject cloudObj = new JSONObject(accountDetails);
                siccuraCloudJson = accountDetails;
            }
        }catch (Exception e){}
        return siccuraCloudJson;
    }

    @Override
    public String toString() {
        // Prints accountDetails as the raw stored text, not the parsed credential.
        return "SiccuraFolderSync{" +
                "id=" + id +
                ", xmppId='" + xmppId + '\'' +
                ", accountType='" + accountType + '\'' +
                ", accountDetails='" + accountDetails + '\'' +
                ", mode=" + mode +
                ", remotePath='" + remotePath + '\'' +
                ", folderPath='" + folderPath + '\'' +
                ", activeStatus=" + activeStatus +
                ", syncStatus=" + syncStatus +
                ", syncDate=" + syncDate +
                '}';
    }
}
