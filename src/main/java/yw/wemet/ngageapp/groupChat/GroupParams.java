/*
 * Carries the settings of one group: its names, owner, status, type, avatar, room ids, member ids,
 * key strings and participant JSON. The fields have package access, so classes in groupChat can
 * skip the accessors. The accessors only store and return values and do no validation.
 */
package yw.wemet.ngageapp.groupChat;

import org.json.JSONObject;

public class GroupParams {

    /**
     * Key material and member ids are kept as plain strings, and nothing here checks their format,
     * so the code that writes them and the code that reads them must use the same encoding.
     */
    String userId,groupName,publicKey,privateKey,groupEncryptionKeys,aesKey;
    int flag;
    String gType;
    String status,groupActualName,groupAvatar;
    String groupOwner;
    /**
     * Every field starts as null, and flag as 0, until its setter runs.
     */
    JSONObject groupParticipants;
    /**
     * groupName, groupActualName and groupTempName are independent fields, and setting one never
     * updates the others.
     */
    String groupTempName;
    /**
     * groupRoomId and tempGroupRoomId are also independent, and nothing here copies a value from
     * the temporary field to the final one.
     */
    String groupRoomId,tempGroupRoomId,groupUserIds;
    /**
     * Kept as an unparsed String, separate from groupParticipants.
     */
    String groupJson;


    public String getGroupOwner() {
        return groupOwner;
    }

    public void setGroupOwner(String groupOwner) {
        this.groupOwner = groupOwner;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupActualName() {
        return groupActualName;
    }

    public void setGroupActualName(String groupActualName) {
        this.groupActualName = groupActualName;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getGroupEncryptionKeys() {
        return groupEncryptionKeys;
    }

    public void setGroupEncryptionKeys(String groupEncryptionKeys) {
        this.groupEncryptionKeys = groupEncryptionKeys;
    }

    public String getAesKey() {
        return aesKey;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public JSONObject getGroupParticipants() {
        return groupParticipants;
    }

    /**
     * Stores the caller's JSONObject reference itself, so later changes the caller makes to that
     * object show up through getGroupParticipants.
     */
    public void setGroupParticipants(JSONObject groupParticipants) {
        this.groupParticipants = groupParticipants;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    public String getGroupTempName() {
        return groupTempName;
    }

    public void setGroupTempName(String groupTempName) {
        this.groupTempName = groupTempName;
    }

    public String getGroupRoomId() {
        return groupRoomId;
    }

    public void setGroupRoomId(String groupRoomId) {
        this.groupRoomId = groupRoomId;
    }

    public String getTempGroupRoomId() {
        return tempGroupRoomId;
    }

    public void setTempGroupRoomId(String tempGroupRoomId) {
        this.tempGroupRoomId = tempGroupRoomId;
    }

    public String getGroupUserIds() {
        return groupUserIds;
    }

    public void setGroupUserIds(String groupUserIds) {
        this.groupUserIds = groupUserIds;
    }

    public String getgType() {
        return gType;
    }

    public void setgType(String gType) {
        this.gType = gType;
    }

    public String getGroupJson() {
        return groupJson;
    }

    public void setGroupJson(String groupJson) {
        this.groupJson = groupJson;
    }

}
