package yw.wemet.ngageapp.chats;

/**
 * One entry of a shared contact card (vCard): its kind (name, phone, email, ...) and value.
 */
public class ContactData {

    private final String type;
    private final String value;

    public ContactData(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
