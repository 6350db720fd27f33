/*
 * Maps a numeric feature id, given as a string, to the DatabaseHandler column that stores that
 * feature's status. There are six known ids, and any other id gives null.
 */
package yw.wemet.ngageapp.bridges.helper;

import yw.wemet.ngageapp.friends.DatabaseHandler;

public class PrivacyFeaturesHelper {

    /**
     * Maps a feature id to its database column name, or null if the id is unknown.
     */
    public static String getFeatureNameById(String feature_id) {
        // Stays null unless a case matches, which is how unknown ids come back as null. For
        // example, "85" gives COL_FEATURE_AUTOBURN and "4" gives null.
        String feature_name_in_db = null;
        // A switch on a String throws NullPointerException when feature_id is null.
        switch (feature_id) {
            case "3":
                feature_name_in_db = DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS;
                break;
            case "206":
                feature_name_in_db = DatabaseHandler.COL_FEATURE_CF_STATUS;
                break;
            case "196":
                feature_name_in_db = DatabaseHandler.COL_FEATURE_AUTOBLINK;
                break;
            case "85":
                feature_name_in_db = DatabaseHandler.COL_FEATURE_AUTOBURN;
                break;
            case "32":
                feature_name_in_db = DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS;
                break;
            case "193":
                feature_name_in_db = DatabaseHandler.COL_FEATURE_CHAT_LOCK;
                break;
        }
        return feature_name_in_db;
    }

}
