/*
 * Static helpers that post broadcast Intents for receivers registered on the matching action
 * strings. Each helper puts its text under EXTRA_MESSAGE. progressbarm and error2 also add an int
 * extra named "code" for receivers to branch on.
 */
package yw.wemet.ngageapp;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {

    public static final String SENDER_ID = "YOUR_SENDER_ID";

    /**
     * Tag used on log messages.
     */
    public static final String TAG = "AppTag";

    public static final String DISPLAY_MESSAGE_ACTION =
            "yw.wemet.ngageapp.DISPLAY_MESSAGE";

    /**
     * Receivers must register for this exact action string to get progressbarm broadcasts.
     */
    static final String PROG=
            "yw.wemet.ngageapp.prog";

    public static final String EXTRA_MESSAGE = "new_message";

    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    public static void displayMessage(Context context, String message) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }

    static void progressbarm(Context context,String cha,int code) {
        Intent intent = new Intent(PROG);
        intent.putExtra(EXTRA_MESSAGE, cha);
        intent.putExtra("code",code);
        context.sendBroadcast(intent);

    }
    /**
     * This action is written inline rather than as a constant, so receivers must match the literal
     * exactly.
     */
    static void error2(Context context,String cha,int code) {
        Intent intent = new Intent("yw.wemet.ngageapp.error2");
        intent.putExtra(EXTRA_MESSAGE, cha);
        intent.putExtra("code",code);
        context.sendBroadcast(intent);

    }

}
