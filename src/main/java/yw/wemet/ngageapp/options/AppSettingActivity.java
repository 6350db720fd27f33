/*
 * Runs the app-settings page of the options screen and keeps its choices in the default
 * SharedPreferences under the keys "Geo-Tracking", "Time", "isGeotracking", "Network-Mode",
 * "Lang", "LangCode" and "Language", with auto-download kept through NgageSharePreferences.
 * onCreateView reads the stored state, labels each row with localized On/Off captions and wires
 * the listeners, so it must run before any click handler, which rely on the views and on width set
 * there. Turning geo-tracking on goes through the location permission check to geoOffClick, whose
 * dialog stores an interval and schedules a repeating alarm to LocationBroadcast; geoOnClick
 * cancels that same alarm. The language row loads a language list and shows a picker in
 * initLayout, which either fetches language data or saves the choice and restarts the app at
 * SplashActivity.
 */
package yw.wemet.ngageapp.options;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.BaseFragment;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.Dexter.MultiplePermissionsReport;
import yw.wemet.ngageapp.Dexter.PermissionHelper;
import yw.wemet.ngageapp.Dexter.PermissionToken;
import yw.wemet.ngageapp.Dexter.model.PermissionResponse;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SplashActivity;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.analytics_google.AnalyticsConfiguration;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.location.LocationBroadcast;
import yw.wemet.ngageapp.options.AppLanguages.LanguageData;
import yw.wemet.ngageapp.options.AppLanguages.LanguageListing;
import yw.wemet.ngageapp.util.AppLanguageContainer;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.ToastUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Fragment shown inside OptionsActivity; it is its own click listener for the setting rows and its
 * own touch listener, which hides or shows the options chrome while the page is touched.
 */
public class AppSettingActivity extends BaseFragment implements View.OnClickListener, View.OnTouchListener {

    private RelativeLayout geoTracking, networkMode, relNgageUseTime, appLanguage;
    private LinearLayout mainLay;
    private Switch sw_geoTracking, sw_network, sw_autodownload;
    private LinearLayout ll_net_on, ll_geo_on, ll_autodownload_on;
    private LinearLayout ll_net_off, ll_geo_off, ll_autodownload_off;
    private View view;
    private Button geo_on, geo_off, net_on, net_off, autodownload_on, autodownload_off;
    private TextView status, network_status, btncancelTime, btnOKTime, autodownload_status;
    String lang_data;
    /**
     * Screen width in pixels, set in onCreateView and again in initLayout; the dialogs size
     * themselves from it, so geoOffClick must not run before onCreateView has set it.
     */
    private int width;
    private RadioGroup radioTimeGroup;
    private RadioButton radioTimeButton;
    /**
     * Holds the alarm PendingIntent created when an interval is confirmed; geoOnClick cancels by
     * building a matching one of its own rather than reading this field.
     */
    private PendingIntent pendingIntent;
    private SharedPreferences sharedpreferences;
    private String[] Time_split;
    private TextView textLanguage;
    private HashMap<String, String> language;//for refresh Page
    public ArrayList<String> arrayCountry;
    /**
     * arrayLang, arraycode and arrayLocale are parallel lists filled by loadFromDatabase: entry i
     * of each describes the same language, and the picker's selected index is applied to all
     * three.
     */
    ArrayList<String> arrayLang;
    private ArrayList<String> arrayLocale;
    ArrayList<String> arraycode;
    private MainApp application;
    protected String codeOri = "0", langOri = "0";
    private RelativeLayout nGageSticky,rlShapeImageView,rlAutoDownloadLocalMask;
    /**
     * Localized captions for the On and Off states, filled in onCreateView; each falls back to
     * "On" or "Off" when the language map lacks the key.
     */
    String saveOn = null;
    String saveOff = null;
    /**
     * Tracks whether the geo row currently shows On; set by every path that flips the geo row.
     */
    private boolean isstatus = false;
    /**
     * Becomes true only after onPermissionFinalResult sees every location permission granted, so
     * later taps on geo_off skip the permission request.
     */
    private boolean isLocationPermissionGrant = false;
    /**
     * Copy of the stored "isGeotracking" flag, read in onCreateView.
     */
    private boolean  isGeoTracking=false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the root is kept in view so initTheme and the id lookups below
        // can reach it.
        view = inflater.inflate(R.layout.appsetting_activity_fragment, null);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Only the exact string "off" counts as off in the checks below; any other stored value,
        // including "on", shows the On row. An absent key defaults to "off".
        String isGeo = sp.getString("Geo-Tracking", "off");
        String isNet = sp.getString("Network-Mode", "off");
        sp.getString("Time", "5 min");
        isGeoTracking = sp.getBoolean("isGeotracking", false);
        int langCode = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("LangCode", 0);
        // Localized captions come from page "22" in the chosen language code; a null map or
        // missing key leaves the English words.
        HashMap<String, String> value = new DBOpenHelper(getActivity()).getLanguageForPage("22", langCode);
        if (value != null && value.containsKey("SavMedOn")) {
            saveOn = value.get("SavMedOn");
        } else {
            saveOn = "On";
        }
        if (value != null && value.containsKey("SavMedOff")) {
            saveOff = value.get("SavMedOff");
        } else {
            saveOff = "Off";
        }

        /*Used for back button*/
        OptionsActivity.previousFragment = 5;
        OptionsActivity.showBackButton();

        mainLay = (LinearLayout) view.findViewById(R.id.mainLay);
        // Touches on the page body reach onTouch, which hides the favourite button and menu tab
        // while a finger is down and shows them again on release.
        mainLay.setOnTouchListener(this);

        geoTracking = (RelativeLayout) view.findViewById(R.id.AppsettingActivity_rl_geoTracking);
        geoTracking.setOnClickListener(this);

        networkMode = (RelativeLayout) view.findViewById(R.id.AppsettingActivity_rl_network_mode);
        networkMode.setOnClickListener(this);

        rlAutoDownloadLocalMask = (RelativeLayout) view.findViewById(R.id.AppsettingActivity_rlAutoDownloadLocalMask);
        rlAutoDownloadLocalMask.setOnClickListener(this);

        appLanguage = (RelativeLayout) view.findViewById(R.id.relAppLangauge);
        appLanguage.setOnClickListener(this);
        appLanguage.setOnTouchListener(this);

        sw_geoTracking = (Switch) view.findViewById(R.id.AppsettingActivity_sw_geoTracking);
        sw_network = (Switch) view.findViewById(R.id.AppsettingActivity_sw_network);
        sw_autodownload = (Switch) view.findViewById(R.id.AppsettingActivity_sw_autodownload);

        ll_geo_on = (LinearLayout) view.findViewById(R.id.ll_geo_on);
        ll_net_on = (LinearLayout) view.findViewById(R.id.ll_net_on);
        ll_autodownload_on = (LinearLayout) view.findViewById(R.id.ll_autodownload_on);
        geo_on = (Button) view.findViewById(R.id.geo_on);
        net_on = (Button) view.findViewById(R.id.net_on);
        net_on.setOnClickListener(this);
        autodownload_on=(Button) view.findViewById(R.id.autodownload_on);
autodownload_on.setOnClickListener(this);
        ll_geo_off = (LinearLayout) view.findViewById(R.id.ll_geo_off);
        ll_net_off = (LinearLayout) view.findViewById(R.id.ll_net_off);
        ll_autodownload_off = (LinearLayout) view.findViewById(R.id.ll_autodownload_off);
        geo_off = (Button) view.findViewById(R.id.geo_off);
        net_off = (Button) view.findViewById(R.id.net_off);
        net_off.setOnClickListener(this);
        autodownload_off= (Button) view.findViewById(R.id.autodownload_off);
        autodownload_off.setOnClickListener(this);
        status = (TextView) view.findViewById(R.id.txtAuto1);
        network_status = (TextView) view.findViewById(R.id.txtAuto2);
        autodownload_status = (TextView) view.findViewById(R.id.txtAuto3);//autodownload status


        //For theme


        initTheme();
        // Sets the geo row and status caption from the stored string and records the result in
        // isstatus for the block further down.
        if (isGeo.equals("off")) {

            ll_geo_on.setVisibility(View.GONE);
            ll_geo_off.setVisibility(View.VISIBLE);
            if (saveOff != null) {
                status.setText(saveOff);
            } else {
                status.setText("Off");
            }
            isstatus = false;
        } else {
            ll_geo_on.setVisibility(View.VISIBLE);
            ll_geo_off.setVisibility(View.GONE);

            if (saveOn != null) {
                status.setText(saveOn);
            } else {
                status.setText("On");
            }
            isstatus = true;

        }

        // The switch is set before setListener attaches its listener, so restoring the saved state
        // here writes nothing back to preferences.
        if (isNet.equals("off")) {
            sw_network.setChecked(false);
            ll_net_on.setVisibility(View.GONE);
            ll_net_off.setVisibility(View.VISIBLE);
            if (saveOff != null) {
                network_status.setText(saveOff);
            } else {
                network_status.setText("Off");
            }
        } else {
            sw_network.setChecked(true);
            ll_net_on.setVisibility(View.VISIBLE);
            ll_net_off.setVisibility(View.GONE);
            if (saveOn != null) {
                network_status.setText(saveOn);
            } else {
                network_status.setText("On");
            }
        }
        //For autodownload status
        initAutodownload();

        //GEO ON CLICK
        geo_on.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops tracking; geoOnClick writes the Off state and cancels the repeating alarm.
                geoOnClick();
            }
        });
        // Repeats the geo row state from isstatus, so the row and caption end up the same as after
        // the check on the stored string above.
        if (isstatus) {
            ll_geo_on.setVisibility(View.VISIBLE);
            ll_geo_off.setVisibility(View.GONE);
            if (saveOn != null) {
                status.setText(saveOn);
            } else {
                status.setText("On");
            }
            isstatus = true;
        } else {
            ll_geo_on.setVisibility(View.GONE);
            ll_geo_off.setVisibility(View.VISIBLE);
            if (saveOff != null) {
                status.setText(saveOff);
            } else {
                status.setText("Off");
            }
            isstatus = false;
        }

        //GEO OFF CLICK
        geo_off.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Turning tracking on proceeds once the location permission is granted; until
                // then it is asked for, and the grant goes on to geoOffClick.
                if (isLocationPermissionGrant) {
                    geoOffClick();
                } else {
                    // The result comes back to onPermissionFinalResult, which calls geoOffClick
                    // once every requested permission is granted.
                    checkPermissions(AppSettingActivity.this, NgageBaseFragmentActivity.REQUEST_LOCATION_PERMISSION,
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                }
            }
        });
        SvgFont.initSvgAppSettngActivityFrag(view, getActivity());

        AppLanguageContainer appLanguageContainer;
        appLanguageContainer = new AppLanguageContainer(getActivity());
        // Fills the page's text views with the current language's strings; refreshPage calls the
        // same method on a new view.
        appLanguageContainer.initAppSettingPage(view);

        // width is taken here so the geo dialog can size itself when it opens later.
        application = (MainApp) getActivity().getApplication();
        width = UtilFunctions.getInstance().getScreenWidth(getActivity());

        // Sends an "on_create" analytics event for this screen each time the view is built.
        new AnalyticsConfiguration.Builder()
                .getScreenName("app\t settings")
                .getEventCatagory("options > app settings")
                .getEventAction("on_create")
                .getEventLabel("on_create")
                .getEventValue(null).build().eventConfig(getActivity());

        /*Sticky, shape image view and usage time rows*/
        nGageSticky= (RelativeLayout) view.findViewById(R.id.relNgageSticky);
        // Each row gets both listeners: the click opens its setting and the touch hides or shows
        // the options chrome.
        nGageSticky.setOnClickListener(this);
        nGageSticky.setOnTouchListener(this);
        rlShapeImageView= (RelativeLayout) view.findViewById(R.id.relShapeImageView);
        rlShapeImageView.setOnClickListener(this);
        rlShapeImageView.setOnTouchListener(this);

        relNgageUseTime= (RelativeLayout) view.findViewById(R.id.relNgageUseTime);
        relNgageUseTime.setOnClickListener(this);
        relNgageUseTime.setOnTouchListener(this);

        textLanguage = (TextView) view.findViewById(R.id.textLanguage);
        // Shows the stored language name, defaulting to "English".
        changeLanguage();

        // Attached last, after the switch already reflects the stored mode.
        setListener();
        return view;
    }

    private void setListener() {
        // One editor is created here and shared by both branches of the listener; each commit
        // writes synchronously before the listener returns.
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();


        // Network mode On Off
        sw_network.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Calling setChecked with the state the switch already has does not fire the
                // listener again, so these calls do not recurse; the caption and the stored
                // "Network-Mode" then follow the new state.
                if (isChecked) {
                    buttonView.setChecked(true);
                    if (saveOn != null) {
                        network_status.setText(saveOn);
                    } else {
                        network_status.setText("On");
                    }
                    editor.putString("Network-Mode", "on");
                    editor.commit();

                } else {
                    buttonView.setChecked(false);
                    if (saveOff != null) {
                        network_status.setText(saveOff);
                    } else {
                        network_status.setText("Off");
                    }
                    editor.putString("Network-Mode", "off");
                    editor.commit();
                }
            }
        });
    }

    @Override
    public void onPermissionFinalResult(int requestCode, MultiplePermissionsReport report,
            List<PermissionResponse> deniedPermissionResponseList, PermissionToken token) {
        // A non-null token means the user should see a rationale first, so the request is handed
        // to the helper with the same request code.
        if (token != null) {
            PermissionHelper.showPermissionRationale(getActivity(), token, requestCode);
        } else if (report != null && report.getDeniedPermissionResponses().isEmpty() && isAdded()) {
            // Only when nothing was denied and the fragment is still attached is the grant
            // remembered and the interval dialog opened; isAdded keeps getActivity from being used
            // after detach.
            isLocationPermissionGrant = true;
            geoOffClick();
        } else if (report != null && report.isAnyPermissionPermanentlyDenied()) {
            PermissionHelper.goToSettings(getActivity());
        }
    }

    private void changeLanguage() {
        // The stored display name, not the language code, is shown in the row.
        lang_data = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("Lang", "English");
        textLanguage.setText(lang_data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Short toasts from the lifecycle callbacks mark when the page resumes and pauses.
        ToastUtil.showTempShortToast("Appsettingresume");
    }

    @Override
    public void onPause() {
        super.onPause();
        ToastUtil.showTempShortToast("AppsettingPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the cached language name when the fragment is destroyed; changeLanguage reads it
        // again from preferences on the next onCreateView.
        lang_data = null;
    }


    // start geotracking on
    private void geoOffClick() {
        ll_geo_on.setVisibility(View.VISIBLE);
        ll_geo_off.setVisibility(View.GONE);
        if (saveOn != null) {
            status.setText(saveOn);
        } else {
            status.setText("On");
        }
        isstatus = true;
        if (true) {
            final BaseDialog dialogGeoTrack = new BaseDialog(getActivity());
            dialogGeoTrack.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogGeoTrack.setCancelable(true);

            dialogGeoTrack.setCanceledOnTouchOutside(true);
            dialogGeoTrack.setContentView(R.layout.dialog_geotrack_timeset);
            // The dialog is 70% of the screen width, worked in float; for example, a width of 1080
            // px gives 10.8 × 70 = 756 px.
            double screen70 = ((float) width / 100) * 70;
            dialogGeoTrack.getWindow().setLayout((int) screen70, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogGeoTrack.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            radioTimeGroup = (RadioGroup) dialogGeoTrack.findViewById(R.id.radioTime);
            btnOKTime = (TextView) dialogGeoTrack.findViewById(R.id.btnOKTime);
            btncancelTime = (TextView) dialogGeoTrack.findViewById(R.id.btncancelTime);

            TextView tvTime = (TextView) dialogGeoTrack.findViewById(R.id.tvTime);
            TextView time_one = (TextView) dialogGeoTrack.findViewById(R.id.time_one);
            TextView time_two = (TextView) dialogGeoTrack.findViewById(R.id.time_two);
            TextView time_three = (TextView) dialogGeoTrack.findViewById(R.id.time_three);
            TextView time_four = (TextView) dialogGeoTrack.findViewById(R.id.time_four);
            TextView time_five = (TextView) dialogGeoTrack.findViewById(R.id.time_five);

            String min = null;

            int langCode = PreferenceManager.getDefaultSharedPreferences(getActivity()).
                    getInt("LangCode", 0);

            // Captions for the dialog come from page "31"; keys are matched ignoring case to pick
            // the header, the minute suffix and the OK and Cancel labels.
            HashMap<String, String> value = new DBOpenHelper(getActivity()).getLanguageForPage("31", langCode);
            for (String key : value.keySet()) {
                String text = value.get(key);
                if (key.equalsIgnoreCase("option_appSetng_geo_lblHeader")) {
                    tvTime.setText(value.get("option_appSetng_geo_lblHeader"));
                }
                if (key.equalsIgnoreCase("option_appSetng_geotime_lbl")) {
                    min = text;

                }
                if (key.equalsIgnoreCase("GeoOk")) {
                    btnOKTime.setText(value.get("GeoOk"));
                }
                if (key.equalsIgnoreCase("GeoCancel")) {
                    btncancelTime.setText(value.get("GeoCancel"));
                }
            }
            // Each label is its digit followed by the localized suffix, such as "1" plus the
            // suffix; when no suffix was found the labels keep their layout text.
            if (min != null) {
                time_one.setText("1" + min);
            }
            if (min != null) {
                time_two.setText("2" + min);
            }
            if (min != null) {
                time_three.setText("3" + min);
            }
            if (min != null) {
                time_four.setText("4" + min);
            }
            if (min != null) {
                time_five.setText("5" + min);
            }

            // Theme colours are applied only when the theme is loaded and the colour string is
            // non-empty.
            AppThemeClass lAppThemeClass = NgageApplication.getInstance().getThemeClass();

            if (lAppThemeClass != null) {
                if (lAppThemeClass.getPopdet_head_bgclr() != null && !lAppThemeClass.getPopdet_head_bgclr().equalsIgnoreCase("")) {
                    tvTime.setTextColor(Color.parseColor(lAppThemeClass.getPopdet_head_bgclr()));
                }
                if (lAppThemeClass.getPopdet_hlfcncl_btn_bgclr() != null && !lAppThemeClass.getPopdet_hlfcncl_btn_bgclr().equalsIgnoreCase("")) {
                    btncancelTime.setBackgroundColor(Color.parseColor(lAppThemeClass.getPopdet_hlfcncl_btn_bgclr()));
                    UtilFunctions.getInstance().setDrawableColorButtonDr(dialogGeoTrack.findViewById(R.id.llfotterCancel), lAppThemeClass.getPopdet_hlfcncl_btn_bgclr());
                }
                if (lAppThemeClass.getPopdet_hlfcncl_btn_txtclr() != null && !lAppThemeClass.getPopdet_hlfcncl_btn_txtclr().equalsIgnoreCase("")) {
                    btncancelTime.setTextColor(Color.parseColor(lAppThemeClass.getPopdet_hlfcncl_btn_txtclr()));
                }

                if (lAppThemeClass.getPopdet_hlfsbt_btn_bgclr() != null && !lAppThemeClass.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase("")) {
                    btnOKTime.setTextColor(Color.parseColor(lAppThemeClass.getPopdet_hlfsbt_btn_bgclr()));
                }
                if (lAppThemeClass.getPopdet_hlfsbt_btn_txtclr() != null && !lAppThemeClass.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
                    btnOKTime.setBackgroundColor(Color.parseColor(lAppThemeClass.getPopdet_hlfsbt_btn_txtclr()));
                    UtilFunctions.getInstance().setDrawableColorButton(dialogGeoTrack.findViewById(R.id.llfotterSend), lAppThemeClass.getPopdet_hlfsbt_btn_txtclr());
                }
            }
            // OK reads the checked radio button; with none checked the group returns -1, a toast
            // asks for a time and the dialog stays open.
            btnOKTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int selectedId = radioTimeGroup.getCheckedRadioButtonId();
                    if (selectedId == -1) {
                        Toast.makeText(getActivity(),
                                "Please select Time", Toast.LENGTH_SHORT).show();
                    } else {

                        radioTimeButton = (RadioButton) dialogGeoTrack.findViewById(selectedId);
                        // Takes the first character of the trimmed label as the minute count, e.g.
                        // "5 min" gives "5"; it is stored under "Time" and parsed again below.
                        String split = radioTimeButton.getText().toString().trim();

                        String Time_split = split.substring(0,1);
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                        // The three keys are committed together before the dialog closes, so a
                        // restart after this point sees tracking on with the chosen interval.
                        editor.putString("Geo-Tracking", "on");
                        editor.putString("Time", Time_split);
                        editor.putBoolean("isGeotracking",true);
                        editor.commit();
                        // dismiss does not fire the cancel listener set below, so confirming an
                        // interval does not run the Cancel reset.
                        dialogGeoTrack.dismiss();

                        // This local broadcast reaches in-process receivers at once. The alarm
                        // below delivers the same intent later to LocationBroadcast, which fetches
                        // the location.
                        final Intent intent = new Intent("Geo Fencing").setClass(getActivity(), LocationBroadcast.class);
                        intent.putExtra("Geo", 0);
                        intent.putExtra("GeoFencingon", false);
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                        // Request code 0 with the "Geo Fencing" action and LocationBroadcast class
                        // is the same identity geoOnClick rebuilds; extras are not part of
                        // PendingIntent matching, so geoOnClick's lookup finds this one.
                        pendingIntent = PendingIntent.getBroadcast(
                                getActivity(), 0, intent, PendingIntent.FLAG_IMMUTABLE);

                        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                        // The first alarm fires 10 seconds from now in wall-clock time.
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(System.currentTimeMillis());
                        calendar.add(Calendar.SECOND, 10);
                        // The repeat interval is minutes × 60,000 ms, so "5" gives 300,000 ms;
                        // RTC_WAKEUP wakes the device for each delivery.
                        int overrideTimeInMins=Integer.parseInt(Time_split);
                        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                                calendar.getTimeInMillis(),
                                (overrideTimeInMins*1000) * 60, pendingIntent);

                    }
                }
            });

            // Cancel resets the switch, the row, the caption, isstatus and all three stored keys
            // to the Off state, with "Time" set to "0".
            btncancelTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogGeoTrack.dismiss();
                    sw_geoTracking.setChecked(false);
                    ll_geo_on.setVisibility(View.GONE);
                    ll_geo_off.setVisibility(View.VISIBLE);
                    if (saveOff != null) {
                        status.setText(saveOff);
                    } else {
                        status.setText("Off");
                    }
                    isstatus = false;
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                    editor.putString("Geo-Tracking", "off");
                    editor.putString("Time", "0");
                    editor.putBoolean("isGeotracking", false);
                    editor.commit();
                    dialogGeoTrack.dismiss();

                }
            });
            // The back key and a touch outside the dialog both cancel it, and this routes them
            // through the Cancel button so they leave tracking off too.
            dialogGeoTrack.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    btncancelTime.performClick();
                }
            });
            dialogGeoTrack.getWindow().setGravity(Gravity.CENTER);
            // show is called last, after every listener and colour is in place.
            dialogGeoTrack.show();
        } else {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
            editor.putString("Geo-Tracking", "off");
            editor.putString("Time", "0");
            editor.putBoolean("isGeotracking", false);
            editor.commit();
        }

    }

    //GEO ON CLICK
    // Stop geotracking on Click
    private void geoOnClick() {
        ll_geo_on.setVisibility(View.GONE);
        ll_geo_off.setVisibility(View.VISIBLE);
        if (saveOff != null) {
            status.setText(saveOff);
        } else {
            status.setText("Off");
        }
        isstatus = false;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        editor.putString("Geo-Tracking", "off");
        editor.putString("Time", "0");

        editor.putBoolean("isGeotracking",false);
        editor.commit();

        Intent intent = new Intent("Geo Fencing").setClass(getActivity(), LocationBroadcast.class);

        PendingIntent sender = PendingIntent.getBroadcast(getActivity(), 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Both the PendingIntent itself and any alarm holding a matching one are cancelled, so no
        // further location broadcasts are delivered.
        sender.cancel();
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);

    }

    /*Apply theme colors to the page*/
    private void initTheme() {
        // Nothing is coloured when no theme has been loaded; the layout's own colours remain.
        AppThemeClass lAppThemeClass = NgageApplication.getInstance().getThemeClass();
        if (lAppThemeClass != null) {
            lAppThemeClass.initAppSettingPage(view, getActivity());
        }
    }

    private void initAutodownload() {
        // Only the exact value "off" shows the Off row; any other value shows On, using the same
        // captions as the other rows.
        if (NgageSharePreferences.getInstance().getAutodownloadSetting(getActivity()).equals("off")) {

            ll_autodownload_on.setVisibility(View.GONE);
            ll_autodownload_off.setVisibility(View.VISIBLE);
            if (saveOff != null) {
                autodownload_status.setText(saveOff);
            } else {
                autodownload_status.setText("Off");
            }

        } else {
            ll_autodownload_on.setVisibility(View.VISIBLE);
            ll_autodownload_off.setVisibility(View.GONE);
            if (saveOn != null) {
                autodownload_status.setText(saveOn);
            } else {
                autodownload_status.setText("On");
            }


        }
    }

    @Override
    public void onClick(View view) {
        // One editor per click; only the network cases write through it, while auto-download is
        // stored by NgageSharePreferences.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        switch (view.getId()) {
            // The net_off case turns network mode on: the On row is shown and "Network-Mode"
            // becomes "on". The net_on case further down does the reverse.
            case R.id.net_off:
                ll_net_on.setVisibility(View.VISIBLE);
                ll_net_off.setVisibility(View.GONE);
                if (saveOn != null) {
                    network_status.setText(saveOn);
                } else {
                    network_status.setText("On");
                }
                editor.putString("Network-Mode", "on");
                editor.commit();
                break;
            // The autodownload_off case turns auto-download on, and the autodownload_on case turns
            // it off, each updating row and caption to match.
            case R.id.autodownload_off:
                ll_autodownload_on.setVisibility(View.VISIBLE);
                ll_autodownload_off.setVisibility(View.GONE);
                if (saveOn != null) {
                    autodownload_status.setText(saveOn);
                } else {
                    autodownload_status.setText("On");
                }
                NgageSharePreferences.getInstance().setAutodownloadSetting(getActivity(), "on");

                break;
            case R.id.net_on:
                ll_net_on.setVisibility(View.GONE);
                ll_net_off.setVisibility(View.VISIBLE);
                if (saveOff != null) {
                    network_status.setText(saveOff);
                } else {
                    network_status.setText("Off");
                }
                editor.putString("Network-Mode", "off");
                editor.commit();
                break;
            case R.id.autodownload_on:
                ll_autodownload_on.setVisibility(View.GONE);
                ll_autodownload_off.setVisibility(View.VISIBLE);
                if (saveOff != null) {
                    autodownload_status.setText(saveOff);
                } else {
                    autodownload_status.setText("Off");
                }
                NgageSharePreferences.getInstance().setAutodownloadSetting(getActivity(), "off");

                break;
            // Online, a cached language list (id "1") is shown directly, and an empty cache starts
            // LanguageListing to fetch one; offline, only the cache is tried, and loadFromDatabase
            // shows an error toast when it is empty.
            case R.id.relAppLangauge:
                if (UtilFunctions.getInstance().isNetworkAvailable(getActivity())) {
                    Chat_Db_Helper chat_db_helper = new Chat_Db_Helper();
                    ArrayList<ArrayList<String>> mDataarr = chat_db_helper.getdata("1");
                    if (mDataarr != null && mDataarr.size() > 0) {
                        loadFromDatabase(getActivity());
                    } else {
                        application = (MainApp) getActivity().getApplication();
                        LanguageListing langList = new LanguageListing(getActivity(), application, false, "", 0);
                        langList.execute();
                    }


                } else {
                    loadFromDatabase(getActivity());//Used when does not have internet

                }


                break;
            case R.id.relNgageUseTime:
                // Replaces the contents of the tab container with the usage-time page; the next
                // case does the same for the shape image view page.
                getFragmentManager().beginTransaction().replace(android.R.id.tabcontent, NgageUsedTimeActivity.newInstance()).commit();
                break;
            case R.id.relShapeImageView:
                getFragmentManager().beginTransaction().replace(android.R.id.tabcontent, ShapeImageViewsFragment.newInstance()).commit();
                break;

        }
    }

    public void loadFromDatabase(Activity activity) {

        Chat_Db_Helper chat_db_helper = new Chat_Db_Helper();
        // Expects the cached data as at least three inner lists: names at index 0, codes at index
        // 1 and locales at index 2.
        ArrayList<ArrayList<String>> mDataarr = chat_db_helper.getdata("1");
        if (mDataarr != null && mDataarr.size() > 0) {
            arrayLang = new ArrayList<>();
            arraycode = new ArrayList<>();
            arrayLang = mDataarr.get(0);
            arraycode = mDataarr.get(1);
            arrayLocale = mDataarr.get(2);
            // The picker opens only when both names and codes are non-empty; the names are copied
            // into an array for the adapter.
            if (arrayLang != null && arrayLang.size() > 0 && arraycode != null && arraycode.size() > 0) {
                String[] lang = new String[arrayLang.size()];
                for (int i = 0; i < lang.length; i++) {
                    lang[i] = arrayLang.get(i);
                }
                initLayout(lang, activity);
            }
        } else {
            UtilFunctions.showToast(activity, "Error..");
        }
    }


    /**
     * Builds the language picker dialog, pre-selects the saved code and, on Set, applies the
     * choice through LanguageAdapter.selected.
     */
    private void initLayout(String[] lang, final Activity activity) {
        // Row 9 is the fallback selection when the saved code is not in arraycode.
        int positiont = 9;

        if (lang == null || lang.length == 0) {
            UtilFunctions.showToast(getActivity(), "Something Went Wrong..!!");
            return;
        }
        final Dialog dialog = new BaseDialog(activity);
        LayoutInflater inflate = activity.getLayoutInflater();
        View dialogView = inflate.inflate(R.layout.dialog_language_list, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        Window window = dialog.getWindow();
        width = UtilFunctions.getInstance().getScreenWidth(activity);
        // The picker is 60% of the screen width; for example, a width of 1080 px gives 648 px.
        double screen65 = ((float) width / 100) * 60;
        dialog.getWindow().setLayout((int) screen65, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);
        // Only the Cancel footer or Set closes this dialog; touches outside it are ignored.
        dialog.setCanceledOnTouchOutside(false);

        AppThemeClass lAppThemeClass = NgageApplication.getInstance().getThemeClass();
        if (NgageApplication.getInstance().getThemeClass() != null) {

            AppThemeClass apc = NgageApplication.getInstance().getThemeClass();
            TextView selectTitle = (TextView) dialog.findViewById(R.id.selectTitle);
            if (apc != null) {
                if (apc.getPopdet_head_bgclr() != null && !apc.getPopdet_head_bgclr().equalsIgnoreCase("")) {
                    selectTitle.setTextColor(Color.parseColor(apc.getPopdet_head_bgclr()));
                }
            }

            TextView buttonSet = (TextView) dialog.findViewById(R.id.buttonSet);
            TextView btnCancel = (TextView) dialog.findViewById(R.id.btnCancel);
            // Button labels come from page "59" in the saved language; missing keys leave the
            // layout's text.
            int langCode = PreferenceManager.getDefaultSharedPreferences(activity).
                    getInt("LangCode", 0);
            HashMap<String, String> languageDetails;
            languageDetails = new DBOpenHelper(activity).
                    getLanguageForPage("59", langCode);
            if (languageDetails != null) {
                if (languageDetails.containsKey("cancelLbl")) {
                    btnCancel.setText(languageDetails.get("cancelLbl"));
                }
                if (languageDetails.containsKey("translateLbl")) {
                    buttonSet.setText(languageDetails.get("translateLbl"));
                }
            }
            // Footer colours come from the same theme object; the cancel footer and the send
            // footer get their own colour calls.
            if (lAppThemeClass.getPopdet_hlfcncl_btn_bgclr() != null && !lAppThemeClass.getPopdet_hlfcncl_btn_bgclr().equalsIgnoreCase("")) {
                btnCancel.setBackgroundColor(Color.parseColor(lAppThemeClass.getPopdet_hlfcncl_btn_bgclr()));
                UtilFunctions.getInstance().setDrawableColorButtonDr(dialog.findViewById(R.id.llfotterCancel), lAppThemeClass.getPopdet_hlfcncl_btn_bgclr());
            }
            if (lAppThemeClass.getPopdet_hlfcncl_btn_txtclr() != null && !lAppThemeClass.getPopdet_hlfcncl_btn_txtclr().equalsIgnoreCase("")) {
                btnCancel.setTextColor(Color.parseColor(lAppThemeClass.getPopdet_hlfcncl_btn_txtclr()));
            }

            if (lAppThemeClass.getPopdet_hlfsbt_btn_bgclr() != null && !lAppThemeClass.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase("")) {
                buttonSet.setTextColor(Color.parseColor(lAppThemeClass.getPopdet_hlfsbt_btn_bgclr()));
            }
            if (lAppThemeClass.getPopdet_hlfsbt_btn_txtclr() != null && !lAppThemeClass.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
                buttonSet.setBackgroundColor(Color.parseColor(lAppThemeClass.getPopdet_hlfsbt_btn_txtclr()));
                UtilFunctions.getInstance().setDrawableColorButton(dialog.findViewById(R.id.llfotterSend), lAppThemeClass.getPopdet_hlfsbt_btn_txtclr());
            }
        }

        // Here a missing "LangCode" defaults to 2, not the 0 used elsewhere, so with nothing saved
        // the picker looks for code "2".
        int a = Integer.parseInt("2");
        int langCode = PreferenceManager.getDefaultSharedPreferences(activity).
                getInt("LangCode", a);
        ListView numberPicker = (ListView) dialog.findViewById(R.id.numberPicker1);
        // After this loop, positiont is the index of the saved code, or -1 when no code matches.
        for (String codes : arraycode) {
            // Codes are compared as strings; e.g. codes ["1","2","5"] with saved code 5 give
            // positiont 2. An empty arraycode would leave positiont at 9.
            if (codes.equalsIgnoreCase(String.valueOf(langCode))) {
                positiont = arraycode.indexOf(codes);
                break;
            } else {
                positiont = -1;
            }
        }
        // -1 counts as "not found" here and falls back to row 9.
        if (positiont != -1) {
            // The adapter receives the preselected index, and the list is scrolled to that same
            // row.
            LanguageAdapter t = new LanguageAdapter(activity, R.layout.status_row_lang, lang, positiont);
            numberPicker.setAdapter(t);
            numberPicker.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            numberPicker.setSelection(positiont);
        } else {
            LanguageAdapter t = new LanguageAdapter(activity, R.layout.status_row_lang, lang, 9);
            numberPicker.setAdapter(t);
            numberPicker.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            numberPicker.setSelection(9);
        }


        LinearLayout llfotterSend = (LinearLayout) dialog.findViewById(R.id.llfotterSend);
        LinearLayout llfotterCancel = (LinearLayout) dialog.findViewById(R.id.llfotterCancel);
        TextView send = (TextView) dialog.findViewById(R.id.buttonSet);
        TextView cancel = (TextView) dialog.findViewById(R.id.selectTitle);
        HashMap<String, String> languageDetails;
        languageDetails = new DBOpenHelper(activity).
                getLanguageForPage("31", langCode);
        // The dialog header comes from page "31" as "choseLangHdr", falling back to "Choose
        // Language".
        if (languageDetails != null && languageDetails.containsKey("choseLangHdr")) {
            cancel.setText(languageDetails.get("choseLangHdr"));
        } else {
            cancel.setText("Choose Language");
        }
        llfotterCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        llfotterSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // LanguageAdapter.selected is read as a static index shared by the three parallel
                // lists, so the code, locale and name all belong to the same row.
                String codeMain = arraycode.get(LanguageAdapter.selected);
                String locale = arrayLocale.get(LanguageAdapter.selected);
                int index = LanguageAdapter.selected;
                lang_data = arrayLang.get(index);
                // The display name is saved first, so the language row shows it on the next
                // onCreateView whichever branch runs below.
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("Lang", lang_data).commit();

                NgageApplication.getInstance().setLang_code(Integer.parseInt(codeMain));//set language
                dialog.dismiss();
                // Reads the still-saved code, since "LangCode" is only rewritten in the branch
                // below, so the network message stays in the current language.
                int langCode = PreferenceManager.getDefaultSharedPreferences(activity).
                        getInt("LangCode", 0);
                HashMap<String, String> langMsg;
                langMsg = new DBOpenHelper(activity).getLanguageForPage("25", langCode);
                String NetworkMessage = "Network Issue";
                if (langMsg != null && langMsg.containsKey("netwrkisuLbl")) {
                    NetworkMessage = langMsg.get("netwrkisuLbl");
                }
                DBOpenHelper msdbh = new DBOpenHelper(activity);

                // When isExist reports the code, LanguageData is run on the thread pool executor,
                // and only with a network; offline, an alert shows the localized title and a fixed
                // message.
                boolean exists = msdbh.isExist(codeMain);
                if (exists) {
                    if (UtilFunctions.getInstance().isNetworkAvailable(activity)) {
                        application = (MainApp) activity.getApplication();
                        LanguageData data = new LanguageData(activity, application, String.valueOf(codeMain), false, locale, false);
                        data.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        UtilFunctions.getInstance().showModAlert(getActivity(), NetworkMessage, MainApp.getInstance().getString(R.string.nonetwork_articleComment), "\ue960");
                    }
                } else {
                    //not exist
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("Language", locale).commit();
                    // Otherwise the locale and code are stored, the application applies the
                    // language, and SplashActivity starts with FLAG_ACTIVITY_CLEAR_TOP to rebuild
                    // the screens.
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putInt("LangCode", Integer.parseInt(codeMain)).commit();
                    application = (MainApp) activity.getApplication();
                    application.setLanguage();
                    final Intent intent = new Intent(activity, SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);

                }
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Down and move hide the favourite button and menu tab, and up shows them again; nothing
        // happens unless the host activity is OptionsActivity.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getActivity() instanceof OptionsActivity) {
                    NgageApplication.getInstance().getOptionsActivity().hideGoFavouriteBtn();
                    NgageApplication.getInstance().getOptionsActivity().hideMenuTab();
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (getActivity() instanceof OptionsActivity) {
                    NgageApplication.getInstance().getOptionsActivity().hideGoFavouriteBtn();
                    NgageApplication.getInstance().getOptionsActivity().hideMenuTab();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (getActivity() instanceof OptionsActivity) {
                    NgageApplication.getInstance().getOptionsActivity().showGoFavouriteBtn();
                    NgageApplication.getInstance().getOptionsActivity().showMenuTab();
                }

                break;
        }
        // Returning false leaves the event unconsumed, so the row click listeners still fire.
        return false;
    }

    /**
     * Re-inflates the page and reloads its language strings.
     */
    public void refreshPage(Activity activity) {
        // Inflates a fresh copy of the layout into view, replacing the reference kept from
        // onCreateView.
        view = activity.getLayoutInflater().inflate(R.layout.appsetting_activity_fragment, null);
        AppLanguageContainer appLanguageContainer;
        appLanguageContainer = new AppLanguageContainer(activity);
        // Keeps the strings map returned for the new view in language.
        language = appLanguageContainer.initAppSettingPage(view);
    }
}
