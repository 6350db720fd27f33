/*
 * Holds one stored reminder as a set of string fields with a getter and setter for each and no
 * other logic. Every field starts as null from the default constructor and keeps whatever string a
 * caller sets, with no check or conversion.
 */
package yw.wemet.ngageapp.remider;

public class ReminderPojo

{
    /**
     * The fields are package-private, so classes in this package can read or write them directly
     * and bypass the accessors.
     */
    String account_type;
    String alarmDateTime,email_address,reminderNote,iscalander;

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public String getEmail_address() {
        return email_address;
    }

    public void setEmail_address(String email_address) {
        this.email_address = email_address;
    }

    public String getReminderNote() {
        return reminderNote;
    }

    public void setReminderNote(String reminderNote) {
        this.reminderNote = reminderNote;
    }

    public String getIscalander() {
        return iscalander;
    }

    public void setIscalander(String iscalander) {
        this.iscalander = iscalander;
    }

    public String getReminder_id() {
        return reminder_id;
    }

    public void setReminder_id(String reminder_id) {
        this.reminder_id = reminder_id;
    }

    public String getReminderJson() {
        return reminderJson;
    }

    public void setReminderJson(String reminderJson) {
        this.reminderJson = reminderJson;
    }

    /**
     * Java lets a field be declared after the methods that use it, so the declarations spread
     * between the accessors work the same as if they were grouped at the top.
     */
    String reminder_id,reminderJson;

    public String getAlarmDateTime() {
        return alarmDateTime;
    }

    public void setAlarmDateTime(String alarmDateTime) {
        this.alarmDateTime = alarmDateTime;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getCrypt_key() {
        return crypt_key;
    }

    public void setCrypt_key(String crypt_key) {
        this.crypt_key = crypt_key;
    }

    public String getReminder_type_status() {
        return reminder_type_status;
    }

    public void setReminder_type_status(String reminder_type_status) {
        this.reminder_type_status = reminder_type_status;
    }

    String timestamp, content_id, crypt_key, reminder_type_status;

    public String getRemind_type() {
        return remind_type;
    }

    public void setRemind_type(String remind_type) {
        this.remind_type = remind_type;
    }

    String remind_type;

    /**
     * The accessor names copy the field name, spelling included.
     */
    public String getWorkmanger_id() {
        return workmanger_id;
    }

    public void setWorkmanger_id(String workmanger_id) {
        this.workmanger_id = workmanger_id;
    }

    String workmanger_id;

    /**
     * The accessors are named AdditionalReminder but wrap the field additonal_reminder, so tools
     * that map by field name see the field's spelling while bean-style property lookup sees the
     * accessor name.
     */
    public String getAdditionalReminder() {
        return additonal_reminder;
    }

    public void setAdditionalReminder(String additonal_reminder) {
        this.additonal_reminder = additonal_reminder;
    }

    String additonal_reminder;
}
