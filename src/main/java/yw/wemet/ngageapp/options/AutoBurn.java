/*
 * Lets the user pick a burn time for one contact and, if a time is chosen, which side's messages
 * it applies to. It then saves that choice and reports back through an AutoBurnResponse. Each
 * public entry shows a picker dialog. Its button closes that dialog and calls the matching private
 * step, which either saves at once for "Off" or opens a second dialog with three radio choices.
 * The chat path writes a per-contact row in a local feature table through setAutoBurn, while the
 * email path hands the values to a LocalNgageChatMessage. The picked minutes, the chosen side and
 * the contact id live in fields shared by these steps, so a show method must run before its
 * follow-up step.
 */
package yw.wemet.ngageapp.options;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fsck.k9.mailstore.LocalNgageChatMessage;

import java.util.HashMap;

import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.AppThemeConstansts;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class AutoBurn {

    /**
     * Minutes picked in the dialog, with 0 meaning off. Only the picker listeners write it, the
     * follow-up steps and setAutoBurn read it, and a new show call does not reset it.
     */
    int autoburnTimer = 0;
    /**
     * Deletion side taken from the radio button ids: 0 for sent, 1 for received, 2 for both. Only
     * the second dialog sets it, so the off path saves whatever value it already holds, which is 0
     * on a new instance.
     */
    int selection;
    private boolean setClicked = false;
    /**
     * Used to build both dialogs; the constructor also reads preferences and the language tables
     * through it.
     */
    Context context;
    /**
     * The picker dialog currently shown; the follow-up steps dismiss it through this field.
     */
    Dialog dialog;
    AppThemeClass appThemeContainer;
    /**
     * Screen width taken once in the constructor; every dialog here is sized to 70 percent of it.
     */
    int width;
    /**
     * Text for page "12" in the chosen language, keyed by label names such as "pFtrAtoBrnSetTime".
     * A missing key falls back to built-in English or to the layout's own text.
     */
    HashMap<String, String> languageFor12;
    /**
     * Text for page "59"; here it supplies only the OK button label.
     */
    HashMap<String, String> language;
    /**
     * Contact id the setting is saved for. Each show method sets it and saving reads it, so it
     * holds the id from the last dialog shown.
     */
    String sender_jid;

    /**
     * Loads everything the dialogs need up front, so later show calls do no preference or language
     * lookups.
     */
    public AutoBurn(Context applicationContext) {
        this.context = applicationContext;
        appThemeContainer = NgageApplication.getInstance().getThemeClass();
        width = UtilFunctions.getInstance().getScreenWidth(applicationContext);
        // Language code stored under "LangCode", or 0 when none has been saved; it selects which
        // translation rows are loaded.
        int selectedLanguageCode = PreferenceManager.getDefaultSharedPreferences(applicationContext).getInt("LangCode", 0);
        DBOpenHelper openHelper = new DBOpenHelper(applicationContext);
        languageFor12 = openHelper.getLanguageForPage("12", selectedLanguageCode);
        language = openHelper.getLanguageForPage("59", selectedLanguageCode);
    }

    /**
     * Shows the burn-time picker for a chat contact. The result arrives later through
     * autoBurnResponse, and only if the save returns a positive row count or row id.
     */
    public void showAutoBurnDialog(String sender_jid, final AutoBurnResponse autoBurnResponse) {
        this.sender_jid = sender_jid;
        dialog = new BaseDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_autoburn_dialog);
        // With both cancel and outside touch turned off, only the button can close the dialog, so
        // once shown the follow-up step always runs.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        // 70 percent of the screen width: for example, 1080 px gives 756.0, which the cast makes
        // 756 px. The height wraps the content.
        double dialogWidth = width / 100f * 70f;
        dialog.getWindow().setLayout((int) dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        // A transparent window background lets only the layout's own drawables show around the
        // content.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView secHeader = dialog.findViewById(R.id.secHeader);
        NumberPicker numberPicker = dialog.findViewById(R.id.numberPicker1);
        // Stops the picker's inner text field from taking focus, so values are chosen by scrolling
        // rather than typed.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        TextView selectTitle = dialog.findViewById(R.id.selectTitle);
        final TextView buttonSet = dialog.findViewById(R.id.buttonSet);

        View Blink_seperator1 = dialog.findViewById(R.id.Blink_seperator1);
        View Blink_seperator2 = dialog.findViewById(R.id.Blink_seperator2);
        LinearLayout popup_llParent = dialog.findViewById(R.id.BlinkPopup_llParent);
        // These English fallbacks apply when the language table lacks the key.
        String chooseBlinkRate = "Set Chat Burn Time";
        if (languageFor12.containsKey("pFtrAtoBrnSetTime"))
            chooseBlinkRate = languageFor12.get("pFtrAtoBrnSetTime");
        if (languageFor12.containsKey("TimeMnt"))
            secHeader.setText(languageFor12.get("TimeMnt"));
        else
            secHeader.setText("Minutes");
        selectTitle.setText(chooseBlinkRate);
        if (language != null && language.containsKey("okLbl"))
            buttonSet.setText(language.get("okLbl"));
        else
            buttonSet.setText("Ok");
        //Populate NumberPicker values from String array values
        String[] timerOptions = {"Off", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
        // The range 0..10 gives 11 positions, matching the 11 labels below. NumberPicker needs at
        // least as many displayed values as there are positions in the range.
        numberPicker.setMaxValue(10);
        numberPicker.setMinValue(0);
        numberPicker.setDisplayedValues(timerOptions);
        numberPicker.setClickable(false);
        final int[] timerValues = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                // newVal is the new picker position, from 0 to 10. It indexes timerValues, so position
                // 0 ("Off") maps to 0 and position n maps to n minutes. autoburnTimer is 0 until
                // the picker is moved, so confirming without scrolling means "Off".
                autoburnTimer = timerValues[newVal];
            }
        });

        // Press feedback: the button turns a fixed green on press only when no theme container is
        // loaded. Returning false lets the touch go on to the click listener below.
        buttonSet.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (NgageApplication.getInstance().getThemecontainer() == null) {
                    if (action == (MotionEvent.ACTION_DOWN)) {
                        buttonSet.setBackgroundColor(Color.parseColor("#99cc00"));
                    }
                }
                return false;
            }
        });
        // Confirms the picker value: closes this dialog and moves on to the side choice or, for
        // "Off", straight to saving.
        buttonSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                deleteSelectionDialog(autoBurnResponse);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });

        //Theme Implementation
        if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_4())) {
            // Theme colours override the layout: COLOUR_4 sets the button text, and COLOUR_1 sets
            // the separators, title, button and footer. Color.parseColor throws on a string it
            // cannot parse.
            buttonSet.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_4()));
        }
        if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_1())) {
            Blink_seperator1.setBackgroundColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
            Blink_seperator2.setBackgroundColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
            selectTitle.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
            buttonSet.setBackgroundColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
            UtilFunctions.getInstance().setDrawableColorButtonDr(dialog.findViewById(R.id.rrfooterlayout), AppThemeConstansts.getInstance().getCOLOUR_1());
        }
        dialog.show();
    }

    /**
     * Second step of the chat flow, run from the picker's button. With the timer off it saves at
     * once and reports false. Otherwise it opens the side-choice dialog, whose button saves and
     * reports true.
     */
    private void deleteSelectionDialog(final AutoBurnResponse autoBurnResponse) {
        dialog.dismiss();

        // "Off" needs no side choice, so the row is written with autoburn 0 and the current
        // selection. For example, a picker left at "Off" gives timer 0, and invoke(false) runs if
        // a row was updated or inserted.
        if (autoburnTimer == 0) {
            long status = setAutoBurn();
            if (status > 0)
                autoBurnResponse.invoke(false);
            return;
        }

        final Dialog deleteDialog = new BaseDialog(context);
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteDialog.setContentView(R.layout.dialog_delete_chat);

        Window window = deleteDialog.getWindow();
        double dialogWidth = width / 100f * 70f;
        deleteDialog.getWindow().setLayout((int) dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView secHeader = deleteDialog.findViewById(R.id.secHeader);
        final RadioGroup radioGroup = deleteDialog.findViewById(R.id.radio);
        final TextView buttonSet = deleteDialog.findViewById(R.id.buttonSet);
        TextView selectTitle = deleteDialog.findViewById(R.id.selectTitle);
        RadioButton sender_side = deleteDialog.findViewById(R.id.sender_side);
        RadioButton receiver_side = deleteDialog.findViewById(R.id.receiver_side);
        RadioButton both_side = deleteDialog.findViewById(R.id.both_side);

        // Each radio label keeps the layout's text when its key is missing.
        if (languageFor12.containsKey("pFtrAtoBrnChoosDel"))
            selectTitle.setText(languageFor12.get("pFtrAtoBrnChoosDel"));
        if (languageFor12.containsKey("pFtrAtoBrnSent"))
            sender_side.setText(languageFor12.get("pFtrAtoBrnSent"));
        if (languageFor12.containsKey("pFtrAtoBrnReceived"))
            receiver_side.setText(languageFor12.get("pFtrAtoBrnReceived"));
        if (languageFor12.containsKey("pFtrAtoBrnBoth"))
            both_side.setText(languageFor12.get("pFtrAtoBrnBoth"));

        buttonSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // get selected radio button from radioGroup
                int selectedId = radioGroup.getCheckedRadioButtonId();
                // find the radiobutton by returned id
                View radioButton = radioGroup.findViewById(selectedId);
                int index = radioGroup.indexOfChild(radioButton);

                // Now assign the string value
                RadioButton btn = (RadioButton) radioGroup.getChildAt(index);
                String selectedText = (String) btn.getText();
                // Matching is done on the checked button's id, so translated labels from
                // languageFor12 do not affect it. selection is 0 when the instance is new.
                if (selectedId == R.id.sender_side) {
                    selection = 0;
                } else if (selectedId == R.id.receiver_side) {
                    selection = 1;
                } else if (selectedId == R.id.both_side) {
                    selection = 2;
                }

                // Saves the timer from the picker with the side just set. For example, 5 minutes
                // with "Both" writes autoburn 5 and delete status 2, then calls invoke(true) if a
                // row changed.
                long status = setAutoBurn();
                if (status > 0)
                    autoBurnResponse.invoke(true);
                // The dialog closes whether or not the save succeeded; on failure the caller just
                // gets no callback.
                deleteDialog.dismiss();
            }
        });

        //Theme Implementation
        if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_4())) {
            buttonSet.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_4()));
        }
        if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_1())) {
            selectTitle.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
            buttonSet.setBackgroundColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
            UtilFunctions.getInstance().setDrawableColorButtonDr(deleteDialog.findViewById(R.id.rrfooterlayout), AppThemeConstansts.getInstance().getCOLOUR_1());
        }

        deleteDialog.show();
    }

    /**
     * Email counterpart of showAutoBurnDialog, with the same picker and fields. Its follow-up step
     * saves through the given message object instead of setAutoBurn, so localNgageChatMessage must
     * be non-null.
     */
    public void showAutoBurnDialogForEmail(String sender_jid, final AutoBurnResponse autoBurnResponse, LocalNgageChatMessage localNgageChatMessage) {
        this.sender_jid = sender_jid;
        dialog = new BaseDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_autoburn_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        double dialogWidth = width / 100f * 70f;
        dialog.getWindow().setLayout((int) dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView secHeader = dialog.findViewById(R.id.secHeader);
        NumberPicker numberPicker = dialog.findViewById(R.id.numberPicker1);
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        TextView selectTitle = dialog.findViewById(R.id.selectTitle);
        final TextView buttonSet = dialog.findViewById(R.id.buttonSet);

        View Blink_seperator1 = dialog.findViewById(R.id.Blink_seperator1);
        View Blink_seperator2 = dialog.findViewById(R.id.Blink_seperator2);
        LinearLayout popup_llParent = dialog.findViewById(R.id.BlinkPopup_llParent);
        String chooseBlinkRate = "Set Chat Burn Time";
        if (languageFor12.containsKey("pFtrAtoBrnSetTime"))
            chooseBlinkRate = languageFor12.get("pFtrAtoBrnSetTime");
        if (languageFor12.containsKey("TimeMnt"))
            secHeader.setText(languageFor12.get("TimeMnt"));
        else
            secHeader.setText("Minutes");
        selectTitle.setText(chooseBlinkRate);
        if (language != null && language.containsKey("okLbl"))
            buttonSet.setText(language.get("okLbl"));
        else
            buttonSet.setText("Ok");
        //Populate NumberPicker values from String array values
        String[] timerOptions = {"Off", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
        numberPicker.setMaxValue(10);
        numberPicker.setMinValue(0);
        numberPicker.setDisplayedValues(timerOptions);
        numberPicker.setClickable(false);
        final int[] timerValues = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                // Same position-to-minutes mapping as the chat picker: position n gives n minutes,
                // and 0 is off.
                autoburnTimer = timerValues[newVal];
            }
        });

        buttonSet.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (NgageApplication.getInstance().getThemecontainer() == null) {
                    if (action == (MotionEvent.ACTION_DOWN)) {
                        buttonSet.setBackgroundColor(Color.parseColor("#99cc00"));
                    }
                }
                return false;
            }
        });
        buttonSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the message object to the email follow-up step, which also reads the
                // shared fields.
                dialog.dismiss();
                deleteSelectionDialogForEmail(autoBurnResponse, localNgageChatMessage);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });

        //Theme Implementation
        if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_4())) {
            buttonSet.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_4()));
        }
        if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_1())) {
            Blink_seperator1.setBackgroundColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
            Blink_seperator2.setBackgroundColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
            selectTitle.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
            buttonSet.setBackgroundColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
            UtilFunctions.getInstance().setDrawableColorButtonDr(dialog.findViewById(R.id.rrfooterlayout), AppThemeConstansts.getInstance().getCOLOUR_1());
        }
        dialog.show();
    }

    /**
     * Email follow-up step. The message's getType() picks the save call: 1 uses setAutoBurn, and
     * any other value uses setSmsAutoBurn.
     */
    private void deleteSelectionDialogForEmail(final AutoBurnResponse autoBurnResponse, final LocalNgageChatMessage localNgageChatMessage) {
        dialog.dismiss();

        // Off path: saves with "0" as the last argument and the current selection, and reports
        // false only when the save returns true.
        if (autoburnTimer == 0) {
            if (localNgageChatMessage.getType() == 1) {
                if (localNgageChatMessage.setAutoBurn(sender_jid, autoburnTimer, selection, "0"))
                    autoBurnResponse.invoke(false);
            } else {
                if (localNgageChatMessage.setSmsAutoBurn(sender_jid, autoburnTimer, selection, "0"))
                    autoBurnResponse.invoke(false);
            }
            return;
        }

        // Same side-choice dialog and layout as the chat path.
        final Dialog deleteDialog = new BaseDialog(context);
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteDialog.setContentView(R.layout.dialog_delete_chat);

        Window window = deleteDialog.getWindow();
        double dialogWidth = width / 100f * 70f;
        deleteDialog.getWindow().setLayout((int) dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView secHeader = deleteDialog.findViewById(R.id.secHeader);
        final RadioGroup radioGroup = deleteDialog.findViewById(R.id.radio);
        final TextView buttonSet = deleteDialog.findViewById(R.id.buttonSet);
        TextView selectTitle = deleteDialog.findViewById(R.id.selectTitle);
        RadioButton sender_side = deleteDialog.findViewById(R.id.sender_side);
        RadioButton receiver_side = deleteDialog.findViewById(R.id.receiver_side);
        RadioButton both_side = deleteDialog.findViewById(R.id.both_side);

        if (languageFor12.containsKey("pFtrAtoBrnChoosDel"))
            selectTitle.setText(languageFor12.get("pFtrAtoBrnChoosDel"));
        if (languageFor12.containsKey("pFtrAtoBrnSent"))
            sender_side.setText(languageFor12.get("pFtrAtoBrnSent"));
        if (languageFor12.containsKey("pFtrAtoBrnReceived"))
            receiver_side.setText(languageFor12.get("pFtrAtoBrnReceived"));
        if (languageFor12.containsKey("pFtrAtoBrnBoth"))
            both_side.setText(languageFor12.get("pFtrAtoBrnBoth"));

        buttonSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // get selected radio button from radioGroup
                int selectedId = radioGroup.getCheckedRadioButtonId();
                // find the radiobutton by returned id
                View radioButton = radioGroup.findViewById(selectedId);
                int index = radioGroup.indexOfChild(radioButton);

                // Now assign the string value
                RadioButton btn = (RadioButton) radioGroup.getChildAt(index);
                String selectedText = (String) btn.getText();
                // This matches on the checked button's id, the same way as the chat variant, so a
                // translated label does not affect it.
                if (selectedId == R.id.sender_side) {
                    selection = 0;
                } else if (selectedId == R.id.receiver_side) {
                    selection = 1;
                } else if (selectedId == R.id.both_side) {
                    selection = 2;
                }

                // Side chosen: the same type check as above, now passing "1". For example, type 1
                // with 3 minutes and "Received" calls setAutoBurn(sender_jid, 3, 1, "1").
                if (localNgageChatMessage.getType() == 1) {
                    if (localNgageChatMessage.setAutoBurn(sender_jid, autoburnTimer, selection, "1"))
                        autoBurnResponse.invoke(true);
                } else {
                    if (localNgageChatMessage.setSmsAutoBurn(sender_jid, autoburnTimer, selection, "1"))
                        autoBurnResponse.invoke(true);
                }

                // Closes whether or not the save returned true.
                deleteDialog.dismiss();
            }
        });

        //Theme Implementation
        if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_4())) {
            buttonSet.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_4()));
        }
        if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_1())) {
            selectTitle.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
            buttonSet.setBackgroundColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
            UtilFunctions.getInstance().setDrawableColorButtonDr(deleteDialog.findViewById(R.id.rrfooterlayout), AppThemeConstansts.getInstance().getCOLOUR_1());
        }

        deleteDialog.show();
    }

    /**
     * Writes the burn setting for sender_jid into the feature table: it updates first and inserts
     * only when no row matched. It returns the updated row count or the new row id, or 0 if an
     * exception was thrown before either finished.
     */
    private long setAutoBurn() {
        long i = 0;

        DatabaseHandler dbHandler = new DatabaseHandler();
        try {
            SQLiteDatabase db = dbHandler.getDatabaseHandlerDB().getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put(DatabaseHandler.COL_FEATURE_JID, sender_jid);
            cv.put(DatabaseHandler.COL_FEATURE_AUTOBURN, autoburnTimer);
            cv.put(DatabaseHandler.COL_FEATURE_DELETE_STATUS, (selection));
            // Records when the setting was saved, alongside the timer and the side.
            cv.put(DatabaseHandler.COL_FEATURE_AUTOBURN_TIME, TimeUtil.getTime());

            // Matches rows by contact id alone; every matching row gets the new values.
            String whereClause = DatabaseHandler.COL_FEATURE_JID + " =?";

            i = db.update(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE, cv, whereClause, new String[]{sender_jid});
            // With no row yet for this contact, the insert adds the other feature status columns
            // as empty strings, so the new row starts with them blank.
            if (i == 0) {
                cv.put(DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS, "");
                cv.put(DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS, "");
                cv.put(DatabaseHandler.COL_FEATURE_CF_STATUS, "");
                // insert returns the new row id, or -1 on failure, which the callers' status > 0
                // checks treat as no change.
                i = db.insert(DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE, null, cv);
                PrintUtil.systemPrint("inseted value : " + i);
            }
        } catch (Exception e) {
            // Errors are logged and swallowed. i keeps the last value assigned, so when it is 0
            // the callers skip their callback.
            PrintUtil.printStackTrace(e);
        }
        return i;
    }
}
