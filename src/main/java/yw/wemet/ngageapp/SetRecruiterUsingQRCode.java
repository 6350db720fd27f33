/*
 * Scans QR codes with the camera, takes a referral value from any code whose text contains
 * "reffcode" and an "=", and submits it through ApiDictionary.setRecruiter once per distinct
 * value. The outcome is reported by passing the caller's "success" or "error" intent extra to
 * UtilFunctions.bridgeResponse, and then the screen closes. onCreate makes this class the reader
 * view's listener and themes the header. Across frames, refferalvalue and lastQRCode together stop
 * repeated detections of one code from sending it again. calltoSetRecruiter builds the
 * set_my_recruiter request by hand and, when the status is "1", stores the recruiter's name and
 * number in default shared preferences.
 */
package yw.wemet.ngageapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

import yw.wemet.ngageapp.apiservice.api_encryption_handling.ApiDictionary;
import yw.wemet.ngageapp.apiservice.builders.param.RecruiterConfig;
import yw.wemet.ngageapp.apiservice.interactors.ApiInteractor;
import yw.wemet.ngageapp.apiservice.response_pojo.GetRecruiter_ResponseDetail;
import yw.wemet.ngageapp.apiservice.response_pojo.Userinfo;
import yw.wemet.ngageapp.apiservice.util.ApiCallback;
import yw.wemet.ngageapp.apiservice.util.ApiFactory;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;

public class SetRecruiterUsingQRCode extends NgageBaseFragmentActivity implements QRCodeReaderView.OnQRCodeReadListener {
    LinearLayout header;
    String Refferalname;
    String Refferalnumber;
    /**
     * Value parsed from the latest matching scan; a later scan that doesn't match leaves it
     * unchanged, so once set it is only ever replaced, never cleared.
     */
    private String refferalvalue;
    /**
     * Value recorded at the end of the previous scan callback; onQRCodeRead compares it with
     * refferalvalue so each referral is sent only once.
     */
    private String lastQRCode = "";

    private TextView ngageGreenLogoLeft, ngageBlueLogoRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_recruiter_using_qrcode);
        findViewById(R.id.relativeCapture).setVisibility(View.VISIBLE);

        // The listener and QR mode are set before init(), so the first decoded frame already
        // reaches onQRCodeRead.
        mydecoderview = (QRCodeReaderView) findViewById(R.id.qRCodeReaderView2);
        mydecoderview.setOnQRCodeReadListener(this);
        mydecoderview.setQrCodeReader(true);
        mydecoderview.init();

        View menuIcon = findViewById(R.id.imvSearch);
        findViewById(R.id.imvAppTheme);
        menuIcon.setVisibility(View.GONE);
        TextView btnBack = (TextView) findViewById(R.id.btnBack);
        btnBack.setTypeface(SvgFont.getTypeFace(this));
        // The back button is a glyph drawn with the SvgFont typeface, and finishing returns to the
        // caller without setting a result.
        btnBack.setText("\ue603");
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ngageGreenLogoLeft = findViewById(R.id.ngageGreenLogoLeft);
        ngageGreenLogoLeft.setTypeface(SvgFont.getTypeFace(this));
        ngageGreenLogoLeft.setText("\ue653");
        ngageBlueLogoRight = findViewById(R.id.ngageBlueLogoRight);
        ngageBlueLogoRight.setTypeface(SvgFont.getTypeFace(this));
        ngageBlueLogoRight.setText("\ue654");
        header = (LinearLayout) findViewById(R.id.ll);
        // This must run after header is looked up, because initTheme paints it.
        initTheme();
    }

    private void initTheme() {

        // With no COLOUR_1 the header and status bar keep their layout colours; a non-empty value
        // must be a string Color.parseColor accepts, such as "#1E88E5", or parseColor throws.
        if (!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_1())) {
            header.setBackgroundColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));

            GUIUtils.setStatusBarColor(this, Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
        }
    }


    /**
     * This is the camera-backed decoder, assigned in onCreate and configured there.
     */
    private QRCodeReaderView mydecoderview;

    @Override
    public void onQRCodeRead(final String text, PointF[] points, Bitmap finalImage) {
        if(text.contains("reffcode") && text.split("=").length > 1)
        {
            refferalvalue = text.split("=")[1];
        }
        // only send each referral code once
        if (refferalvalue != null && !refferalvalue.equals(lastQRCode))
        {
            // The tokens come from the launching intent and fall back to the literal "success" and
            // "error" when those keys are absent; getExtras() must not return null here.
            Bundle objetoBundle = getIntent().getExtras();
            final String success = objetoBundle.getString("success", "success");
            final String error = objetoBundle.getString("error", "error");
            // Both outcomes bridge their token back and close the screen, so one accepted scan
            // ends the activity whichever way the request goes.
            ApiDictionary.getIntance().setRecruiter(SetRecruiterUsingQRCode.this, refferalvalue, new Callback() {
                @Override
                public void onSuccess(Object result) {
                    UtilFunctions.bridgeResponse(success, "");
                    finish();
                }

                @Override
                public void onError(Object result) {
                    UtilFunctions.bridgeResponse(error, "");
                    finish();
                }
            });

            // This is logged at error level right after the request is issued, whatever the
            // result.
            Log.e("QR Code",""+refferalvalue);
        }

        // This is recorded on every callback. Because refferalvalue survives non-matching scans,
        // scanning an unrelated code in between does not cause the same referral to be sent again.
        lastQRCode = refferalvalue;
    }
    /**
     * Neither a missing camera nor a frame without a code is handled; the screen simply keeps
     * waiting.
     */
    @Override
    public void cameraNotFound() {

    }

    @Override
    public void QRCodeNotFoundOnCamImage() {

    }

    /**
     * This builds the request directly. Session, version and user id come from UtilFunctions, the
     * phone code, mobile, name and hash fields are left blank, and the scanned value is sent as
     * qrcode.
     */
    public void calltoSetRecruiter(String refervalue)
    {
        RecruiterConfig.Configuration configuration = new RecruiterConfig.Configuration();
        configuration.setType("common/set_my_recruiter");
        configuration.setApp_id("6016");
        configuration.setHash_Cn("");
        configuration.setS_id(UtilFunctions.getInstance().getSessionKey(MainApp.context));
        configuration.setVersion(UtilFunctions.getInstance().getApplicationVersionName(MainApp.context));
        configuration.setUser_id(UtilFunctions.getInstance().getUserId(MainApp.context));
        configuration.setPhonecode("");
        configuration.setmobile("");
        configuration.setName("");
        configuration.setQrcode(refervalue);

        // The local time converted to UTC is encrypted with CryptoHelper's RSA private-key helper
        // and sent as the request timestamp.
        configuration.setT_Dt(CryptoHelper.encryptWithRSAPrivateKey(TimeUtil.UTCfromLocalTime()));

        // Get the ApiInteractor
        ApiInteractor apiInteractor = ApiFactory.getApiInteractor(configuration.configure());

        // Set your custom callback
        if (apiInteractor != null) {
            // The callback is attached only when the factory returned an interactor.
            apiInteractor.setCallback(new ApiCallback() {
                @Override
                public void onSuccess(Object response) {
                    // The response is cast to GetRecruiter_ResponseDetail. Status "1" means the
                    // recruiter was set; any other status bridges the error token.
                    GetRecruiter_ResponseDetail getRefferalResp = ((GetRecruiter_ResponseDetail) response);
                    String status = getRefferalResp.getStatus();

                    Bundle objetoBundle = getIntent().getExtras();
                    String success = objetoBundle.getString("success", "success");
                    String error = objetoBundle.getString("error", "error");

                    if ((status).equals("1")) {
                        Userinfo userinfo = getRefferalResp.getUserinfo();
                        String Refferalname = userinfo.getUsername();
                        String RefferalNo = userinfo.getNgageMobile();

                        // RESULT_OK with result "update" tells the caller that the recruiter
                        // details changed; this branch does not finish the activity.
                        Intent result = new Intent();
                        result.putExtra("result","update");
                        setResult(Activity.RESULT_OK, result);
                        // The values are stored via "" + value, so a null field is saved as the
                        // text "null" instead of removing the key.
                        PreferenceManager.getDefaultSharedPreferences(MainApp.context).edit().putString("Refferalname",""+Refferalname).apply();
                        PreferenceManager.getDefaultSharedPreferences(MainApp.context).edit().putString("Refferalnumber",""+RefferalNo).apply();

                        UtilFunctions.bridgeResponse(success, "");

                    }
                    else
                    {
                        UtilFunctions.bridgeResponse(error, "");
                    }
                }

                @Override
                public void onError(Object response) {

                }
            });
        }

        // Make the API call
        ApiFactory.requestApi(apiInteractor);
    }


}
