/*
 * Shows a loading popup with no title bar, holding a GIF animation, a progress spinner and a
 * localised status text. The constructor first loads a language map through DBOpenHelper for the
 * user's stored LangCode (default 0). configureDialog then inflates the layout, sizes the window,
 * starts the GIF, and calls initTheme followed by initLanguage. updateTitle later replaces the
 * status text from any thread by posting the change to the builder's activity.
 */
package yw.wemet.ngageapp.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.AppThemeConstansts;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.UtilFunctions;

public class LoaderDialog extends BaseDialog {
    /**
     * Kept so that updateTitle can reach the activity's UI thread.
     */
    Builder builder;
    /**
     * Assigned by initLanguage during construction, so it is set once the constructor returns.
     */
    TextView txtLoad;
    HashMap<String,String> language1;

    public LoaderDialog(final Builder builder) {
        super(builder.activity);
        this.builder = builder;
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Must run before configureDialog, because initLanguage reads language1. A null map or a
        // missing key falls back to a fixed text.
        language1 = new DBOpenHelper(builder.activity).getLanguageForPage("22", PreferenceManager.getDefaultSharedPreferences(builder.activity).getInt("LangCode",0));
        configureDialog();
    }

    /**
     * show the dialog
     */
    public void showDialog() {
        show();
    }

    /**
     * dismiss the dialog
     */
    public void closeDialog() {
        this.dismiss();
    }


    /**
     * configuring the dialog
     */
    public void configureDialog() {

        LayoutInflater inflater = (LayoutInflater) MainApp.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setContentView(inflater.inflate(R.layout.new__progress_dialog, null));

        UtilFunctions util = UtilFunctions.getInstance();
        // The dialog is 70% of the screen width, e.g. a 1080 px screen gives 756 px.
        double screenWidth = util.getScreenWidth(MainApp.getInstance()) / 100.0f * 70.0f;

        this.getWindow().setLayout((int) (screenWidth), LinearLayout.LayoutParams.WRAP_CONTENT);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        setCanceledOnTouchOutside(builder.cancelable);
        setCancelable(builder.cancelable);

        ImageView progressbar = (ImageView) findViewById(R.id.imvGifLoader);
        // Loads the animated loader into imvGifLoader through the app's ImageLoader, using an
        // android.resource URI built from the package name.
        ImageLoader.getInstance().loadGifImage(progressbar, "android.resource://" + MainApp.getInstance().getPackageName() + "/2131755016");
        initTheme();
        initLanguage();
    }

    private void initLanguage() {
        txtLoad = (TextView)findViewById(R.id.txtloding);

        // Uses the translated text when the page's map has the key, otherwise English "Loading..".
        if(language1!= null && language1.containsKey("option_sys_status_loading")){
            txtLoad.setText(language1.get("option_sys_status_loading"));
        }else{
            txtLoad.setText("Loading..");
        }
    }

    private void initTheme() {
        ProgressBar progressBar = (ProgressBar)findViewById(R.id.progressBar3);
        TextView txtlLoad = (TextView)findViewById(R.id.txtloding);
        ImageView ivload = (ImageView)findViewById(R.id.imvGifLoader);


        // When COLOUR_1 is set it tints the GIF background, the spinner (MULTIPLY filter) and the
        // text. Otherwise the theme class's head background colour tints only the spinner and the
        // text.
        if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_1())){
            ivload.setBackgroundColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()), PorterDuff.Mode.MULTIPLY);
            txtlLoad.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
        }else{
            AppThemeClass themeClass = NgageApplication.getInstance().getThemeClass();
            if (themeClass != null && themeClass.getApp_head_bgclr() != null && !themeClass.getApp_head_bgclr().equalsIgnoreCase("")){
                progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(themeClass.getApp_head_bgclr()), PorterDuff.Mode.MULTIPLY);
                txtlLoad.setTextColor(Color.parseColor(themeClass.getApp_head_bgclr()));
            }

        }
    }

    public void updateTitle(final String title){
        if(builder!= null) {
            // Views may only be changed on the main thread, so the change is posted to the
            // activity. This lets background work update the text while the loader is showing.
            builder.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(txtLoad!= null) {
                        txtLoad.setText(title);
                    }
                }
            });
        }

    }

    public static class Builder {

        Activity activity;
        /**
         * With the default of false, the back key and outside touches do not dismiss the loader,
         * so callers must call closeDialog.
         */
        boolean cancelable = false;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public LoaderDialog build() {
            return new LoaderDialog(this);
        }
    }

    /**
     * Builder for the default, non-cancelable loader.
     */
    public static class LoaderDialogBuilder extends Builder {

        /**
         * Adds nothing to Builder, so it yields the same non-cancelable loader unless
         * setCancelable is called.
         */
        public LoaderDialogBuilder(Activity activity) {
            super(activity);
        }
    }
}
