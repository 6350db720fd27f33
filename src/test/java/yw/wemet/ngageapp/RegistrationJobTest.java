package yw.wemet.ngageapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yw.wemet.ngageapp.OnScreen.assertOnScreen;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import rest.RegistrationApiServer;
import yw.wemet.ngageapp.util.AppUtils;

/**
 * Job 1, the OTP step: IdActivity, as SecondActivity starts it, on a phone-sized screen. The code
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
}
