/*
 * A mutable bean with no constructor logic. Every field starts as null or false and is set one at
 * a time, so a reader must expect null for any value that has not yet been set.
 */
package yw.wemet.ngageapp.chats;

/**
 * The delivery state of one message at one receiver, as the message info screen lists it.
 * time is the shown clock time, exacttime the stored milliseconds.
 */
public class DeliveryInfo {

    private String packetId;
    private String groupId;
    private String toJid;
    private String userName;
    /**
     * status and stealthStatus are separate strings; setting one never changes the other.
     */
    private String status;
    private String stealthStatus;
    private String time;
    /**
     * Kept as a string. The setter stores whatever text it is given without checking that it
     * parses as a number.
     */
    private String exacttime;
    private boolean showType;

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getToJid() {
        return toJid;
    }

    public void setToJid(String toJid) {
        this.toJid = toJid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStealthStatus(String stealthStatus) {
        this.stealthStatus = stealthStatus;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getExacttime() {
        return exacttime;
    }

    public void setExacttime(String exacttime) {
        this.exacttime = exacttime;
    }

    public void setShowType(boolean showType) {
        this.showType = showType;
    }
}
