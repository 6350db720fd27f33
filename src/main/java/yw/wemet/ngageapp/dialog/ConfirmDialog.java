/*
 * Builds the whole dialog in the constructor. configureDialog sets the layout, sizes the window,
 * wires one of two footers from the builder flags and fills the icon and headers, then initTheme
 * recolours them. The builder is kept, and the click handlers read builder.callback only when
 * clicked. A callback set on the builder after build() is therefore still used, and showDialog
 * checks it.
 */
package yw.wemet.ngageapp.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import yw.wemet.ngageapp.AppThemeConstansts;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.recent_section.dialog.DialogCallback;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Question dialog with an optional icon, header and sub-header and either one button or a
 * negative/positive pair, built from a ConfirmDialogBuilder. The positive button reports onOk(),
 * the negative one (and the single button) onCancel(); closing is left to the callback.
 */
public class ConfirmDialog extends BaseDialog {
    /**
     * Kept after construction for the callback lookups in showDialog and the click handlers.
     */
    ConfirmDialogBuilder<?> builder;

    public ConfirmDialog(ConfirmDialogBuilder<?> builder) {
        super(builder.context);
        this.builder = builder;
        // Must run before setContentView().
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Everything is set up here, so a built dialog can be shown repeatedly without being
        // configured again.
        configureDialog();
    }

    /**
     * show the dialog; a dialog without a callback could never be answered, so it is refused.
     */
    public void showDialog() {
        if (builder.callback == null) {
            throw new IllegalStateException("ConfirmDialog needs a callback");
        }
        show();
    }

    /**
     * dismiss the dialog
     */
    public void closeDialog() {
        this.dismiss();
    }

    private void configureDialog() {
        setContentView(R.layout.layout_alert_dialog);
        // 80% of the screen width, height wraps the content.
        double screenWidth = UtilFunctions.getInstance().getScreenWidth(MainApp.getInstance()) / 100.0f * 80.0f;
        this.getWindow().setLayout((int) screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // One flag controls both the back key and touches outside.
        setCanceledOnTouchOutside(builder.cancelable);
        setCancelable(builder.cancelable);

        RelativeLayout singleFooter = (RelativeLayout) findViewById(R.id.rrfooterlayout);
        LinearLayout pairFooter = (LinearLayout) findViewById(R.id.llfooterLayout);
        // The single button shows negativeText and reports onCancel, so positiveText is unused in
        // this mode.
        if (builder.singleButton) {
            singleFooter.setVisibility(View.VISIBLE);
            pairFooter.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.rrbtnCancel)).setText(builder.negativeText);
            // The listener sits on the whole footer layout, so a tap anywhere in it counts.
            singleFooter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    builder.callback.onCancel();
                }
            });
        } else {
            singleFooter.setVisibility(View.GONE);
            pairFooter.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.btnOk)).setText(builder.positiveText);
            ((TextView) findViewById(R.id.btnCancel)).setText(builder.negativeText);
            // Listeners sit on the containers, not on the text views, so taps on the padding count
            // too.
            findViewById(R.id.llfotterSend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    builder.callback.onOk();
                }
            });
            findViewById(R.id.llfotterCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    builder.callback.onCancel();
                }
            });
        }

        // The icon is a glyph of the SVG icon font.
        TextView tvIcon = (TextView) findViewById(R.id.icon);
        // Without a glyph the icon view is hidden entirely, which leaves no empty space.
        if (builder.svgIcon != null) {
            tvIcon.setTypeface(SvgFont.getTypeFace(MainApp.getInstance()));
            tvIcon.setText(builder.svgIcon);
        } else {
            tvIcon.setVisibility(View.GONE);
        }
        TextView tvHeader = (TextView) findViewById(R.id.header);
        TextView tvSubHeader = (TextView) findViewById(R.id.subHeader);
        // The default "Error" text appears only if isHeader(true) is set without setHeader;
        // setHeader sets the text and shows it.
        if (builder.headerVisibility) {
            tvHeader.setText(builder.header);
        } else {
            tvHeader.setVisibility(View.GONE);
        }
        if (builder.subHeaderVisibility) {
            tvSubHeader.setText(builder.subHeader);
        } else {
            tvSubHeader.setVisibility(View.GONE);
        }
        initTheme(tvHeader, tvIcon);
    }

    /**
     * The accent colour (COLOUR_1) goes to the header, icon and confirming button, the contrast
     * colour (COLOUR_4) to the button texts; the layout colours stay when no theme is set.
     */
    private void initTheme(TextView tvHeader, TextView tvIcon) {
        // Colours are strings for Color.parseColor, such as "#FF0000"; a string it cannot parse
        // throws IllegalArgumentException.
        String accent = AppThemeConstansts.getInstance().getCOLOUR_1();
        String contrast = AppThemeConstansts.getInstance().getCOLOUR_4();
        if (!TextUtils.isEmpty(accent)) {
            tvHeader.setTextColor(Color.parseColor(accent));
            tvIcon.setTextColor(Color.parseColor(accent));
            // Both button sets are coloured whichever footer is visible.
            findViewById(R.id.btnOk).setBackgroundColor(Color.parseColor(accent));
            findViewById(R.id.rrbtnCancel).setBackgroundColor(Color.parseColor(accent));
        }
        if (!TextUtils.isEmpty(contrast)) {
            ((TextView) findViewById(R.id.btnOk)).setTextColor(Color.parseColor(contrast));
            ((TextView) findViewById(R.id.rrbtnCancel)).setTextColor(Color.parseColor(contrast));
        }
    }

    /**
     * Defaults: not cancelable, "Ok"/"Cancel", no icon, headers hidden, two buttons, no callback.
     * The type parameter lets builders of subclasses keep their own type through the chain.
     */
    @SuppressWarnings("unchecked")
    public static class ConfirmDialogBuilder<B extends ConfirmDialogBuilder<B>> {
        /**
         * Package-private so that ConfirmDialog reads them directly, without getters.
         */
        Context context;
        boolean cancelable = false;
        String positiveText = "Ok", negativeText = "Cancel";
        String svgIcon = null, header = "Error", subHeader = "Error occurred !";
        boolean headerVisibility = false, subHeaderVisibility = false;
        boolean singleButton = false;
        DialogCallback callback;

        public ConfirmDialogBuilder(Context context) {
            this.context = context;
        }

        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return (B) this;
        }

        public B setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return (B) this;
        }

        public B setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return (B) this;
        }

        public B setSVG(String svg) {
            this.svgIcon = svg;
            return (B) this;
        }

        /**
         * setHeader also makes the header visible; a later isHeader(false) hides it and keeps the
         * text.
         */
        public B setHeader(String header) {
            this.header = header;
            this.headerVisibility = true;
            return (B) this;
        }

        /**
         * isHeader(true) without setHeader shows the default header text.
         */
        public B isHeader(boolean headerVisibility) {
            this.headerVisibility = headerVisibility;
            return (B) this;
        }

        /**
         * As with setHeader, this also makes the sub-header visible.
         */
        public B setSubHeader(String subHeader) {
            this.subHeader = subHeader;
            this.subHeaderVisibility = true;
            return (B) this;
        }

        public B setCallback(DialogCallback callback) {
            this.callback = callback;
            return (B) this;
        }

        /**
         * true switches to the single footer, which uses negativeText and reports onCancel.
         */
        public B wantSingleButton(boolean singleButton) {
            this.singleButton = singleButton;
            return (B) this;
        }

        /**
         * Subclass builders override this to return their own dialog type.
         */
        public ConfirmDialog build() {
            return new ConfirmDialog(this);
        }
    }
}
