/*
 * Screen where the user enters a referral (partner) code and hands it back to the caller in the
 * "partnerCode" result extra. On open it re-sends any stored FCM token and pre-fills the field
 * with a referrer code when one is known. Skip returns RESULT_OK with an empty code. Next
 * validates the trimmed text, checks the network and verifies the code on a
 * VerifyReferralCodeThread while a loader shows. Only a successful check closes the screen with
 * the entered code; an error leaves it open with an alert.
 */
package yw.wemet.ngageapp.pinbasedregistration;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import yw.wemet.ngageapp.GCMapiClass;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.presenter.executor.ExecutorModule;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class EnterReferralCodeActivity extends NgageBaseFragmentActivity {

    String partnerCode;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // requestFeature must run before setContentView, since Android throws when a window
        // feature is requested after content is added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.enter_referral_code_popup);
        Button btnNext = (Button) findViewById(R.id.btnNext);
        final EditText edt_partnerCode = (EditText) findViewById(R.id.edtPartnerCode);
        TextView tv_referral = (TextView) findViewById(R.id.skipReferral);
        SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(this);

        // send the stored FCM token to the server if there is one
        if (!sharedPreferences.getString("fcmRefreshedToken","").equals("")){
            new GCMapiClass(MainApp.getInstance(),sharedPreferences.getString("fcmRefreshedToken",""),null,null);
        }

        tv_referral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent returnIntent = new Intent();
                // On skip the caller gets an empty string, not a missing extra.
                returnIntent.putExtra("partnerCode", "");
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
        if (!StringUtils.isNullOrEmpty(UtilFunctions.getInstance().getReffererGoogleCode(this))) {
            edt_partnerCode.setText(UtilFunctions.getInstance().getReffererGoogleCode(this));
        }
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Surrounding spaces are trimmed, so a field holding only spaces counts as empty
                // and shows the validation alert.
                partnerCode = edt_partnerCode.getText().toString().trim();
                if (StringUtils.isNullOrEmpty(partnerCode)) {
                    UtilFunctions.getInstance().showAlert(EnterReferralCodeActivity.this, EnterReferralCodeActivity.this.getResources().getString(R.string.referral_request_validation_desc));
                }else{
                    if(UtilFunctions.getInstance().isNetworkAvailable(EnterReferralCodeActivity.this)) {
                        new VerifyReferralCodeThread(0, partnerCode, new Callback() {
                            // The parameter shadows the field of the same name, which is why the
                            // result below reads EnterReferralCodeActivity.this.partnerCode, the
                            // text the user submitted.
                            @Override
                            public void onSuccess(final Object partnerCode) {

                                UtilFunctions.closeLoader();
                                // setResult and finish are sent through the executor's
                                // runOnUiThread, because activity calls belong on the UI thread.
                                ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent returnIntent = new Intent();
                                        returnIntent.putExtra("partnerCode", EnterReferralCodeActivity.this.partnerCode);
                                        setResult(RESULT_OK, returnIntent);
                                        finish();
                                    }
                                });
                            }

                            @Override
                            public void onError(final Object errorMsg) {
                                UtilFunctions.closeLoader();
                                ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // errorMsg is cast to String, so the verification thread
                                        // must pass a String here or the cast throws.
                                        UtilFunctions.getInstance().showAlert(EnterReferralCodeActivity.this, (String) errorMsg);
                                    }
                                });
                            }
                        }).start();
                        // The loader is shown just after the thread starts, and only the two
                        // callbacks close it.
                        UtilFunctions.showLoader(EnterReferralCodeActivity.this);
                    }else{
                        UtilFunctions.getInstance().showNoNetworkAlert(EnterReferralCodeActivity.this);
                    }
                }
            }
        });
    }

    /**
     * These overrides only call the base class.
     */
    @Override
    public void initBaseTheme() {
        super.initBaseTheme();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
