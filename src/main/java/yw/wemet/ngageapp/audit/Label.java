/*
 * String label identifiers for expired, self-destructed and revoked email events.
 */
package yw.wemet.ngageapp.audit;

public class Label {
    public static final String EMAIL_EXPIRE = "SCL3724";
    public static final String EMAIL_SELF_DESTRUCTED = "SCL3725";
    public static final String EMAIL_REVOKED = "SCL3726";
}
