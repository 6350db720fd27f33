/*
 * Collects app-wide helpers: call-state checks, themed alert dialogs, flags kept in
 * SharedPreferences, h:m:s time arithmetic, media duration lookup and launching the video player.
 * The dialog methods build the alert_dialog layout, colour it from AppThemeConstansts (COLOUR_1
 * for the icon, button and footer, COLOUR_4 for the button text) and take button labels from the
 * language table. Instance fields keep dialogs so their click listeners can dismiss them later.
 * showAlerts coordinates with CorpIPAccessApiThread through its static flag_staus, so a new alert
 * is not shown while that flag is set.
 */
package yw.wemet.ngageapp.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import calling.Conference;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.AppThemeConstansts;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.nkoza.ui.activity.ImageVideoCamera;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.dialog.AlertDialog;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.privacysettings.CorpIPAccessApiThread;
import yw.wemet.ngageapp.recent_section.Dialog.OnDialogClicked;

public class HelperUtil {
    AlertDialog commonAlertDialog;
    static String adminpin;
    TextView tvBlock;
    private CheckBox chkDontShow;
    Dialog dialog;
    Dialog dialogSafeApp;

    /**
     * Cache for getReadSettings; because it is static, the first value read is kept for the life
     * of the process.
     */
    static String isRead;


    /**
     * Returns true after showing the ongoing-call alert, so a true result means the user has
     * already been told.
     */
    public boolean isCallActive(Activity activity) {
        if (isPhoneCallActive()) {
            showOngoingCallPopupAlert(activity);
            return true;
        } else return false;
    }

    public boolean isPhoneCallActive() {

        // Only the Conference singleton's state counts as an active call here.
        if (Conference.getInstance().isOnConference()) {
            return true;
        }
        return false;
    }

    /**
     * Shows a non-cancelable alert with the no-network message from string resources, themed like
     * showAlerts. Each call builds a local Dialog, so unlike showAlerts it leaves the dialog field
     * untouched.
     */
    public void showNetworkModeAlert(Activity activity, Callback callback) {
        {

            final int langCode = PreferenceManager.getDefaultSharedPreferences(activity).getInt("LangCode", 0);
            final DBOpenHelper dbOpenHelper = new DBOpenHelper(activity);
            HashMap<String, String> languageForPage = dbOpenHelper.getLanguageForPage("22", langCode);
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Neither the back key nor an outside touch closes it, so the button listener is the
            // only way out.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.alert_dialog);

            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);

            LinearLayout linear = (LinearLayout) dialog.findViewById(R.id.mainLinear);

            final TextView tvMsg = (TextView) dialog.findViewById(R.id.tvMsg);
            tvMsg.setText(MainApp.getInstance().getString(R.string.nonetwork_articleComment));
            HashMap<String, String> language = dbOpenHelper.getLanguageForPage("26", langCode);

            TextView btnOK = (TextView) dialog.findViewById(R.id.btnOK);
            final TextView icon = (TextView) dialog.findViewById(R.id.icon);
            icon.setTypeface(SvgFont.getTypeFace(MainApp.getInstance()));
            icon.setText("\uE960");

            GradientDrawable gd1 = new GradientDrawable();
            gd1.setShape(GradientDrawable.OVAL);
            // A neutral #333333 ring is drawn first and is replaced by COLOUR_1 below when that
            // theme colour is set.
            gd1.setStroke(2, Color.parseColor("#333333"));
            icon.setBackgroundDrawable(gd1);
            if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_4())) {
                btnOK.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_4()));
            }

            if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_1())) {
                icon.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
                gd1.setStroke(2, Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
                icon.setBackgroundDrawable(gd1);
                btnOK.setBackgroundColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
                View rr = dialog.findViewById(R.id.rrfooterlayout);
                UtilFunctions.getInstance().setDrawableColorButtonDr(rr, AppThemeConstansts.getInstance().getCOLOUR_1());
            }

            // The localized OK label from page 26 replaces the layout's default only when the key
            // exists.
            if (language.containsKey("ok_txtlbl_popup"))
                btnOK.setText(language.get("ok_txtlbl_popup"));

            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed only when the network check passes, and onError is
                    // then reported; while offline it stays up and each press reports onSuccess.
                    if (UtilFunctions.getInstance().isNetworkAvailable(MainApp.getInstance())) {

                        if (dialog != null)
                            dialog.dismiss();
                        callback.onError("error");
                    } else {
                        callback.onSuccess("success");

                    }
                }

            });

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (activity != null)
                    dialog.show();
            } else {
                if (activity != null)
                    dialog.show();
            }


        }

    }

    /**
     * Shows the given error text in a themed alert whose button retries through
     * CorpIPAccessApiThread.
     */
    public void showAlerts(final Activity activity, final String error) {
        {

            final int langCode = PreferenceManager.getDefaultSharedPreferences(activity).getInt("LangCode", 0);
            final DBOpenHelper dbOpenHelper = new DBOpenHelper(activity);
            HashMap<String, String> languageForPage = dbOpenHelper.getLanguageForPage("22", langCode);
            // Stored in the field so the Retry listener dismisses this same dialog; a later call
            // overwrites it.
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.alert_dialog);

            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);

            LinearLayout linear = (LinearLayout) dialog.findViewById(R.id.mainLinear);

            final TextView tvMsg = (TextView) dialog.findViewById(R.id.tvMsg);
            tvMsg.setText(error);
            HashMap<String, String> language = dbOpenHelper.getLanguageForPage("26", langCode);

            TextView btnOK = (TextView) dialog.findViewById(R.id.btnOK);
            TextView icon = (TextView) dialog.findViewById(R.id.icon);
            // Retry is the fallback label; the page 26 ok_txtlbl_popup text overrides it below
            // when present.
            btnOK.setText("Retry");
            icon.setTypeface(SvgFont.getTypeFace(MainApp.getInstance()));
            icon.setText("\uE960");

            GradientDrawable gd1 = new GradientDrawable();
            gd1.setShape(GradientDrawable.OVAL);
            gd1.setStroke(2, Color.parseColor("#333333"));
            icon.setBackgroundDrawable(gd1);


            final AppThemeClass themeClass = NgageApplication.getInstance().getThemeClass();
            if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_4())) {
                btnOK.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_4()));
            }
            if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_1())) {
                icon.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
                gd1.setStroke(2, Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
                icon.setBackgroundDrawable(gd1);
                btnOK.setBackgroundColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
                View rr = dialog.findViewById(R.id.rrfooterlayout);
                UtilFunctions.getInstance().setDrawableColorButtonDr(rr, AppThemeConstansts.getInstance().getCOLOUR_1());

            }
            if (language.containsKey("ok_txtlbl_popup"))
                btnOK.setText(language.get("ok_txtlbl_popup"));

            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dialog !=null) {
                        dialog.dismiss();
                    }
                    // Retry shows the global loader over the current Activity, clears flag_staus
                    // so a later failure can show this alert again, and then invokes the thread
                    // object's run directly.
                    UtilFunctions.showAlertLoader(MainApp.get_currActivity());
                    CorpIPAccessApiThread.flag_staus = false;
                    new CorpIPAccessApiThread(MainApp.getInstance(), null).run();
                }

            });

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // flag_staus acts as a show-once latch: the alert appears only while it is false
                // and then sets it, so repeated errors do not stack dialogs until Retry clears it.
                if (activity != null && !CorpIPAccessApiThread.flag_staus) {
                    dialog.getWindow().getAttributes().dimAmount = 0.9f;
                    dialog.show();
                    CorpIPAccessApiThread.flag_staus = true;
                }
            } else {
                if (activity != null && !CorpIPAccessApiThread.flag_staus) {
                    dialog.getWindow().getAttributes().dimAmount = 0.9f;
                    dialog.show();
                    CorpIPAccessApiThread.flag_staus = true;
                }
            }


        }

    }

    /**
     * Single-button alert labelled Close. Only onCancel is wired: it dismisses the dialog and then
     * reports onSuccess, while onOk does nothing.
     */
    public void showAlertWithoutSVG(final Callback callback, Activity activity, String heading, String subHeader) {
        commonAlertDialog = new yw.wemet.ngageapp.dialog.AlertDialog.Builder(activity).setHeader(heading).setSubHeader(subHeader)
                .setNegativeText("Close")
                .wantSingleButton(true).setCallback(new OnDialogClicked() {
                    @Override
                    public void onCancel() {

                        // commonAlertDialog is assigned from build before any click can happen, so
                        // the field is set by the time this listener runs.
                        commonAlertDialog.dismiss();
                        callback.onSuccess("success");
                    }


                    @Override
                    public void onOk() {
                    }
                })
                .build();
        commonAlertDialog.showDialog();
    }

    public void showOngoingCallPopupAlert(Activity activity) {

        int langCode = PreferenceManager.getDefaultSharedPreferences(activity).getInt("LangCode", 0);
        DBOpenHelper dbOpenHelper = new DBOpenHelper(activity);
        HashMap<String, String> language1 = dbOpenHelper.getLanguageForPage("59", langCode);
        String message = "";
        if (language1 != null && language1.containsKey("ongoing_call_popup_text")) {
            message = language1.get("ongoing_call_popup_text");
        }

        UtilFunctions.getInstance().showModAlert(activity, "Call", "You already have an ongoing call. Please disconnect and try again.", "\ue960");
    }

    public void showIPModeDialog(Activity activity, Callback callback) {
    }


    public static boolean getFollowModule() {
        SharedPreferences preferences = MainApp.getInstance().getSharedPreferences("sharepref_url", Context.MODE_PRIVATE);
         // True only when the stored value is "1" in any letter case; a missing key reads as "0",
         // which gives false.
         return preferences.getString(UtilFunctions.FOLLOW_FRAGMENT, "0").equalsIgnoreCase("1");

    }
    int counter = 0;

    /**
     * A null process list counts as not in the foreground; otherwise the first process named after
     * this package with foreground importance gives true.
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }


    public static String getCurrenttime() {
        Date date = new Date();
        // kk is the 1 to 24 hour field, so a time in the hour after midnight prints as 24, for
        // example 24:05:09.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("kk:mm:ss");
         return simpleDateFormat.format(date.getTime());


    }

    /**
     * Returns currentTime minus endTime in seconds, both as h:m:s strings. For example, current
     * 10:00:00 and end 09:30:15 give (10-9)*3600 + (0-30)*60 + (0-15) = 1785. The result is
     * negative when endTime is later, and any parse failure is logged and yields 0, the same as
     * for equal times.
     */
    public static  long timeGapForCompare(String currentTime, String endTime) {
        long resultfinal = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("kk:mm:ss");
        String deltatime = null;

        try {
            Log.e("=====resultfinal======", "" + endTime + " " + currentTime);

            // Appending "" turns a null into the text "null", which fails to parse and lands in
            // the catch.
            deltatime = currentTime + "";
             int cHour = getHours(deltatime);
             int cMin = getMin(deltatime);
             int cSec = getSec(deltatime);

                int get_endtime_hour = getHours(endTime + "");
                int get_endtime_min = getMin(endTime + "");
                int get_endtime_sec = getSec(endTime + "");


                long diffh = (cHour - get_endtime_hour) * 3600;

                long diffMin = (cMin - get_endtime_min) * 60;

                long diffSec = (cSec - get_endtime_sec);

                resultfinal = diffh + diffMin + diffSec;

                Log.e("=====resultfinal======", "" + endTime + " " + currentTime);

        } catch (Exception e) {
            Log.e("=====resultfinal", e.getLocalizedMessage());
        }
        return resultfinal;
    }

    /**
     * Splits on ':' and parses field 0; getMin and getSec parse fields 1 and 2. A non-number
     * throws NumberFormatException, and too few parts throw ArrayIndexOutOfBoundsException.
     */
    public static int getHours(String time) {
        int hour = Integer.parseInt(time.split(":")[0]);
        return hour;
    }

    public static int getMin(String time) {
        int minut = Integer.parseInt(time.split(":")[1]);
        return minut;
    }

    public static int  getSec(String time) {
        int  sec = Integer.parseInt(time.split(":")[2]);
        return sec;
    }

    /**
     * Same rule as getFollowModule, read from the DIRECTORY_FRAGMENT key.
     */
    public static boolean getDirectoryModule() {
        SharedPreferences preferences = MainApp.getInstance().getSharedPreferences("sharepref_url", Context.MODE_PRIVATE);
         return preferences.getString(UtilFunctions.DIRECTORY_FRAGMENT, "0").equalsIgnoreCase("1");

    }

    /**
     * Returns the stored video conference timeout (in minutes) formatted as hh:mm:ss.
     *
     * @return
     */
    public static String videoTimeOut() {

        SharedPreferences preferences = MainApp.getInstance().getSharedPreferences("sharepref_url", Context.MODE_PRIVATE);

        // A missing value gives 00:00:00; a stored value that is not an integer makes
        // getHourMinute throw NumberFormatException out of this method.
        return getHourMinute(preferences.getString(UtilFunctions.VIDEO_CONFERENCE_TIMEOUT, "0"));


    }

    /**
     * Turns minutes into hh:mm:00 and pads single digits with a zero: 125 gives 125/60 = 2 and
     * 125%60 = 5, so 02:05:00. Hours above 99 print in full, so 6000 gives 100:00:00.
     */
    public static String getHourMinute(String timeoutInMin) {
         int intTimeInMin = Integer.parseInt(timeoutInMin);
        int hours = intTimeInMin / 60; //since both are ints, you get an int
        int minutes = intTimeInMin % 60;
         String hoursInString = String.valueOf(hours);
         String minutesInString = String.valueOf(minutes);
         hoursInString = hours < 10 ? "0" + hoursInString : hoursInString;
         minutesInString = minutes < 10 ? "0" + minutesInString : minutesInString;
        return hoursInString + ":" + minutesInString + ":00";

    }

    /**
     * Duration in milliseconds as text; null when missing or when the source cannot be read. The
     * retriever is always released.
     */
    public static String fetchMediaDuration(String path) {
        String time = null;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path); //MP3 path
            time = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            PrintUtil.systemPrint("Duration of MP3 " + time);
        } catch (RuntimeException e) {
            Log.e("HelperUtil", "fetchMediaDuration", e);
        } finally {
            try { mmr.release(); } catch (java.io.IOException e) { PrintUtil.printStackTrace(e); }
        }
        return time;
    }

    /**
     * Global flag stored under fcmTokenSent in the default preferences; the userId overloads keep
     * the same key in a preferences file named after the user, so each user has a separate flag.
     */
    public static void setFcm_Userid_Registered() {
        Context context = MainApp.getInstance();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean("fcmTokenSent", true).apply();
    }

    public static boolean isFcm_Userid_Registered() {
        Context context = MainApp.getInstance();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean("fcmTokenSent", false);

    }

    public static void setFcm_Userid_Registered(String userId) {
        Context context = MainApp.getInstance();
        SharedPreferences sharedPreferences = context.getSharedPreferences(userId, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("fcmTokenSent", true).apply();
    }

    public static boolean isFcm_Userid_Registered(String userId) {
        Context context = MainApp.getInstance();
        SharedPreferences sharedPreferences = context.getSharedPreferences(userId, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("fcmTokenSent", false);

    }

    /**
     * Uses its own key, fcmTokenSentWithoutUserid, so it is tracked apart from the fcmTokenSent
     * flags and reads false until setFcm_Registered stores a value.
     */
    public static boolean isFcm_Registered() {
        Context context = MainApp.getInstance();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean("fcmTokenSentWithoutUserid", false);

    }

    public static void setFcm_Registered(boolean isRegistered) {
        Context context = MainApp.getInstance();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean("fcmTokenSentWithoutUserid", isRegistered).apply();
    }

    public static String getReadSettings() {
        if (isRead == null) {
            Context context = MainApp.getInstance();
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // Defaults to "2" when readStatuspr is unset; because of the cache, a later write to
            // that preference is not seen here until the process restarts.
            isRead = sharedPreferences.getString("readStatuspr", "2");
        }
        return isRead;
    }

    public static int getLargeNotificationIcon() {
        return R.drawable.ic_launcher;
    }

    public static int getSmallNotificationIcon() {
        return R.drawable.sicurra_notification_icon;
    }


    public static String getGeoFenceLink() {
        SharedPreferences preferences = MainApp.getInstance().getSharedPreferences("sharepref_url", Context.MODE_PRIVATE);
        // Null when no geo-fence link has been stored.
        String link = preferences.getString(UtilFunctions.GEO_FENCE, null);
        return link;
    }

    /**
     * Only existence of the file is checked; the player is started with str as videoPath.
     */
    public static void openVideoPlayer(Context context, String str, String videoMsg) {
        // Falls through to the No Media Found alert when str is null or names no existing file.
        if (str != null && new File(str).exists()) {

            if (str != null) {
                Intent intent = new Intent(context, ImageVideoCamera.class);
                intent.putExtra("videoPath", str);
                intent.putExtra("isFromVideoPlayer", true);
                context.startActivity(intent);

            } else {
                UtilFunctions.getInstance().showModAlert1(context, "Media can not decrypt !");
            }
        } else {
            UtilFunctions.getInstance().showModAlert1(context, "No Media Found !");
        }

    }

    public void callCorpIP() {
    }
}
