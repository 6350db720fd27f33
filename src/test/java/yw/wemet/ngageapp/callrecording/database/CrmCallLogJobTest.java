package yw.wemet.ngageapp.callrecording.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import crm.CrmApiServer;
import yw.wemet.ngageapp.callfloat.receivers.CallingStateBroadcastReceiver;
import yw.wemet.ngageapp.callrecording.beanclass.CallLog_bean;

/**
 * Job 24: a phone call with a lead is logged, queued for the CRM upload once it has a follow-up,
 * and leaves the queue when the upload is confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class CrmCallLogJobTest {

    private Contact_database crm;

    @Before
    public void callLogTable() {
        Context context = RuntimeEnvironment.getApplication();
        crm = Contact_database.getInstance(context);
        // the CRM schema comes from a module script that is not in the tree; this is its call_log
        // table as Contact_database reads and writes it
        crm.getCrmDB().getWritableDatabase().execSQL("DROP TABLE IF EXISTS call_log");
        crm.getCrmDB().getWritableDatabase().execSQL("CREATE TABLE call_log ("
                + "_id_call_log INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, phone_no TEXT, call_type INTEGER,"
                + " time_of_call INTEGER, call_duration INTEGER, server_check INTEGER, location_lat REAL,"
                + " location_long REAL, self_no INTEGER, media_path TEXT, profile_pic TEXT, is_from_crm INTEGER,"
                + " call_time_utc TEXT, is_encrypted INTEGER, country_code TEXT, callCompleted_data TEXT,"
                + " call_end_time INTEGER, start_time_date INTEGER, is_redial INTEGER, followup_id TEXT,"
                + " json_data TEXT, json_data_response TEXT, success_method TEXT, error_method TEXT)");
    }

    private static CallLog_bean call(String phone, long start) {
        CallLog_bean call = new CallLog_bean();
        call.setName("Lead One");
        call.setPhone_no(phone);
        call.setCall_type(2);
        call.setStart_time(start);
        call.setCall_duration(42);
        call.setServer_check(0);
        call.setFromCrm(true);
        return call;
    }

    @Test
    public void loggedCallIsQueuedForUploadOnceItHasAFollowUp() {
        Context context = RuntimeEnvironment.getApplication();
        crm.insertCallLog(call("+1 555 0100", 1000L), context);
        // a call without a follow-up is not sent to the CRM yet
        assertTrue(crm.getPendingUploadedData().isEmpty());

        crm.updateFollowupId(1, "fu-9");
        List<CallLog_bean> pending = crm.getPendingUploadedData();
        assertEquals(1, pending.size());
        assertEquals("+15550100", pending.get(0).getPhone_no());
        assertEquals(42, pending.get(0).getCall_duration());
        assertTrue(pending.get(0).isFromCrm());

        // confirmed by the server: no longer pending
        crm.setStatus("1");
        assertTrue(crm.getPendingUploadedData().isEmpty());
    }

    /** Waits (bounded) for work that the data source runs on its own threads. */
    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    /**
     * A call dialled from the CRM page is logged when it ends (once, for that number), and its
     * details reach the CRM server (the local replacement, found through ngage.crm.url).
     */
    @Test
    public void crmCallThatEndsIsLoggedAndUploaded() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final CrmApiServer server = new CrmApiServer(new File(app.getCacheDir(), "crm-server"));
        server.start();
        System.setProperty("ngage.crm.url", server.baseUrl());
        try {
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
            crm.phoneCallNative("{\"Phone_no\":\"+1 555 0100\",\"isRedialled\":0}", "ok", "err");
            await(() -> PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isFromCrm", false));

            // the phone state broadcast starts the call-state tracking; the call is answered and ends
            Intent phoneState = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                    .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK);
            List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(phoneState, 0);
            assertEquals(CallingStateBroadcastReceiver.class.getName(), receivers.get(0).activityInfo.name);
            app.sendBroadcast(phoneState);
            ShadowLooper.idleMainLooper();
            TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
            shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);

            int id;
            long start;
            try (Cursor rows = crm.getCrmDB().getReadableDatabase().rawQuery(
                    "SELECT _id_call_log, phone_no, is_from_crm, time_of_call FROM call_log", null)) {
                assertEquals(1, rows.getCount());
                rows.moveToFirst();
                id = rows.getInt(0);
                assertEquals("+15550100", rows.getString(1));
                assertEquals(1, rows.getInt(2));
                start = rows.getLong(3);
            }

            // once the lead's follow-up has its id, the page sends the call and its recording
            crm.updateFollowupId(id, "7");
            File recording = new File(app.getFilesDir(), start + ".mp4");
            try (FileOutputStream out = new FileOutputStream(recording)) {
                out.write(new byte[]{1, 2, 3});
            }
            JSONObject details = new JSONObject().put("media_path", recording.getPath()).put("Phone_no", "+15550100")
                    .put("time_of_call", String.valueOf(start)).put("call_duration", "0").put("isRedialled", 0)
                    .put("call_log_id", String.valueOf(id)).put("followup_name", "Lead One").put("call_type", "2")
                    .put("latitude", "0").put("longitude", "0").put("self_number", "15550199").put("profile_pic", "")
                    .put("created_by", "1").put("company_id", "1").put("isFromCrm", "1")
                    .put("StartTime", String.valueOf(start)).put("EndTime", String.valueOf(start));
            crm.callApiFileUploadInNative(details.toString(), "ok", "err");
            await(() -> !server.callDetails().isEmpty());

            Map<String, String> received = server.callDetails().get(0);
            assertEquals("+15550100", received.get("CustCalledNumber"));
            assertEquals("7", received.get("followupId"));
            assertTrue(new File(received.get("filedata[]")).length() > 0);
        } finally {
            System.clearProperty("ngage.crm.url");
            server.stop();
        }
    }
}
