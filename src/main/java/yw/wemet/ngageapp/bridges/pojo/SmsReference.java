/*
 * String-only data holder for one SMS item, with contact fields, packet and uid ids, and the same
 * kinds of flags as EmailReference. Several accessors reuse the email names but read other fields:
 * getSubject/setSubject use body, getF_ScrambleEmail uses f_Scramble, and getF_emailLock uses
 * f_Lock. Defaults differ from EmailReference in places. Only is_read starts null.
 */
package yw.wemet.ngageapp.bridges.pojo;

public class SmsReference {

    /**
     * Text fields start as "", while sms_uid starts as "0" and is_key as "".
     */
    private String f_user_id = "", f_xmpp_id = "", f_name = "", f_avatar = "", body = "", is_enc = "", is_key = "", message_id = "", sender_number = "", sms_uid = "0", timestamp = "", sms_packetid = "";
    /**
     * f_stopCopyForward and f_stopScreenshot start as "1" here; the other flags and
     * account_display_name start as "0". is_read has no initializer and is null until set.
     */
    private String f_stopCopyForward = "1", f_stopScreenshot = "1", blink_interval = "0", burn_interval = "0", burn_Status = "0", blink_Status = "0", f_Scramble = "0", f_Lock = "0", f_block_status = "0", safe_lock = "0", is_deleted = "0", is_read, account_display_name = "0", sms_type = "";
    /**
     * from, to and chat_subject all start as "".
     */
    private String from="",to="",chat_subject="";

    public String getChat_subject() {
        return chat_subject;
    }

    public void setChat_subject(String chat_subject) {
        this.chat_subject = chat_subject;
    }

    /**
     * sms_packetid starts as "" and is separate from message_id and sms_uid.
     */
    public String getSms_packetid() {
        return sms_packetid;
    }

    public void setSms_packetid(String sms_packetid) {
        this.sms_packetid = sms_packetid;
    }

    /**
     * Returns "1" unless set, unlike EmailReference's "0".
     */
    public String getF_stopScreenshot() {
        return f_stopScreenshot;
    }

    public void setF_stopScreenshot(String f_stopScreenshot) {
        this.f_stopScreenshot = f_stopScreenshot;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getSms_type() {
        return sms_type;
    }

    public void setSms_type(String sms_type) {
        this.sms_type = sms_type;
    }

    /**
     * Starts as "0" rather than "", so an unset display name reads as "0".
     */
    public String getAccount_display_name() {
        return account_display_name;
    }

    public void setAccount_display_name(String account_display_name) {
        this.account_display_name = account_display_name;
    }

    public String getBlink_Status() {
        return blink_Status;
    }

    public void setBlink_Status(String blink_Status) {
        this.blink_Status = blink_Status;
    }

    public String getBurn_interval() {
        return burn_interval;
    }

    public void setBurn_interval(String burn_interval) {
        this.burn_interval = burn_interval;
    }

    public String getBurn_Status() {
        return burn_Status;
    }

    public void setBurn_Status(String burn_Status) {
        this.burn_Status = burn_Status;
    }

    public String getF_block_status() {
        return f_block_status;
    }

    public void setF_block_status(String f_block_status) {
        this.f_block_status = f_block_status;
    }

    public String getBlink_interval() {
        return blink_interval;
    }

    public void setBlink_interval(String blink_interval) {
        this.blink_interval = blink_interval;
    }

    public String getF_user_id() {
        return f_user_id;
    }

    public void setF_user_id(String f_user_id) {
        this.f_user_id = f_user_id;
    }

    /**
     * The matching setter is setFxmpp_id, with no underscore.
     */
    public String getF_xmpp_id() {
        return f_xmpp_id;
    }

    public String getF_name() {
        return f_name;
    }

    public void setF_name(String f_name) {
        this.f_name = f_name;
    }

    public String getF_avatar() {
        return f_avatar;
    }

    public void setF_avatar(String f_avatar) {
        this.f_avatar = f_avatar;
    }

    /**
     * There is no subject field; this returns body.
     */
    public String getSubject() {
        return body;
    }

    /**
     * Writes the body field, so the subject and the body are one value.
     */
    public void setSubject(String subject) {
        this.body = subject;
    }

    public String getIs_enc() {
        return is_enc;
    }

    public void setIs_enc(String is_enc) {
        this.is_enc = is_enc;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getF_stopCopyForward() {
        return f_stopCopyForward;
    }

    public void setF_stopCopyForward(String f_stopCopyForward) {
        this.f_stopCopyForward = f_stopCopyForward;
    }

    /**
     * Reads f_Scramble despite the email-style name.
     */
    public String getF_ScrambleEmail() {
        return f_Scramble;
    }

    public void setF_ScrambleEmail(String f_ScrambleEmail) {
        this.f_Scramble = f_ScrambleEmail;
    }

    /**
     * Reads f_Lock, which starts as "0".
     */
    public String getF_emailLock() {
        return f_Lock;
    }

    public void setF_emailLock(String f_Lock) {
        this.f_Lock = f_Lock;
    }

    /**
     * The only writer of f_xmpp_id.
     */
    public void setFxmpp_id(String fxmpp_id) {
        this.f_xmpp_id = fxmpp_id;

    }

    public String getSender_number() {
        return sender_number;
    }

    public void setSender_number(String sender_number) {
        this.sender_number = sender_number;
    }

    /**
     * Returns "0" until set.
     */
    public String getSms_uid() {
        return sms_uid;
    }

    public void setSms_uid(String sms_uid) {
        this.sms_uid = sms_uid;
    }

    /**
     * May return null, because is_read has no default.
     */
    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getSafe_lock() {
        return safe_lock;
    }

    public void setSafe_lock(String safe_lock) {
        this.safe_lock = safe_lock;
    }

    public String getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(String is_deleted) {
        this.is_deleted = is_deleted;
    }

    /**
     * Returns "" until set, while EmailReference returns "0".
     */
    public String getIs_key() {
        return is_key;
    }

    public void setIs_key(String is_key) {
        this.is_key = is_key;
    }

}
