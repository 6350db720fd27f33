/*
 * Runs a started service that, when registration is not in progress and the shared
 * pending-marketing list is non-empty, hands the start intent's extras to MarketingDialogActivity
 * in a new task and then shuts itself down. On API 26 and above it promotes itself to the
 * foreground in both onCreate and onStartCommand. It also serves JavaScript-bridge callbacks:
 * sharePopup snapshots a view to a timestamped file and starts a share task, and the URL openers
 * launch a browser and then close. A broadcast receiver stores "win" or "lose" in scratchStatus,
 * and closeDialog reads that status to decide whether to open scratchcardwinurl before dismissing
 * the dialog and stopping the service.
 */
package yw.wemet.ngageapp;

import android.app.Dialog;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Browser;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.HashMap;

import yw.wemet.ngageapp.dialog.MarketingDialogActivity;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.network_util.NetworkChangeListener;

public class NotificationService extends Service implements JavaScriptInterface.sharePopup, JavaScriptInterface.openMarketingUrl, NetworkChangeListener {

    /**
     * Static, so its contents outlive any single service instance and are shared with all code
     * that reads it.
     */
    public static ArrayList<HashMap<String, String>> marketingPopupInfo = new ArrayList<>();

    String MsgFrom, subject;
    Button cancleDialog;
    String webview_content;
    String webUrl, userName;
    String popup_width, popup_height;
    WebView webview;
    String loadUrl, finalUrl;
    /**
     * scratchStatus starts as "" so closeDialog sees no win until a broadcast supplies one.
     */
    String app_theme, headerText, scratchStatus = "", scratchcardwinurl = "", footerbackgroundcolor = "", footericoncolor = "";
    private LinearLayout linearlayout_main;
    private RelativeLayout scrollchild;
    private RelativeLayout headerRealtiveLayout;

    private AppThemeClass appThemeContainer;

    View mTopView;
    private Handler handler;
    int max_height = 1200;
    int max_width = 800;
    int min_height = 525;
    int min_width = 350;
    /**
     * Read once at construction and used as the folder prefix for the snapshot files written in
     * sharePopup.
     */
    private String sharePopup = FolderDirectories.get_NGAGE_FOLDER_IMAGE();
    /**
     * A "win" message goes through closeDialog, which opens the win URL and stops the service;
     * "lose" only dismisses the dialog and leaves the service running; any other value is just
     * stored.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String message = intent.getStringExtra("message");
            scratchStatus = message;
            if (scratchStatus.equalsIgnoreCase("win")) {
                closeDialog();
            } else if (scratchStatus.equalsIgnoreCase("lose")) {
                if (marketingDialog != null) {
                    marketingDialog.dismiss();
                }
            }

        }
    };
    TextView textmsg;
    String jid;
    Dialog marketingDialog;

    @Override
    public void onCreate() {
        super.onCreate();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {


            // Both calls use notification id 1, so the later call in onStartCommand replaces this
            // notification's text rather than adding a second one.
            startForeground(1, UtilFunctions.getInstance().createNotificationBuilder(
                    getApplicationContext().getResources().getString(R.string.foreground_service_upload)).build());

        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, never bind to it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
           startForeground(1, UtilFunctions.getInstance().createNotificationBuilder("Marketing Notification").build());
        }
        ArrayList<HashMap<String, String>> offlineMsgSet = new ArrayList<>();
        ArrayList<String> pending_marketingMsgList = UtilFunctions.getInstance()
                .getPending_marketing_msg_list();

        // Nothing is launched while the registration flag is set or the pending list is empty.
        if (!MyJavaScriptInterface.registration_inProgress) {
            if (!pending_marketingMsgList.isEmpty()) {
                Intent intent_new = new Intent(this, MarketingDialogActivity.class);
                // The whole extras Bundle is nested under the single key "Extras", so the activity
                // must unpack it from there.
                intent_new.putExtra("Extras", intent.getExtras());
                // A new task is required because an activity is started from a service context,
                // not from an activity.
                intent_new.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent_new);
                onDestroy();
            }
        }
        // START_NOT_STICKY means that if the process is killed the system does not recreate the
        // service until someone starts it again.
        return Service.START_NOT_STICKY;
    }

    public void showMarketingDialog() {
        if ((webview_content != null) && (finalUrl != null)
                && !webview_content.equalsIgnoreCase("")) {

        } else {
            // A null or empty content string, or a null URL, tears the service down.
            onDestroy();
        }
    }


    /**
     * On a "win" status the win URL is tried first with the fixed browser package and then with
     * any handler; the dialog is then dismissed, and teardown always follows, even when launching
     * throws.
     */
    public void closeDialog() {
        try {
            if (scratchStatus != null) {
                if (scratchStatus.equalsIgnoreCase("win")) {

                    Intent scratchCardIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(scratchcardwinurl));
                    scratchCardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    scratchCardIntent.setPackage("com.android.chrome");
                    try {
                        startActivity(scratchCardIntent);
                    } catch (ActivityNotFoundException ex) {
                        // Chrome browser presumably not installed so allow user to choose instead
                        scratchCardIntent.setPackage(null);
                        startActivity(scratchCardIntent);
                    }
                }
            }
            if (marketingDialog != null) {
                marketingDialog.dismiss();
            }


        } catch (Exception e) {
            // The exception is not rethrown, so callers such as the receiver and
            // onNetworkDisconnected never see a launch failure.
            e.fillInStackTrace();

        } finally {
            // Being in finally, teardown runs whether or not the browser launch or the dismiss
            // threw.
            onDestroy();
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
        // onDestroy is also called directly from inside this class, and stopSelf is the call that
        // actually asks the system to stop the service.
        stopSelf();
    }


    private void initTheme(View view) {
        if (appThemeContainer != null) {

            if (appThemeContainer.getPopdet_head_bgclr() != null) {
                if (!appThemeContainer.getPopdet_head_bgclr().equalsIgnoreCase("")) {

                }
            }
            if (appThemeContainer.getPopdet_head_txtclr() != null) {
                if (!appThemeContainer.getPopdet_head_txtclr().equalsIgnoreCase("")) {

                }
            }

        }
    }

    /**
     * handler is created only in sharePopup, so this must not be called before sharePopup has run.
     */
    private void runOnUiThread(Runnable r) {
        handler.post(r);
    }


    @Override
    public void sharePopup(Context mContext, String url) {
        // A handler on the main looper moves the view work below onto the UI thread, whatever
        // thread the bridge calls in on.
        this.handler = new Handler(getApplicationContext().getMainLooper());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (cancleDialog != null) {
                    // The cancel button is hidden before the capture so it does not appear in the
                    // saved snapshot.
                    cancleDialog.setVisibility(View.GONE);
                }
                if (scrollchild != null) {
                    Bitmap bitmap = UtilFunctions.getInstance().getBitmapFromViewForDoodlePlus(scrollchild);
                    // The file name is only the current time in milliseconds with no extension,
                    // e.g. a time of 1234 ms gives "<folder>/1234".
                    String path = sharePopup + "/"
                            + System.currentTimeMillis();
                    //  save in background
                    new SaveDoodleBitmap(mContext, path, bitmap).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                //Sharing Pop up
                new sharePopup(mContext, url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        });


    }

    @Override
    public void onNetworkConnected() {

    }

    @Override
    public void onNetworkDisconnected() {
        // Losing the network closes the dialog and stops the service; regaining it does nothing.
        closeDialog();
    }

    public void openMarketinguRL1(String loadUrl) {
        Intent webSiteIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(loadUrl));
        webSiteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // EXTRA_APPLICATION_ID tags the launch with this package so the browser can reuse one
        // window for links coming from this app.
        webSiteIntent.putExtra(Browser.EXTRA_APPLICATION_ID, this.getPackageName());
        webSiteIntent.setPackage("com.android.chrome");
        try {
            startActivity(webSiteIntent);
        } catch (ActivityNotFoundException ex) {
            // Chrome browser presumably not installed so allow user to choose instead
            webSiteIntent.setPackage(null);
            startActivity(webSiteIntent);
        } finally {
            // closeDialog runs even if both launch attempts threw, so the service is always torn
            // down afterwards.
            closeDialog();
        }
    }

    @Override
    public void openMarketinguRL(String loadUrl, Context mContext) {
        Intent webSiteIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(loadUrl));
        webSiteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        webSiteIntent.putExtra(Browser.EXTRA_APPLICATION_ID, mContext.getPackageName());
        webSiteIntent.setPackage("com.android.chrome");
        try {
            mContext.startActivity(webSiteIntent);
        } catch (ActivityNotFoundException ex) {
            // Chrome browser presumably not installed so allow user to choose instead
            webSiteIntent.setPackage(null);
            mContext.startActivity(webSiteIntent);
        } finally {
            ((NotificationService) mContext).closeDialog();
        }
    }
}
