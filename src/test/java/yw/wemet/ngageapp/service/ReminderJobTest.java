package yw.wemet.ngageapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;

import androidx.preference.PreferenceManager;

import com.melletix.k9.mail.filter.Base64;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * The "remind me" job: when a remind-me alarm fires, the stored entry's queries run in the user's
 * database and the entry is forgotten.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderJobTest {

    @Test
    public void firedRemindMeRunsItsQueriesAndForgetsTheEntry() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        JSONArray queries = new JSONArray()
                .put(Base64.encode("CREATE TABLE IF NOT EXISTS reminded (id TEXT)"))
                .put(Base64.encode("INSERT INTO reminded VALUES ('r1')"));
        JSONObject entry = new JSONObject()
                .put("method_data", "{}").put("method_name", "")
                .put("account_xmpp_id", "")
                .put("is_query", "1").put("sql_query", queries.toString())
                .put("is_native_xmpp", "0").put("is_native_xmpp_data", "")
                .put("is_hide_notification", "0").put("f_xmpp_id", "").put("is_group", "0");
        prefs.edit().putString("remind_r1", entry.toString()).commit();

        new AlarmReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent().putExtra("remindme_id", "remind_r1"));

        SQLiteDatabase db = UtilFunctions.getDatabaseFromXmppId(UtilFunctions.getSelfXMPPID()).getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT id FROM reminded", null);
        try {
            assertTrue(cursor.moveToFirst());
            assertEquals("r1", cursor.getString(0));
        } finally {
            cursor.close();
            db.execSQL("DROP TABLE reminded");
        }
        assertFalse(prefs.contains("remind_r1"));
    }
}
