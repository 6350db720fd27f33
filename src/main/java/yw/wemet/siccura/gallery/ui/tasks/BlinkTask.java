/*
 * Holds the state for a blink item: a context, account, mail, message and peer identifiers, and
 * public string key constants named after those values, with no methods acting on them.
 */
package yw.wemet.siccura.gallery.ui.tasks;

import android.content.Context;

public class BlinkTask {
    Context mContext;

    String jid;
    String account_address;
    String mail_id;
    String type;
    /**
     * feature_type and msg_type both start as "blink"; all other fields start null.
     */
    String feature_type = "blink";
    String account_type;
    String message_id;
    String msg_type = "blink";

    public static final String TAG = BlinkTask.class.getSimpleName();
    public static final String KEY_MESSAGE_ID = "MESSAGE_ID";
    public static final String KEY_ACCOUNT_ADDRESS = "ACCOUNT_ADDRESS";
    public static final String KEY_ACCOUNT_TYPE = "ACCOUNT_TYPE";
    public static final String KEY_XMPP_ID = "XMPP_ID";
    public static final String KEY_TYPE = "TYPE";
    public static final String KEY_FILE = "FILE";
    public static final String KEY_MSG_TYPE = "MSG_TYPE";


}
