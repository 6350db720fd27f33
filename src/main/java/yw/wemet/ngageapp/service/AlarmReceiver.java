/*
 * Runs a stored reminder when its alarm broadcast arrives. The intent names a reminder id, and the
 * JSON saved under that id in default shared preferences says what to do. The steps are: run
 * Base64-encoded SQL against the account's database, post an XMPP send request on the UI event
 * bus, clear a chat's notification, then report through the bridge. Afterwards the preference
 * entry and any WorkManager work tagged with the same id are removed, so the reminder is not run
 * again.
 */
package yw.wemet.ngageapp.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;

import androidx.preference.PreferenceManager;
import androidx.work.WorkManager;

import com.fsck.k9.mail.filter.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.eventbus.chat.WebviewBridgeEvent;
import yw.wemet.ngageapp.notification.utility.NotificationUtil;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PrintUtil.printWebviewBridgeLogs("setReminderMeInterval","Alarm Receiver called- ", "before alarm set");
        // The id is both the preference key holding the reminder JSON and the WorkManager tag
        // cancelled at the end.
        String remindmeId = intent.getStringExtra("remindme_id");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance());
        String jsondata = prefs.getString(remindmeId, "");
        if (jsondata != null) {
            try {
                // Every key below is read with getString, which throws when a key is absent; the
                // single catch at the bottom then skips all later steps, including removing the
                // preference entry and cancelling the work.
                JSONObject jsonObject = new JSONObject(jsondata);

                String methodData = jsonObject.getString("method_data");
                String methodName = jsonObject.getString("method_name");

                String account_xmpp_id = jsonObject.getString("account_xmpp_id");
                // An empty account id falls back to the own XMPP id, so the database opened below
                // is the current user's.
                if (StringUtils.isNullOrEmpty(account_xmpp_id))
                    account_xmpp_id = UtilFunctions.getSelfXMPPID();

                /*for query*/
                String is_query = jsonObject.getString("is_query");
                String sql_query = jsonObject.getString("sql_query");
                String is_native_xmpp = jsonObject.getString("is_native_xmpp");
                String is_native_xmpp_data = jsonObject.getString("is_native_xmpp_data");
                String is_hide_notification = jsonObject.getString("is_hide_notification");
                String f_xmpp_id = jsonObject.getString("f_xmpp_id");
                String is_group = jsonObject.getString("is_group");
                // The database belongs to the account named in the reminder, which need not be the
                // active one.
                SQLiteDatabase sq = UtilFunctions.getInstance().getDatabaseFromXmppId(account_xmpp_id).getWritableDatabase();
                if (is_query.equals("1")) {
                    // sql_query is itself the text of a JSON array; each element is one
                    // Base64-encoded statement.
                    JSONArray jsonArray = new JSONArray(sql_query);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each statement has its own try, so a failing statement is logged and the
                        // rest still run, in array order.
                        try {
                            sq.execSQL(jsonArray.get(i) != null ? Base64.decode(jsonArray.get(i).toString()) : "");
                        } catch (Exception e) {
                            PrintUtil.printWebviewBridgeLogs("setReminderMeInterval","Alarm Exception 1- ", e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
                if (is_native_xmpp.equals("1"))
                    UtilFunctions.postOnUIEventBus(new WebviewBridgeEvent("sendXmpp", "sendXmpp_success", "sendXmpp_error", is_native_xmpp_data));
                if (is_hide_notification.equals("1")) {
                    try {
                // is_group picks the lookup: "1" queries the group list by f_xmpp_id, anything
                // else queries contacts; both lookups are read as two-column results.
                Cursor cursor = sq.rawQuery(is_group.equals("1") ? DbQueries.getGroupActualNameAndRoomId_ByGroupName_grouplistTable(f_xmpp_id) : DbQueries.getContactNameAndUid(f_xmpp_id), null);
                String requiredField = "";
                // Only the first row's second column is used as the notification id, and only when
                // the result has exactly two columns.
                if (cursor != null && cursor.moveToNext() && cursor.getColumnCount() == 2) {
                    requiredField = cursor.getString(1);
                }
                        NotificationUtil.clearNotificationByNotificationId(requiredField,MainApp.getAppContext());
                    } catch (Exception e) {
                        PrintUtil.printWebviewBridgeLogs("setReminderMeInterval","Alarm Exception 2- ", e.getMessage());
                        e.printStackTrace();
                    }
                }
                PrintUtil.printWebviewBridgeLogs("AlarmManager class setReminderMeInterval","PRIVACY_REMINDERMEINTERVAL- ", "After alarm set workmanager -- jsondata -- "+jsonObject.toString());
                // Cleanup and reporting run after the SQL, XMPP and notification steps, even when
                // some of those steps logged exceptions.
                UtilFunctions.getInstance().deleteKeyFromLocalAndAPI(jsondata);
                UtilFunctions.getInstance().sendAuditLog(methodData);
                UtilFunctions.bridgeResponse(methodName, methodData);
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance());
                // Removing the entry and cancelling the tagged work together mean nothing
                // scheduled under this id can find the reminder data again.
                sharedPreferences.edit().remove(remindmeId).apply();
                WorkManager workManager = WorkManager.getInstance(MainApp.getInstance());
                workManager.cancelAllWorkByTag(remindmeId);//same tag
            } catch (JSONException e) {
                PrintUtil.printWebviewBridgeLogs("setReminderMeInterval","Alarm Exception 3- ", e.getMessage());
                e.printStackTrace();
            }
        }
    }

}
