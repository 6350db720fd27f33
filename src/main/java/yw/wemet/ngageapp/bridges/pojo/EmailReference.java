/*
 * String-only data holder for one email item, covering contact fields, list fields, and flags for
 * copy, screenshot, burn, blink, scramble, lock and block. Every field except is_read has a
 * default of "" or "0", so the other getters return non-null until a setter is given null.
 * Accessor names do not always match field names: setFxmpp_id writes f_xmpp_id, and
 * getIsReminder/setIsReminder handle is_reminder.
 */
package yw.wemet.ngageapp.bridges.pojo;

public class EmailReference {
    /**
     * Flag-like fields default to "0" and text fields to "". is_read has no initializer, so it is
     * null until setIs_read is called.
     */
    private String f_user_id="", f_xmpp_id="", f_number="", f_name = "", f_avatar = "", subject = "", is_enc = "", is_key="0",message_id = "",sender_email="",mail_uid="",timestamp= "",f_stopCopyForward="0",f_stopScreenshot="0",blink_interval="0",burn_interval="0",
            burn_Status="0",delete_status="0",blink_Status="0",f_ScrambleEmail="0",f_emailLock="0",f_block_status="0",safe_lock="0",is_deleted="0",is_read;
    /**
     * All of these start as "", including is_attachment and is_reminder.
     */
    private String f_email="",from_email="",chat_subject="",is_attachment="",to_list="",cc_list="",is_reminder="";

    /**
     * The accessor name IsReminder differs from the is_reminder field, so callers must use this
     * name.
     */
    public String getIsReminder() {
        return is_reminder;
    }

    public void setIsReminder(String is_reminder) {
        this.is_reminder = is_reminder;
    }
    /**
     * Declared between methods but initialized like the other list fields, to "".
     */
    private String bcc_list="";

    public String getTo_list() {
        return to_list;
    }

    public void setTo_list(String to_list) {
        this.to_list = to_list;
    }

    public String getCc_list() {
        return cc_list;
    }

    public void setCc_list(String cc_list) {
        this.cc_list = cc_list;
    }

    public String getBcc_list() {
        return bcc_list;
    }

    public void setBcc_list(String bcc_list) {
        this.bcc_list = bcc_list;
    }

    /**
     * Defaults to "0" here, while SmsReference defaults the same flag to "1".
     */
    public String getF_stopScreenshot() {
        return f_stopScreenshot;
    }

    public void setF_stopScreenshot(String f_stopScreenshot) {
        this.f_stopScreenshot = f_stopScreenshot;
    }

    public String getDelete_status() {
        return delete_status;
    }

    public void setDelete_status(String delete_status) {
        this.delete_status = delete_status;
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

    public String getF_number() {
        return f_number;
    }

    public void setF_number(String f_number) {
        this.f_number = f_number;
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
     * There is no setF_xmpp_id; the matching setter is setFxmpp_id further down.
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

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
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

    public String getF_ScrambleEmail() {
        return f_ScrambleEmail;
    }

    public void setF_ScrambleEmail(String f_ScrambleEmail) {
        this.f_ScrambleEmail = f_ScrambleEmail;
    }

    public String getF_emailLock() {
        return f_emailLock;
    }

    public void setF_emailLock(String f_emailLock) {
        this.f_emailLock = f_emailLock;
    }

	/**
	 * The only writer of f_xmpp_id, with no underscore after the f in the name.
	 */
	public void setFxmpp_id(String fxmpp_id) {
		this.f_xmpp_id = fxmpp_id;
		
	}

    public String getF_email() {
        return f_email;
    }

    public void setF_email(String f_email) {
        this.f_email = f_email;
    }

    public String getSender_email() {
        return sender_email;
    }

    /**
     * Stores into sender_email; the parameter name does not change the target field.
     */
    public void setSender_email(String sender_number) {
        this.sender_email = sender_number;
    }

    public String getMail_uid() {
        return mail_uid;
    }

    /**
     * Writes mail_uid, which starts as "".
     */
    public void setMail_uid(String sms_uid) {
        this.mail_uid = sms_uid;
    }

    /**
     * Can return null, because is_read is the one field without a default.
     */
    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

	/**
	 * safe_lock starts as "0" until set.
	 */
	public String getSafe_lock() {
		return safe_lock;
	}

	public void setSafe_lock(String safe_lock) {
		this.safe_lock = safe_lock;
	}

	/**
	 * is_deleted starts as "0" and is kept apart from delete_status; each has its own accessors.
	 */
	public String getIs_deleted() {
		return is_deleted;
	}

	public void setIs_deleted(String is_deleted) {
		this.is_deleted = is_deleted;
	}

    /**
     * is_key defaults to "0" here, while SmsReference starts it at "".
     */
    public String getIs_key() {
        return is_key;
    }

    public void setIs_key(String is_key) {
        this.is_key = is_key;
    }

    public String getFrom_email() {
        return from_email;
    }

    public void setFrom_email(String from_email) {
        this.from_email = from_email;
    }

    public String getChat_subject() {
        return chat_subject;
    }

    public void setChat_subject(String chat_subject) {
        this.chat_subject = chat_subject;
    }

    public String getIs_attachment() {
        return is_attachment;
    }

    /**
     * is_attachment starts as "", not "0", unlike the other flags.
     */
    public void setIs_attachment(String is_attachment ) {
        this.is_attachment = is_attachment;
    }
}
