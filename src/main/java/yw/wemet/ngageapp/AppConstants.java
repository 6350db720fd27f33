/*
 * Holds fixed values shared by the call, group and template screens. The JID parts copy Constants
 * values, and the template file paths are built once when the class loads.
 */
package yw.wemet.ngageapp;

import android.os.Environment;

/**
 * Constants of the call, group and template screens: notification ids, JID suffixes, the app's
 * folder on shared storage and the cached template files.
 */
public class AppConstants {

    public static final String TAG = "Ngage";

    /**
     * The app's folder on shared storage, relative to its root; starts and ends with "/".
     */
    public static final String APP_DIRECTORY = "/" + Constants.APP_NAME2 + "/";
    /**
     * The cached template structure and templates, read when there is no network.
     */
    public static final String structureFile = Environment.getExternalStorageDirectory() + APP_DIRECTORY + "Templates/structure.json";
    /**
     * Both paths join the external storage root, APP_DIRECTORY and a Templates folder. They are
     * fixed at class load, so a later change of storage root is not seen.
     */
    public static final String templateFile = Environment.getExternalStorageDirectory() + APP_DIRECTORY + "Templates/templates.json";

    /**
     * The domain of user JIDs: the XMPP server of Constants.SERVER_IP (a setting).
     */
    public static final String XMPP_DOMAIN = Constants.SERVER_IP;
    /**
     * Same value as XMPP_DOMAIN under a second name; GROUP_JID_SUFFIX likewise repeats
     * GROUP_DOMAIN_SUFFIX.
     */
    public static final String xmppDomain = XMPP_DOMAIN;
    /**
     * Appended to a room id to make the group JID.
     */
    public static final String GROUP_DOMAIN_SUFFIX = Constants.GROUP_ADDRESS;
    public static final String GROUP_JID_SUFFIX = Constants.GROUP_ADDRESS;

    /**
     * Premium feature id of conference calls.
     */
    public static final String FEATURE_CONFERENCE_CALL = "45";

    /**
     * Broadcast sent when the messages of a chat have been read.
     */
    public static final String ACTION_CONTACTS_READ = "yw.wemet.ngageapp.ACTION_CONTACTS_READ";

    /**
     * The four ids differ because Android replaces a shown notification when another is posted
     * with the same id.
     */
    public static final int CALL_NOTIFICATION_ID = 1001;
    public static final int ONGOING_CALL_NOTIFICATION_ID = 1002;
    public static final int VIDEO_CALL_NOTIFICATION_ID = 1003;
    public static final int AUDIO_CONFERENCE_NOTIFICATION_ID = 1004;

    /**
     * The user name entered during registration.
     */
    public static String currentUserName = null;
}
