/*
 * Shows a list of MarketingUser rows, each with the contact's name and a translated label for its
 * daily-message show status, and lets the user change that status in a dialog. The constructor
 * loads the four status labels once. getView binds each row through a cached ViewHold and attaches
 * a click listener. That listener builds the dialog, themes and translates it, and preloads two
 * yes/no checkbox pairs from the row's status. On Save it writes a new status code back into the
 * row and refreshes the list. The adapter's list is the shared state: dialog clicks set a row's
 * change flag, and Save updates the row's status and hands the list to an OptionsActivity host.
 */
package yw.wemet.ngageapp.options;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.CustomeTextview;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.UtilFunctions;

public class DailyMessageAdapter extends ArrayAdapter<MarketingUser> {
    /**
     * Rows being shown. Save writes the new status into these same objects and passes this list to
     * an OptionsActivity host.
     */
    private List<MarketingUser> originValues;
    /**
     * Layout inflated for each row that getView must create rather than recycle.
     */
    private int viewResourceId;
    private Context context;
    /**
     * Translated row labels for status codes "2", "0", "3" and "1" respectively. They are assigned
     * only in the constructor.
     */
    private String popUp,popUpAndMessage,none,message;
    /**
     * Shared by every row's dialog. Each Save starts it from that row's own stored status.
     */
    private String SHOW_STATUS = "0";

    public DailyMessageAdapter(Context context, int viewResources, List<MarketingUser> _originValues)
    {
        super(context, viewResources, _originValues);
        this.context = context;
        this.viewResourceId = viewResources;
        this.originValues = _originValues;
        // The language code comes from default shared preferences, 0 when unset, and is passed
        // with page "22" to DBOpenHelper to fetch the label translations.
        int languageCode =PreferenceManager.getDefaultSharedPreferences(context).getInt("LangCode",0);
        DBOpenHelper dbOpenHelper = new DBOpenHelper(context);
        HashMap<String, String> savedLanguageValues = dbOpenHelper.getLanguageForPage("22", languageCode);
        // Each label falls back to an English literal when the lookup returned null or lacks the
        // key. For example, with no "DlyMsgPop" entry, popUp becomes "Popup".
        if(savedLanguageValues!=null && savedLanguageValues.containsKey("DlyMsgPop")){
            popUp =   savedLanguageValues.get("DlyMsgPop");
        } else
            popUp = "Popup";
        if(savedLanguageValues!=null && savedLanguageValues.containsKey("DlyMsgPM")){
            popUpAndMessage =   savedLanguageValues.get("DlyMsgPM");
        } else
            popUpAndMessage = "Popup and Messages";
        if(savedLanguageValues!=null && savedLanguageValues.containsKey("DlyMsgNn")){
            none =   savedLanguageValues.get("DlyMsgNn");
        } else
            none = "None";
        if(savedLanguageValues!=null && savedLanguageValues.containsKey("DlyMsgMsg")){
            message =   savedLanguageValues.get("DlyMsgMsg");
        } else
            message = "Messages";

    }

    /**
     * Binds one row. It reuses convertView and its tagged ViewHold when given, otherwise it
     * inflates viewResourceId and builds a holder. It then sets the name and status label and
     * installs a fresh click listener, which replaces any listener from the view's earlier row, so
     * the dialog always acts on the current position.
     */
    public View getView(int position, View convertView, ViewGroup parent){
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHold view;

        if (convertView == null) {
            view = new ViewHold();
            convertView = inflater.inflate(viewResourceId, parent, false);
            view = initHolder(view, convertView);
            // The holder is stored as the view's tag so the else branch can fetch it when this
            // view comes back as convertView.
            convertView.setTag(view);
        } else {
            view = (ViewHold) convertView.getTag();
        }
        view.text_title.setText(originValues.get(position).getContactUserName());
        // Status codes: 0 = popup and messages, 1 = messages, 2 = popup, 3 = none
        String showStatus = originValues.get(position).getShowStatus();
        // A status outside "0" to "3" sets no text. The label then keeps what the view held, which
        // for a recycled view is its previous row's label.
        if(showStatus.equalsIgnoreCase("1")){
            view.popup.setText(message);
        } else if(showStatus.equalsIgnoreCase("2")) {
            view.popup.setText(popUp);
        } else if(showStatus.equalsIgnoreCase("0")) {
            view.popup.setText(popUpAndMessage);
        } else if(showStatus.equalsIgnoreCase("3")) {
            view.popup.setText(none);
        }
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog and new listeners are built on every tap of the row; nothing
                // carries over between taps except the row object and SHOW_STATUS.
                final Dialog dialogClear = new BaseDialog(context);
                // The no-title feature is requested before setContentView, since Android requires
                // window features to be requested before content is added.
                dialogClear.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogClear.setContentView(R.layout.daily_message_privacy_setting_dilog);
                dialogClear.getWindow().setBackgroundDrawableResource(
                        android.R.color.transparent);
                // Width is 70% of the screen width. For 1080 px, 1080 / 100 * 70 = 756.0, cast to
                // 756; the height wraps the content.
                double dialogWidth =  UtilFunctions  .getInstance().getScreenWidth(context);
                dialogWidth = dialogWidth / 100 * 70;// 70%
                (dialogClear).getWindow().setLayout((int) dialogWidth,
                        LayoutParams.WRAP_CONTENT);
                // Touching outside does not close the dialog, so the user leaves through Cancel or
                // Save.
                dialogClear.setCanceledOnTouchOutside(false);
                TextView textDialogTitle = (TextView) dialogClear.findViewById(R.id.header_clearconversation);

                textDialogTitle.setText(originValues.get(position).getContactUserName());
                final TextView buttonClearCancel = (TextView) dialogClear.findViewById(R.id.button_clearconversation_cancel);
                final TextView buttonClearOk = (TextView) dialogClear.findViewById(R.id.button_clearconversation_ok);
                final MyCheckBox btnPopupYes = (MyCheckBox) dialogClear.findViewById(R.id.radioButtonPopupYes);
                final MyCheckBox btnPopupNo = (MyCheckBox) dialogClear.findViewById(R.id.radioButtonPopupNo);
                final MyCheckBox btnMsgYes = (MyCheckBox) dialogClear.findViewById(R.id.radioButtonMsgYes);
                final MyCheckBox btnMsgNo = (MyCheckBox) dialogClear.findViewById(R.id.radioButtonMsgNo);
                // Theme colours are applied first; the language pass below changes only text, not
                // colours.
                initDialogTheme(dialogClear);

                int languageCode = PreferenceManager.getDefaultSharedPreferences(context).getInt("LangCode",0);
                DBOpenHelper dbOpenHelper = new DBOpenHelper(context);
                // Dialog labels come from page "61". Keys other than the four matched here are
                // ignored, and a label whose key is absent keeps the layout's text. The Yes and No
                // words are each written to both pairs.
                HashMap<String, String>savedLanguageValues = dbOpenHelper.getLanguageForPage("61",languageCode);
                Set<String> getLangKeys = savedLanguageValues.keySet();
                for (String key : getLangKeys) {
                    String value = savedLanguageValues.get(key);
                    if (key.equalsIgnoreCase("privacy_Settings_popUp")) {
                        TextView text = (TextView) dialogClear.findViewById(R.id.textPopup);
                        text.setText(value);
                    } else if (key.equalsIgnoreCase("privacy_Settings_messages")) {
                        TextView text = (TextView) dialogClear.findViewById(R.id.textMessage);
                        text.setText(value);
                    } else if (key.equalsIgnoreCase("DlyMsgYs")) {
                        TextView text = (TextView) dialogClear.findViewById(R.id.idYesPopup);
                        TextView text1 = (TextView) dialogClear.findViewById(R.id.idYesMsg);
                        text.setText(value);
                        text1.setText(value);
                    } else if (key.equalsIgnoreCase("DlyMsgNo")) {
                        TextView text = (TextView) dialogClear.findViewById(R.id.idNoPopup);
                        TextView text1 = (TextView) dialogClear.findViewById(R.id.idNoMsg);
                        text.setText(value);
                        text1.setText(value);
                    }
                }
                // Button captions come from page "59" and replace the layout text only when the
                // map exists and holds the key.
                HashMap<String, String> savedLabels = dbOpenHelper.getLanguageForPage("59", languageCode);
                if (savedLabels != null) {
                    if (savedLabels.containsKey("cancelLbl"))
                        buttonClearCancel.setText(savedLabels.get("cancelLbl"));

                    if (savedLabels.containsKey("saveLbl"))
                        buttonClearOk.setText(savedLabels.get("saveLbl"));

                }
                // Preselects the pairs from the row's stored status, the inverse of the mapping
                // used on Save. For example, "2" checks Popup Yes and Messages No. A status
                // outside "0" to "3" leaves all four boxes as the layout set them.
                final String showStatus = originValues.get(position).getShowStatus();
               if( showStatus.equalsIgnoreCase("0")) {
                    btnPopupYes.setChecked(true);
                    btnMsgYes.setChecked(true);
                }else if(showStatus.equalsIgnoreCase("1")) {
                   btnMsgYes.setChecked(true);
                   btnPopupNo.setChecked(true);
                }else if(showStatus.equalsIgnoreCase("2")) {
                   btnPopupYes.setChecked(true);
                   btnMsgNo.setChecked(true);
                }else if(showStatus.equalsIgnoreCase("3")) {
                   btnPopupNo.setChecked(true);
                   btnMsgNo.setChecked(true);
                }
                // Each of the four box listeners marks the row changed on any click and unchecks
                // the opposite box of the same pair if it is checked.
                btnPopupYes.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        originValues.get(position).setChangeDoneFlag(true);
                        if(btnPopupNo.isChecked()){
                            btnPopupNo.setChecked(false);
                        }
                    }
                });
                btnPopupNo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        originValues.get(position).setChangeDoneFlag(true);
                        if(btnPopupYes.isChecked()){
                            btnPopupYes.setChecked(false);
                        }
                    }
                });
                btnMsgYes.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        originValues.get(position).setChangeDoneFlag(true);
                        if(btnMsgNo.isChecked()){
                            btnMsgNo.setChecked(false);
                        }
                    }
                });
                btnMsgNo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        originValues.get(position).setChangeDoneFlag(true);
                        if(btnMsgYes.isChecked()){
                            btnMsgYes.setChecked(false);
                        }
                    }
                });
                  // Cancel only dismisses. The row's status stays as it was, but change flags
                  // already set by box clicks remain set.
                  buttonClearCancel.setOnClickListener(new OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          dialogClear.dismiss();
                      }
                  });
                buttonClearOk.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The host is told only when it is an OptionsActivity. It receives
                        // changeDone and the adapter's list before the new status is written into
                        // the row below.
                        if(context instanceof OptionsActivity){
                            ((OptionsActivity)context).changeDone = true;
                            ((OptionsActivity)context).setMarketingUserList(originValues);
                        }
                        // Maps the two yes/no pairs to a status code: yes+yes is "0", no popup
                        // with messages is "1", popup without messages is "2", no+no is "3". If a
                        // pair has neither box checked, no branch matches and SHOW_STATUS keeps
                        // the row's own stored status.
                        SHOW_STATUS = showStatus;
                        if(btnPopupYes.isChecked() && btnMsgYes.isChecked()){
                            SHOW_STATUS = "0";
                        }else if(btnPopupNo.isChecked()&& btnMsgYes.isChecked()){
                            SHOW_STATUS = "1";
                        }else if(btnPopupYes.isChecked()&& btnMsgNo.isChecked()){
                            SHOW_STATUS = "2";
                        }else if(btnPopupNo.isChecked()&& btnMsgNo.isChecked()){
                            SHOW_STATUS = "3";
                        }
                        // The new status goes into the row object, and notifyDataSetChanged
                        // rebinds the visible rows so the label follows it. For example, Popup No
                        // with Messages Yes gives "1", and the row then shows the messages label.
                        originValues.get(position).setShowStatus(SHOW_STATUS);
                        notifyDataSetChanged();
                        dialogClear.dismiss();
                    }
                });
                dialogClear.show();
            }
        });
        return  convertView;
    }

    /**
     * Applies the app theme's colours to the dialog's header, its yes/no and section labels, both
     * buttons with their footer containers, and the header divider. It expects the dialog layout
     * to contain these ids, with the four yes/no labels as CustomeTextview. Nothing happens when
     * the theme is null. Each colour is applied only when its string is non-null and non-empty,
     * and Color.parseColor throws IllegalArgumentException for a non-empty string it cannot parse,
     * such as "#12".
     */
    public void initDialogTheme(Dialog dialog){
        AppThemeClass themeClass = NgageApplication.getInstance().getThemeClass();
        if(themeClass !=null){
            TextView header_clearconversation01=(TextView)dialog.findViewById(R.id.header_clearconversation);
            if(themeClass.getPopdet_head_bgclr() !=null && !themeClass.getPopdet_head_bgclr().equalsIgnoreCase(""))
                header_clearconversation01.setTextColor(Color.parseColor(themeClass.getPopdet_head_bgclr()));
            CustomeTextview idYesMsg = (CustomeTextview) dialog.findViewById(R.id.idYesMsg);
            CustomeTextview idYesPopup = (CustomeTextview) dialog.findViewById(R.id.idYesPopup);
            CustomeTextview idNoMsg = (CustomeTextview) dialog.findViewById(R.id.idNoMsg);
            CustomeTextview idNoPopup = (CustomeTextview) dialog.findViewById(R.id.idNoPopup);
            TextView textPopup = (TextView) dialog.findViewById(R.id.textPopup);
            TextView textMessage = (TextView)dialog.findViewById(R.id.textMessage);
            // A single body colour is shared by all six labels.
            if (themeClass.getPopdet_body_title_txtclr() !=null && !themeClass.getPopdet_body_title_txtclr().equalsIgnoreCase("")) {
                idYesMsg.setTextColor(Color.parseColor(themeClass.getPopdet_body_title_txtclr()));
                idYesPopup.setTextColor(Color.parseColor(themeClass.getPopdet_body_title_txtclr()));
                idNoMsg.setTextColor(Color.parseColor(themeClass.getPopdet_body_title_txtclr()));
                idNoPopup.setTextColor(Color.parseColor(themeClass.getPopdet_body_title_txtclr()));
                textPopup.setTextColor(Color.parseColor(themeClass.getPopdet_body_title_txtclr()));
                textMessage.setTextColor(Color.parseColor(themeClass.getPopdet_body_title_txtclr()));

                }
            TextView button_clearconversation_cancel = (TextView) dialog.findViewById(R.id.button_clearconversation_cancel);
            TextView button_clearconversation_ok = (TextView) dialog.findViewById(R.id.button_clearconversation_ok);
            // The cancel background colour is also passed, with the llfotterCancel view, to
            // UtilFunctions.setDrawableColorButtonDr.
            if(themeClass.getPopdet_hlfcncl_btn_bgclr() !=null && !themeClass.getPopdet_hlfcncl_btn_bgclr().equalsIgnoreCase("")) {
                button_clearconversation_cancel.setBackgroundColor(Color.parseColor(themeClass.getPopdet_hlfcncl_btn_bgclr()));
                UtilFunctions.getInstance().setDrawableColorButtonDr(dialog.findViewById(R.id.llfotterCancel),themeClass.getPopdet_hlfcncl_btn_bgclr());
            }
            if(themeClass.getPopdet_hlfcncl_btn_txtclr() !=null && !themeClass.getPopdet_hlfcncl_btn_txtclr().equalsIgnoreCase(""))
                button_clearconversation_cancel.setTextColor(Color.parseColor(themeClass.getPopdet_hlfcncl_btn_txtclr()));
            if(themeClass.getPopdet_hlfsbt_btn_bgclr() !=null && !themeClass.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase(""))
                button_clearconversation_ok.setTextColor(Color.parseColor(themeClass.getPopdet_hlfsbt_btn_bgclr()));
            if(themeClass.getPopdet_hlfsbt_btn_txtclr() !=null && !themeClass.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
                button_clearconversation_ok.setBackgroundColor(Color.parseColor(themeClass.getPopdet_hlfsbt_btn_txtclr()));
                UtilFunctions.getInstance().setDrawableColorButton(dialog.findViewById(R.id.llfotterSend),themeClass.getPopdet_hlfsbt_btn_txtclr());
            }
            // The divider colour is set as the background of header_linear_view.
            if(themeClass.getPopdet_div_colr() !=null && !themeClass.getPopdet_div_colr().equalsIgnoreCase("")){
                LinearLayout view = (LinearLayout)dialog.findViewById(R.id.header_linear_view);
                view.setBackgroundColor(Color.parseColor(themeClass.getPopdet_div_colr()));
            }
        }
    }

    /**
     * Fills a new holder with the row's three views and styles them once, at inflation. getView
     * never restyles recycled rows, so each row's styling reflects the theme as it was when that
     * row was inflated.
     */
    private ViewHold initHolder(ViewHold view, View convertView){
            view.text_title = (TextView) convertView.findViewById(R.id.text_title);
            view.popup = (TextView) convertView.findViewById(R.id.popup);
            view.daily_txt_1 = (TextView) convertView.findViewById(R.id.daily_txt_1);
            AppThemeClass themeClass = NgageApplication.getInstance().getThemeClass();
            if(themeClass !=null){
                // The same theme colour is used for both the name and the status label.
                if ((themeClass.getOptpg_optlst_btn_txtclr() != null && !themeClass.getOptpg_optlst_btn_txtclr().equalsIgnoreCase(""))) {
                    view.text_title.setTextColor(Color.parseColor(themeClass.getOptpg_optlst_btn_txtclr()));
                    view.popup.setTextColor(Color.parseColor(themeClass.getOptpg_optlst_btn_txtclr()));
                }
                // The icon view gets the SvgFont typeface and a single glyph character, coloured
                // from the theme when one is set. All of this runs only when a theme exists.
                Typeface face = SvgFont.getTypeFace(context);
                // txt is the same view already stored in daily_txt_1.
                TextView txt = (TextView) convertView.findViewById(R.id.daily_txt_1);
                txt.setTypeface(face);
                txt.setText("\uE61F");
                if ((themeClass.getOptpg_optlst_act_right_icon() != null && !themeClass.getOptpg_optlst_act_right_icon().equalsIgnoreCase(""))) {
                    txt.setTextColor(Color.parseColor(themeClass.getOptpg_optlst_act_right_icon()));
                }
                // The row background colour is set on the eatwell container, and only when the
                // theme provides it.
                RelativeLayout eatwellLayout = (RelativeLayout) convertView.findViewById(R.id.eatwell);
                if ((themeClass.getOptpg_optlst_btn_bgclr() != null && !themeClass.getOptpg_optlst_btn_bgclr().equalsIgnoreCase(""))) {
                    eatwellLayout.setBackgroundColor(Color.parseColor(themeClass.getOptpg_optlst_btn_bgclr()));

                }

            }
           // Runs whether or not a theme exists, after any theme styling above.
           SvgFont.initSvgPrivacySettingsDailyMessage(convertView,context);
        return view;
    }

    /**
     * Holds a row's three views so getView can rebind a recycled row without searching its layout
     * again.
     */
    public class ViewHold{
        TextView text_title,popup,daily_txt_1;
    }
}
