/*
 * Receives broadcasts and filters them through a chain of early returns. It continues only when
 * the database path is centralized, the intent names a package other than this app, its app_id
 * starts with "6", and its self_xmpp extra equals this user's XMPP id. An intent missing any of
 * these extras is dropped.
 */
package yw.wemet.ngageapp.background_detecter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.UtilFunctions;

public class ForegroundDetectorReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsDatabaseHelper.isDbPathCentralize())
            return;
        // Broadcasts sent by this app's own package are ignored.
        if (!intent.hasExtra("packageName") ||
                intent.getStringExtra("packageName").equals(context.getPackageName())) {
            return;
        }
        // An app_id of "6123" passes this check while "5123" or a missing extra returns.
        if (!intent.hasExtra("app_id") ||
                !intent.getStringExtra("app_id").startsWith("6"))
            return;

        // A missing self_xmpp extra returns just as a mismatched one does.
        if (intent.hasExtra("self_xmpp")) {
            if (!(intent.getStringExtra("self_xmpp")).equals(UtilFunctions.getSelfXMPPID()))
                return;
        } else return;
    }

}
