/*
 * Lets a user either go on to enter a referral code or ask for one by email. The Next button, when
 * the network is up, opens EnterReferralCodeActivity for a result. An OK result with the matching
 * request code is copied back to this activity's caller, and the activity then finishes. The link
 * opens a full-window dialog that collects an email and a country and checks them in that order.
 * It then sends the request through VerifyReferralCodeThread while a loader is shown, and reports
 * the server's message in an alert.
 */
package yw.wemet.ngageapp.pinbasedregistration;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.country.CountryPopup;
import yw.wemet.ngageapp.country.CountrySelectionListener;
import yw.wemet.ngageapp.dialog.BaseDialog;
import yw.wemet.ngageapp.presenter.executor.ExecutorModule;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.HelperUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.NgageRequestCode;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class ShowReferralCodeActivity extends NgageBaseFragmentActivity {

    Intent intent;
    int lang_id;
    /**
     * Kept as a field because both the click listener and the selection callback inside the dialog
     * use it; it is replaced each time the dialog opens.
     */
    EditText edtReferralCountryName;
    /**
     * Phone code from the country chooser; it is sent with the email as the request's country
     * value.
     */
    String referralCountryCode;
    /**
     * Set from the entered-code result just before this activity finishes.
     */
    String partnerCode;
    /**
     * Set together with referralCountryCode by the country chooser; the send button treats null or
     * empty as no country chosen yet.
     */
    String referralCountryName;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.referral_country_registration_screen);

        intent = getIntent();
        if (intent != null) {
            // lang_id arrives as a string extra and is stored as an int.
            lang_id = Integer.parseInt(intent.getStringExtra("lang_id"));
        }
        Button btnNext = (Button) findViewById(R.id.btnNext);
        TextView referralCodeLink = (TextView) findViewById(R.id.referral_code_link);
        referralCodeLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReferralRequestPopup();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked on each tap, so a later loss of network shows the no-network alert
                // instead of opening the next screen.
                if (UtilFunctions.getInstance().isNetworkAvailable(ShowReferralCodeActivity.this)) {
                    Intent nextIntent = new Intent(ShowReferralCodeActivity.this, EnterReferralCodeActivity.class);
                    startActivityForResult(nextIntent, NgageRequestCode.ENTER_REFERRAL_RESULT);
                } else {
                    UtilFunctions.getInstance().showNoNetworkAlert(ShowReferralCodeActivity.this);
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the entered-code request is handled; cancelled or other results
        // leave this screen open. The same data intent, carrying partnerCode, is handed back
        // unchanged to this activity's caller.
        if (resultCode == RESULT_OK) {
            if (requestCode == NgageRequestCode.ENTER_REFERRAL_RESULT) {
                partnerCode = data.getStringExtra("partnerCode");
                setResult(RESULT_OK,data);
                finish();
            }
        }
    }

    public void showReferralRequestPopup() {
        final Dialog dialog = new BaseDialog(ShowReferralCodeActivity.this, R.style.NgageAppTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.referralcode_request_popup);
        dialog.setCanceledOnTouchOutside(true);
        // Both dimensions fill the parent, so the dialog covers the whole window.
        dialog.getWindow().setLayout(ActionBar.LayoutParams.FILL_PARENT,
                ActionBar.LayoutParams.FILL_PARENT);

        Button btnPositive = (Button) dialog.findViewById(R.id.btnSendRequest);

        final EditText edtReferralEmailID = (EditText) dialog.findViewById(R.id.edtReferralEmailID);

        TextView tvReferralRequesrHeader = (TextView) dialog.findViewById(R.id.tvReferralRequestHeader);


        // The header takes the theme's head background colour only when a non-empty value exists;
        // Color.parseColor accepts forms such as #RRGGBB.
        if (appThemeContainer != null && appThemeContainer.getApp_head_bgclr() != null && !appThemeContainer.getApp_head_bgclr().isEmpty()) {
            tvReferralRequesrHeader.setTextColor(Color.parseColor(appThemeContainer.getApp_head_bgclr()));
        }

        edtReferralCountryName = (EditText) dialog.findViewById(R.id.edtReferralCountryName);
        // The country field is tapped rather than typed into, so the tap hides the soft keyboard
        // and opens the country chooser.
        edtReferralCountryName.setFocusable(false);
        edtReferralCountryName.setClickable(true);

        edtReferralCountryName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtReferralCountryName.getWindowToken(), 0);
                // The chooser reports a name and a phone code; only the name is shown in the
                // field, while the code is what the request sends.
                new CountryPopup().initiatePopupWindow(arg0, ShowReferralCodeActivity.this, new CountrySelectionListener() {
                    @Override
                    public void onCountrySelected(String countryName, String phoneCode) {
                        referralCountryName = countryName;
                        referralCountryCode = phoneCode;
                        edtReferralCountryName.setText(countryName);
                    }
                });
            }
        });

        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String emailID = edtReferralEmailID.getText().toString().trim();
                // The else further down pairs with this email check, so the checks run in this
                // order: a bad email gives the email alert, then a missing country gives the
                // country alert, then no network gives the network alert. Only when all three pass
                // is the request sent.
                if (validateEmailId(emailID))
                    if (!StringUtils.isNullOrEmpty(referralCountryName)) {
                        if (UtilFunctions.getInstance().isNetworkAvailable(ShowReferralCodeActivity.this)) {

                            // 1 is passed as verifyOrRequest together with the chosen phone code
                            // and the trimmed email; this constructor leaves partnerCode null.
                            new VerifyReferralCodeThread(1, referralCountryCode, emailID, new Callback() {
                                @Override
                                public void onSuccess(Object data) {
                                    // The dialog closes only on success; on error it stays open,
                                    // so the same input can be sent again.
                                    dialog.dismiss();
                                    final String responseMsg = (String) data;
                                    UtilFunctions.closeLoader();
                                    // The result can arrive on a worker thread, because
                                    // VerifyReferralCodeThread parses successful replies on a pool
                                    // thread, so the alert is posted through ExecutorModule.
                                    ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The alert's own callbacks are empty, so nothing
                                            // follows its dismissal here.
                                            new HelperUtil().showAlertWithoutSVG(new Callback() {

                                                        @Override
                                                        public void onSuccess(Object data) {

                                                        }

                                                        @Override
                                                        public void onError(Object data) {

                                                        }
                                                    },
                                                    ShowReferralCodeActivity.this, getResources().getString(R.string.request_sent_header),
                                                    responseMsg);
                                        }
                                    });

                                }

                                @Override
                                public void onError(Object data) {
                                    // The error data is either the server's message, possibly
                                    // null, or a fixed fallback text from
                                    // VerifyReferralCodeThread.
                                    final String responseMsg = (String) data;
                                    UtilFunctions.closeLoader();
                                    ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            UtilFunctions.getInstance().showAlert(ShowReferralCodeActivity.this, responseMsg);
                                        }
                                    });
                                }
                            }).start();


                            // The loader is shown after the request is started, and both callbacks
                            // close it.
                            UtilFunctions.showLoader(ShowReferralCodeActivity.this);

                        } else {
                            UtilFunctions.getInstance().showNoNetworkAlert(ShowReferralCodeActivity.this);
                        }

                    } else
                        UtilFunctions.getInstance().showAlert(ShowReferralCodeActivity.this,
                                getResources().getString(R.string.registration_screen_country_validation));
                else {
                    UtilFunctions.getInstance().showAlert(ShowReferralCodeActivity.this,
                            getResources().getString(R.string.registration_screen_email_id_validation));
                }
            }
        });
        dialog.show();

    }

    /**
     * Returns false for null or empty input; otherwise the whole string must match Android's
     * EMAIL_ADDRESS pattern. matches() is used rather than find(), so extra text around a valid
     * address fails. The caller trims before calling, so surrounding spaces do not cause a
     * failure.
     */
    public boolean validateEmailId(String email) {
        if (StringUtils.isNullOrEmpty(email)) {
            return false;
        } else {
            java.util.regex.Pattern pattern = Patterns.EMAIL_ADDRESS;
            return pattern.matcher(email).matches();
        }
    }
}
