/*
 * Builds and shows a themed confirmation popup. Callers set texts, flags and a click callback on
 * the nested Builder, and build() hands it to the constructor. The constructor removes the title
 * bar and lays out every view from the builder's fields at once. The dialog keeps the builder and
 * reads its callback only when a button is clicked, casting it to OnDialogClicked. The layout
 * fills one of two footers, either a lone button or a cancel/ok pair, after which initTheme
 * recolours the header, icon and buttons from the app-wide colour constants.
 */
package yw.wemet.ngageapp.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import yw.wemet.ngageapp.AppThemeConstansts;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.chats.ThemeContainer;
import yw.wemet.ngageapp.recent_section.Dialog.BaseDialogClicked;
import yw.wemet.ngageapp.recent_section.Dialog.OnDialogClicked;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.UtilFunctions;

public class AlertDialog extends BaseDialog {
    /**
     * Held for the dialog's whole lifetime. The click listeners read builder.callback at click
     * time, so replacing the callback on the builder after build() changes which callback fires,
     * while the texts already laid out stay as they were.
     */
    Builder builder;

    public AlertDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        // Must come before configureDialog, because Android only accepts window features requested
        // before content is set; swapping the two calls throws.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        configureDialog();
    }

    /**
     * show the dialog
     */
    public void showDialog() {
        // With no callback every button would fail on click, so this fails before showing instead.
        // show() here is BaseDialog's, which flags the detector as allowed and catches any
        // exception thrown while showing.
        if (builder.callback == null) {
            throw new RuntimeException("callback kon banayega ??? PAPPA ??");
        } else {
            show();
        }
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
        setContentView(inflater.inflate(R.layout.layout_alert_dialog, null));

        UtilFunctions util = UtilFunctions.getInstance();
        // The dialog is 80% of the screen width, e.g. a 1080 px screen gives 1080 / 100 * 80 = 864
        // px, while the height wraps the content.
        double screenWidth = util.getScreenWidth(MainApp.getInstance()) / 100.0f * 80.0f;

        this.getWindow().setLayout((int) screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A transparent window background removes the default dialog frame behind the inflated
        // layout.
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // One flag drives both outside touches and the back key. With the Builder default of
        // false, and the buttons only invoking the callback, the dialog closes only when code
        // calls closeDialog or dismiss.
        setCanceledOnTouchOutside(builder.cancelable);
        setCancelable(builder.cancelable);

        /*
         * our footer will be here, initlizing the views with there id's
         */
        TextView tvCancel;
        // Single-button mode shows the rrfooterlayout footer and hides the two-button footer. Its
        // lone button reports onCancel, not onOk.
        if (builder.singleButton) {
            RelativeLayout rrbtnCancel = (RelativeLayout) findViewById(R.id.rrfooterlayout);
            LinearLayout footerLay = (LinearLayout) findViewById(R.id.llfooterLayout);
            rrbtnCancel.setVisibility(View.VISIBLE);
            footerLay.setVisibility(View.GONE);

            tvCancel = (TextView) findViewById(R.id.rrbtnCancel);
            tvCancel.setText(builder.positiveText);

            rrbtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((OnDialogClicked) builder.callback).onCancel();
                }
            });
        } else {

            // In the pair footer the listeners go on the LinearLayout containers llfotterCancel
            // and llfotterSend, not on the TextViews inside them.
            LinearLayout btnCancel = (LinearLayout) findViewById(R.id.llfotterCancel);
            LinearLayout rlOkLayout = (LinearLayout) findViewById(R.id.llfotterSend);

            /**
             * initialising the views and setting then acc to the builder
             */
            tvCancel = (TextView) findViewById(R.id.btnCancel);
            TextView tvOk = (TextView) findViewById(R.id.btnOk);
            tvOk.setText(builder.positiveText);

            rlOkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((OnDialogClicked) builder.callback).onOk();
                }
            });



            /**
             * provides the click callbacks for the operations
             */
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((OnDialogClicked) builder.callback).onCancel();
                }
            });
        }

        // This runs in both modes. In two-button mode it labels btnCancel. In single-button mode
        // it replaces the positiveText set above on rrbtnCancel, so the lone button shows
        // negativeText (default "Cancel").
        tvCancel.setText(builder.negativeText);

        /**
         * icon is shown only when an svg icon has been provided
         */
        TextView tvIcon = (TextView) findViewById(R.id.icon);
        // svgIcon is drawn as text in SvgFont's typeface. A null value hides the icon view
        // entirely, and it then gets no ring.
        if (builder.svgIcon != null){
            tvIcon.setTypeface(SvgFont.getTypeFace(MainApp.getInstance()));
            tvIcon.setText(builder.svgIcon);
        }else{
            tvIcon.setVisibility(View.GONE);
        }

        TextView tvHeader = (TextView) findViewById(R.id.header);
        TextView tvSubHeader = (TextView) findViewById(R.id.subHeader);
        // The visibility flags decide, not whether the text is null. setHeader and setSubHeader
        // turn the flags on, and isHeader(true) alone shows the default "Error" header.
        if (!builder.subHeaderVisibility) {
            tvSubHeader.setVisibility(View.GONE);
        } else {
            tvSubHeader.setText(builder.subHeader);
        }
        if (!builder.headerVisibility) {
            tvHeader.setVisibility(View.GONE);
        } else {
            tvHeader.setText(builder.header);
        }

        // initTheme(1) also colours the single-button footer, while 0 styles only the header, icon
        // and pair-footer views.
        if(builder.singleButton) {
            initTheme(1);
        }else{
            initTheme(0);
        }
    }

    /**
     * Needs the inflated views, so it runs last in configureDialog. Each theme string goes through
     * Color.parseColor, which throws IllegalArgumentException for a malformed colour.
     */
    private void initTheme(int i) {
        TextView btnCancel = (TextView) findViewById(R.id.btnCancel);
        TextView btnOk = (TextView) findViewById(R.id.btnOk);

        final TextView tvHeader = (TextView) findViewById(R.id.header);
        final TextView tvbody= (TextView) findViewById(R.id.subHeader);

        TextView tvIcon = (TextView) findViewById(R.id.icon);

        // A single drawable gives the icon a grey oval ring by default. Later setStroke calls
        // recolour it, and it is set on the icon again each time.
        GradientDrawable giftDrawable = new GradientDrawable();
        giftDrawable.setShape(GradientDrawable.OVAL);
        giftDrawable.setStroke(2, Color.parseColor("#333333"));
        tvIcon.setBackgroundDrawable(giftDrawable);

        if(i==1 || i==0){
            NgageApplication.getInstance().getThemeClass();

            // COLOUR_1 is applied only when it is non-empty. It colours the header text, the icon
            // glyph and ring, the cancel label, the ok background and the send container's
            // drawable.
            if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_1())){
                tvHeader.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
                tvIcon.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
                giftDrawable.setStroke(2, Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
                tvIcon.setBackgroundDrawable(giftDrawable);
                btnCancel.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
                btnOk.setBackgroundColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
                UtilFunctions.getInstance().setDrawableColorButton(findViewById(R.id.llfotterSend), AppThemeConstansts.getInstance().getCOLOUR_1());
            }

            if (tvbody != null) {
                tvbody.setTextColor(Color.parseColor("#000000"));
            }
            // COLOUR_4 colours the cancel background and the ok label, so the two buttons use
            // COLOUR_1 and COLOUR_4 in opposite roles.
            if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_4())){
                btnCancel.setBackgroundColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_4()));
                UtilFunctions.getInstance().setDrawableColorButtonDr(findViewById(R.id.llfotterCancel), AppThemeConstansts.getInstance().getCOLOUR_4());
                btnOk.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_4()));
            }

            // The single-button footer gets the ok-style scheme: COLOUR_4 text on a COLOUR_1
            // background, each applied only when that colour is set.
            if(i!=0) {
                TextView tvrrBtnCancel = (TextView) findViewById(R.id.rrbtnCancel);
                if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_4())) {
                    tvrrBtnCancel.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_4()));
                }
                if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_1())) {
                    tvrrBtnCancel.setBackgroundColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
                    UtilFunctions.getInstance().setDrawableColorButtonDr(findViewById(R.id.rrfooterlayout), AppThemeConstansts.getInstance().getCOLOUR_1());
                }
            }

        }else {
            ThemeContainer themeContainerChat = NgageApplication.getInstance().getThemecontainer();
            if (themeContainerChat != null) {
                if (themeContainerChat.getPopup_head_bgclr() != null && !themeContainerChat.getPopup_head_bgclr().equalsIgnoreCase("")) {
                    tvHeader.setTextColor(Color.parseColor(themeContainerChat.getPopup_head_bgclr()));
                }

                if (tvbody != null) {
                    tvbody.setTextColor(Color.parseColor("#000000"));
                }

                if (themeContainerChat.getPopup_hlfcncl_btn_bgclr() != null && !themeContainerChat.getPopup_hlfcncl_btn_bgclr().equalsIgnoreCase("")) {
                    btnCancel.setTextColor(Color.parseColor(themeContainerChat.getPopup_hlfcncl_btn_bgclr()));
                }

                if (themeContainerChat.getPopup_hlfcncl_btn_txtclr() != null && !themeContainerChat.getPopup_hlfcncl_btn_txtclr().equalsIgnoreCase("")) {
                    btnCancel.setBackgroundColor(Color.parseColor(themeContainerChat.getPopup_hlfcncl_btn_txtclr()));
                    UtilFunctions.getInstance().setDrawableColorButtonDr(findViewById(R.id.llfotterCancel), themeContainerChat.getPopup_hlfcncl_btn_txtclr());
                }

                if (themeContainerChat.getPopup_hlfsbt_btn_bgclr() != null && !themeContainerChat.getPopup_hlfsbt_btn_bgclr().equalsIgnoreCase("")) {
                    btnOk.setBackgroundColor(Color.parseColor(themeContainerChat.getPopup_hlfsbt_btn_bgclr()));
                    UtilFunctions.getInstance().setDrawableColorButton(findViewById(R.id.llfotterSend), themeContainerChat.getPopup_hlfsbt_btn_bgclr());
                }

                if (themeContainerChat.getPopup_hlfsbt_btn_txtclr() != null && !themeContainerChat.getPopup_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
                    btnOk.setTextColor(Color.parseColor(themeContainerChat.getPopup_hlfsbt_btn_txtclr()));
                }

                if (themeContainerChat.getPopup_body_icon_colr() != null && !themeContainerChat.getPopup_body_icon_colr().equalsIgnoreCase("")) {
                    tvIcon.setTextColor(Color.parseColor(themeContainerChat.getPopup_body_icon_colr()));
                    giftDrawable.setStroke(2, Color.parseColor(themeContainerChat.getPopup_body_icon_colr()));
                    tvIcon.setBackgroundDrawable(giftDrawable);
                } else {
                    giftDrawable.setStroke(2, Color.parseColor("#333333"));
                    tvIcon.setBackgroundDrawable(giftDrawable);
                }
            }
        }
    }

    /**
     * Collects the settings read by configureDialog. Every setter returns this for chaining, and
     * nothing is checked until showDialog tests for a callback.
     */
    public static class Builder {

        Context context;
        boolean cancelable = false;
        String positiveText = "Ok", negativeText = "Cancel";
        /**
         * header and subHeader have default texts but stay hidden unless their visibility flag is
         * set.
         */
        String svgIcon = null, header = "Error", subHeader = "Error occurred !";
        boolean headerVisibility = false, subHeaderVisibility = false;
        BaseDialogClicked callback;
        boolean singleButton= false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setSVG(String svg) {
            this.svgIcon = svg;
            return this;
        }

        /**
         * Setting a header text also makes it visible. A later isHeader(false) hides it again, so
         * the order of these calls matters.
         */
        public Builder setHeader(String header) {
            this.header = header;
            headerVisibility = true;
            return this;
        }

        public Builder isHeader(boolean headerVisibility) {
            this.headerVisibility = headerVisibility;
            return this;
        }

        /**
         * Like setHeader, this sets the text and turns visibility on; a later isSubHeader(false)
         * overrides it.
         */
        public Builder setSubHeader(String subHeader) {
            this.subHeader = subHeader;
            this.subHeaderVisibility = true;
            return this;
        }

        public Builder isSubHeader(boolean subHeaderVisibility) {
            this.subHeaderVisibility = subHeaderVisibility;
            return this;
        }

        /**
         * Stored as BaseDialogClicked, but the click listeners cast it to OnDialogClicked. Any
         * other implementation therefore throws ClassCastException on the first click.
         */
        public Builder setCallback(BaseDialogClicked callback) {
            this.callback = callback;
            return this;
        }

        public Builder wantSingleButton(boolean singleButton) {
            this.singleButton = singleButton;
            return this;
        }

        /**
         * Each call creates a new, fully laid-out dialog from the builder's current state, and
         * that dialog keeps a reference to this builder.
         */
        public AlertDialog build() {
            return new AlertDialog(this);
        }
    }
}
