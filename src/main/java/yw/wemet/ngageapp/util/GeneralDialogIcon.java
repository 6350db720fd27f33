/*
 * Shows one reusable modal dialog, shared through a single static instance: a centered icon
 * message with one or two footer buttons, a permission explanation, or a progress box for
 * compression. Callers run createDialog, then one configure method, then showDialog, and finally
 * closeDialog. Each configure method inflates a layout into the dialog, sizes its window and
 * applies theme colours. The dialog, its owning Activity, the progress bar and the static
 * isShowing flag are shared state that these steps read or reset. Footer clicks go to the caller's
 * callback, which must implement OnDialogClicked; nothing here dismisses the dialog on a click.
 */
package yw.wemet.ngageapp.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.AppThemeConstansts;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.chats.ThemeContainer;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.recent_section.Dialog.BaseDialogClicked;
import yw.wemet.ngageapp.recent_section.Dialog.OnDialogClicked;

/**
 * this class is responsible for showing central info dialog and loader dialog
 */

public class GeneralDialogIcon {

    /**
     * The one dialog that every configure, show and close call acts on. Null means none was
     * created or it was closed. Every configure method uses it without a null check, so
     * createDialog must run first.
     */
    Dialog dialog = null;

    /**
     * Screen width in pixels, read again by each configure call and used only to size the window.
     */
    private int width;
    /**
     * Created eagerly and returned by getInstance, so the dialog field is in effect shared
     * app-wide.
     */
    private static GeneralDialogIcon generalDialog = new GeneralDialogIcon();
    /**
     * Static flag for callers. It is set true only when showDialog actually shows the dialog. It
     * is cleared by both closeDialog methods and when createDialog replaces a dialog for another
     * Activity; it is written nowhere else.
     */
    public static boolean isShowing = false;
    /**
     * The Activity the current dialog was built with, compared by reference in createDialog. It
     * keeps its old value when a dialog is created from a context that is not an Activity.
     */
    Activity activity;
    /**
     * Assigned only in configureDialogForCompression. setProgress and setProgressBarColor both
     * rely on it, and later configure calls that replace the content do not reset it.
     */
    ProgressBar progressBar;


    /**
     * Always returns the same eagerly created instance.
     */
    public static GeneralDialogIcon getInstance() {
        return generalDialog;
    }

    //create dialog box's
    public void createDialog(Context activity) {
        // A second createDialog before closeDialog is a no-op unless it comes from a different
        // Activity. Otherwise the dialog keeps the context from the first call, and later configure
        // calls reuse that dialog.
        if (dialog != null) {
            // Example: a dialog built for Activity A exists. createDialog(A) returns at once, and
            // so does a call with an application context. createDialog(B) falls through and builds
            // a new dialog for B.
            if (!(activity instanceof Activity) || activity == this.activity)
                return;
            isShowing = false;
            // The earlier screen may still be open; its dialog is closed there too.
            if (this.activity != null && !this.activity.isDestroyed() && dialog.isShowing())
                dialog.dismiss();
        }

        // The dialog is built on whatever context is passed. For a non-Activity context the
        // activity field is left unchanged.
        dialog = new BaseDialog(activity);
        if (activity instanceof Activity)
            this.activity = (Activity) activity;

        // Window features must be requested before any content is set. That is why this step is
        // here and not in a configure method, each of which calls setContentView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // With setCancelable(false) as well, neither an outside touch nor the back key closes the
        // dialog. Only closeDialog closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

    }

    //show dialog box's
    public void showDialog() {
        // Does nothing when createDialog has not run or the dialog is already on screen, so
        // repeated calls neither re-show it nor change isShowing.
        if (dialog != null) {
            if (!dialog.isShowing()) {
                isShowing = true;
                dialog.show();
            }
        }
    }

    /**
     * Closes through the passed instance, normally this same singleton, then clears this
     * instance's dialog field. A null argument does nothing, and isShowing is left as it was.
     */
    public void closeDialog(GeneralDialogIcon generalDialog) {
        if (generalDialog != null) {
            isShowing = false;
            generalDialog.closeDialog();
            dialog = null;
        }
    }

    //close dialog box's
    public void closeDialog() {
        // Dismisses the dialog and drops it, so the next createDialog builds a fresh one instead
        // of returning early. Does nothing if the dialog is already closed.
        if (dialog != null) {
            isShowing = false;
            dialog.dismiss();
            dialog = null;
        }
    }

    /*
    type(1) : single heading text view
    type(2) : heading +subheading text view
    */
    public void configureDialog(String header, String subheader, String cancelText, String okText, int type, boolean isFooterRequired, String iconText, final BaseDialogClicked clicked) {
        // Inflated through the application's inflater with no parent, so the root's XML layout
        // params are not applied. The window size set below decides the width instead.
        LayoutInflater inflater = (LayoutInflater) MainApp.getInstance().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.icon_text_layout, null);
        dialog.setContentView(layout);
        width = UtilFunctions.getInstance().getScreenWidth(MainApp.getInstance());
        // The window is 70% of the screen width. For example, a 1080 px screen gives 1080 / 100 *
        // 70 = 756 px, and the height wraps the content.
        int dialogWidth = (int) (width / 100f * 70f);
        dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        // A transparent window background lets the layout's own shape show in place of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        LinearLayout cancelLl = (LinearLayout) dialog.findViewById(R.id.llfotterCancel);
        LinearLayout okLl = (LinearLayout) dialog.findViewById(R.id.llfotterSend);
        TextView cancelButton = (TextView) dialog.findViewById(R.id.btnCancel);
        TextView okButton = (TextView) dialog.findViewById(R.id.btnOk);
        // The icon text is drawn with the SVG font, so iconText is a glyph in that font rather
        // than readable words.
        TextView icon = (TextView) dialog.findViewById(R.id.icon);
        icon.setTypeface(SvgFont.getTypeFace(MainApp.getInstance()));
        icon.setText(iconText);
        cancelButton.setText(cancelText);
        okButton.setText(okText);
        TextView headertv = (TextView) dialog.findViewById(R.id.header);
        TextView subHeadertv = (TextView) dialog.findViewById(R.id.subHeader);
        // Type 1 hides the subheader. Any other value leaves it as inflated, and its text is set
        // below in every case.
        if (type == 1) {
            subHeadertv.setVisibility(View.GONE);
        }

        headertv.setText(header);
        subHeadertv.setText(subheader);

        // Theme type 0 styles the two-button footer only and skips the single-button footer.
        initTheme(0);
        // The callback is cast only when a button is pressed, so one that does not implement
        // OnDialogClicked fails with ClassCastException at click time. The dialog stays open after
        // either callback.
        cancelLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnDialogClicked) clicked).onCancel();

            }
        });

        okLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnDialogClicked) clicked).onOk();
            }
        });
    }
    /**
     * Builds the permission layout in the same steps as the two-button dialog. Note that okText
     * comes before cancelText here, the reverse of configureDialog. The cancel label also uses a
     * different view id.
     */
    public void permissionDialog(String header, String subheader,String okText, String cancelText, int type,String iconText, final BaseDialogClicked clicked) {
        LayoutInflater inflater = (LayoutInflater) MainApp.getInstance().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.permission_description_dialog, null);
        dialog.setContentView(layout);
        width = UtilFunctions.getInstance().getScreenWidth(MainApp.getInstance());
        int dialogWidth = (int) (width / 100f * 70f);
        dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        LinearLayout okLl = (LinearLayout) dialog.findViewById(R.id.llfotterSend);
        LinearLayout cancellL1 = (LinearLayout) dialog.findViewById(R.id.llfotterCancel);
        TextView okButton = (TextView) dialog.findViewById(R.id.btnOk);
        TextView cancelButton = (TextView) dialog.findViewById(R.id.btn_cancel);
        okButton.setText(okText);
        cancelButton.setText(cancelText);
        TextView icon = (TextView) dialog.findViewById(R.id.icon);
        icon.setTypeface(SvgFont.getTypeFace(MainApp.getInstance()));
        icon.setText(iconText);
        TextView headertv = (TextView) dialog.findViewById(R.id.header);
        TextView subHeadertv = (TextView) dialog.findViewById(R.id.subHeader);
        if (type == 1) {
            subHeadertv.setVisibility(View.GONE);
        }

        headertv.setText(header);
        subHeadertv.setText(subheader);
        // The permission theme paints both footer buttons with the primary colour instead of a
        // separate secondary colour.
        initPermissionDialogTheme(0);
        okLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnDialogClicked) clicked).onOk();
            }
        });
        cancellL1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnDialogClicked) clicked).onCancel();

            }
        });

    }


    /**
     * Two-button variant: inflates the icon layout at 70% width, fills the texts, applies theme
     * type 0, and wires Cancel to onCancel and OK to onOk.
     */
    public void configureDialog(String header, String subheader, String cancelText, String okText, int type, String iconText, final BaseDialogClicked clicked) {
        LayoutInflater inflater = (LayoutInflater) MainApp.getInstance().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.icon_text_layout, null);
        dialog.setContentView(layout);
        width = UtilFunctions.getInstance().getScreenWidth(MainApp.getInstance());
        int dialogWidth = (int) (width / 100f * 70f);
        dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        LinearLayout cancelLl = (LinearLayout) dialog.findViewById(R.id.llfotterCancel);
        LinearLayout okLl = (LinearLayout) dialog.findViewById(R.id.llfotterSend);
        TextView cancelButton = (TextView) dialog.findViewById(R.id.btnCancel);
        TextView okButton = (TextView) dialog.findViewById(R.id.btnOk);
        TextView icon = (TextView) dialog.findViewById(R.id.icon);
        icon.setTypeface(SvgFont.getTypeFace(MainApp.getInstance()));
        icon.setText(iconText);
        cancelButton.setText(cancelText);
        okButton.setText(okText);
        TextView headertv = (TextView) dialog.findViewById(R.id.header);
        TextView subHeadertv = (TextView) dialog.findViewById(R.id.subHeader);
        if (type == 1) {
            subHeadertv.setVisibility(View.GONE);
        }

        headertv.setText(header);
        subHeadertv.setText(subheader);
        initTheme(0);
        cancelLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnDialogClicked) clicked).onCancel();

            }
        });

        okLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnDialogClicked) clicked).onOk();
            }
        });
    }

    //configure dialog box's
    public void configureDialog(String header, String subheader, String cancelText, int type, String iconText, final BaseDialogClicked clicked) {
        // Single-button variant: the two-button footer is hidden and the relative footer is shown.
        // The whole footer area forwards clicks to onCancel, not just its text view.
        LayoutInflater inflater = (LayoutInflater) MainApp.getInstance().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.icon_text_layout, null);
        dialog.setContentView(layout);
        width = UtilFunctions.getInstance().getScreenWidth(MainApp.getInstance());
        int dialogWidth = (int) (width / 100f * 70f);
        dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        RelativeLayout footerRl = (RelativeLayout) dialog.findViewById(R.id.rrfooterlayout);
        LinearLayout footerLl = (LinearLayout) dialog.findViewById(R.id.llfooterLayout);
        footerLl.setVisibility(View.GONE);
        footerRl.setVisibility(View.VISIBLE);
        TextView cancelButton = (TextView) dialog.findViewById(R.id.rrbtnCancel);

        TextView icon = (TextView) dialog.findViewById(R.id.icon);
        icon.setTypeface(SvgFont.getTypeFace(MainApp.getInstance()));
        icon.setText(iconText);
        cancelButton.setText(cancelText);

        TextView headertv = (TextView) dialog.findViewById(R.id.header);
        TextView subHeadertv = (TextView) dialog.findViewById(R.id.subHeader);
        // Type 1 hides the subheader, 2 forces it visible and 3 hides the header. Any other value
        // leaves both as inflated.
        if (type == 1) {
            subHeadertv.setVisibility(View.GONE);
        } else if (type == 2) {
            subHeadertv.setVisibility(View.VISIBLE);
        } else if (type == 3) {
            headertv.setVisibility(View.GONE);
        }

        headertv.setText(header);
        subHeadertv.setText(subheader);
        // Theme type 1 also colours the single-button footer, which type 0 skips.
        initTheme(1);
        footerRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnDialogClicked) clicked).onCancel();

            }
        });

    }

    /**
     * Draws the grey icon ring first. When COLOUR_1 is non-empty, it uses that colour for the
     * header, the icon, the OK background and both footer buttons. Both button texts are forced to
     * white whatever the theme. Types other than 0 and 1 keep only the grey ring.
     */
    private void initPermissionDialogTheme(int type) {
        TextView okButton = (TextView) dialog.findViewById(R.id.btnOk);
        TextView cancelButton = (TextView) dialog.findViewById(R.id.btn_cancel);
        TextView headertv = (TextView) dialog.findViewById(R.id.header);
        TextView subHeadertv = (TextView) dialog.findViewById(R.id.subHeader);
        TextView iconTV = (TextView) dialog.findViewById(R.id.icon);
        // Oval outline behind the icon glyph: a 2 px stroke in #333333 until a theme colour
        // replaces it. The drawable is reattached after each stroke change.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        gd.setStroke(2, Color.parseColor("#333333"));
        iconTV.setBackgroundDrawable(gd);
        if (type == 0 || type == 1) {
            // Color.parseColor throws IllegalArgumentException for a non-empty string it cannot
            // parse, so theme colour strings must be valid colour codes.
            if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_1())) {
                headertv.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
                iconTV.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
                gd.setStroke(2, (Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1())));
                iconTV.setBackgroundDrawable(gd);
                okButton.setBackgroundColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
                UtilFunctions.getInstance().setDrawableColorButton(dialog.findViewById(R.id.llfotterSend), AppThemeConstansts.getInstance().getCOLOUR_1());
                UtilFunctions.getInstance().setDrawableColorButton(dialog.findViewById(R.id.llfotterCancel), AppThemeConstansts.getInstance().getCOLOUR_1());

            }

            // The subheader text is black in every theme, even when the header takes a theme
            // colour.
            if (subHeadertv != null) {
                subHeadertv.setTextColor(Color.parseColor("#000000"));
            }

            okButton.setTextColor(Color.parseColor("#FFFFFF"));
            cancelButton.setTextColor(Color.parseColor("#FFFFFF"));

        }

    }

    //set theme for dialog box's
    private void initTheme(int type) {
        // These lookups read whatever content the last configure call set, so initTheme must run
        // after setContentView.
        TextView cancelButton = (TextView) dialog.findViewById(R.id.btnCancel);
        TextView okButton = (TextView) dialog.findViewById(R.id.btnOk);
        TextView headertv = (TextView) dialog.findViewById(R.id.header);
        TextView subHeadertv = (TextView) dialog.findViewById(R.id.subHeader);
        TextView iconTV = (TextView) dialog.findViewById(R.id.icon);
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        gd.setStroke(2, Color.parseColor("#333333"));
        iconTV.setBackgroundDrawable(gd);
        // Types 0 and 1 read the app theme constants. COLOUR_1 colours the header, the icon ring,
        // the cancel text and the OK background. COLOUR_4 colours the cancel background and the OK
        // text. Each group is skipped when its value is empty, which leaves the layout's own
        // colours.
        if (type == 0 || type == 1) {
            if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_1())) {
                headertv.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
                iconTV.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
                gd.setStroke(2, (Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1())));
                iconTV.setBackgroundDrawable(gd);

                cancelButton.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
                okButton.setBackgroundColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
                // Recolours the OK footer's drawable as well as the text view, so the rounded
                // container matches the button background.
                UtilFunctions.getInstance().setDrawableColorButton(dialog.findViewById(R.id.llfotterSend), AppThemeConstansts.getInstance().getCOLOUR_1());

            }

            if (subHeadertv != null) {
                subHeadertv.setTextColor(Color.parseColor("#000000"));
            }

            if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_4())) {
                cancelButton.setBackgroundColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_4()));
                UtilFunctions.getInstance().setDrawableColorButtonDr(dialog.findViewById(R.id.llfotterCancel), AppThemeConstansts.getInstance().getCOLOUR_4());
                okButton.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_4()));
            }

            // single-button footer
            if (type != 0) {
                // For type 1, the single button takes COLOUR_4 as its text colour and COLOUR_1 as
                // its background. Its footer drawable is also tinted with COLOUR_1.
                TextView rrCancelButton = (TextView) dialog.findViewById(R.id.rrbtnCancel);
                if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_4())) {
                    rrCancelButton.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_4()));
                }
                if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_1())) {
                    rrCancelButton.setBackgroundColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
                    UtilFunctions.getInstance().setDrawableColorButtonDr(dialog.findViewById(R.id.rrfooterlayout), AppThemeConstansts.getInstance().getCOLOUR_1());
                }
            }

        } else {
            // Any other type uses the popup theme container. Without a container, only the grey
            // icon ring from above is applied. Each colour below is used only when its string is
            // non-null and non-empty.
            ThemeContainer popupThemeContainer = NgageApplication.getInstance().getThemecontainer();
            if (popupThemeContainer != null) {
                if (popupThemeContainer.getPopup_head_bgclr() != null && !popupThemeContainer.getPopup_head_bgclr().equalsIgnoreCase("")) {
                    headertv.setTextColor(Color.parseColor(popupThemeContainer.getPopup_head_bgclr()));
                }

                if (subHeadertv != null) {
                    subHeadertv.setTextColor(Color.parseColor("#000000"));
                }

                if (popupThemeContainer.getPopup_hlfcncl_btn_bgclr() != null && !popupThemeContainer.getPopup_hlfcncl_btn_bgclr().equalsIgnoreCase("")) {
                    cancelButton.setTextColor(Color.parseColor(popupThemeContainer.getPopup_hlfcncl_btn_bgclr()));
                }

                if (popupThemeContainer.getPopup_hlfcncl_btn_txtclr() != null && !popupThemeContainer.getPopup_hlfcncl_btn_txtclr().equalsIgnoreCase("")) {
                    cancelButton.setBackgroundColor(Color.parseColor(popupThemeContainer.getPopup_hlfcncl_btn_txtclr()));
                    UtilFunctions.getInstance().setDrawableColorButtonDr(dialog.findViewById(R.id.llfotterCancel), popupThemeContainer.getPopup_hlfcncl_btn_txtclr());
                }

                if (popupThemeContainer.getPopup_hlfsbt_btn_bgclr() != null && !popupThemeContainer.getPopup_hlfsbt_btn_bgclr().equalsIgnoreCase("")) {
                    okButton.setBackgroundColor(Color.parseColor(popupThemeContainer.getPopup_hlfsbt_btn_bgclr()));
                    UtilFunctions.getInstance().setDrawableColorButton(dialog.findViewById(R.id.llfotterSend), popupThemeContainer.getPopup_hlfsbt_btn_bgclr());
                }

                if (popupThemeContainer.getPopup_hlfsbt_btn_txtclr() != null && !popupThemeContainer.getPopup_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
                    okButton.setTextColor(Color.parseColor(popupThemeContainer.getPopup_hlfsbt_btn_txtclr()));
                }
                // When the popup icon colour is missing, the ring falls back to grey, so the
                // outline is drawn either way.
                if (popupThemeContainer.getPopup_body_icon_colr() != null && !popupThemeContainer.getPopup_body_icon_colr().equalsIgnoreCase("")) {

                    iconTV.setTextColor(Color.parseColor(popupThemeContainer.getPopup_body_icon_colr()));
                    gd.setStroke(2, (Color.parseColor(popupThemeContainer.getPopup_body_icon_colr())));
                    iconTV.setBackgroundDrawable(gd);
                } else {
                    gd.setStroke(2, Color.parseColor("#333333"));
                    iconTV.setBackgroundDrawable(gd);
                }

            }
        }
    }

    /**
     * Progress variant: no click listeners are attached here. The ProgressBar is kept in a field
     * so that setProgress can update it while the dialog is on screen.
     */
    public void configureDialogForCompression(String header, String subheader,int type,boolean isPopUpTheme, final BaseDialogClicked clicked) {
        LayoutInflater inflater = (LayoutInflater) MainApp.getInstance().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.compression_dialog_layout, null);
        dialog.setContentView(layout);
        width = UtilFunctions.getInstance().getScreenWidth(MainApp.getInstance());
        // Same 70% width rule as the icon dialogs, for example 756 px on a 1080 px screen.
        int dialogWidth = (int) (width / 100f * 70f);
        dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Repeats the non-cancelable setting from createDialog, so back presses are ignored while
        // the progress shows.
        dialog.setCancelable(false);
        progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);
        TextView headertv = (TextView) dialog.findViewById(R.id.header);
        TextView subHeadertv = (TextView) dialog.findViewById(R.id.subHeader);
        headertv.setText(header);
        subHeadertv.setText(subheader);
        // Theme colours are applied after the texts are set and after the progress bar field is
        // assigned, which setProgressBarColor needs.
        initThemeForCompression(isPopUpTheme);
    }

    /**
     * Needs configureDialogForCompression to have run first, or progressBar is null and this
     * throws. ProgressBar clamps the value to its own range, so out-of-range values show as empty
     * or full.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }
    /**
     * Picks the colour source: the popup theme container when isPopUpTheme is true, otherwise the
     * app theme class. One head colour tints the header, the subheader and the progress fill. If
     * the source or its colour is missing, nothing changes.
     */
    private void initThemeForCompression(boolean isPopUpTheme) {
        TextView headerTV =(TextView) dialog.findViewById(R.id.header);
        TextView subHeaderTV =(TextView) dialog.findViewById(R.id.subHeader);
        if (isPopUpTheme) {
            ThemeContainer popupThemeContainer = NgageApplication.getInstance().getThemecontainer();
            if(popupThemeContainer != null) {
                if (popupThemeContainer.getPopup_head_bgclr() != null && !popupThemeContainer.getPopup_head_bgclr().equalsIgnoreCase("")) {
                    headerTV.setTextColor(Color.parseColor(popupThemeContainer.getPopup_head_bgclr()));
                    subHeaderTV.setTextColor(Color.parseColor(popupThemeContainer.getPopup_head_bgclr()));
                    setProgressBarColor(Color.parseColor(popupThemeContainer.getPopup_head_bgclr()));
                }
            }
        } else {
            AppThemeClass appTheme = NgageApplication.getInstance().getThemeClass();
            if(appTheme != null) {
                if (appTheme.getPopdet_head_bgclr() != null&& !appTheme.getPopdet_head_bgclr().equalsIgnoreCase("")) {
                    headerTV.setTextColor(Color.parseColor(appTheme.getPopdet_head_bgclr()));
                    setProgressBarColor(Color.parseColor(appTheme.getPopdet_head_bgclr()));
                    subHeaderTV.setTextColor(Color.parseColor(appTheme.getPopdet_head_bgclr()));
                }
            }
        }
    }

    /**
     * Assumes the bar's progress drawable is a LayerDrawable with the three compression layer ids.
     * A missing layer makes findDrawableByLayerId return null, and the colour filter calls then
     * throw.
     */
    public void setProgressBarColor(int color){
        PorterDuff.Mode mMode = PorterDuff.Mode.SRC_IN;
        LayerDrawable d = (LayerDrawable) progressBar
                .getProgressDrawable();
        // Get a reference to the layer that you want to tint
        Drawable progress = d
                .findDrawableByLayerId(R.id.compression_Progress);
        Drawable secondaryProgress = d
                .findDrawableByLayerId(R.id.compression_secondaryProgress);
        Drawable background = d.findDrawableByLayerId(R.id.compression_background);
        // SRC_IN keeps each layer's shape and replaces its pixels with the filter colour. Only the
        // filled progress layer takes the given colour; the secondary and background layers get a
        // fixed light grey.
        progress.setColorFilter(color, mMode);
        secondaryProgress.setColorFilter(Color.parseColor("#c1c1c1"), mMode);
        background.setColorFilter(Color.parseColor("#c1c1c1"), mMode);
        // Registers the tinted layers under the platform progress ids. setDrawableByLayerId only
        // replaces a layer that already has that id, and leaves the drawable unchanged otherwise.
        d.setDrawableByLayerId(android.R.id.progress, progress);
        d.setDrawableByLayerId(android.R.id.secondaryProgress,
                secondaryProgress);
        d.setDrawableByLayerId(android.R.id.background, background);

        // Sets the drawable again so the bar applies the changed layers.
        progressBar.setProgressDrawable(d);
    }

    /**
     * Same as the single-button configureDialog except the window is 80% wide, for example 1080 /
     * 100 * 80 = 864 px on a 1080 px screen.
     */
    public void configureDialogWithoutAds(String header, String subheader, String cancelText, int type, String iconText, final BaseDialogClicked clicked) {
        LayoutInflater inflater = (LayoutInflater) MainApp.getInstance().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.icon_text_layout, null);
        dialog.setContentView(layout);
        width = UtilFunctions.getInstance().getScreenWidth(MainApp.getInstance());
        int dialogWidth = (int) (width / 100f * 80f);
        dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        RelativeLayout footerRl = (RelativeLayout) dialog.findViewById(R.id.rrfooterlayout);
        LinearLayout footerLl = (LinearLayout) dialog.findViewById(R.id.llfooterLayout);
        footerLl.setVisibility(View.GONE);
        footerRl.setVisibility(View.VISIBLE);
        TextView cancelButton = (TextView) dialog.findViewById(R.id.rrbtnCancel);

        TextView icon = (TextView) dialog.findViewById(R.id.icon);
        icon.setTypeface(SvgFont.getTypeFace(MainApp.getInstance()));
        icon.setText(iconText);
        cancelButton.setText(cancelText);

        TextView headertv = (TextView) dialog.findViewById(R.id.header);
        TextView subHeadertv = (TextView) dialog.findViewById(R.id.subHeader);
        // Type 1 hides the subheader, 2 forces it visible and 3 hides the header, as in the
        // single-button variant.
        if (type == 1) {
            subHeadertv.setVisibility(View.GONE);
        } else if (type == 2) {
            subHeadertv.setVisibility(View.VISIBLE);
        } else if (type == 3) {
            headertv.setVisibility(View.GONE);
        }

        headertv.setText(header);
        subHeadertv.setText(subheader);
        initTheme(1);
        // The whole relative footer forwards to onCancel, and the dialog stays open until
        // closeDialog is called.
        footerRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnDialogClicked) clicked).onCancel();

            }
        });

    }
}
