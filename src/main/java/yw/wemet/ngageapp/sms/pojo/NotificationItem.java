/*
 * Plain holder filled by setters and read back by getters, one string per field, with no checks.
 * Every field is null until set, so readers must handle a missing title, type or reminder id.
 */
package yw.wemet.ngageapp.sms.pojo;

/**
 * Title, text and kind of one notification, with the account and reminder it belongs to.
 */
public class NotificationItem {

    private String title;
    private String message;
    /**
     * Free-form text; no set of allowed kinds is enforced here.
     */
    private String type;
    private String account_address;
    private String reminder_id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAccount_address() {
        return account_address;
    }

    public void setAccount_address(String account_address) {
        this.account_address = account_address;
    }

    public String getReminder_id() {
        return reminder_id;
    }

    public void setReminder_id(String reminder_id) {
        this.reminder_id = reminder_id;
    }
}
