/*
 * Plain mutable holder with one field per column. It does no validation or conversion, so values
 * are stored exactly as the caller passes them. Unset numeric fields stay 0 and unset text fields
 * stay null.
 */
package yw.wemet.ngageapp.sms;

/**
 * One text message with the columns of the device's sms table, as read from and written to it.
 */
public class SmsMessage {

    /**
     * Row id of the message in the sms table; 0 until set.
     */
    private int _id;
    /**
     * Groups the messages of one conversation in the sms table.
     */
    private int thread_id;
    /**
     * The other party's number as text, so formatting such as a leading plus sign is kept.
     */
    private String address;
    private int person;
    /**
     * A long because the sms table's date column holds milliseconds since the epoch, which
     * overflow an int.
     */
    private long date;
    private int date_sent;
    private long receive_date;
    private int protocol;
    /**
     * 0 for unread and 1 for read, as in the sms table.
     */
    private int read;
    /**
     * Delivery status code as stored; this holder does not interpret it.
     */
    private int status;
    /**
     * The sms table's message box code, such as inbox or sent, kept as its integer value.
     */
    private int type;
    private int reply_path_present;
    private String subject;
    private String body;
    private String service_center;
    /**
     * 0 or 1, as in the sms table's locked column.
     */
    private int locked;
    private int error_code;
    private int seen;
    private int m_size;
    private int ipmsg_id;
    private int itemInfoid;
    private int isEncrypted;
    /**
     * A String, unlike the int ids above, so it can hold ids that are not numbers.
     */
    private String packate_id;
    private int smsType;
    private String name;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getThread_id() {
        return thread_id;
    }

    public void setThread_id(int thread_id) {
        this.thread_id = thread_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getPerson() {
        return person;
    }

    public void setPerson(int person) {
        this.person = person;
    }

    /**
     * Returns the raw millisecond value; formatting for display happens outside this class.
     */
    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getDate_sent() {
        return date_sent;
    }

    public void setDate_sent(int date_sent) {
        this.date_sent = date_sent;
    }

    public long getReceive_date() {
        return receive_date;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getReply_path_present() {
        return reply_path_present;
    }

    public void setReply_path_present(int reply_path_present) {
        this.reply_path_present = reply_path_present;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Message text as stored; null when no body was set.
     */
    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getService_center() {
        return service_center;
    }

    public void setService_center(String service_center) {
        this.service_center = service_center;
    }

    public int getLocked() {
        return locked;
    }

    public void setLocked(int locked) {
        this.locked = locked;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public int getSeen() {
        return seen;
    }

    public void setSeen(int seen) {
        this.seen = seen;
    }

    public int getM_size() {
        return m_size;
    }

    public int getIpmsg_id() {
        return ipmsg_id;
    }

    public int getItemInfoid() {
        return itemInfoid;
    }

    public int getIsEncrypted() {
        return isEncrypted;
    }

    public void setIsEncrypted(int isEncrypted) {
        this.isEncrypted = isEncrypted;
    }

    public String getPackate_id() {
        return packate_id;
    }

    public void setPackate_id(String packate_id) {
        this.packate_id = packate_id;
    }

    public int getSmsType() {
        return smsType;
    }

    /**
     * Returns the stored name as is; nothing here derives it from address or person.
     */
    public String getName() {
        return name;
    }
}
