/*
 * Hosts a web page in a WebView and turns calls from its JavaScript bridge, registered as
 * "Android", into native actions: choosing a chat mode (normal, blink, safe, timed), sending with
 * that mode, hiding the view, and passing password-recovery requests to a host-supplied CallBack.
 * The one shared instance comes from getInstance. The host must call setCallBack and then
 * loadPrivacyDialogPopWebview before the page uses the bridge, because the bridge handlers read
 * callBack, activity and supportFragmentManager. setChatType and the date and time pickers fill
 * the mode fields; a "sendDirect" call copies them into a MessageType, reports them as JSON and
 * resets them to Normal. Answers go back to the page through UtilFunctions.bridgeResponse, using
 * the success or error names the page passed in.
 */
package yw.wemet.ngageapp.PrivacyFeatureDialogPopUp;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.MyJavaScriptInterface;
import yw.wemet.ngageapp.chats.executor.ExecutorModule;
import yw.wemet.ngageapp.date_time_picker.date.DatePickerDialog;
import yw.wemet.ngageapp.date_time_picker.time.RadialPickerLayout;
import yw.wemet.ngageapp.date_time_picker.time.TimePickerDialog;
import yw.wemet.ngageapp.doodleplus.MessageType;
import yw.wemet.ngageapp.options.SettingOptionActivity;
import yw.wemet.ngageapp.util.BooleanCallback;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

@SuppressWarnings("ALL")
public class PrivacyFeaturePopUp extends Fragment {

    /**
     * There is one instance for the whole process, so its fields (mode, schedule, webview,
     * activity) carry over between screens until the next loadPrivacyDialogPopWebview overwrites
     * them.
     */
    private static volatile PrivacyFeaturePopUp privacyFeaturePopUp;
    private CallBack callBack;
    /**
     * These hold the Timechat send moment. They are written only after both pickers accept a
     * future date and time, and resetChatModeParameters zeroes them. The month is passed straight
     * to Calendar.set, so it follows Calendar's zero-based numbering.
     */
    private int mYear;
    private int mDay;
    private int mMonth;
    private int mHour;
    private int mMinute;
    private FragmentManager supportFragmentManager;
    private Activity activity;
    private WebView webview;
    private MyJavaScriptInterface javascriptInterface;
    /**
     * Holds the type string exactly as the page sent it; Safe Chat is always stored as "Safe
     * Chat". Starts as Normal.
     */
    private String chatMode;
    /**
     * The page's "interval" integer, kept as text. It is null until a blink selection or the first
     * reset; while null, buildJson leaves the key out because org.json drops null values.
     */
    private String blinkTimer;
    private boolean isWebviewVisible;
    /**
     * The page's callback names from the latest setChatType call. The picker listeners run later
     * and reuse them to answer the page.
     */
    private String success;
    private String error;
    /**
     * Bridge method names that the dispatcher in loadPrivacyDialogPopWebview matches against. The
     * same name is forwarded to callBack. All are matched exactly except
     * METHOD_ADD_RECOVERY_EMAIL_LIST, which ignores case.
     */
    public final String METHOD_WEBVIEW_VISIBLE = "Method_Webview_Visible";
    public final String METHOD_GET_RECOVERY_EMAIL_LIST = "GetRecoveryEmailList";
    public final String METHOD_ADD_RECOVERY_EMAIL_LIST = "AddRecoveryEmailList";
    public final String METHOD_VERIFY_RECOVERY_EMAIL_MOBILE = "VerifyRecoveryEmailMobile";
    public final String METHOD_EDIT_RECOVERY_OPTION = "editRecoveryOption";
    public final String METHOD_DELETE_RECOVERY_OPTION = "deleteRecoveryOption";
    public final String METHOD_CHECK_RECOVERY_PASSWORD = "checkRecoveryPassword";
    public final String METHOD_MATCH_RECOVERY_PASSWORD = "matchRecoveryPassword";
    /**
     * Key names for the JSON that buildJson produces; they are assigned in the constructor.
     */
    public String KEY_WEBVIEW_VISIBLE;
    public String KEY_CHAT_MODE;
    public String KEY_BLINK_TIMER;
    public String KEY_M_YEAR;
    public String KEY_M_MONTH;
    public String KEY_M_DAY;
    public String KEY_M_HOUR;
    public String KEY_M_MINUTE;
/**
 * Starts true, but is replaced by the stored debug preference when the WebView is loaded. That
 * preference alone decides whether web contents debugging is turned on.
 */
boolean is_debug;

    /*lazy singleton*/
    public static synchronized PrivacyFeaturePopUp getInstance(Activity activity) {
        if (privacyFeaturePopUp == null)
            privacyFeaturePopUp = new PrivacyFeaturePopUp(activity);
        return privacyFeaturePopUp;
    }


    /*private constructor*/
    private PrivacyFeaturePopUp(Activity context) {
        KEY_WEBVIEW_VISIBLE = "isWebview_Visible";
        KEY_CHAT_MODE = "chatMode";
        KEY_BLINK_TIMER = "blinkTimer";
        KEY_M_YEAR = "mYear";
        KEY_M_MONTH = "mMonth";
        KEY_M_DAY = "mDay";
        KEY_M_HOUR = "mHour";
        KEY_M_MINUTE = "mMinute";
is_debug=true;

        chatMode = "Normal";
        isWebviewVisible = false;
    }

    /**
     * Must be called before the page can reach the bridge, because every bridge branch except
     * setChatType and closeSendOptions calls callBack without a null check.
     */
    public void setCallBack (CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Clears only this field; nothing is removed from the WebView here.
     */
    public void releaseObject () {
        if (javascriptInterface != null)
            javascriptInterface = null;
    }

    /**
     * Stores the WebView, activity and fragment manager for later handlers, then configures the
     * WebView, routes links, installs the bridge and handles page permission requests. It does not
     * load a URL itself.
     */
    public void loadPrivacyDialogPopWebview(WebView webview, final Activity activity, FragmentManager supportFragmentManager) {
        this.webview = webview;
        this.activity = activity;
        this.supportFragmentManager = supportFragmentManager;
is_debug= NgageSharePreferences.getInstance().isDebugKey();
        WebSettings webSettings = webview.getSettings();
        webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        // Private app directory given to setDatabasePath for the page's web database storage.
        String databasePath = activity.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(databasePath);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLightTouchEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webview.requestFocus();
        webview.setInitialScale(1);
if (is_debug) {
    WebView.setWebContentsDebuggingEnabled(true);
}
        // There are two clients because the shouldOverrideUrlLoading overload taking a
        // WebResourceRequest exists only from Android N; both apply the same rule.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                    String url = request.getUrl().toString();

                    // Any URL starting with "http", https included, opens in an outside app
                    // through ACTION_VIEW, and the WebView stays on its page. Returning false lets
                    // the WebView load other schemes itself.
                    if (url.startsWith("http")) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        activity.startActivity(browserIntent);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        } else {
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.startsWith("http")) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        activity.startActivity(browserIntent);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
        webview.requestFocusFromTouch();
        // The bridge object reports back through two callbacks: a visibility flag, and a method
        // call carrying the page's JSON and its success and error callback names.
        javascriptInterface = new MyJavaScriptInterface(webview, activity, new BooleanCallback() {

            @Override
            public void invoke(boolean visibilty) {
                // Only a false flag does anything: it asks the host to show its dialog on the UI
                // thread. A true flag is ignored.
                if (!visibilty)
                    ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.invokeDialog();
                        }
                    });
            }

            @Override
            public void invoke(String method, String jsonResponse, String success, String error) {
                // Each branch posts its work to the activity's UI thread, where views, pickers and
                // the host's callBack are used.
                if (method.equals("sendDirect")) {
                    activity.runOnUiThread(() -> {
                        // Order matters here. The fields are copied into the app-wide MessageType
                        // and into the JSON before resetChatModeParameters clears them. Because
                        // visibility is cleared first, the JSON always carries isWebview_Visible
                        // as false.
                        MessageType messageType = new MessageType();
                        messageType.setType(chatMode);
                        messageType.setInterval(blinkTimer);
                        messageType.setmDay(mDay);
                        messageType.setmMonth(mMonth);
                        messageType.setmYear(mYear);
                        messageType.setmHour(mHour);
                        messageType.setmMinute(mMinute);
                        MainApp.getInstance().setMsgType(messageType);
                        isWebviewVisible = false;
                        setWebviewVisibility(isWebviewVisible);
                        String jsonString = buildJson();
                        resetChatModeParameters();
                        // The JSON goes to the host, not the page; the page's success and error
                        // names are passed along unchanged.
                        callBack.invoke("sendDirect", jsonString, success, error);
                    });

                } else if(method.equalsIgnoreCase("setChatType")){
                    // Runs on the UI thread because the Timechat path shows pickers and the Safe
                    // Chat path may start an activity.
                    activity.runOnUiThread(() -> setChatType(jsonResponse, success, error));
                } else if (method.equals("closeSendOptions")) {
                    activity.runOnUiThread(() -> {
                        isWebviewVisible = false;
                        setWebviewVisibility(isWebviewVisible);
                    });
                } else if(method.equals(METHOD_GET_RECOVERY_EMAIL_LIST)) {
                    // Recovery calls do no native work here; they are forwarded to the host with
                    // their JSON and callback names.
                    activity.runOnUiThread(() -> callBack.invoke(METHOD_GET_RECOVERY_EMAIL_LIST, jsonResponse, success, error));
                } else if(method.equalsIgnoreCase(METHOD_ADD_RECOVERY_EMAIL_LIST)) {
                    activity.runOnUiThread(() -> callBack.invoke(METHOD_ADD_RECOVERY_EMAIL_LIST, jsonResponse, success, error));
                } else if(method.equals(METHOD_VERIFY_RECOVERY_EMAIL_MOBILE)) {
                    activity.runOnUiThread(() -> callBack.invoke(METHOD_VERIFY_RECOVERY_EMAIL_MOBILE, jsonResponse, success, error));
                } else if(method.equals(METHOD_EDIT_RECOVERY_OPTION)) {
                    activity.runOnUiThread(() -> callBack.invoke(METHOD_EDIT_RECOVERY_OPTION, jsonResponse, success, error));
                } else if(method.equals(METHOD_DELETE_RECOVERY_OPTION)) {
                    activity.runOnUiThread(() -> callBack.invoke(METHOD_DELETE_RECOVERY_OPTION, jsonResponse, success, error));
                } else if(method.equals(METHOD_CHECK_RECOVERY_PASSWORD)) {
                    activity.runOnUiThread(() -> callBack.invoke(METHOD_CHECK_RECOVERY_PASSWORD, jsonResponse, success, error));
                } else if(method.equals(METHOD_MATCH_RECOVERY_PASSWORD)) {
                    activity.runOnUiThread(() -> callBack.invoke(METHOD_MATCH_RECOVERY_PASSWORD, jsonResponse, success, error));
                }
            }
        });

        webview.addJavascriptInterface(javascriptInterface, "Android");
        // onProgressChanged is left empty. The permission handler runs on the UI thread and passes
        // the request together with the WebView's current URL.
        webview.setWebChromeClient(new WebChromeClient() {
                                       @Override
                                       public void onProgressChanged(WebView view, int newProgress) {
                                       }

                                       @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                                       @Override
                                       public void onPermissionRequest(final PermissionRequest request) {
                                           activity.runOnUiThread(new Runnable() {
                                               @Override
                                               public void run() {
                                                   // only the page loaded in this popup gets what it asked for
                                                   UtilFunctions.grantToPageOrigin(request, webview.getUrl());

                                               }
                                           });
                                       }
                                   });

    }

    /**
     * Parses {"type":...}, sets chatMode, then answers the page. Normal, blink and activated Safe
     * Chat with a stored password get success at once. Unknown types, an inactive Safe feature or
     * a missing password get error. For Timechat the pickers answer later. A missing "type", or
     * for blink a missing or non-integer "interval", throws; the exception is logged and the page
     * gets no answer.
     */
    public void setChatType(String jsonResponse, String success, String error) {
        this.success = success;
        this.error = error;
        boolean chatTypeOk = true;
        try {
            JSONObject object = new JSONObject(jsonResponse);
            String chat_mode = object.getString("type");
            if (chat_mode.equalsIgnoreCase("blink")) {
                chatMode = chat_mode;
                // For example, {"type":"blink","interval":5} gives chatMode "blink" and blinkTimer
                // "5".
                blinkTimer = String.valueOf(object.getInt("interval"));
            } else if (chat_mode.equalsIgnoreCase("Safe Chat")) {
                if (UtilFunctions.getInstance().isFeatureActivated(activity, Constants.SAFE_FEATURE_ID)) {
                    if (StringUtils.isNullOrEmpty(NgageSharePreferences.getInstance().getGopitaMailPassword(activity))) {
                        // With no stored password, the settings screen opens and the page gets an
                        // error, while chatMode is still set to Safe Chat below.
                        chatTypeOk = false;
                        String userId = UtilFunctions.getInstance().getUserId(activity);
                        String selfXMPPId = UtilFunctions.getInstance().getSelfXMPPID();
                        String extraParam = "&app_id=" + 6016 + "&server_user_id=" + userId + "&xmpp_id=" + selfXMPPId + "#enterPassword-page";
                        Intent intent = new Intent(activity, SettingOptionActivity.class);
                        intent.putExtra("module_id", "39");
                        intent.putExtra("extra_param", extraParam);
                        // The extra_param text ends in a fragment naming the password entry page.
                        // CLEAR_TOP together with SINGLE_TOP reuses a SettingOptionActivity
                        // already on the stack instead of adding another.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        activity.startActivity(intent);
                    }
                    chatMode = "Safe Chat";
                } else {
                    chatTypeOk = false;
                    // When the feature is not activated, a premium-feature dialog is shown instead
                    // and chatMode keeps its previous value.
                    UtilFunctions.getInstance().initThemePremiumFeaturDialog("Safe", activity);
                }
            } else if (chat_mode.equalsIgnoreCase("Timechat")) {
                chatMode = chat_mode;
                createScheduleChat();
            } else if (chat_mode.equalsIgnoreCase("Normal")) {
                chatMode = chat_mode;
            } else {
                // For an unrecognized type, chatMode keeps its previous value and the page gets an
                // error.
                chatTypeOk = false;
            }

            // Timechat is excluded so success is not sent before a date and time have been chosen.
            if (chatMode != null && !chatMode.equals("Timechat") && chatTypeOk) {
                UtilFunctions.bridgeResponse(success, "");
            } else if (!chatTypeOk) {
                UtilFunctions.bridgeResponse(error, "");
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Shows a date picker starting at today, then a time picker starting at the current hour and
     * minute. The schedule fields are written only after both accept; every rejection answers the
     * page with error.
     */
    private void createScheduleChat() {
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, final int currentyear, final int currentmonth, final int currentday, boolean flag) {
                Calendar currentDate = Calendar.getInstance();
                Calendar curDate = Calendar.getInstance();
                curDate.setTimeInMillis(System.currentTimeMillis());
                Calendar selDate = Calendar.getInstance();
                // set changes only the date, so selDate keeps the time of day it was created with,
                // a moment after curDate. Picking today therefore passes, and picking yesterday
                // fails.
                selDate.set(currentyear, currentmonth, currentday);

                if (curDate.getTimeInMillis() > selDate.getTimeInMillis()) {
                    Toast.makeText(activity, "Can't Select Past Date", Toast.LENGTH_SHORT).show();
                    DatePickerDialog.dateSelect = false;
                    UtilFunctions.bridgeResponse(error, "");
                } else {
                    view.closeMe();
                    TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {

                        @Override
                        public void onTimeSet(TimePickerDialog view, RadialPickerLayout layout, int hourOfDay, int minute, boolean flag) {
                            Calendar startcal = Calendar.getInstance();
                            startcal.setTimeInMillis(System.currentTimeMillis());
                            Calendar selcal = Calendar.getInstance();
                            // Seconds and milliseconds come from when selcal was made, which is
                            // after startcal. Picking the current minute therefore passes, and one
                            // minute earlier fails.
                            selcal.set(currentyear, currentmonth, currentday, hourOfDay, minute);
                            if (startcal.getTimeInMillis() > selcal.getTimeInMillis()) {
                                Toast.makeText(activity, "Can't Select Past Time", Toast.LENGTH_SHORT).show();
                                DatePickerDialog.dateSelect = false;
                                UtilFunctions.bridgeResponse(error, "");
                            } else {
                                view.closeMe();
                                mYear = currentyear;
                                mMonth = currentmonth;
                                mDay = currentday;
                                mHour = hourOfDay;
                                mMinute = minute;
                                // success is normally set by setChatType before the picker opens;
                                // if it is null, the error callback is used instead.
                                if (success != null) {
                                    UtilFunctions.bridgeResponse(success, "");
                                } else {
                                    UtilFunctions.bridgeResponse(error, "");
                                }
                            }
                        }

                        @Override
                        public void onDismissTimeDialog() {

                        }
                    }, currentDate.get(Calendar.HOUR_OF_DAY), currentDate.get(Calendar.MINUTE), false, false, false);
                    tpd.show(supportFragmentManager, "timepicker");
                }
            }

            @Override
            public void onDismissDateDialog() {

            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), true, false);
        // Allows years from 1985 to at least 2028, or up to next year once the current year passes
        // 2027.
        dpd.setYearRange(1985, Math.max(2028, c.get(Calendar.YEAR) + 1));
        dpd.setCloseOnSingleTapDay(true);
        dpd.show(supportFragmentManager, "datepicker");
    }

    /**
     * Serialises the current mode and schedule under the KEY_ names. A JSONException is only
     * printed, and whatever was added so far is returned.
     */
    private String buildJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_WEBVIEW_VISIBLE, isWebviewVisible);
            jsonObject.put(KEY_CHAT_MODE, chatMode);
            jsonObject.put(KEY_BLINK_TIMER, blinkTimer);
            jsonObject.put(KEY_M_YEAR, mYear);
            jsonObject.put(KEY_M_MONTH, mMonth);
            jsonObject.put(KEY_M_DAY, mDay);
            jsonObject.put(KEY_M_HOUR, mHour);
            jsonObject.put(KEY_M_MINUTE, mMinute);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Needs loadPrivacyDialogPopWebview to have run first, since webview is null until then. GONE
     * also removes the view from layout instead of only hiding it.
     */
    public void setWebviewVisibility(boolean visibility) {
        if (visibility)
            webview.setVisibility(View.VISIBLE);
        else
            webview.setVisibility(View.GONE);
    }

    /**
     * Restores Normal mode with interval "0" and a zeroed schedule, so the next send does not
     * reuse the last mode.
     */
    private void resetChatModeParameters() {
        chatMode = "Normal";
        blinkTimer = "0";
        mYear = 0;
        mDay = 0;
        mMonth = 0;
        mHour = 0;
        mMinute = 0;
    }

    /**
     * Maps the stored "fontSti" code 0 to 3 to a size name, defaulting to code 1 (Medium) when
     * nothing is stored. Any other stored value is returned unchanged.
     */
    public String getFontSize() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance());
        String fontSize;
        fontSize = sharedPref.getString("fontSti", "1");
        if (fontSize.equalsIgnoreCase("0"))
            fontSize = "Small";
        else if (fontSize.equalsIgnoreCase("1"))
            fontSize = "Medium";
        else if (fontSize.equalsIgnoreCase("2"))
            fontSize = "Large";
        else if (fontSize.equalsIgnoreCase("3"))
            fontSize = "Extra Large";
        return fontSize;
    }

    private void checkContactPermission() {

    }

    /**
     * Implemented by the host. invokeDialog runs when the bridge reports a false visibility flag;
     * invoke runs for sendDirect and every recovery method. Both always run on the UI thread.
     */
    public interface CallBack {
        void invokeDialog();

        void invoke(String action, String jsonFormat, String success, String error);

    }
}
