/*
 * Turns the vCard kind name into one of the int constants once, at construction, and keeps it with
 * the value; both are final afterwards. The match is exact and case-sensitive, so "Phone" or "TEL"
 * becomes OTHER, as does null.
 */
package yw.wemet.ngageapp.chats;

/**
 * One entry of a shared contact card (vCard): its kind as the contact screens number them
 * (NAME 0, PHONE 1, EMAIL 2, ADDRESS 3, URL 4, PHOTO 5, OTHER 6, ORG 7, NOTE 8) and its value.
 */
public class ContactData {

    public static final int NAME = 0;
    public static final int PHONE = 1;
    public static final int EMAIL = 2;
    public static final int ADDRESS = 3;
    public static final int URL = 4;
    public static final int PHOTO = 5;
    public static final int OTHER = 6;
    public static final int ORG = 7;
    public static final int NOTE = 8;

    private final int type;
    private final String value;

    /**
     * @param kind the vCard kind by name: "name", "phone", "email", "address", "url", "photo",
     *             "org" or "note"; any other name is OTHER
     */
    public ContactData(String kind, String value) {
        this.type = typeOf(kind);
        this.value = value;
    }

    /**
     * Null is checked first because a switch on a null String throws NullPointerException.
     */
    private static int typeOf(String kind) {
        if (kind == null) {
            return OTHER;
        }
        switch (kind) {
            case "name":
                return NAME;
            case "phone":
                return PHONE;
            case "email":
                return EMAIL;
            case "address":
                return ADDRESS;
            case "url":
                return URL;
            case "photo":
                return PHOTO;
            case "org":
                return ORG;
            case "note":
                return NOTE;
            // OTHER has no name of its own: the kind "other" also lands here, along with every
            // unknown kind.
            default:
                return OTHER;
        }
    }

    /**
     * Compare the result against the constants above; they run from 0 to 8 with no gaps.
     */
    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
