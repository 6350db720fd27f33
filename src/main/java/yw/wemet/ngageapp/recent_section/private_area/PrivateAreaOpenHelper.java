/*
 * Shows a PIN dialog that unlocks the private area, then offers a choice between secret chat and
 * secret gallery. customKeyBoard builds the first dialog, fills its labels from the language
 * tables and its colours from the app theme. When the send footer is pressed, it checks a
 * four-character PIN against the private-area database. A matching PIN with the feature active
 * records the area number in MainApp and replaces the PIN dialog with a second one. Either choice
 * there sets MainApp flags, runs the callback or finishes the activity, and asks UpdateManager to
 * open that area. Failures leave the PIN dialog open and show an alert.
 */
package yw.wemet.ngageapp.recent_section.private_area;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.privatearea.DatabaseHandler;
import yw.wemet.ngageapp.recent_section.MainActivity;
import yw.wemet.ngageapp.recent_section.recent_updater.UpdateManager;
import yw.wemet.ngageapp.util.Callback;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class PrivateAreaOpenHelper {
    TextView tvHeader;
    EditText tvEnterYourPin;
    TextView tvOk;
    TextView tvCancel;
    Button btnOne, btnTwo, btnThree, btnFour, btnFive, btnSix, btnSeven, btnEight, btnNine, btnZero, btnCancel;
    ImageButton btnBackSpace;
    Activity activity;
    String okText = null;
    private LinearLayout llfotterCancel, llfotterSend;

    /**
     * callback runs only when an option is chosen while activity is a MainActivity. For any other
     * activity, the choice finishes that activity instead.
     */
    public void customKeyBoard(final Activity activity, final Callback callback) {
        final AppThemeClass themeClass = NgageApplication.getInstance().getThemeClass();

        final Dialog dialog =new BaseDialog (activity);
        // Both flags let the user leave the PIN dialog by tapping outside or pressing back, and no
        // callback runs then.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.private_layout);
        // The width set here is replaced by the later setLayout call, so only the 70 percent width
        // takes effect.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        float screenWidth = UtilFunctions.getInstance().getScreenWidth(MainApp.getInstance());
        // The width is 70 percent of the screen, so a 1080-pixel screen gives 756.0, cast down to
        // 756.
        float dialogWidth = (screenWidth / 100) * 70;
        dialog.getWindow().setLayout((int) dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);

        tvHeader = (TextView) dialog.findViewById(R.id.tvHeader);
        View subHeader =  dialog.findViewById(R.id.subHeader);
        // The sub header is hidden, leaving only the title, the PIN field and the footer buttons.
        subHeader.setVisibility(View.GONE);
        tvEnterYourPin = (EditText) dialog.findViewById(R.id.tvEnterYourPin);
        tvOk = (TextView) dialog.findViewById(R.id.tvOk);
        tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);

        this.llfotterSend=(LinearLayout)dialog.findViewById(R.id.llfotterSend);
        this.llfotterCancel=(LinearLayout)dialog.findViewById(R.id.llfotterCancel);

        llfotterCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilFunctions.getInstance().closeKeyboard(activity, llfotterCancel);
                dialog.dismiss();
            }
        });

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // LangCode is 0 when it was never stored. Labels for pages "53" and "63" are looked up
        // with it, and the hint and header keep the layout's own text when their keys are missing.
        final int langCode = sharedPreferences.getInt("LangCode", 0);
        final DBOpenHelper dbOpenHelper = new DBOpenHelper(activity);
        final HashMap<String, String> labelMap = dbOpenHelper.getLanguageForPage("53", langCode);
        if (labelMap.containsKey("pri_area_enter_pin")) {
            tvEnterYourPin.setHint(labelMap.get("pri_area_enter_pin"));
        }
        if (labelMap.containsKey("pri_area_ok_popup")) {
            okText = labelMap.get("pri_area_ok_popup");
        } else {
            okText = "OK";
        }

        tvOk.setText(okText);

        HashMap<String, String> labelMap1 = dbOpenHelper.getLanguageForPage("63", langCode);

        if (labelMap1 != null) {
            if (labelMap1.containsKey("secrtyMngrPriVau")) {
                tvHeader.setText(labelMap1.get("secrtyMngrPriVau"));
            }
        }

        // Each theme colour is applied only when it is set and non-empty. Color.parseColor expects
        // text such as "#RRGGBB" and throws IllegalArgumentException on anything else.
        if (themeClass != null){

            if(themeClass.getPopdet_head_bgclr()!=null&&!themeClass.getPopdet_head_bgclr().equalsIgnoreCase("")){
                tvHeader.setTextColor(Color.parseColor(themeClass.getPopdet_head_bgclr()));
            }
            if(themeClass.getPopdet_hlfcncl_btn_bgclr()!=null&&!themeClass.getPopdet_hlfcncl_btn_bgclr().equalsIgnoreCase("")){
                tvCancel.setBackgroundColor(Color.parseColor(themeClass.getPopdet_hlfcncl_btn_bgclr()));
                UtilFunctions.getInstance().setDrawableColorButtonDr(dialog.findViewById(R.id.llfotterCancel), themeClass.getPopdet_hlfcncl_btn_bgclr());
            }
            if(themeClass.getPopdet_hlfcncl_btn_txtclr()!=null&&!themeClass.getPopdet_hlfcncl_btn_txtclr().equalsIgnoreCase("")){
                tvCancel.setTextColor(Color.parseColor(themeClass.getPopdet_hlfcncl_btn_txtclr()));
            }
            // The send button takes its text colour from the button background key and its
            // background from the text colour key. The close button of the second dialog uses the
            // same pairing.
            if(themeClass.getPopdet_hlfsbt_btn_bgclr()!=null&&!themeClass.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase("")){
                tvOk.setTextColor(Color.parseColor(themeClass.getPopdet_hlfsbt_btn_bgclr()));
            }
            if(themeClass.getPopdet_hlfsbt_btn_txtclr()!=null&&!themeClass.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")){
                tvOk.setBackgroundColor(Color.parseColor(themeClass.getPopdet_hlfsbt_btn_txtclr()));
                UtilFunctions.getInstance().setDrawableColorButton(dialog.findViewById(R.id.llfotterSend),themeClass.getPopdet_hlfsbt_btn_txtclr());
            }

        }

        // Returning false leaves every touch unconsumed, so tvOk handles it as if this listener
        // were absent.
        tvOk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        // Runs the whole unlock check: PIN length first, then the stored password lookup, then
        // feature activation.
        llfotterSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilFunctions.getInstance().closeKeyboard(activity, llfotterSend);

                // Together the two bounds require a length of exactly 4, so "123" and "12345" both
                // reach the length alert at the end. Only the length is checked here, not that
                // each character is a digit.
                if (tvEnterYourPin.getText().toString().length() <= 4 && tvEnterYourPin.getText().toString().length() >= 4) {

                    String pin = tvEnterYourPin.getText().toString();
                    DatabaseHandler databaseHandler = new DatabaseHandler(activity);
                    // The value from checkpassword serves both as the match test (greater than 0)
                    // and as the private area number stored in MainApp. For example, a result of 2
                    // opens area 2.
                    int count = databaseHandler.checkpassword(pin);

                    // Without the PRIVATE_AREA_FEATURE_ID feature, even a matching PIN gets the
                    // same no-area alert as a wrong one.
                    if (UtilFunctions.getInstance().isFeatureActivated(activity, Constants.PRIVATE_AREA_FEATURE_ID)) {
                        if (count > 0) {

                            // These MainApp values outlive both dialogs. The option handlers below
                            // pass getPrivateNo on to UpdateManager.
                            MainApp.getInstance().setIsPrivateAreaPurchase(true);
                            MainApp.getInstance().setPrivateNo(count);
                            // The PIN dialog is dismissed before the options dialog is built, so
                            // closing the second dialog does not bring the PIN entry back.
                            dialog.dismiss();
                            final Dialog privateDialog = new BaseDialog(activity);
                            privateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            privateDialog.setContentView(R.layout.inside_private_area_layout1);
                            // The options dialog ignores outside taps, so it closes only through
                            // its close button, a choice, or back.
                            privateDialog.setCanceledOnTouchOutside(false);
                            Window window2 = privateDialog.getWindow();

                            float screenWidth1 = UtilFunctions.getInstance().getScreenWidth(MainApp.getInstance());
                            // Uses the same 70 percent width rule as the PIN dialog.
                            float dialogWidth1 = (screenWidth1 / 100) * 70;
                            privateDialog.getWindow().setLayout((int) dialogWidth1, WindowManager.LayoutParams.WRAP_CONTENT);
                            privateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            privateDialog.setCanceledOnTouchOutside(false);

                            window2.setGravity(Gravity.CENTER);
                            privateDialog.show();

                            LinearLayout privateGallery = (LinearLayout) window2.findViewById(R.id.linearPrivateGallery);
                            LinearLayout linearPrivateArea = (LinearLayout) window2.findViewById(R.id.linaerPrivateArea);
                            TextView privateArea = (TextView) window2.findViewById(R.id.textPrivateArea);
                            TextView privateGAllery = (TextView) window2.findViewById(R.id.textPrivateGallery);
                            TextView privatearea_icon = (TextView) window2.findViewById(R.id.textPrivateA);
                            // Both icon views use the SvgFont typeface, so their text is glyph
                            // codes in that font rather than readable words.
                            privatearea_icon.setTypeface(SvgFont.getTypeFace(activity));
                            privatearea_icon.setText("\ue68e");
                            TextView privatearea_icon2 = (TextView) window2.findViewById(R.id.textPrivateG);
                            privatearea_icon2.setTypeface(SvgFont.getTypeFace(activity));
                            privatearea_icon2.setText("\ue68f");
                            TextView tvhead = (TextView) window2.findViewById(R.id.title);
                            TextView close_popup1 = (TextView) window2.findViewById(R.id.btnClose);

                            // The theme is read again here, and the same set-and-non-empty rule
                            // decides each colour. The divider and the footer are tinted only in
                            // this second dialog.
                            AppThemeClass themeClass1 = NgageApplication.getInstance().getThemeClass();
                            if (themeClass1 != null) {
                                TextView tvhead1 = (TextView) privateDialog.findViewById(R.id.title);

                                if (themeClass1.getPopdet_head_bgclr() != null && !themeClass1.getPopdet_head_bgclr().equalsIgnoreCase("")) {
                                    tvhead1.setTextColor(Color.parseColor(themeClass1.getPopdet_head_bgclr()));

                                }
                                if (themeClass1.getPopdet_body_icon_colr() != null && !themeClass1.getPopdet_body_icon_colr().equalsIgnoreCase("")) {
                                    privatearea_icon.setTextColor(Color.parseColor(themeClass1.getPopdet_body_icon_colr()));
                                    privatearea_icon2.setTextColor(Color.parseColor(themeClass1.getPopdet_body_icon_colr()));
                                }
                                if (themeClass1.getPopdet_body_bgclr() != null && !themeClass1.getPopdet_body_bgclr().equalsIgnoreCase("")) {
                                    linearPrivateArea.setBackgroundColor(Color.parseColor(themeClass1.getPopdet_body_bgclr()));
                                    privateGallery.setBackgroundColor(Color.parseColor(themeClass1.getPopdet_body_bgclr()));
                                }
                                if (themeClass1.getPopdet_hlfsbt_btn_bgclr() != null && !themeClass1.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase("")) {
                                    close_popup1.setTextColor(Color.parseColor(themeClass1.getPopdet_hlfsbt_btn_bgclr()));
                                }
                                if (themeClass1.getPopdet_hlfsbt_btn_txtclr() != null && !themeClass1.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
                                    close_popup1.setBackgroundColor(Color.parseColor(themeClass1.getPopdet_hlfsbt_btn_txtclr()));
                                    UtilFunctions.getInstance().setDrawableColorButtonDr(privateDialog.findViewById(R.id.rrfooterlayout), themeClass1.getPopdet_hlfsbt_btn_txtclr());
                                }
                                if (themeClass1.getPopdet_div_colr() != null && !themeClass1.getPopdet_div_colr().equalsIgnoreCase("")) {
                                    privateDialog.findViewById(R.id.viewDevider).setBackgroundColor(Color.parseColor(themeClass1.getPopdet_div_colr()));
                                }

                            }
                            // Page "54" supplies the option and title labels, with English
                            // fallbacks for the two options. Page "59" supplies the close label.
                            // The title keeps its layout text when its key is absent.
                            HashMap<String, String> labelMap2 = dbOpenHelper.getLanguageForPage("54", langCode);

                            if (labelMap2.containsKey("pri_area")) {

                                privateArea.setText(labelMap2.get("pri_area"));
                            } else {

                                privateArea.setText("Secret Chat");
                            }
                            if (labelMap2.containsKey("pri_gallery")) {

                                privateGAllery.setText(labelMap2.get("pri_gallery"));
                            } else {

                                privateGAllery.setText("Secret Gallery");
                            }

                            if (labelMap2.containsKey("privateAreaOpen_popup")) {

                                tvhead.setText(labelMap2.get("privateAreaOpen_popup"));
                            }

                            labelMap2 = dbOpenHelper.getLanguageForPage("59", langCode);


                            if (labelMap2.containsKey("cancelLbl")) {

                                close_popup1.setText(labelMap2.get("cancelLbl"));
                            }

                            // The gallery choice sets both the private area flag and the gallery
                            // flag. The chat choice below sets only the area flag, and that is the
                            // only difference between the two paths.
                            privateGallery.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    MainApp.getInstance().setPrivateAreaFlag(true);
                                    MainApp.getInstance().setPrivateGalleryFlag(true);

                                    // From MainActivity the callback runs; from any other
                                    // activity, that activity is finished instead. In both cases
                                    // UpdateManager is then told to open the area number held in
                                    // MainApp.
                                    if (activity instanceof MainActivity) {
                                        callback.invoke();
                                    } else {
                                        activity.finish();
                                    }
                                    UpdateManager.getInstance().openPrivateArea(MainApp.getInstance().getPrivateNo());
                                    privateDialog.dismiss();

                                }
                            });

                            close_popup1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    privateDialog.dismiss();

                                }
                            });

                            linearPrivateArea.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    MainApp.getInstance().setPrivateAreaFlag(true);

                                    if (activity instanceof MainActivity) {
                                        callback.invoke();
                                    } else {
                                        activity.finish();
                                    }
                                    UpdateManager.getInstance().openPrivateArea(MainApp.getInstance().getPrivateNo());
                                    privateDialog.dismiss();

                                }
                            });

                            privateDialog.show();
                        } else {
                            // The PIN has the right length but matches nothing. The field is
                            // cleared and the pri_area_alert label, or the English default, is
                            // shown while the PIN dialog stays open.
                            String alertMsg = "You have no Secret area.";
                            if (labelMap.containsKey("pri_area_alert")) {
                                alertMsg = labelMap.get("pri_area_alert");
                            }

                            tvEnterYourPin.setText("");
                            UtilFunctions.getInstance().showModAlert1(activity, alertMsg);


                        }
                    } else {
                        String alertMsg = "You have no Secret area.";
                        if (labelMap.containsKey("pri_area_alert")) {
                            alertMsg = labelMap.get("pri_area_alert");
                        }

                        tvEnterYourPin.setText("");
                        UtilFunctions.getInstance().showModAlert1(activity, alertMsg);

                    }

                } else {
                    // On a wrong length the field keeps its text and only the length alert is
                    // shown, with the pri_area_pin label when present.
                    if (labelMap.containsKey("pri_area_pin")) {
                        UtilFunctions.getInstance().showModAlert1(activity, labelMap.get("pri_area_pin"));
                    } else {
                        UtilFunctions.getInstance().showModAlert1(activity, "Please enter a four digit pin");
                    }

                }
            }
        });//send to private area

        // Any exception from show is only logged, so nothing reaches the caller and the dialog
        // simply does not appear.
        try {
            dialog.show();
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

    }
}
