/*
 * Builds a loading dialog with no title bar, an animated GIF, a progress bar and a "Loading.."
 * label. Callers create it through Builder, which carries the context and a cancelable flag into
 * the constructor. The constructor sets up content, width, cancel behaviour and colours once, so
 * showDialog and closeDialog only show and dismiss it. configureDialog reads the flag while the
 * constructor runs, so setCancelable must be called before build.
 */
package yw.wemet.ngageapp.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.AppThemeConstansts;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.chats.adapter.ImageLoader;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Loading dialog with a GIF loader and a fixed "Loading.." label.
 */

public class NLangLoaderDialog extends BaseDialog {
    TextView txtLoad;
    Builder builder;

    public NLangLoaderDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        // Window features have to be requested before configureDialog calls setContentView,
        // because Android rejects feature requests once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        configureDialog();
    }

    @Override
    public void showDialog() {
        show();
    }

    @Override
    public void closeDialog() {
        dismiss();
    }

    public void configureDialog() {
        LayoutInflater inflater = (LayoutInflater) MainApp.getInstance()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.new__progress_dialog, null);
        setContentView(v);

        // The width is 70 percent of the screen width. For example, 1080 px gives 1080 / 100 * 70
        // = 756 px, and the cast below drops any fraction.
        double width = (UtilFunctions.getInstance().getScreenWidth(
                MainApp.getInstance())
                / 100F)
                * 70.0f;
        getWindow().setLayout((int) width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent window background lets only the inflated layout's own shape show around
        // the content.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Both outside touches and the back key follow the builder flag. It defaults to false, so
        // by default only closeDialog removes the dialog.
        setCanceledOnTouchOutside(builder.cancelable);
        setCancelable(builder.cancelable);

        ImageView img = (ImageView) v.findViewById(R.id.imvGifLoader);
        ImageLoader.getInstance().loadGifImage(img, "android.resource://" + MainApp.getInstance().getPackageName() + "/2131755016");
        // Both helpers look up views with the dialog's findViewById, which finds them only after
        // setContentView above.
        initTheme();
        initLanguage();
    }

    private void initLanguage() {
        txtLoad = findViewById(R.id.txtloding);
        txtLoad.setText("Loading..");
    }

    /**
     * COLOUR_1 takes precedence and tints the GIF view's background, the progress bar and the
     * label when it is non-empty. Otherwise the app header colour tints only the progress bar and
     * the label. When neither is set, the layout's own colours remain. Color.parseColor throws
     * IllegalArgumentException for a string it cannot parse.
     */
    private void initTheme() {
        ProgressBar progressBar = findViewById(R.id.progressBar3);
        TextView textView = findViewById(R.id.txtloding);
        ImageView imageView = (ImageView) findViewById(R.id.imvGifLoader);

        if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_1())) {
            imageView.setBackgroundColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
            // MULTIPLY mixes the colour into the drawable's existing pixels rather than replacing
            // them, so the spinner's shape and shading are kept.
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()), PorterDuff.Mode.MULTIPLY);
            textView.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
        } else {
            AppThemeClass mAppThemeClass = NgageApplication.getInstance().getThemeClass();
            if (mAppThemeClass != null) {
                if (mAppThemeClass.getApp_head_bgclr() != null && !mAppThemeClass.getApp_head_bgclr().equalsIgnoreCase("")) {
                    progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(mAppThemeClass.getApp_head_bgclr()), android.graphics.PorterDuff.Mode.MULTIPLY);
                    textView.setTextColor(Color.parseColor(mAppThemeClass.getApp_head_bgclr()));
                }
            }
        }
    }

    public static class Builder {
        /**
         * The default of false makes the dialog non-dismissable unless the caller opts in.
         */
        boolean cancelable = false;

        Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Each call constructs and fully configures a new dialog from the builder's current
         * values, so one builder can produce several dialogs.
         */
        public NLangLoaderDialog build() {
            NLangLoaderDialog builder = new NLangLoaderDialog(this);
            return builder;
        }
    }

}
