/*
 * Copies a chat-backup time or a login timestamp, sent by another package, into this app's default
 * SharedPreferences when SmsDatabaseHelper.isDbPathCentralize() holds. Each check gates the next:
 * a foreign sender, an app_id starting with "6", then a self_xmpp equal to
 * UtilFunctions.getSelfXMPPID().
 */
package yw.wemet.ngageapp.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Date;

import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class CentralizeDbSharedPreferenceUpdate extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Skips broadcasts sent by this package itself. An extra that is present but null
            // throws here and falls into the catch below.
            if (SmsDatabaseHelper.isDbPathCentralize() && intent.hasExtra("packageName") &&
                    !intent.getStringExtra("packageName").equals(context.getPackageName())) {
                if (intent.hasExtra("app_id") && (intent.getStringExtra("app_id").startsWith("6"))) {

                    if (intent.hasExtra("self_xmpp") && (intent.getStringExtra("self_xmpp").
                            equals(UtilFunctions.getSelfXMPPID()))) {
                        // When both extras are set, backUpTime_flag wins and its non-empty value
                        // is stored verbatim.
                        if (intent.hasExtra("backUpTime_flag") &&
                                !StringUtils.isNullOrEmpty(intent.getStringExtra("backUpTime_flag"))) {
                            PreferenceManager.getDefaultSharedPreferences(context)
                                    .edit()
                                    .putString("lastChatBackupTime", intent.getStringExtra("backUpTime_flag")).
                                    commit();

                        } else if (intent.hasExtra("last_login") &&
                                !StringUtils.isNullOrEmpty(intent.getStringExtra("last_login"))) {
                            // The last_login extra only triggers this write: the stored value is
                            // this device's current epoch milliseconds, not the sent string.
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                            editor.putLong("last_login", new Date().getTime());
                            editor.commit();
                        }
                    }
                }
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }
}
