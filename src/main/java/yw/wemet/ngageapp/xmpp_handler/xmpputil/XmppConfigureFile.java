/*
 * Holds static flags and strings used as process-wide XMPP settings; none are final, so any code
 * can change them while the app runs.
 */
package yw.wemet.ngageapp.xmpp_handler.xmpputil;

/**
 * Configuration file to be used by the XMPP
 */

public class XmppConfigureFile {

    public static boolean log = true;
    public static boolean xabber = true;
    public static boolean SYNC_CONTACT = false;
    public static String DISPLAYED = "displayed";
    public static String TAG = "NDirect_Connection";

    public static boolean SAVERECEIPT = true;

    public static boolean LIVE = true;
}
