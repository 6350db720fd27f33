/*
 * Scans QR codes and, when a code holds a "reffcode" value, returns that value to the webview
 * bridge and closes. The launching Intent supplies a JSON object plus the callback names "success"
 * and "error". getUserInfo adds the scanned value to that JSON as f_pin and sends it under the
 * success name. The scanner is only built when storage and camera permissions are already granted.
 * MakeFriendByQrcode is a separate background task that checks friendship or fetches a key and
 * reports the outcome in an alert.
 */
package yw.wemet.ngageapp.util;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.AppThemeConstansts;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.ContactSyncing;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.apiservice.api_encryption_handling.ApiDictionary;
import yw.wemet.ngageapp.sms.pojo.NotificationItem;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class AddFriendUsingQRCode extends NgageBaseFragmentActivity implements QRCodeReaderView.OnQRCodeReadListener {

    private TextView ngageGreenLogoLeft, ngageBlueLogoRight;

    private QRCodeReaderView mydecoderview;
    LinearLayout header;
    private String refferalvalue;
    /**
     * Holds the last referral value that was handled. A camera keeps decoding the same code frame
     * after frame, and this stops getUserInfo from running again for a value it has already seen.
     * It starts as "", so the first non-empty value goes through.
     */
    private String lastQRCode = "";
    // for wvt json
    private String json = "";
    private String success = "";
    private String error = "";
    /**
     * Stays null unless the "json" extra parses; getUserInfo writes f_pin into it.
     */
    private JSONObject jsonObject=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All three permissions must already be granted. Only then is the layout set, the reader
        // started and the extras read; otherwise mydecoderview stays null.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

            setContentView(R.layout.add_friend_qrcode);

            findViewById(R.id.relativeCapture).setVisibility(View.VISIBLE);
            mydecoderview = (QRCodeReaderView) findViewById(R.id.qRCodeReaderView1);
            mydecoderview.setOnQRCodeReadListener(this);
            mydecoderview.setQrCodeReader(true);
            mydecoderview.init();

            View imvSearch = (View) findViewById(R.id.imvSearch);
            View imvAppTheme = (View) findViewById(R.id.imvAppTheme);
            imvSearch.setVisibility(View.GONE);

            TextView btnBack = (TextView) findViewById(R.id.btnBack);
            btnBack.setTypeface(SvgFont.getTypeFace(this));
            btnBack.setText("\ue603");
            btnBack.setVisibility(View.VISIBLE);

            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    finish();
                }
            });
            ngageGreenLogoLeft = (TextView) findViewById(R.id.ngageGreenLogoLeft);
            ngageGreenLogoLeft.setTypeface(SvgFont.getTypeFace(AddFriendUsingQRCode.this));
            ngageGreenLogoLeft.setText("\ue653");

            ngageBlueLogoRight = (TextView) findViewById(R.id.ngageBlueLogoRight);
            ngageBlueLogoRight.setTypeface(SvgFont.getTypeFace(AddFriendUsingQRCode.this));
            ngageBlueLogoRight.setText("\ue654");
            header = (LinearLayout) findViewById(R.id.ll);

        // Must run after header is assigned above, because initTheme colours it.
        initTheme();

            Intent intent = getIntent();
            if (intent != null) {
                try {
                    if (getIntent().hasExtra("json")) {
                        json = intent.getStringExtra("json");
                        // A malformed json extra throws into the catch below. That leaves
                        // jsonObject null and skips the success and error reads, so both keep
                        // their "" defaults; getUserInfo needs jsonObject to be non-null.
                        jsonObject= new JSONObject(json);
                    }
                    if (getIntent().hasExtra("success")) {
                        success = intent.getStringExtra("success");
                    }
                    if (getIntent().hasExtra("error")) {
                        error = intent.getStringExtra("error");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        else
        {
            // No layout is set in this branch, so this activity shows no scanner until it is
            // launched again with the permissions granted.
            checkCameraPermission(false);
        }

    }

    private void initTheme() {
        // The colour is applied only when COLOUR_1 is non-empty. parseColor expects a form such as
        // "#RRGGBB" and throws on text it cannot read.
        if(!TextUtils.isEmpty(AppThemeConstansts.getInstance().getCOLOUR_1())) {
            header.setBackgroundColor(Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
            GUIUtils.setStatusBarColor(this, Color.parseColor(AppThemeConstansts.getInstance().getCOLOUR_1()));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // the reader view is only created when the permissions were granted
        if (mydecoderview != null && mydecoderview.getCameraManager() != null)
            mydecoderview.getCameraManager().stopPreview();
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points, Bitmap qrImage) {

        // Takes the text after the first "=", for example "x?reffcode=AB12" gives "AB12"; text
        // with nothing after an "=" is ignored.
        if (text.contains("reffcode")) {
            // With a second "=", only the piece between the two is kept, so "x?reffcode=AB=1"
            // gives "AB".
            String[] parts = text.split("=");
            if (parts.length > 1) {
                refferalvalue = parts[1];
            }
        }
        // refferalvalue persists across reads. A later code without "reffcode" still reaches this
        // check with the old value, but because it equals lastQRCode, no second call is made.
        if (refferalvalue != null) {

            if (!lastQRCode.equals(refferalvalue)) {
                getUserInfo(refferalvalue);
            }

            // Updated after the call, so a new value triggers exactly one getUserInfo until a
            // different value is scanned.
            lastQRCode = refferalvalue;
        }
    }

    /**
     * Sends the updated JSON as text to the bridge under the callback name from the "success"
     * extra, then closes. If put throws, the exception is printed and the activity stays open.
     */
    private void getUserInfo(final String pin) {
     try{
        jsonObject.put("f_pin",pin);
         System.out.println("AddFriendUsingQRCode f_pin  "+pin);
        UtilFunctions.bridgeResponse(success,jsonObject.toString());
        finish();
     }catch(JSONException e){
         e.printStackTrace();
     }

    }


    /**
     * Runs a friend check or a key fetch off the main thread and shows the outcome in an alert.
     * isSuccess carries the result from the fetch callback to onPostExecute.
     */
    private class MakeFriendByQrcode extends AsyncTask<Void, Void, Void> {
        boolean isSuccess = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            UtilFunctions.showLoader(AddFriendUsingQRCode.this);
        }

        @Override
        protected Void doInBackground(Void... results) {
            // A count above zero marks the user as a friend through the shared static
            // Constants.IS_FRIEND, which onPostExecute reads.
            if (ContactSyncing.getInstance().chkifUserExists("") > 0) {
                Constants.IS_FRIEND = true;
            } else {

                // Looks up this device user's own number from the local part of its XMPP id and
                // passes it to callfetchKey.
                String selfMobileNo = UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), StringUtils.parseName(UtilFunctions.getSelfXMPPID()));
                ApiDictionary.getIntance().callfetchKey(MainApp.getInstance(), null, selfMobileNo, ContactSyncing.IM_TYPE, null, new yw.wemet.ngageapp.presenter.result.Callback() {
                    @Override
                    public void onSuccess(Object data) {

                        // Only this callback sets isSuccess to true; onError and the default leave
                        // it false, which leads to the "Something went wrong!" alert.
                        isSuccess = true;
                        NotificationItem ni = new NotificationItem();
                        ni.setMessage("Is available on " + Constants.APP_NAME);
                        ContactSyncing.getInstance().createNewUserNotification(ni, 5551);
                    }

                    @Override
                    public void onError(Object obj) {
                        isSuccess = false;
                    }
                }, true, "0", "", null);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            UtilFunctions.closeLoader();

            // IS_FRIEND is static, so it is reset here to keep the next run from seeing a stale
            // true.
            if (Constants.IS_FRIEND) {
                Constants.IS_FRIEND = false;
                UtilFunctions.getInstance().showErrorAlert(AddFriendUsingQRCode.this, "This user is already your friend!", true, new Callback() {
                    @Override
                    public void invoke() {
                        finish();
                        // Signals the webview back handler twice, once through the bridge and once
                        // by running the JavaScript function directly.
                        UtilFunctions.bridgeResponse("handleAndroidWebviewBackButton","");
                        MainApp.getWebview().loadUrl("javascript:handleAndroidWebviewBackButton()");
                    }
                });
            } else if (isSuccess) {
                UtilFunctions.getInstance().showSuccessAlert(AddFriendUsingQRCode.this, "Contact Added Successfully.....", true, new Callback() {
                    @Override
                    public void invoke() {
                        finish();
                        UtilFunctions.bridgeResponse("handleAndroidWebviewBackButton","");
                        MainApp.getWebview().loadUrl("javascript:handleAndroidWebviewBackButton()");
                    }
                });
            } else {
                UtilFunctions.getInstance().showErrorAlert(AddFriendUsingQRCode.this, "Something went wrong!", true, new Callback() {
                    @Override
                    public void invoke() {
                        finish();
                    }
                });
            }
        }
    }

    @Override
    public void QRCodeNotFoundOnCamImage() {

    }

    @Override
    public void cameraNotFound() {
    }

}
