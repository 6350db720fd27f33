/*
 * Adds nothing to ContactDatabase; the constructor only passes the context up, so the two behave
 * the same.
 */
package yw.wemet.ngageapp.friends;

import android.content.Context;

/**
 * The contact list of the call participant picker; the same friends database as ContactDatabase.
 */
public class ContactsDatabase extends ContactDatabase {

    public ContactsDatabase(Context context) {
        super(context);
    }
}
