/*
 * Holds request URLs built by appending a request_type value to Constants.SERVER_URL; callers
 * append the user id to the URLs ending in "user_id=".
 */
package yw.wemet.ngageapp.webservices;

import yw.wemet.ngageapp.Constants;

public class ConstantsUrls {

    // urls
    public static final String SERVER_HOST = Constants.SERVER_URL
            + "?request_type=";
    public static final String URL_MY_GROUP = SERVER_HOST + "my_group&user_id=";
    public static final String URL_GROUP_LIST = SERVER_HOST
            + "groupLists&user_id=";

    // shared preferences name
    public static final String PREFS_NAME = "MyPrefsFile";
}
