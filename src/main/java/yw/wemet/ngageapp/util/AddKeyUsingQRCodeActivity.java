/*
 * Scans a QR code holding JSON with the keys E, pr and pb, and imports key material for the
 * account named by the "email" extra. When E matches that email, ignoring case, the private and
 * public keys are stored through CryptoHelper and the result is RESULT_OK. Every other outcome
 * returns RESULT_CANCELED. Each scan ends the activity, whatever its outcome. getBrightness and
 * setBrightness read and apply the system screen brightness through the brightness field.
 */
package yw.wemet.ngageapp.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

import org.json.JSONObject;

import yw.wemet.ngageapp.AppThemeClass;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SvgFont;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.util.ui_util.GUIUtils;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class AddKeyUsingQRCodeActivity extends NgageBaseFragmentActivity implements QRCodeReaderView.OnQRCodeReadListener {

    private TextView ngageGreenLogoLeft, ngageBlueLogoRight;
    private String refferalvalue;
    private String lastQRCode = "";
    private QRCodeReaderView mydecoderview;
    LinearLayout header;
    String email;
    private ContentResolver cResolver;
    private Window window;
    /**
     * Used by setBrightness when getBrightness has not run or could not read the setting.
     */
    private int brightness = 128;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_key_using_qrcode);

        findViewById(R.id.relativeCapture).setVisibility(View.VISIBLE);
        mydecoderview = (QRCodeReaderView) findViewById(R.id.qRCodeReaderView1);
        mydecoderview.setOnQRCodeReadListener(this);
        mydecoderview.setQrCodeReader(true);
        mydecoderview.init();


        // May be null if the extra is missing. A scan that holds "E" then throws on
        // equalsIgnoreCase and ends in the generic error toast.
        email = getIntent().getStringExtra("email");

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
        ngageGreenLogoLeft.setTypeface(SvgFont.getTypeFace(AddKeyUsingQRCodeActivity.this));
        ngageGreenLogoLeft.setText("\ue653");

        ngageBlueLogoRight = (TextView) findViewById(R.id.ngageBlueLogoRight);
        ngageBlueLogoRight.setTypeface(SvgFont.getTypeFace(AddKeyUsingQRCodeActivity.this));
        ngageBlueLogoRight.setText("\ue654");
        header = (LinearLayout) findViewById(R.id.ll);

        // Runs after header is assigned, because initTheme colours it.
        initTheme();

    }

    private void initTheme() {

        // Leaves the default header colour when there is no theme or its header colour is null or
        // empty.
        AppThemeClass themeClass=NgageApplication.getInstance().getThemeClass();
        if(themeClass!=null){
            if(themeClass.getApp_head_bgclr()!=null && !themeClass.getApp_head_bgclr().equalsIgnoreCase("")) {
                header.setBackgroundColor(Color.parseColor(themeClass.getApp_head_bgclr()));
                GUIUtils.setStatusBarColor(this,Color.parseColor(themeClass.getApp_head_bgclr()));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mydecoderview is always assigned in onCreate here, so only the camera manager needs a
        // null check.
        if (mydecoderview.getCameraManager() != null)
            mydecoderview.getCameraManager().stopPreview();
    }


    @Override
    public void QRCodeNotFoundOnCamImage() {

    }

    @Override
    public void onQRCodeRead(String text, PointF[] points, Bitmap qrImage) {
        try {
            // An empty scan cancels immediately and asks the user to set the email again.
            if(StringUtils.isNullOrEmpty(text)) {
                ToastUtil.showLongToast("Set Email Again");
                setResult(RESULT_CANCELED);
                finish();
            }

            else
            {
                // Text that is not JSON throws here and is handled by the catch at the end.
                JSONObject jsonObject = new JSONObject(text);
                // Checks "E" first so that a code without it counts as an account mismatch rather
                // than an error.
                if(jsonObject.has("E") && email.equalsIgnoreCase(jsonObject.getString("E"))) {
                    // If "pb" is missing, the private key is already stored before getString("pb")
                    // throws, and the result is still RESULT_CANCELED.
                    CryptoHelper.setPrivateKey(email, jsonObject.getString("pr"));
                    CryptoHelper.setPublicKey(email, jsonObject.getString("pb"));
                    PrintUtil.systemPrint("Private Key of QRCode received");
                    // Prints the public key in full to the log.
                    PrintUtil.systemPrint("Public Key of QRCode:"+jsonObject.getString("pb"));
                    setResult(RESULT_OK);
                }
                else
                {
                    // Shows an alert but still finishes right after, so the alert is tied to a
                    // closing activity.
                    UtilFunctions.getInstance().showAlert(this,"Account Mismatch");
                    setResult(RESULT_CANCELED);
                }
                // RESULT_OK is only returned when the keys were stored; a mismatch returns
                // RESULT_CANCELED.
                finish();

            }

        } catch (Exception e) {
            // Catches any failure, including JSON errors, a null email and errors from
            // CryptoHelper. The user sees a toast, and the caller receives RESULT_CANCELED.
            ToastUtil.showLongToast("Error occured try again..!");
            setResult(RESULT_CANCELED);
            finish();
            PrintUtil.printStackTrace(e);
        }


    }

    /**
     * Switches the system brightness mode to manual and stores the current
     * screen brightness.
     */
    public void getBrightness() {
        cResolver = getContentResolver();
        window = getWindow();
        try {
            // Writing system settings needs the WRITE_SETTINGS permission. A SecurityException is
            // not a SettingNotFoundException, so the catch below does not handle it.
            Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            // If the setting is missing, brightness keeps its previous value, which is 128 at
            // first.
            brightness = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Writes the stored brightness to the system settings and applies
     * brightness / value to this window.
     *
     * @param value divisor for the stored brightness
     */
    public void setBrightness(int value) {
        cResolver = getContentResolver();
        window = getWindow();
        try {
            // Writes the system value before applying the window override, so both end up with the
            // stored brightness.
            Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
            WindowManager.LayoutParams layoutpars = window.getAttributes();
            // Window brightness is a fraction from 0 to 1. For example, brightness 128 with value
            // 255 gives about 0.502, and value 0 gives Infinity instead of throwing.
            layoutpars.screenBrightness = brightness / (float) value;
            window.setAttributes(layoutpars);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }


    @Override
    public void cameraNotFound() {
    }
}
