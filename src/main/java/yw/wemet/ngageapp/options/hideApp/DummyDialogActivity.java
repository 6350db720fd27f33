/*
 * A trampoline activity that sends a notification tap on to a destination screen and then
 * finishes. It picks the target from stored safe-app settings and the intent's extras. When a
 * redirect page is stored, it opens SplashActivity with no extras. Otherwise the order of the
 * checks decides between SplashActivity, NavigationActivity, EmailWebviewActivity and an event-bus
 * request to the webview.
 */
package yw.wemet.ngageapp.options.hideApp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONObject;

import yw.wemet.ngageapp.NavigationActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SplashActivity;
import yw.wemet.ngageapp.background_detecter.BackgroundDetecter;
import yw.wemet.ngageapp.bridges.activity.EmailWebviewActivity;
import yw.wemet.ngageapp.eventbus.chat.WebviewBridgeEvent;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class DummyDialogActivity  extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n_activity_splash);

        Intent intent = getIntent();

        // A notification with public_status "1" passes its payload on only when the stored
        // private-area flag equals "1". For example, public_status "1" with the flag at "0" opens
        // the target screen without the message extras.
        boolean isPrivatePublic = "1".equals(intent.getStringExtra("public_status"));
        boolean privateAreaOpen = NgageSharePreferences.getInstance().getPrivateAreaFlag(MainApp.getInstance()).equals("1");

        SafeAppHelper appHelper = new SafeAppHelper(DummyDialogActivity.this);
        // Zero is the stored default, so routing by extras happens only while no redirect page has
        // been saved through setRedirectPagerForSafeAppVisible.
        if (appHelper.getRedirectPagerForSafeAppVisible() == 0) {
            // This is checked first. With the visible-app feature on, the popup-time condition met
            // and the app in the background, the tap goes through SplashActivity marked
            // fromNotification, whatever the other extras say.
            if (appHelper.isSafeVisibleAppFeatureActivated() && MainApp.getPopupTime() && BackgroundDetecter.getDetecter().isAppInBackground()) {
                PrintUtil.printLogFile("SplashActivity Notification ","SplashActivity_Notification");
                Intent in = new Intent(DummyDialogActivity.this, SplashActivity.class);
                in.putExtra("fromNotification", true);
                // The second half of this condition only runs when the first half is false, so the
                // test reduces to !isPrivatePublic || privateAreaOpen.
                if (!isPrivatePublic || (isPrivatePublic && privateAreaOpen)) {
                    in.putExtras(intent.getExtras());
                }
                startActivity(in);
                finish();
            }
            else if (intent.getBooleanExtra("to_messageActivity", false) && (!isPrivatePublic || (isPrivatePublic && privateAreaOpen))) {
                PrintUtil.printLogFile("NavigationActivity Notification ","NavigationActivity_Notification");
                Intent in = new Intent(DummyDialogActivity.this, NavigationActivity.class);
                in.putExtra("toMessage", true);
                in.putExtras(intent.getExtras());
                startActivity(in);
                finish();
            }
         else if (intent.hasExtra("moduleId")) {
                String moduleId = intent.getStringExtra("moduleId");
                // A moduleId of "30" goes to EmailWebviewActivity, and any other moduleId is
                // handed to the webview bridge below.
                if (moduleId.equals("30")) {
                    PrintUtil.printLogFile("Email Notification","Email_Notification");
                    Intent in = new Intent(DummyDialogActivity.this, EmailWebviewActivity.class);
                    in.putExtra("chat_Notification", true);
                    in.putExtra("subject", intent.getExtras().getString("subject"));
                    in.putExtra("extra", intent.getExtras().getString("extra"));
                    in.putExtras(intent.getExtras());
                    startActivity(in);
                    finish();
                }
                else
                {
                    try {
                        String pageId = "";
                        if (intent.hasExtra("page_id")) {
                            pageId = intent.getStringExtra("page_id");
                        }
                        PrintUtil.printLogFile("Cibershield Notification and page id - "+pageId+" and module id "+moduleId,"Cibershield_Notification");
                        final JSONObject jsonObject = new JSONObject();
                        jsonObject.put("module_id", moduleId);
                        jsonObject.put("from_notification", "1");
                        jsonObject.put("hash_page", pageId);
                        String markData = intent.getStringExtra("data");
                        // The raw data extra is Base64-encoded without line breaks so that it can
                        // be appended after "&mark_noti_data=" inside the extra field.
                        final String base64Markdata = Base64.encodeToString(markData.getBytes(), Base64.NO_WRAP);
                        jsonObject.put("extra", "&mark_noti_data=" + base64Markdata);
                        // Instead of starting an activity, this branch posts an
                        // open_module_with_param event on the UI event bus and then finishes.
                        UtilFunctions.postOnUIEventBus(new WebviewBridgeEvent("open_module_with_param", null, null, jsonObject.toString()));
                        finish();
                    } catch (Exception e) {
                        PrintUtil.printLogFile("Cibershield Notification Exception :: "+e.getMessage(),"Cibershield_Notification");
                        e.printStackTrace();
                    }
                }
            }
            else {
                PrintUtil.printLogFile("SplashActivity Notification 2 ","SplashActivity_Notification");
                Intent in = new Intent(DummyDialogActivity.this, SplashActivity.class);
                if (!isPrivatePublic || (isPrivatePublic && privateAreaOpen)) {
                    in.putExtras(intent.getExtras());
                }
                startActivity(in);
                finish();
            }
        } else {
            PrintUtil.printLogFile("DummyNotification line 98","Dummy_Notification");
            // A stored redirect page overrides notification routing: the extras are dropped and
            // SplashActivity starts in a new task.
            Intent in = new Intent(DummyDialogActivity.this, SplashActivity.class);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(in);
            finish();
        }
    }
}
