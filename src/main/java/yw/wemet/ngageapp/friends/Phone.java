/*
 * A plain holder for one number and its type label; both start null and are stored as given,
 * without parsing or validation.
 */
package yw.wemet.ngageapp.friends;

/**
 * One phone number of a device contact and its type label (mobile, home, work...).
 */
public class Phone {
    private String phone;
    private String type;

    public String getPhone() { return phone; }

    public void setPhone(String phone) { this.phone = phone; }

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }
}
