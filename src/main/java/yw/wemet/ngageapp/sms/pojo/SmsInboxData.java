/*
 * Carries every column as a String, so numeric values such as date or thread_id keep the text form
 * they were read in and must be parsed before arithmetic. No field is checked or converted. A
 * value that was never set stays null.
 */
package yw.wemet.ngageapp.sms.pojo;

/**
 * One row of the SMS inbox as the chat and notification code reads it: the message columns of the
 * sms table with the app's privacy flags (encryption, autoburn, blink, lock), all as text.
 */
public class SmsInboxData {

    private String account_display_name;
    private String address;
    private String auto_blink;
    /**
     * Kept as text with no unit attached; any conversion to a number happens outside this class.
     */
    private String auto_blink_timer;
    private String autoburn;
    /**
     * Same as the blink timer: plain text with no unit or range enforced here.
     */
    private String autoburn_time;
    /**
     * Message text exactly as read; no trimming or decoding happens here.
     */
    private String body;
    private String cf_status;
    private String chat_subject;
    /**
     * Text, so comparing two dates as strings orders them correctly only when they have the same
     * number of digits. "9999" sorts after "10000", so parse to long before sorting.
     */
    private String date;
    private String date_sent;
    private String delete_chat;
    private String error_code;
    private String f_xmpp;
    /**
     * Row id as text; sorting ids needs parsing, since "10" sorts before "9" as a string.
     */
    private String id;
    private String isDelete;
    /**
     * A flag held as text. A check must compare the string value with equals, and null means it
     * was never set.
     */
    private String is_encrypted;
    /**
     * Two separate lock fields are kept, lockStatus and locked, and setting one never changes the
     * other.
     */
    private String lockStatus;
    private String locked;
    /**
     * Kept as opaque text; nothing here parses it.
     */
    private String metadata;
    private String packetId;
    private String person;
    private String protocol;
    private String read;
    private String reply_path_present;
    private String scramble_status;
    private String screenShot_status;
    private String seen;
    private String service_center;
    private String status;
    private String subject;
    /**
     * Thread id as text. Compare with equals, not ==, since two rows read separately may hold
     * different String objects with the same value.
     */
    private String thread_id;
    private String type;
    private String yek;

    public String getAccount_display_name() {
        return account_display_name;
    }

    public void setAccount_display_name(String account_display_name) {
        this.account_display_name = account_display_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAuto_blink(String auto_blink) {
        this.auto_blink = auto_blink;
    }

    public void setAuto_blink_timer(String auto_blink_timer) {
        this.auto_blink_timer = auto_blink_timer;
    }

    public void setAutoburn(String autoburn) {
        this.autoburn = autoburn;
    }

    public void setAutoburn_time(String autoburn_time) {
        this.autoburn_time = autoburn_time;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCf_status(String cf_status) {
        this.cf_status = cf_status;
    }

    public void setChat_subject(String chat_subject) {
        this.chat_subject = chat_subject;
    }

    /**
     * Returns the raw text. A 13-digit millisecond value exceeds the int range, so parse it with
     * Long.parseLong, not Integer.parseInt.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDate_sent(String date_sent) {
        this.date_sent = date_sent;
    }

    public void setDelete_chat(String delete_chat) {
        this.delete_chat = delete_chat;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setF_xmpp(String f_xmpp) {
        this.f_xmpp = f_xmpp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getIs_encrypted() {
        return is_encrypted;
    }

    public void setIs_encrypted(String is_encrypted) {
        this.is_encrypted = is_encrypted;
    }

    public void setLockStatus(String lockStatus) {
        this.lockStatus = lockStatus;
    }

    public void setLocked(String locked) {
        this.locked = locked;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    /**
     * Returned as stored; nothing here checks that it is unique across rows.
     */
    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public void setReply_path_present(String reply_path_present) {
        this.reply_path_present = reply_path_present;
    }

    public void setScramble_status(String scramble_status) {
        this.scramble_status = scramble_status;
    }

    public void setScreenShot_status(String screenShot_status) {
        this.screenShot_status = screenShot_status;
    }

    public void setSeen(String seen) {
        this.seen = seen;
    }

    public void setService_center(String service_center) {
        this.service_center = service_center;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Returns null until setThread_id is called.
     */
    public String getThread_id() {
        return thread_id;
    }

    public void setThread_id(String thread_id) {
        this.thread_id = thread_id;
    }

    /**
     * Returns the text as set. Before comparing with numeric message box codes, convert it with
     * Integer.parseInt, which throws on null or non-digit text.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getYek() {
        return yek;
    }

    public void setYek(String yek) {
        this.yek = yek;
    }
}
