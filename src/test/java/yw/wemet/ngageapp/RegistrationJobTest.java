package yw.wemet.ngageapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yw.wemet.ngageapp.OnScreen.assertOnScreen;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import rest.RegistrationApiServer;
import yw.wemet.ngageapp.settings.SettingsRowsJobTest;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.NgageSharePreferences;

/**
 * The OTP step: IdActivity, as SecondActivity starts it, on a phone-sized screen. The code
 * goes to the REST backend's Registration/verify_code_with_reffrv1, here the local replacement
 * (setting ngage.api.url).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = OnScreen.PHONE)
public class RegistrationJobTest {

    private IdActivity otpScreen;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdActivity.class)
                .putExtra("existing_user", "0").putExtra("mnum", "915550100").putExtra("countyc", "91")
                .putExtra("username", "915550100").putExtra("firstName", "Asha");
        otpScreen = Robolectric.buildActivity(IdActivity.class, intent).setup().get();
    }

    /** The theme a first start loaded stays on the process-wide holder; the next test starts without it. */
    @After
    public void forgetTheLoadedTheme() {
        ReflectionHelpers.setStaticField(NgageApplication.class, "ngageApplication", null);
    }

    /** The text of the alert shown, once there is one (the code check answers on its own thread). */
    private String shownAlert() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.subHeader);
            if (text != null) {
                return text.getText().toString();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no alert shown");
    }

    /**
     * The code from the SMS arrives through the app's broadcast, fills the field and is checked
     * at once; offline, the user is told there is no network instead of a request being sent.
     */
    @Test
    public void smsCodeFillsFieldAndIsVerified() throws Exception {
        assertEquals("sent to +915550100", ((TextView) otpScreen.findViewById(R.id.tvSendNO)).getText().toString());
        ConnectivityManager cm = (ConnectivityManager) otpScreen.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        otpScreen.sendBroadcast(new Intent("yw.wemet.ngageapp.VERIFICATION_CODE").putExtra("vCode", "4821"));
        ShadowLooper.idleMainLooper();

        assertEquals("4821", ((EditText) otpScreen.findViewById(R.id.edtVerificationCode)).getText().toString());
        assertEquals(otpScreen.getString(R.string.nonetwork_articleComment), shownAlert());
    }

    /**
     * Finish with no code entered asks for the code and sends nothing.
     */
    @Test
    public void finishWithoutCodeAsksForIt() throws Exception {
        otpScreen.findViewById(R.id.btnFinish).performClick();

        assertEquals("Please enter confirmation code.", shownAlert());
        assertTrue(shadowOf(otpScreen).getNextStartedActivity() == null);
    }

    /**
     * Finish sends the typed code: the server refuses a wrong one (its message is shown) and
     * accepts the one it issued for the number.
     */
    @Test
    public void finishSendsTheCodeAndOnlyTheIssuedOneIsAccepted() throws Exception {
        RegistrationApiServer server = new RegistrationApiServer();
        server.start();
        System.setProperty("ngage.api.url", server.baseUrl());
        try {
            String code = server.issueCode("915550100");
            EditText field = otpScreen.findViewById(R.id.edtVerificationCode);
            ShadowLooper.idleMainLooper();
            assertOnScreen(field, otpScreen.findViewById(R.id.tvSendNO), otpScreen.findViewById(R.id.btnResendCode),
                    otpScreen.findViewById(R.id.btnFinish));

            field.setText(code.equals("1234") ? "4321" : "1234");
            otpScreen.findViewById(R.id.btnFinish).performClick();
            assertEquals("The verification code is not correct.", shownAlert());
            assertTrue(server.userIds().isEmpty());

            field.setText(code);
            otpScreen.findViewById(R.id.btnFinish).performClick();
            // accepted: after 10 s for a sibling app's keys the device is marked registered and the
            // app settings request is signed by CryptoHelper, whose native key library
            // (libngageFinal) is not in the tree: the job stops there
            LinkageError stop = assertThrows(LinkageError.class, () -> {
                for (int i = 0; i < 200; i++) {
                    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                    Thread.sleep(50);
                }
            });
            assertTrue(stop.toString(), stop.toString().contains("ngageFinal") || stop.toString().contains("CryptoHelper"));
            assertEquals("1", server.userIds().get("915550100"));
            assertTrue(AppUtils.getKeyValueEncryptedPreference(otpScreen).getBoolean("isRegisterd", false));
        } finally {
            System.clearProperty("ngage.api.url");
            server.stop();
        }
    }

    /**
     * A fresh install started from the launcher: the number page (SecondActivity) reports the
     * number and IdActivity opens in the default app theme the first start applied. "Tap here"
     * opens the change-number dialog; OK with nothing filled asks for the country, the country
     * field picks India from the countries the server lists (its code fills both code fields),
     * and Cancel closes the dialog.
     */
    @Test
    public void tapHereOpensTheChangeNumberDialog() throws Exception {
        StartHost.initFirebase();
        Context app = RuntimeEnvironment.getApplication();
        // the answers the terms and purchase pages store before the number page
        NgageSharePreferences.getInstance().ifTermsAccepted(app, true);
        NgageSharePreferences.getInstance().setProductPurchase("0");
        NgageSharePreferences.getInstance().setMobile("5550100");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(SecondActivity.class.getName(), next.getComponent().getClassName());
        SecondActivity numberPage = Robolectric.buildActivity(SecondActivity.class, next).setup().get();
        WebView page = (WebView) ((ViewGroup) numberPage.findViewById(android.R.id.content)).getChildAt(0);
        ((MyJavaScriptInterface) shadowOf(page).getJavascriptInterface("Android")).callNative("continueRegistration",
                "{\"existing_user\":\"0\",\"mobile\":\"915550100\",\"country_code\":\"91\","
                + "\"username\":\"915550100\",\"first_name\":\"Asha\"}", "ok", "fail");
        ShadowLooper.idleMainLooper();
        next = shadowOf(numberPage).getNextStartedActivity();
        assertEquals(IdActivity.class.getName(), next.getComponent().getClassName());
        IdActivity idScreen = Robolectric.buildActivity(IdActivity.class, next).setup().get();

        OnScreen.tap(idScreen.findViewById(R.id.tvtap));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView header = dialog.findViewById(R.id.header);
        assertFalse(header.getText().toString().trim().isEmpty());
        EditText country = dialog.findViewById(R.id.edit_country_popup);
        assertOnScreen(header, country, dialog.findViewById(R.id.edtCountryCode), dialog.findViewById(R.id.edtMobile),
                dialog.findViewById(R.id.edtConfirmCountryCode), dialog.findViewById(R.id.edtConfirmMobile),
                dialog.findViewById(R.id.btnOk), dialog.findViewById(R.id.btnCancel));

        OnScreen.tap(dialog.findViewById(R.id.btnOk));
        assertEquals("Please select your country.", shownAlert());
        OnScreen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.rrbtnCancel));

        RegistrationApiServer server = new RegistrationApiServer();
        server.start();
        System.setProperty("ngage.api.url", server.baseUrl());
        try {
            SettingsRowsJobTest.pickCountry(country, "india", "India");
        } finally {
            System.clearProperty("ngage.api.url");
            server.stop();
        }
        assertEquals("India", country.getText().toString());
        assertEquals("+91", ((EditText) dialog.findViewById(R.id.edtCountryCode)).getText().toString());
        assertEquals("+91", ((EditText) dialog.findViewById(R.id.edtConfirmCountryCode)).getText().toString());

        OnScreen.tap(dialog.findViewById(R.id.btnCancel));
        assertFalse(dialog.isShowing());
    }
}
