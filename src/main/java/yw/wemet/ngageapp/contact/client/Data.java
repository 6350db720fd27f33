/*
 * Holds one contact data row as an immutable value: every field is set once in the constructor and
 * only read afterwards. Number and e-mail are both kept, so a row is expected to fill one of them
 * and leave the other unset. The long fields are returned exactly as the caller passed them, with
 * no check that they are consistent with each other.
 */
package yw.wemet.ngageapp.contact.client;

/**
 * One number or e-mail row of a device contact, with the ids and versions the sync compares.
 */
public class Data {
    private final long id;
    private final String fullName;
    private final String number;
    private final String email;
    /**
     * Links the row to its raw contact; contactId links it to the aggregate contact.
     */
    private final long rawContactId;
    private final long updatedTimestamp;
    private final long contactId;
    /**
     * Returned unchanged; this class never compares versions or timestamps.
     */
    private final long dataVersion;

    public Data(long id, String fullName, String number, String email, long rawContactId, long updatedTimestamp,
                long contactId, long dataVersion) {
        this.id = id;
        this.fullName = fullName;
        this.number = number;
        this.email = email;
        this.rawContactId = rawContactId;
        this.updatedTimestamp = updatedTimestamp;
        this.contactId = contactId;
        this.dataVersion = dataVersion;
    }

    public long getId() { return id; }

    public String getFullName() { return fullName; }

    public String getNumber() { return number; }

    public String getEmail() { return email; }

    public long getRawContactId() { return rawContactId; }

    public long getUpdatedTimestamp() { return updatedTimestamp; }

    public long getContactId() { return contactId; }

    public long getDataVersion() { return dataVersion; }
}
