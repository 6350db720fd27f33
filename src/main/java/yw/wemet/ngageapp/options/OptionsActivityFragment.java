/*
 * Builds the options list, where tapping a row opens a settings fragment in the tab content area,
 * a separate activity, or a dialog. Labels for the connection status, the geofence purchase popup
 * and the password dialog come from language tables with English fallbacks, and theme colours are
 * applied where the theme supplies them. On Android M and later a click first asks for storage
 * permission, plus location for GeoFencing, and the clicked view is kept so the permission
 * callback can open it once granted. The SecurityMgr row sets a password on a background thread
 * whose result comes back on a Handler.
 */
package yw.wemet.ngageapp.options;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.BaseFragment;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.CustomeTextview;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.Dexter.MultiplePermissionsReport;
import yw.wemet.ngageapp.Dexter.PermissionHelper;
import yw.wemet.ngageapp.Dexter.PermissionToken;
import yw.wemet.ngageapp.Dexter.model.PermissionResponse;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.pinbasedregistration.ChangePasswordThread;
import yw.wemet.ngageapp.recent_section.Dialog.OnDialogClicked;
import yw.wemet.ngageapp.util.AppLanguageContainer;
import yw.wemet.ngageapp.util.GeneralDialogIcon;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Options Activity Fragment shows all the options in a list format.
 */
public class OptionsActivityFragment extends BaseFragment implements View.OnClickListener,
        View.OnTouchListener {

    /**
     * GeoFencing and SecurityMgr get only click listeners, so pressing them does not hide the
     * host's menu tab the way the other rows do.
     */
    private RelativeLayout about, profile, account, privacy_settings, chat_settings,
            networkStatus, notification, RelativeLayMain, systemsett, appSetting, promotion,
            SecurityMgr,GeoFencing, setup_pvt, btnImports, btnPremium;
    /**
     * Shows the connected or disconnected label, refreshed in onResume from the current network
     * state.
     */
    TextView isConnected;
    /**
     * Localised status labels, set once in onCreateView with English fallbacks; onResume only
     * reads them.
     */
    private String connected, disconnected;
    private StateListDrawable states;
    private ScrollView scrollView;
    /**
     * Theme read from the application and used by changePassword for dialog colours; when it is
     * null the dialog keeps its layout colours.
     */
    AppThemeClass appThemeContainer;
    /**
     * Password dialog labels, reloaded from language page "63" each time changePassword runs.
     */
    String enter_pswd, alert1, alert2, reenter_pswd, language;
    /**
     * The last password that passed validation, kept so ChangePinAPICall can store it once the
     * server reports success.
     */
    String password;
    /**
     * Title, message and button labels for the GeoFencing purchase popup, loaded from language
     * page "59".
     */
    String geoHr = null, geoMsg = null, geoPurchase = null, geoCancel = null;
    /**
     * Set from the answer to the permission request that a row click makes (storage for every
     * row, location too for GeoFencing); until then onClick asks instead of opening the row.
     */
    private boolean isLocationPermissionGrant = false, isStoragePermissionGrant = false;
    /**
     * Last row clicked, replayed by onPermissionFinalResult once the permission request resolves.
     */
    private View tempPermissionView;



    /**
     * Finds each row, wires the listeners, loads localised texts and applies the theme; it has to
     * run before onResume, which reads isConnected and the status labels set here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against
        // container.
        View view = inflater.inflate(R.layout.options_activity_fragment, null);

        scrollView = (ScrollView) view.findViewById(R.id.scrollView1);

        // Resets OptionsActivity's static previousFragment to 0 whenever this list's view is
        // created.
        OptionsActivity.previousFragment = 0;
        isConnected = (TextView) view.findViewById(R.id.textconnected);

        about = (RelativeLayout) view.findViewById(R.id.button1);
        networkStatus = (RelativeLayout) view.findViewById(R.id.relnetworkstatus);

        appThemeContainer = NgageApplication.getInstance().getThemeClass();

        RelativeLayMain = (RelativeLayout) view.findViewById(R.id.RelativeL123456);
        profile = (RelativeLayout) view.findViewById(R.id.button3);
        account = (RelativeLayout) view.findViewById(R.id.button4);
        privacy_settings = (RelativeLayout) view.findViewById(R.id.button5);
        chat_settings = (RelativeLayout) view.findViewById(R.id.button6);
        notification = (RelativeLayout) view.findViewById(R.id.button7);
        systemsett = (RelativeLayout) view.findViewById(R.id.systemsett);
        promotion = (RelativeLayout) view.findViewById(R.id.btnPromotion);
        btnPremium = (RelativeLayout) view.findViewById(R.id.btnPremiumfeatures);
        btnImports = (RelativeLayout) view.findViewById(R.id.layimport);
        GeoFencing = (RelativeLayout) view.findViewById(R.id.GeoFencing);
        SecurityMgr = (RelativeLayout) view.findViewById(R.id.SecurityMgr);

        SvgFont.initSvgOptionsActivityFrag(view, getActivity());

        setup_pvt = (RelativeLayout) view.findViewById(R.id.button11);


        appSetting = (RelativeLayout) view.findViewById(R.id.appsetting);

        about.setOnClickListener(this);
        btnPremium.setOnClickListener(this);
        profile.setOnClickListener(this);
        account.setOnClickListener(this);
        privacy_settings.setOnClickListener(this);
        chat_settings.setOnClickListener(this);
        notification.setOnClickListener(this);
        promotion.setOnClickListener(this);
        systemsett.setOnClickListener(this);
        appSetting.setOnClickListener(this);
        btnImports.setOnClickListener(this);
        setup_pvt.setOnClickListener(this);

        scrollView.setOnTouchListener(this);
        RelativeLayMain.setOnTouchListener(this);
        about.setOnTouchListener(this);
        btnPremium.setOnTouchListener(this);
        profile.setOnTouchListener(this);
        account.setOnTouchListener(this);
        privacy_settings.setOnTouchListener(this);
        chat_settings.setOnTouchListener(this);
        notification.setOnTouchListener(this);
        promotion.setOnTouchListener(this);
        systemsett.setOnTouchListener(this);
        appSetting.setOnTouchListener(this);
        btnImports.setOnTouchListener(this);
        setup_pvt.setOnTouchListener(this);
        GeoFencing.setOnClickListener(this);
        SecurityMgr.setOnClickListener(this);


        // Saved language code, 0 when none is stored; it picks which translation DBOpenHelper
        // returns for the page.
        int langCode = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getInt("LangCode", 0);


        DBOpenHelper dbOpenHelper = new DBOpenHelper(getActivity());
        HashMap<String, String> mapValues = dbOpenHelper.getLanguageForPage("59", langCode);

        // Each label falls back to English when the map is null or lacks its key, so the popup
        // always has text.
        if (mapValues != null && mapValues.containsKey("geoFnceHdr")) {

            geoMsg = mapValues.get("geoFnceHdr");
        } else {
            geoMsg = "Geo Fence is a premium feature...";

        }

        if (mapValues != null && mapValues.containsKey("geoFnceLbl")) {

            geoHr = mapValues.get("geoFnceLbl");
        } else {
            geoHr = "Geo Fence";

        }

        if (mapValues != null && mapValues.containsKey("purchaseLbl")) {

            geoPurchase = mapValues.get("purchaseLbl");
        } else {
            geoPurchase = "Purchase";

        }

        if (mapValues != null && mapValues.containsKey("cancelLbl")) {

            geoCancel = mapValues.get("cancelLbl");
        } else {
            geoCancel = "Cancel";

        }



        // The theme is fetched again and stored; initOptionPage is skipped when no theme is
        // loaded.
        AppThemeClass appThemeClass = NgageApplication.getInstance().getThemeClass();
        appThemeContainer = appThemeClass;
        if (appThemeClass != null) {
            appThemeClass.initOptionPage(view, getActivity());

        }

        CustomeTextview aboutTextview = (CustomeTextview) view.findViewById(R.id.OptionsLay_tvAboutCust);
        CustomeTextview profileTextview = (CustomeTextview) view.findViewById(R.id.OptionsLay_tvProfileCust);
        CustomeTextview accountTextview  = (CustomeTextview) view.findViewById(R.id.OptionsLay_tvAccountCust);
        CustomeTextview privacysetTextview = (CustomeTextview) view.findViewById(R.id.OptionsLay_tvPrivacysetCust);
        CustomeTextview chatsettingTextview  = (CustomeTextview) view.findViewById(R.id.OptionsLay_tvChatsettingCust);
        CustomeTextview notificationTextview = (CustomeTextview) view.findViewById(R.id.OptionsLay_tvNotificaCust);
        CustomeTextview appsetTextview = (CustomeTextview) view.findViewById(R.id.OptionsLay_tvAppsetCust);
        CustomeTextview systemsettTextview = (CustomeTextview) view.findViewById(R.id.OptionsLay_tvSystemstCust);
        CustomeTextview netstatusTextview = (CustomeTextview) view.findViewById(R.id.OptionsLay_tvNetstaCust);
        CustomeTextview importTextview = (CustomeTextview) view.findViewById(R.id.OptionsLay_tvImport);


        OptionsActivity.hideBackButton();

        AppLanguageContainer appLanguageContainer = new AppLanguageContainer(getActivity());
        // Given the view, the container returns a map of localised strings; only the two status
        // labels are read from it here, each with an English default.
        HashMap<String, String> mapDataForOptionsView = appLanguageContainer.initDataForOptionsActivity(view);


        if (mapDataForOptionsView.containsKey("option_connected_status")) {
            connected = mapDataForOptionsView.get("option_connected_status");
        } else {
            connected = "Connected";
        }

        if (mapDataForOptionsView.containsKey("option_not_connected_status")) {
            disconnected = mapDataForOptionsView.get("option_not_connected_status");
        } else {
            disconnected = "Disconnected";
        }

        return view;
    }


    /**
     * Refreshes the connection label each time the fragment comes back to the foreground, so a
     * network change made while away is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppThemeClass appThemeClass = NgageApplication.getInstance().getThemeClass();
        SvgFont.initFont(getActivity());
        UtilFunctions utilFunctions = UtilFunctions.getInstance();
        if (utilFunctions.isNetworkAvailable(getActivity())) {
            if (appThemeClass != null) {
                // A null or empty theme colour is skipped, and the label keeps its current colour.
                if (appThemeClass.getConnect_txt_colr() != null && !appThemeClass.getConnect_txt_colr().equalsIgnoreCase(""))
                    isConnected.setTextColor(Color.parseColor(appThemeClass.getConnect_txt_colr()));
            }

            isConnected.setText(connected);


        } else {
            if (appThemeClass != null) {
                if (appThemeClass.getNotconnect_txt_colr() != null && !appThemeClass.getNotconnect_txt_colr().equalsIgnoreCase("")) {
                    isConnected.setTextColor(Color.parseColor(appThemeClass.getNotconnect_txt_colr()));
                }
            }


            isConnected.setText(disconnected);

        }
    }

    /**
     * Decides whether a row can open now or must ask for permissions first. Example: on API 23 or
     * later with storage granted but location not, tapping GeoFencing requests all four
     * permissions, while tapping About opens at once.
     */
    @Override
    public void onClick(View v) {
        // Stored before any branch, so whichever path runs, the permission callback can replay
        // this click.
        tempPermissionView = v;
        // Below M, permissions are granted at install time, so the row opens directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onClicked(v);
        } else if (isStoragePermissionGrant && (v.getId() != R.id.GeoFencing || isLocationPermissionGrant)) {
            onClicked(v);
        } else if (v.getId() == R.id.GeoFencing) {
            // GeoFencing asks for storage and location together under the location request code,
            // which onPermissionFinalResult uses to decide whether to update the location flag.
            checkPermissions(this, NgageBaseFragmentActivity.REQUEST_LOCATION_PERMISSION,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        } else {
            checkPermissions(this, NgageBaseFragmentActivity.REQUEST_STORAGE_PERMISSION,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * The answer to a row's permission request: the flags follow what was granted, and the kept
     * row opens once storage is granted.
     */
    @Override
    public void onPermissionFinalResult(int requestCode, MultiplePermissionsReport report,
            List<PermissionResponse> deniedPermissionResponseList, PermissionToken token) {
        // A non-null token means a rationale must be shown first; it is shown and handling of this
        // answer stops here.
        if (token != null) {
            PermissionHelper.showPermissionRationale(getActivity(), token, requestCode);
            return;
        }
        if (report == null) {
            return;
        }
        // Names of the denied permissions, checked below by name.
        List<String> denied = new ArrayList<>();
        for (PermissionResponse response : report.getDeniedPermissionResponses()) {
            denied.add(response.getPermissionName());
        }
        // Storage counts as granted only when neither read nor write was denied; it is recomputed
        // on every answer, so a later denial clears an earlier grant.
        isStoragePermissionGrant = !denied.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
                && !denied.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Location is updated only for the GeoFencing request, and only fine location decides it.
        if (requestCode == NgageBaseFragmentActivity.REQUEST_LOCATION_PERMISSION) {
            isLocationPermissionGrant = !denied.contains(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // isAdded stops the click from replaying after the fragment has left its activity. If
        // storage is granted but location denied, GeoFencing still reaches onClicked, which then
        // shows the purchase popup when the feature is active.
        if (isStoragePermissionGrant && tempPermissionView != null && isAdded()) {
            onClicked(tempPermissionView);
        } else if (report.isAnyPermissionPermanentlyDenied()) {
            PermissionHelper.goToSettings(getActivity());
        }
    }

    /**
     * Opens the screen for a row. Most rows replace the tab content with a new fragment, Premium
     * starts an activity with request code 100, and SecurityMgr opens the password dialog. Rows
     * with no case, such as chat settings, imports and private setup, do nothing.
     */
    private void onClicked(View v) {

        // A transaction is begun on every click, including clicks on rows that never commit it.
        final FragmentManager fragmentManager = getFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        switch (v.getId()) {

            case R.id.button1:
                // About is the only row that hides the list rows before replacing, and it commits
                // with the tag "About".
                goneAllViews();
                about.setBackgroundDrawable(states);
                fragmentTransaction.replace(android.R.id.tabcontent,
                        new AboutNew(), "About");
                fragmentTransaction.commit();
                break;

            case R.id.btnPremiumfeatures:
                Intent intentPremium = new Intent(getActivity(), NewPremiumFeatureWebview.class);
                intentPremium.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intentPremium, 100);
                break;

            case R.id.button3:
                fragmentTransaction.replace(android.R.id.tabcontent,
                        new ProfileActivity()).commitAllowingStateLoss();
                break;

            case R.id.button4:
                fragmentTransaction.replace(android.R.id.tabcontent,
                        new AccountActivity()).commitAllowingStateLoss();
                break;

            case R.id.button5:
                fragmentTransaction.replace(android.R.id.tabcontent,
                        new PrivacySettingsActivity()).commitAllowingStateLoss();
                break;

            case R.id.button7:
                fragmentTransaction.replace(android.R.id.tabcontent,
                        new NotificationActivity()).commitAllowingStateLoss();
                break;

            case R.id.appsetting:
                fragmentTransaction.replace(android.R.id.tabcontent,
                        new AppSettingActivity(), "APPSETTINGS").commitAllowingStateLoss();
                break;

            case R.id.GeoFencing:
                // Feature "70" must be activated; when it is not, the click does nothing.
                if (UtilFunctions.getInstance().isFeatureActivated(getActivity(), "70")) {
                    // With location granted the geofence screen opens; without it the purchase
                    // popup is shown instead.
                    if (isLocationPermissionGrant) {
                        fragmentTransaction.replace(android.R.id.tabcontent,
                                new GeoFencingFragment(), "GEOFENCING").commit();
                    } else {
                        geoFencingLaunchPopUp();
                    }
                }


                break;
            case R.id.btnPromotion:
                fragmentTransaction.replace(android.R.id.tabcontent,
                        new PromotionFragment()).commit();
                break;

            case R.id.SecurityMgr:
                // The dialog is offered only while no password is stored; once one is saved, this
                // row does nothing. This local shadows the password field.
                String password = NgageSharePreferences.getInstance().getGopitaMailPassword(getActivity());
                if (password == null)
                    changePassword(getActivity());
                break;

            case R.id.systemsett:
                fragmentTransaction.replace(android.R.id.tabcontent,
                        new SystemStatus()).commit();
                break;

            default:
                break;


        }


    }


    /**
     * Shows a two-button dialog with the localised geofence texts. The purchase button closes it
     * and asks PremiumFeatureHelper for the geofence feature's details online; cancel only closes
     * it. The shared instance is created, configured and shown in that order.
     */
    private void geoFencingLaunchPopUp() {
        GeneralDialogIcon dialog = GeneralDialogIcon.getInstance();
        dialog.createDialog(getActivity());
        dialog.configureDialog(geoHr, geoMsg, geoCancel, geoPurchase, 0, "\ue66c", new OnDialogClicked() {

            @Override
            public void onOk() {
                dialog.closeDialog();
                new PremiumFeatureHelper().callFeatureDetailOnline(Constants.GEO_FENCE_FEATURE_ID, "", getActivity());
            }

            @Override
            public void onCancel() {
                dialog.closeDialog();

            }
        });
        dialog.showDialog();


    }

    /**
     * Hides all the option rows
     */
    private void goneAllViews() {
        // GeoFencing, SecurityMgr and btnImports are not hidden here, so they stay visible once
        // About opens.
        about.setVisibility(View.GONE);
        btnPremium.setVisibility(View.GONE);
        profile.setVisibility(View.GONE);
        account.setVisibility(View.GONE);
        privacy_settings.setVisibility(View.GONE);
        chat_settings.setVisibility(View.GONE);
        notification.setVisibility(View.GONE);
        promotion.setVisibility(View.GONE);
        networkStatus.setVisibility(View.GONE);
        systemsett.setVisibility(View.GONE);
        appSetting.setVisibility(View.GONE);
        setup_pvt.setVisibility(View.GONE);

    }

    /**
     * While a finger is down on the list or a row, the host's favourites button and menu tab are
     * hidden. Any other action, including up, move and cancel, shows them again.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The host is reached through NgageApplication only when this fragment sits in an
                // OptionsActivity.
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
            default:
                if (getActivity() instanceof OptionsActivity) {
                    NgageApplication.getInstance().getOptionsActivity().showGoFavouriteBtn();
                    NgageApplication.getInstance().getOptionsActivity().showMenuTab();
                }

        }

        // Returning false leaves the touch unconsumed, so the row's click listener and the
        // ScrollView still receive it.
        return false;
    }


    /**
     * Overridden with an empty body, so super is not called and nothing is saved for this
     * fragment.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {}

    /**
     * Builds and shows a dialog asking for a password twice. On OK it requires at least 6
     * characters and two equal entries. With a network it then starts ChangePasswordThread and a
     * loader, and the result comes back on ChangePinAPICall.
     */
    public void changePassword(final Context context) {

        final Dialog dialog = new BaseDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_create_safe_password);

        Window window = dialog.getWindow();
        // For a width of 1080, (1080 / 100.0) * 85 = 918.0, cast to 918.
        int widthPercent = UtilFunctions.getInstance().getScreenWidth(context);

        int dialogWidth = (int) ((widthPercent / 100.0f) * 85.0f); // width is
        // 85% of
        // main
        // screen

        dialog.getWindow().setLayout(dialogWidth, LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        TextView headerSafe = (TextView) dialog.findViewById(R.id.safeTextOther);

        headerSafe.setText("Set Password");

        // Labels come from language page "63" for the saved LangCode, each with an English
        // fallback.
        int langCode = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance()).getInt("LangCode", 0);
        DBOpenHelper dbOpenHelper = new DBOpenHelper(MainApp.getInstance());
        HashMap<String, String> mapValues = dbOpenHelper.getLanguageForPage("63", langCode);

        if (mapValues != null && mapValues.containsKey("enter_pswd_Lbl")) {

            enter_pswd = mapValues.get("enter_pswd_Lbl");
        } else {

            enter_pswd = "Enter Password";
        }


        if (mapValues != null && mapValues.containsKey("re_enter_pswd_Lbl")) {

            reenter_pswd = mapValues.get("re_enter_pswd_Lbl");
        } else {
            reenter_pswd = "Re-Enter Password";

        }

        // alert1 holds the too-short message and alert2 the mismatch message, read from alert_Lbl2
        // and alert_Lbl1 respectively.
        if (mapValues != null && mapValues.containsKey("alert_Lbl2")) {

            alert1 = mapValues.get("alert_Lbl2");
        } else {
            alert1 = "Password should be at least 6 characters.";

        }

        if (mapValues != null && mapValues.containsKey("alert_Lbl1")) {

            alert2 = mapValues.get("alert_Lbl1");
        } else {

            alert2 = "Your passwords do not match. Please check and try again.";
        }



        // Both fields cap input at 8 characters, so with the 6-character minimum a valid password
        // is 6 to 8 characters long.
        InputFilter[] filterArrayMobile = new InputFilter[1];
        filterArrayMobile[0] = new InputFilter.LengthFilter(8);

        final EditText edtPassword = (EditText) dialog
                .findViewById(R.id.edtSafePassword);
        final EditText edtReEnterPassword = (EditText) dialog
                .findViewById(R.id.edtReEnterSafePassword);
        edtPassword.setHint(enter_pswd);
        edtReEnterPassword.setHint(reenter_pswd);
        edtPassword.setFilters(filterArrayMobile);
        edtReEnterPassword.setFilters(filterArrayMobile);

        TextView btnOK = (TextView) dialog.findViewById(R.id.btnOK);

        // Theme colours apply only when a theme exists and the value is non-empty; the OK text
        // takes the btn_bgclr colour, while its background and the footer take btn_txtclr.
        if (appThemeContainer != null) {
            if (appThemeContainer.getPopdet_head_bgclr() != null && !appThemeContainer.getPopdet_head_bgclr().equalsIgnoreCase("")) {
                headerSafe.setTextColor(Color.parseColor(appThemeContainer.getPopdet_head_bgclr()));
            }

            if (appThemeContainer.getPopdet_hlfsbt_btn_bgclr() != null && !appThemeContainer.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase("")) {
                btnOK.setTextColor(Color.parseColor(appThemeContainer.getPopdet_hlfsbt_btn_bgclr()));
            }


            if (appThemeContainer.getPopdet_hlfsbt_btn_txtclr() != null && !appThemeContainer.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
                btnOK.setBackgroundColor(Color.parseColor(appThemeContainer.getPopdet_hlfsbt_btn_txtclr()));
                UtilFunctions.getInstance().setDrawableColorButtonDr(dialog.findViewById(R.id.rrfooterlayout), appThemeContainer.getPopdet_hlfsbt_btn_txtclr());

            }
        }

        btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Written to the field rather than a local because the handler saves this value
                // after the server call succeeds.
                password = edtPassword.getText().toString();
                String reEnterPassword = edtReEnterPassword.getText().toString();
                // Example: "abc12" (5 characters) shows alert1, "abc123" with "abc124" shows
                // alert2, and two matching entries of 6 to 8 characters proceed.
                if (password.length() < 6) {
                    UtilFunctions.getInstance().showAlert(context, alert1);
                } else if (password.compareTo(reEnterPassword) != 0) {
                    UtilFunctions.getInstance().showAlert(context, alert2);
                } else {
                    // The dialog closes before the network check, so when offline the user sees
                    // the no-network alert and has to reopen the dialog to try again.
                    dialog.dismiss();
                    try {
                        if (UtilFunctions.getInstance().isNetworkAvailable(context)) {
                            ChangePasswordThread changePassThread = new ChangePasswordThread(
                                    getActivity().getApplicationContext(), password, "");
                            changePassThread.setOnPinAPICallListener(new ChangePinAPICall());
                            changePassThread.start();
                            // This loader is closed by ChangePinAPICall only for what codes 1 and
                            // 2; any other code leaves it showing.
                            UtilFunctions.showLoader(getActivity());

                        } else
                            UtilFunctions
                                    .getInstance()
                                    .showModAlert1(
                                            context,
                                            MainApp.getInstance()
                                                    .getString(
                                                            R.string.nonetwork_articleComment));
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                }

            }
        });

         dialog.show();

    }


    /**
     * Receives ChangePasswordThread's result. Code 1 saves the password to preferences, after
     * which SecurityMgr stops offering the dialog, and shows a success alert; code 2 shows a
     * failure alert. It is created inside the OK click on the main thread, so with the no-argument
     * constructor its messages are handled on that thread's looper.
     */
    public class ChangePinAPICall extends Handler {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    UtilFunctions.closeLoader();
                    String message = "Password successfully changed";
                    // Saves the outer fragment's password field, the value validated in the
                    // dialog.
                    NgageSharePreferences.getInstance().setGopitaMailPassword(getActivity(), password);
                    UtilFunctions.getInstance().showAlert(getContext(), message);
                    break;
                case 2:
                    UtilFunctions.closeLoader();
                    message = "Something went wrong";
                    UtilFunctions.getInstance().showAlert(getContext(), message);
                    break;
                default:
                    break;
            }
        }
    }
}
