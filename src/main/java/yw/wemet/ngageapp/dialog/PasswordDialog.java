/*
 * Shows a PIN entry dialog and hands the typed values back through a Result callback without
 * checking them itself. showDialog does all the setup each time it runs: the layout, a window 70
 * percent of the screen wide, an 8-character limit on input, and localised texts from the database
 * for pages "65" and "53" under the stored language code. It also applies theme colours and click
 * handlers. When showConfirmText is set, a second field is shown and both values go into a
 * CallbackResult; otherwise only the first value does. Cancel reports onError(null), and neither
 * button dismisses the dialog in this code.
 */
package yw.wemet.ngageapp.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.AppThemeConstansts;
import yw.wemet.ngageapp.DBOpenHelper;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.presenter.result.Result;
import yw.wemet.ngageapp.util.CallbackResult;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.UtilFunctions;

public class PasswordDialog extends BaseDialog {
    String header;
    Result callback;
    Context context;

    /**
     * This stays false when the three-argument constructor is used, so only the first PIN field is
     * shown and returned.
     */
    boolean showConfirmText;

    EditText tvEnterYourPin;
    EditText tvConfirmYourPin;

    public PasswordDialog(Context context, String header, Result callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        this.header = header;
    }

    public PasswordDialog(Context context, String header, boolean showConfirmText, Result callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        this.header = header;
        this.showConfirmText = showConfirmText;
    }

    @Override
    public void showDialog() {
        AppThemeClass appThemeClass = NgageApplication.getInstance().getThemeClass();
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // The title feature must be requested before the content view is set on the next line.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setContentView(R.layout.private_layout_copy);
        // The MATCH_PARENT width is replaced below by 70 percent of the screen width. For example,
        // 720 px becomes 504 px.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        double width = (UtilFunctions.getInstance().getScreenWidth(MainApp.getInstance()) / 100F) * 70.0f;
        getWindow().setLayout((int) width, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvHeader = findViewById(R.id.tvHeader);
        tvHeader.setText(header);
        tvEnterYourPin = findViewById(R.id.tvEnterYourPin);
        tvConfirmYourPin = findViewById(R.id.tvConfirmYourPin);
        LinearLayout llfotterCancel = findViewById(R.id.llfotterCancel);
        LinearLayout llfotterSend = findViewById(R.id.llfotterSend);
        TextView tvCancel = findViewById(R.id.tvCancel);
        TextView subHeader = findViewById(R.id.subHeader);
        InputFilter[] FilterArray = new InputFilter[1];
        // A single LengthFilter array is shared by both fields. Each field keeps at most 8
        // characters, and typed or pasted text beyond that is dropped.
        FilterArray[0] = new InputFilter.LengthFilter(8);
        tvEnterYourPin.setFilters(FilterArray);
        tvConfirmYourPin.setFilters(FilterArray);

        TextView tvOk=findViewById(R.id.tvOk);

        final SharedPreferences mLanguageValue = PreferenceManager.getDefaultSharedPreferences(context);
        // The language code defaults to 0 when "LangCode" has never been stored.
        int lagVal = mLanguageValue.getInt("LangCode", 0);

        DBOpenHelper dbh = new DBOpenHelper(context);

        // The map holds localised strings keyed by name. When it is null or lacks a key, the text
        // from the layout is left unchanged.
        HashMap<String, String> languageMap = dbh.getLanguageForPage("65", lagVal);

        if (languageMap != null) {
            if (languageMap.containsKey("chat_backup_encyptn_msg")) {
                String value = languageMap.get("chat_backup_encyptn_msg");
                subHeader.setText(value);
            }
        }
        // The page "53" map replaces the earlier one, and both PIN hints below are read from this
        // same map.
        languageMap=dbh.getLanguageForPage("53", lagVal);
        if (languageMap != null) {
            if (languageMap.containsKey("pri_area_enter_pin")) {
                String value = languageMap.get("pri_area_enter_pin");
                tvEnterYourPin.setHint(value);
            }
        }
        if (languageMap != null) {
            if (languageMap.containsKey("pri_area_confirm_pin")) {
                String value = languageMap.get("pri_area_confirm_pin");
                tvConfirmYourPin.setHint(value);
            }
        }

        // The confirm field is only ever made visible here and never hidden. Without the flag it
        // keeps the layout's visibility, and its text is not returned.
        if(showConfirmText){
            tvConfirmYourPin.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.tvCancel).setVisibility(View.VISIBLE);
        llfotterCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null signals a cancel to the caller. The dialog itself stays open unless
                // the callback closes it.
                callback.onError(null);
            }
        });

        // A non-empty COLOUR_1 colours the header, sub-header, cancel text and OK button from that
        // single value. Otherwise each popup theme colour is applied only when it is non-null and
        // non-empty.
        if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_1())) {
            tvHeader.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
            subHeader.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
            tvCancel.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
            tvOk.setBackgroundColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
            UtilFunctions.getInstance().setDrawableColorButton(findViewById(R.id.llfotterSend), AppThemeConstansts.getInstance().getCOLOUR_1());
        } else {
            if (appThemeClass != null) {
                if (appThemeClass.getPopdet_head_bgclr() != null && !appThemeClass.getPopdet_head_bgclr().equalsIgnoreCase("")) {
                    tvHeader.setTextColor(Color.parseColor(appThemeClass.getPopdet_head_bgclr()));
                    subHeader.setTextColor(Color.parseColor(appThemeClass.getPopdet_head_bgclr()));
                }
                if (appThemeClass.getPopdet_hlfsbt_btn_bgclr() != null && !appThemeClass.getPopdet_hlfsbt_btn_bgclr().equalsIgnoreCase("")) {
                    tvOk.setTextColor(Color.parseColor(appThemeClass.getPopdet_hlfsbt_btn_bgclr()));
                }
                if (appThemeClass.getPopdet_hlfsbt_btn_txtclr() != null && !appThemeClass.getPopdet_hlfsbt_btn_txtclr().equalsIgnoreCase("")) {
                    tvOk.setBackgroundColor(Color.parseColor(appThemeClass.getPopdet_hlfsbt_btn_txtclr()));
                    UtilFunctions.getInstance().setDrawableColorButton(findViewById(R.id.llfotterSend), appThemeClass.getPopdet_hlfsbt_btn_txtclr());
                }
                if (appThemeClass.getPopdet_hlfcncl_btn_bgclr() != null && !appThemeClass.getPopdet_hlfcncl_btn_bgclr().equalsIgnoreCase("")) {
                    findViewById(R.id.tvCancel).setBackgroundColor(Color.parseColor(appThemeClass.getPopdet_hlfcncl_btn_bgclr()));
                    UtilFunctions.getInstance().setDrawableColorButtonDr(findViewById(R.id.llfotterCancel), appThemeClass.getPopdet_hlfcncl_btn_bgclr());
                }
                if (appThemeClass.getPopdet_hlfcncl_btn_txtclr() != null && !appThemeClass.getPopdet_hlfcncl_btn_txtclr().equalsIgnoreCase("")) {
                    tvCancel.setTextColor(Color.parseColor(appThemeClass.getPopdet_hlfcncl_btn_txtclr()));
                }
            }
        }
        // COLOUR_4 is applied after either branch above, so when it is set it overrides the cancel
        // background and the OK text colour chosen there.
        if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_4())) {
            tvCancel.setBackgroundColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_4()));
            UtilFunctions.getInstance().setDrawableColorButtonDr(findViewById(R.id.llfotterCancel), AppThemeConstansts.getInstance().getCOLOUR_4());
            tvOk.setTextColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_4()));
        }
        llfotterSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read when the button is clicked. The two entries are not
                // compared here, so matching the confirmation is left to the callback.
                if(showConfirmText){
                    callback.onSuccess(createResultObject(tvEnterYourPin.getText().toString(),tvConfirmYourPin.getText().toString()));
                }else{
                    callback.onSuccess(createResultObject(tvEnterYourPin.getText().toString()));
                }
            }
        });
        // The dialog is shown only after every view, colour and listener is in place.
        show();
    }

    /**
     * A single-PIN result leaves the confirm password unset on the CallbackResult.
     */
    private CallbackResult createResultObject(String pin){
        CallbackResult result = new CallbackResult();
        result.setPassword(pin);
        return result;
    }
    private CallbackResult createResultObject(String pin,String confirmPin){
        CallbackResult result = new CallbackResult();
        result.setPassword(pin);
        result.setConfirmPassword(confirmPin);
        return result;
    }
}
