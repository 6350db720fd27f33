/*
 * Runs a local CrmApiServer, points the app at it through the ngage.crm.url system property, and
 * drives the CRM page by calling callNative on the WebView's "Android" JavaScript interface. The
 * first test opens module 50 and dials. It then feeds phone-state changes so a call_log row is
 * written, uploads the call and its follow-up, and checks that the server ties them together. The
 * second test runs CrmActivity's page without CALL_PHONE. Native calls finish on other threads, so
 * results are read through await.
 */
package yw.wemet.ngageapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import crm.CrmApiServer;
import yw.wemet.ngageapp.callfloat.receivers.CallingStateBroadcastReceiver;
import yw.wemet.ngageapp.callrecording.database.Contact_database;

/**
 * The CRM page (module 50): its calls place the phone call, store the lead's follow-up and upload
 * the call, through the local CRM replacement (setting ngage.crm.url).
 */
@RunWith(RobolectricTestRunner.class)
public class CrmPageJobTest {

    private Application app;

    @Before
    public void setUp() {
        StartHost.initFirebase();
        app = RuntimeEnvironment.getApplication();
    }

    /** Waits (bounded) for what the CRM calls do on their own threads. */
    private static <T> T await(Callable<T> result) throws Exception {
        // Tries up to 100 times, 50 ms apart (about 5 seconds), idling the main looper each time
        // so posted callbacks run. Both null and Boolean.FALSE mean "not yet", so a Callable may
        // return either a value or a boolean.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            T value = result.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("not done in time");
    }

    /** The next screen started, once it is the dialler on the number. */
    private Intent dialled() throws Exception {
        return await(() -> {
            Intent started = shadowOf(app).getNextStartedActivity();
            // getNextStartedActivity removes each intent it returns, so any started screen other
            // than the dialler is consumed and skipped while waiting.
            return started != null && Intent.ACTION_DIAL.equals(started.getAction()) ? started : null;
        });
    }

    @Test
    public void crmPageDialsStoresTheFollowUpAndUploadsTheCall() throws Exception {
        CrmApiServer server = new CrmApiServer(new File(app.getCacheDir(), "crm-server"));
        server.start();
        // Set before any CRM call is made and cleared in the finally below, so other tests do not
        // reach a stopped server.
        System.setProperty("ngage.crm.url", server.baseUrl());
        try {
            // no calls logged yet (the CRM database outlives a test)
            Contact_database.getInstance(app).getCrmDB().getWritableDatabase().execSQL("DELETE FROM call_log");
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
            // Opening module 50 starts NavigationActivity2; the host is built from the intent that
            // call started.
            new MyJavaScriptInterface(app).open_module_with_param("{\"module_id\":\"50\",\"extra\":\"\"}");
            NavigationActivity2 host = Robolectric.buildActivity(NavigationActivity2.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            WebView webView = host.findViewById(R.id.webview);
            // callNative takes the method name, its JSON argument and the names of the success and
            // failure callbacks, the same arguments the page's script passes.
            MyJavaScriptInterface page = (MyJavaScriptInterface) shadowOf(webView).getJavascriptInterface("Android");

            page.callNative("phoneCallNative", "{\"Phone_no\":\"+1 555 0100\",\"isRedialled\":0}", "ok", "fail");
            // The tel: URI keeps the number exactly as the page gave it, spaces included.
            assertEquals("+1 555 0100", dialled().getData().getSchemeSpecificPart());

            // the call is answered and ends: the call-state tracking logs it
            Intent phoneState = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                    .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK);
            List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(phoneState, 0);
            // Confirms the manifest routes phone-state changes to CallingStateBroadcastReceiver
            // before the test relies on that broadcast.
            assertEquals(CallingStateBroadcastReceiver.class.getName(), receivers.get(0).activityInfo.name);
            app.sendBroadcast(phoneState);
            ShadowLooper.idleMainLooper();
            TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
            // OFFHOOK then IDLE is a call answered and ended; the log is read only after IDLE.
            shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
            int id;
            long start;
            try (Cursor rows = Contact_database.getInstance(app).getCrmDB().getReadableDatabase().rawQuery(
                    "SELECT _id_call_log, time_of_call, phone_no FROM call_log", null)) {
                assertEquals(1, rows.getCount());
                rows.moveToFirst();
                id = rows.getInt(0);
                start = rows.getLong(1);
                // The logged number has its spaces removed: "+1 555 0100" becomes "+15550100".
                assertEquals("+15550100", rows.getString(2));
            }

            // the page hands over the call with its recording; it waits for the lead's follow-up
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
            page.callNative("callApiFileUploadInNative", details.toString(), "ok", "fail");
            await(() -> "javascript:ok()".equals(shadowOf(webView).getLastEvaluatedJavascript()));
            // The page got its ok callback, yet the server has no call details: the call upload is
            // held until a follow-up for this call_log_id is saved.
            assertTrue(server.callDetails().isEmpty());

            // server_url is the endpoint the request is posted to, and call_log_id ties the
            // follow-up to the held call.
            JSONObject followUp = new JSONObject().put("server_url", server.baseUrl() + "InsertUpdate_LeadFollowUpDetails_V1")
                    .put("json_request", new JSONObject().put("LeadId", "3").put("Remarks", "call back on Monday").toString())
                    .put("call_log_id", id);
            page.callNative("uploadApiDataNative", followUp.toString(), "ok", "fail");

            // Saving the follow-up releases the held call upload; await waits for the server's
            // first call record.
            Map<String, String> received = await(() -> server.callDetails().isEmpty() ? null : server.callDetails().get(0));
            assertEquals("call back on Monday", server.followUps().get(0).get("Remarks"));
            assertEquals("+15550100", received.get("CustCalledNumber"));
            // The FollowUpId the server gave the follow-up comes back as the call's followupId.
            assertEquals(server.followUps().get(0).get("FollowUpId"), received.get("followupId"));
            // filedata[] holds the path where the server stored the uploaded recording; a non-zero
            // length shows the bytes arrived.
            assertTrue(new File(received.get("filedata[]")).length() > 0);
        } finally {
            System.clearProperty("ngage.crm.url");
            server.stop();
        }
    }

    /**
     * CrmActivity's page reaches the same calls; without CALL_PHONE the dialler still opens, and
     * the permission is asked for on the CRM screen.
     */
    @Test
    public void crmScreenDialsAndAsksForThePhonePermission() throws Exception {
        CrmActivity crm = Robolectric.buildActivity(CrmActivity.class).setup().get();
        // CrmActivity's WebView is the first child of the content view.
        WebView webView = (WebView) ((ViewGroup) crm.findViewById(android.R.id.content)).getChildAt(0);
        MyJavaScriptInterface page = (MyJavaScriptInterface) shadowOf(webView).getJavascriptInterface("Android");

        page.callNative("phoneCallNative", "{\"Phone_no\":\"5550100\",\"isRedialled\":0}", "ok", "fail");
        // A number with no spaces passes through unchanged.
        assertEquals("tel:5550100", dialled().getDataString());
        // The permission dialog appears after dialling; its positive button asks for the
        // permission.
        AlertDialog ask = await(ShadowAlertDialog::getLatestAlertDialog);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The first permission in the last request the CRM screen made must be CALL_PHONE.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(crm).getLastRequestedPermission().requestedPermissions[0]);
    }
}
