/*
 * Builds an immutable value through three factories: one for contacts with typed numbers and
 * e-mail, one for contacts that carry data rows instead, and one for deleted contacts. The data
 * list is never null, whichever factory is used. getBestName picks a display name by falling back
 * from names to numbers to the e-mail.
 */
package yw.wemet.ngageapp.contact.client;

import java.util.ArrayList;
import java.util.List;

/**
 * A device raw contact as the contact sync sends it: its names, numbers and e-mail (or its data
 * rows), whether it was deleted, its local raw-contact id and the server's id for it (-1 when
 * the server does not know it yet).
 */
public final class RawContact {
    private final String fullName, firstName, lastName;
    private final String cellPhone, officePhone, homePhone, email, status;
    private final boolean deleted;
    private final long rawContactId;
    private final long serverContactId;
    /**
     * Always a list, never null; the factories replace a missing list with an empty one.
     */
    private final List<Data> mListData;

    private RawContact(String fullName, String firstName, String lastName, String cellPhone, String officePhone,
                       String homePhone, String email, String status, boolean deleted, long rawContactId,
                       long serverContactId, List<Data> listData) {
        this.fullName = fullName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.cellPhone = cellPhone;
        this.officePhone = officePhone;
        this.homePhone = homePhone;
        this.email = email;
        this.status = status;
        this.deleted = deleted;
        this.rawContactId = rawContactId;
        this.serverContactId = serverContactId;
        this.mListData = listData;
    }

    /**
     * For contacts described by typed fields; the data list starts empty.
     */
    public static RawContact create(String fullName, String firstName, String lastName, String cellPhone,
                                    String officePhone, String homePhone, String email, String status,
                                    boolean deleted, long rawContactId, long serverContactId) {
        return new RawContact(fullName, firstName, lastName, cellPhone, officePhone, homePhone, email, status,
                deleted, rawContactId, serverContactId, new ArrayList<Data>());
    }

    /**
     * For contacts described by data rows; the typed numbers and e-mail stay null, so getBestName
     * can only fall back to the names.
     */
    public static RawContact create(String fullName, String firstName, String lastName, String status,
                                    boolean deleted, long rawContactId, long serverContactId, List<Data> listData) {
        return new RawContact(fullName, firstName, lastName, null, null, null, null, status, deleted,
                rawContactId, serverContactId, listData == null ? new ArrayList<Data>() : listData);
    }

    /**
     * A contact deleted on the device; only the ids matter.
     */
    public static RawContact createDeletedContact(long rawContactId, long serverContactId) {
        // Every name and number stays null, so getBestName returns an empty string for such a
        // contact.
        return new RawContact(null, null, null, null, null, null, null, null, true, rawContactId,
                serverContactId, new ArrayList<Data>());
    }

    /**
     * The name to show: the full name, else first and last name, else a number or the e-mail.
     */
    public String getBestName() {
        // Only null and "" count as empty, so a full name of spaces is returned as it is.
        if (!isEmpty(fullName)) {
            return fullName;
        }
        // Each missing part turns into "" and the result is trimmed: "Ann" and null give "Ann",
        // while two missing parts give " ", which trims to "".
        String name = ((isEmpty(firstName) ? "" : firstName) + " " + (isEmpty(lastName) ? "" : lastName)).trim();
        if (!name.isEmpty()) {
            return name;
        }
        // The fallback order is cell, home, office, then e-mail, which differs from the order of
        // the fields.
        for (String other : new String[]{cellPhone, homePhone, officePhone, email}) {
            if (!isEmpty(other)) {
                return other;
            }
        }
        // The method never returns null, so callers can use the result directly.
        return "";
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public long getRawContactId() { return rawContactId; }

    /**
     * Returns the held list itself, so any change a caller makes shows up in this contact.
     */
    public List<Data> getmListData() { return mListData; }

    public boolean isDeleted() { return deleted; }
}
