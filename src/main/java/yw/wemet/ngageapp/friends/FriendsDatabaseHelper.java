/*
 * Re-exports ContactDatabase's scramble-status column name, so the two names always match.
 */
package yw.wemet.ngageapp.friends;

/**
 * Column names of the friends' privacy table (premium_feature) that other screens read in their
 * own joins.
 */
public class FriendsDatabaseHelper {
    public static final String COLUMN_SCRAMBLE_STATUS = ContactDatabase.KEY_SCRAMBLE_STATUS;
}
