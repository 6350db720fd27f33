/*
 * Connects a WebView's JavaScript to native Android actions. Page scripts call the
 * @JavascriptInterface methods to show toasts and alerts, open URLs, start chats, calls,
 * downloads, sharing and sticker screens, or close the host screen by casting the stored Context
 * or Activity to the host's callback type. For a date or time, the page names a JavaScript
 * callback and an optional id, which are kept in fields. The WebviewCom listener then shows a
 * picker with this object, and onDateSet/onTimeSet check the choice against the current time and
 * load a javascript: URL that calls that callback. Each constructor sets either activity or
 * context, so each bridge method works only with the constructors that set the field it reads.
 */
package yw.wemet.ngageapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.Marketing.MarketingHelper;
import yw.wemet.ngageapp.Sharing.NgageSharingHelper;
import yw.wemet.ngageapp.Sharing.SocialPlatform;
import yw.wemet.ngageapp.date_time_picker.date.DatePickerDialog;
import yw.wemet.ngageapp.date_time_picker.time.RadialPickerLayout;
import yw.wemet.ngageapp.date_time_picker.time.TimePickerDialog;
import yw.wemet.ngageapp.dialog.MarketingDialogActivity;
import yw.wemet.ngageapp.know.NewSwipeKnowActivityNew;
import yw.wemet.ngageapp.options.GeoFencingFragment;
import yw.wemet.ngageapp.options.OptionsActivity;
import yw.wemet.ngageapp.options.VideosFragment;
import yw.wemet.ngageapp.util.ActivitySwitcher;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class JavaScriptInterface implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    private Activity activity;
    private Context context;
    private WebView webTerms;
    private Dialog dialog;
    private boolean isForword;
    private String sharePopup = FolderDirectories.get_NGAGE_FOLDER_IMAGE();
    /**
     * typeDate and typeTime hold the JavaScript function names to call back; id is set only by
     * getFenceDate/getFenceTime and is passed as the extra last argument in the fence branches.
     */
    private String typeDate, typeTime, id;
    /**
     * Holds the last picked date; after onDateSet, currentmonth is 1-based, which is why onTimeSet
     * subtracts 1 again.
     */
    private int currentyear;
    private int currentmonth;
    private int currentday;
    private int currenthour, currentmin;
    private View shareView;

    public JavaScriptInterface(Activity activity) {
        this.activity = activity;
    }

    JavaScriptInterface(Activity activity, Dialog dialog, WebView webTerms) {
        this.activity = activity;
        this.dialog = dialog;
        this.webTerms = webTerms;
    }


    public JavaScriptInterface(Activity activity, WebView web) {
        this.activity = activity;
        this.webTerms = web;
    }

    public JavaScriptInterface(Context context, WebView webView, View shareView) {
        this.context = context;
        this.webTerms = webView;
        this.shareView = shareView;
    }


    public JavaScriptInterface(Context mContext, WebView webView, String id) {
        this.context = mContext;
        this.webTerms = webView;
    }

    @JavascriptInterface
    public void openLinkMarketingShortCode(String response) {
        // The response is routed by MarketingHelper and then the dialog is closed; context must be
        // a MarketingDialogActivity, or the cast throws ClassCastException.
        new MarketingHelper().divertToSpecifiedActivity(response);
        ((MarketingDialogActivity) context).closeDialog();
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear,
                          int dayOfMonth, boolean isYearPicker) {
        currentyear = year;
        currentmonth = monthOfYear;
        currentday = dayOfMonth;
        String url = null;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());

        Calendar cal = Calendar.getInstance();
        // Only year, month and day are set, so cal keeps the time of day from its creation and the
        // comparison with now works in effect by date.
        cal.set(currentyear, currentmonth, currentday);

        // Calendar months are 0-based, but JavaScript gets the 1-based month: picking 5 March
        // gives monthOfYear 2 and the call receives '5','3',year.
        currentmonth++;

        // Event dates (not the year picker) must be no later than now; fence dates must be now or
        // later and also carry id.
        if (!isYearPicker) {
            if (c.getTimeInMillis() >= cal.getTimeInMillis()) {
                url = "javascript:" + typeDate + "('" + currentday + "','" + currentmonth + "','" + currentyear + "')";

            } else {
                Toast.makeText(MainApp.getInstance(), "Can't Select This Date", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (c.getTimeInMillis() <= cal.getTimeInMillis()) {
                url = "javascript:" + typeDate + "('" + currentday + "','" + currentmonth + "','" + currentyear + "','" + id + "')";
            } else {
                Toast.makeText(MainApp.getInstance(), "Can't Select This Date", Toast.LENGTH_SHORT).show();
            }
        }
        // The picker is closed in every branch; when the date was rejected, url is still null at
        // the loadUrl call.
        view.closeMe();
        webTerms.loadUrl(url);
    }

    @Override
    public void onDismissDateDialog() {

    }

    @Override
    public void onDismissTimeDialog() {

    }

    @Override
    public void onTimeSet(TimePickerDialog view, RadialPickerLayout radialPickerLayout, int hourOfDay, int minute, boolean isFence) {
        String url = null;
        currenthour = hourOfDay;
        currentmin = minute;
        // Both branches reject a time earlier than now; they differ only in appending id for
        // fences and in using activity or context for the toast.
        if (!isFence) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());

            Calendar cal = Calendar.getInstance();
            // Relies on onDateSet having run first, because the date fields and the 1-based month
            // come from there; before that they are all 0.
            cal.set(currentyear, currentmonth - 1, currentday, currenthour, currentmin);
            if (c.getTimeInMillis() <= cal.getTimeInMillis()) {
                url = "javascript:" + typeTime + "('" + currenthour + "','" + currentmin + "')";
            } else {
                Toast.makeText(activity, "Can't Select Past Time", Toast.LENGTH_SHORT).show();
                // Clears the static date-selected flag on DatePickerDialog, so a rejected time
                // also counts as no date being chosen.
                DatePickerDialog.dateSelect = false;
            }
        } else {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());

            Calendar cal = Calendar.getInstance();
            cal.set(currentyear, currentmonth - 1, currentday, currenthour, currentmin);
            if (c.getTimeInMillis() <= cal.getTimeInMillis()) {
                url = "javascript:" + typeTime + "('" + currenthour + "','" + currentmin + "','" + id + "')";
            } else {
                Toast.makeText(context, "Can't Select Past Time", Toast.LENGTH_SHORT).show();
                DatePickerDialog.dateSelect = false;
            }
        }
        view.closeMe();
        webTerms.loadUrl(url);
    }

    @JavascriptInterface
    public void eventAlertBox(String responseString) {
        int duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(activity, responseString, duration);
        toast.show();
    }

    private void sendMessage(String responseString) {
        Intent intent = new Intent("marketing_result");
        intent.putExtra("message", responseString);
        // Needs context to be set; the broadcast has the action "marketing_result" and the text
        // under the extra "message".
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @JavascriptInterface
    public void getEventsDate(String responseString) {
        typeDate = responseString;
        // The flag passed to showDatePicker tells event requests (false) from fence requests
        // (true); this object is passed as the listener for the result.
        WebviewCom.getInstance().getListener().showDatePicker(this, false);
    }

    @JavascriptInterface
    public void getFenceDate(String responseString, String id) {
        typeDate = responseString;
        this.id = id;
        // Fence requests store id as well, so the later callback can say which fence the date
        // belongs to.
        WebviewCom.getInstance().getListener().showDatePicker(this, true);
    }


    @JavascriptInterface
    public void getFenceTime(String responseString, String id) {
        typeTime = responseString;
        this.id = id;
        WebviewCom.getInstance().getListener().showTimePicker(this, true);
    }

    @JavascriptInterface
    public void getEventsTime(String responseString) {
        typeTime = responseString;
        WebviewCom.getInstance().getListener().showTimePicker(this, false);
    }


    @JavascriptInterface
    public void closeInterest(String logInId) {

        // Runs only when the host implements backButtonGeo; previousFragment is set to 2 before
        // the back navigation.
        if (context instanceof GeoFencingFragment.backButtonGeo) {
            OptionsActivity.previousFragment = 2;
            ((GeoFencingFragment.backButtonGeo) context).backButtonGeo();
        }
    }

    @JavascriptInterface
    public void closevideoWebview(String abc) {
        ((VideosFragment.backButton) context).backButton();
    }

    @JavascriptInterface
    public void closeAppDialog(String abc) {
        // Skipped when built with a constructor that leaves activity null; otherwise activity must
        // be a NewSwipeKnowActivityNew.
        if (activity != null) {
            ((NewSwipeKnowActivityNew) activity).backButton();
        }

    }

    @JavascriptInterface
    public void getApplanguage() {

    }

    /**
     * to open specified url in browser
     *
     * @param url
     */
    @JavascriptInterface
    public void openUrlBrowser(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needs context to be set; the URL is opened with whatever app handles ACTION_VIEW for it.
        context.startActivity(i);

    }

    @JavascriptInterface
    public void gotosetting() {
        ((MarketingDialogActivity) context).closeDialog();
        // The marketing dialog is closed first, then OptionsActivity is started in a new task with
        // MARKETING_POPUP set to "YES".
        Intent chatsIntent = new Intent(context, OptionsActivity.class);
        chatsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        chatsIntent.putExtra("MARKETING_POPUP", "YES");
        context.startActivity(chatsIntent);

    }


    /**
     * Share The Image
     *
     * @param imageurl
     */

    @JavascriptInterface
    public void sharebutton(String imageurl) {
        ((sharePopup) context).sharePopup(context, imageurl);
    }


    public interface sharePopup {
        public void sharePopup(Context context, String file_url);
    }

    /***
     * comunicator for start follow video call
     */

    public interface CommunicatorVideocall {
        public void startVideoCall(Context context, String id, String name, String pic, String jid);
    }

    /***
     * comunicator for start follow chat
     */

    public interface CommunicatorFollowChat {
        public void startFollowChat();
    }

    public interface dailyMsgSetting {
        public void changeMarketingSetting(Context context);
    }

    public interface openMarketingUrl {
        public void openMarketinguRL(String url, Context context);
    }

    /******for starting follow chat
     *
     * @param id
     * @param name
     * @param pic
     * @param jid
     */

    @JavascriptInterface
    public void startfollowchat(String id, String name, String pic, String jid) {
        // Builds a RecentChat from the page's arguments: name goes into the media path, jid is
        // both receiver and packet id, and the unread count starts at 0.
        RecentChat item = new RecentChat();
        item.setMediaPath(name);
        item.setId(id);
        item.setAvatar(pic);
        item.setReciever(jid);
        item.setUnreadCounter("" + 0);
        item.setScrambleChat(false);
        item.setPacketID(jid);
        item.setPublicstatus("0");
        item.setType("1");
        // Needs activity to be set, since the switch to the message screen starts from it.
        ActivitySwitcher.switchToMessageActivity(activity, item);
    }

    /******for starting follow video chat
     *
     * @param id
     * @param name
     * @param pic
     * @param jid
     */

    @JavascriptInterface
    public void startfollowvideochat(String id, String name, String pic, String jid) {
        // Bridge calls arrive on a WebView background thread, so the video call is started on the
        // UI thread; activity must implement CommunicatorVideocall.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((CommunicatorVideocall) activity).startVideoCall(activity, id, name, pic, jid);
            }
        });
    }

    /***
     * getNgageUpdate
     *
     * @param responseString
     */
    @JavascriptInterface
    public void getNgageUpdate(String responseString) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(responseString));
        activity.startActivity(intent);

    }

    /**
     * for download the pdf
     *
     * @param downloadurl
     * @param name
     * @param destination
     */
    @JavascriptInterface
    public void downloadFile(String downloadurl, String name, String destination, String filePath) {
        // filePath is not passed on; the download task gets only the URL, name and destination.
        new DownloadFileFromURL(activity, downloadurl, name, destination).execute();
    }

    /**
     * for makeng invite twemplet
     */

    @JavascriptInterface
    public void ngageInvite() {
        SocialPlatform inviteNgage = new SocialPlatform();
        inviteNgage.setType("Invite_Friends");
        inviteNgage.setActivity(activity);
        inviteNgage.setContext(activity);
        inviteNgage.setShortCodeActivate(false);
        // The callback is set before the template loads, so the sharing task can run on the thread
        // pool once the template is ready.
        inviteNgage.setIPlusCallback(plus -> {
            new NgageSharingHelper.NgageSharing(inviteNgage).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        });
        inviteNgage.loadInviteFriendsTemplate();
    }


    @JavascriptInterface
    public void showAlert(String alert) {
        // An empty alert is ignored and a null one throws; context is used first and activity only
        // when context is null.
        if (!alert.equalsIgnoreCase("")) {
            if (context != null) {
                UtilFunctions.getInstance().showModAlert1(context, alert);
            } else if (activity != null) {
                UtilFunctions.getInstance().showModAlert1(activity, alert);
            }
        }
    }


    @JavascriptInterface
    public void openKnowArticle(String jsonString) {
        try {
            JSONArray jsonArray = new JSONArray(jsonString);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.has("wpid")) {
                    jsonObject.getString("wpid");
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, and the page gets no error callback.
            PrintUtil.printStackTrace(e);
        }
    }


    /****for open the Fwd Sticker screen
     *
     * @param response
     */

    @JavascriptInterface
    public void forwardSticker(String response) {
        ((MarketingDialogActivity) context).closeDialog();
        // The same sticker screen opens for forwarding (isForword true) or editing (false), and
        // the flag goes to it as an extra.
        isForword = true;
        Intent marketSticker = new Intent(context, MarketSticker.class);
        marketSticker.putExtra("response", response);
        marketSticker.putExtra("isForword", isForword);
        marketSticker.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(marketSticker);
    }

    /****for open the Sticker edit screen
     *
     * @param response
     */

    @JavascriptInterface
    public void editSticker(String response) {
        // Same as forwardSticker except that isForword is false, so MarketSticker opens in edit
        // mode.
        isForword = false;
        ((MarketingDialogActivity) context).closeDialog();
        Intent marketSticker = new Intent(context, MarketSticker.class);
        marketSticker.putExtra("response", response);
        marketSticker.putExtra("isForword", isForword);
        marketSticker.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(marketSticker);
    }

    @JavascriptInterface
    public void openMarketingExternanlUrl(String url) {
        // Any failure, including a host that is not a MarketingDialogActivity, is logged instead
        // of reaching the page.
        try {
            ((MarketingDialogActivity) context).openMarketinguRL(url, context);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

    }

    /**
     * for native
     *
     * @param successCallback
     * @param errorCallback
     * @throws InterruptedException
     */
    @JavascriptInterface
    public void deviceTheme(String successCallback, String errorCallback) throws InterruptedException {

        JSONObject appThemeInfoJson;

        // loadUrl has to run on the main thread, but bridge calls come on a background thread, so
        // results are posted through a main-looper Handler.
        Handler mainHandler = new Handler(activity.getMainLooper());
        try {
            // When the app theme is 0, neither callback is called.
            if (UtilFunctions.getInstance().getAppTheme(MainApp.getInstance()) != 0) {
                String Theme_Path = UtilFunctions.getInstance().getAppThemeFolder(MainApp.getInstance());
                appThemeInfoJson = UtilFunctions.getInstance().getAppThemeJson2(Theme_Path);
                // The success callback receives the theme JSON text and the theme folder path as
                // two quoted string arguments.
                mainHandler.post(() -> webTerms.loadUrl(
                        "javascript: " + successCallback + "('" + appThemeInfoJson + "','" + Theme_Path + "')"));
            }
        } catch (Exception e) {
            // On any failure, errorCallback is invoked through bridgeResponse with an empty
            // string.
            mainHandler.post(() -> UtilFunctions.bridgeResponse(errorCallback, ""));
            PrintUtil.printStackTrace(e);
        }
    }

}
