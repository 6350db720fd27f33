/*
 * Holds archive backup limits as strings: a count and a duration.
 */
package yw.wemet.ngageapp;

public class Archived_constants {

    public static final String ARCHIVED_BACKUP_LIMIT="50";
    public static final String ARCHIVED_BACKUP_DAYS="1209600000";// 14 days in milliseconds

}
