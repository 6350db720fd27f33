/*
 * Holds one process-wide loading dialog, a spinner with a status label, shown over the current
 * Activity. Callers go through createDialog, then one of the configureDialog variants, then
 * showDialog, and finally closeDialog; configuring before createDialog fails on a null dialog.
 * createDialog records the owning Activity and loads the page 22 language map, which initLanguage
 * later reads for the label. setCancelable only takes effect on the next configureDialog call,
 * because the flag is copied into the Dialog there.
 */
package yw.wemet.ngageapp.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.AppThemeConstansts;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;

public class GeneralLoaderDialog {
    /**
     * Eagerly created single instance; every caller shares this one dialog, its Activity and its
     * language map.
     */
    private static final GeneralLoaderDialog dialogFragment = new GeneralLoaderDialog();
    Dialog dialog;
    /**
     * Owner of the current Dialog; showDialog and closeDialog check that it is not destroyed
     * before touching the window.
     */
    Activity activity;
    HashMap<String, String> language1;
    /**
     * Defaults to false, so the loader ignores back presses and outside touches unless
     * setCancelable(true) runs before configuring.
     */
    boolean isCancelable = false;
    private boolean isFromFragment;


    public static GeneralLoaderDialog getInstance() {

        return dialogFragment;
    }


    /**
     * Builds the Dialog when none exists or when another Activity calls; otherwise a second call
     * keeps the dialog while still reloading the language map from the new context.
     */
    public void createDialog(Context context) {
        // A Dialog stays tied to the window of the context it was built with, so it is not carried
        // over to another Activity; closeDialog also nulls the field, letting the next block
        // rebuild it.
        if (dialog != null && context instanceof Activity && context != activity)
            closeDialog();
        if (dialog == null) {
            // When a Dialog is built here the context must be an Activity, or the cast below
            // throws ClassCastException.
            dialog = new Dialog(context);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            activity = (Activity) context;

        }
        DBOpenHelper dbOpenHelper = new DBOpenHelper(context);
        // LangCode falls back to 0 when unset; if the loaded map lacks the loading key,
        // initLanguage uses its fallbacks instead.
        int langCode = PreferenceManager.getDefaultSharedPreferences(context).getInt("LangCode", 0);
        language1 = dbOpenHelper.getLanguageForPage("22", langCode);
    }

    public void showDialog() {
        try {

            // Skips a dialog that is already visible or whose Activity is destroyed; any exception
            // from show is printed rather than thrown.
            if (dialog != null && !dialog.isShowing()) {
                if (!activity.isDestroyed())
                    dialog.show();
            }

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    //close Dialog
    public void closeDialog() {
        if (dialog != null && dialog.isShowing() && !activity.isDestroyed()) {
            dialog.dismiss();
        }
        // Cleared even when nothing was dismissed, so the next createDialog always builds a fresh
        // Dialog.
        dialog = null;
    }

    //Is cancelable
    public void setCancelable(boolean value) {
        isCancelable = value;
    }

    //configure Dialog
    public void configureDialog(Context context) {

        configureDialog(context, null);
    }

    //configure Dialog
    public void configureDialog(Context context, String loadingText) {

        LayoutInflater mInflater = (LayoutInflater) MainApp.getInstance()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.new__progress_dialog, null);
        dialog.setContentView(view);
        float dialogWidthPercent = 70;
        // Width is 70 percent of the screen width: a 1080 px screen gives 1080 / 100 * 70 = 756
        // px, while the height wraps the content.
        double width = UtilFunctions.getInstance().getScreenWidth(MainApp.getInstance()) / 100.0F * dialogWidthPercent;
        dialog.getWindow().setLayout((int) width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent window background means only the inflated layout's own background is
        // drawn.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(isCancelable);
        dialog.setCancelable(isCancelable);
        // Theme and label both look up views in the content set above, so the layout must already
        // be in place.
        initTheme();

        initLanguage(loadingText);
    }

    public void configureDialog() {
        configureDialog((String) null);
    }

    //configure Dialog
    public void configureDialog(String loadingText) {

        LayoutInflater mInflater = (LayoutInflater) MainApp.getInstance()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.new__progress_dialog, null);
        dialog.setContentView(view);
        float dialogWidthPercent = 70;
        double width = UtilFunctions.getInstance().getScreenWidth(MainApp.getInstance()) / 100.0F * dialogWidthPercent;
        dialog.getWindow().setLayout((int) width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(isCancelable);
        dialog.setCancelable(isCancelable);


        ImageView gifAnimator = (ImageView) dialog.findViewById(R.id.imvGifLoader);
        // Unlike the Context overload, this variant also loads an animated image into the gif view
        // from a resource URI under this app's package.
        ImageLoader.getInstance().loadGifImage(gifAnimator, "android.resource://" +
                MainApp.getInstance().getPackageName() + "/2131755016");
        initTheme();

        initLanguage(loadingText);
    }

    private void initLanguage(String loadingText) {
        TextView txtloading = (TextView) dialog.findViewById(R.id.txtloding);
        // Label priority is the localized option_sys_status_loading text, then the caller's
        // loadingText, then the fixed English text.
        if (language1 != null && language1.containsKey("option_sys_status_loading"))
            txtloading.setText(language1.get("option_sys_status_loading"));
        else {

            if (loadingText != null) {
                txtloading.setText(loadingText);
            } else
                txtloading.setText("Loading...");
        }


    }

    private void initTheme() {
        ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar3);
        TextView txtloading = (TextView) dialog.findViewById(R.id.txtloding);
        ImageView imgGif = (ImageView) dialog.findViewById(R.id.imvGifLoader);

        // COLOUR_1 wins when set; otherwise the theme's header background colour is used, and with
        // neither the layout's own colours stay. Color.parseColor throws IllegalArgumentException
        // on a malformed value.
        if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_1())) {
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()), android.graphics.PorterDuff.Mode.MULTIPLY);
            txtloading.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
        } else {
            AppThemeClass app_theme = NgageApplication.getInstance().getThemeClass();
            if (app_theme != null && app_theme.getApp_head_bgclr() != null && !app_theme.getApp_head_bgclr()
                    .equalsIgnoreCase("")) {
                progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(app_theme.getApp_head_bgclr()), android.graphics.PorterDuff.Mode.MULTIPLY);
                txtloading.setTextColor(Color.parseColor(app_theme.getApp_head_bgclr()));
            }
        }
    }
}
