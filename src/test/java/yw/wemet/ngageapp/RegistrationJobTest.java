package yw.wemet.ngageapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 1, the OTP step: IdActivity as far as it runs on the device. The code check itself
 * (Registration/verify on the REST backend, whose address is fixed in BaseURL) needs that server,
 * so the tests keep the device offline and check what happens before the request.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationJobTest {

    private IdActivity otpScreen;

    @Before
    public void setUp() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdActivity.class)
                .putExtra("existing_user", "0").putExtra("mnum", "915550100").putExtra("countyc", "91")
                .putExtra("username", "915550100").putExtra("firstName", "Asha");
        otpScreen = Robolectric.buildActivity(IdActivity.class, intent).setup().get();
    }

    private String shownAlert() {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.subHeader)).getText().toString();
    }

    /**
     * The code from the SMS arrives through the app's broadcast, fills the field and is checked
     * at once; offline, the user is told there is no network instead of a request being sent.
     */
    @Test
    public void smsCodeFillsFieldAndIsVerified() {
        assertEquals("sent to +915550100", ((TextView) otpScreen.findViewById(R.id.tvSendNO)).getText().toString());

        otpScreen.sendBroadcast(new Intent("yw.wemet.ngageapp.VERIFICATION_CODE").putExtra("vCode", "4821"));
        ShadowLooper.idleMainLooper();

        assertEquals("4821", ((EditText) otpScreen.findViewById(R.id.edtVerificationCode)).getText().toString());
        assertEquals(otpScreen.getString(R.string.nonetwork_articleComment), shownAlert());
    }

    /**
     * Finish with no code entered asks for the code and sends nothing.
     */
    @Test
    public void finishWithoutCodeAsksForIt() {
        otpScreen.findViewById(R.id.btnFinish).performClick();

        assertEquals("Please enter confirmation code.", shownAlert());
        assertTrue(shadowOf(otpScreen).getNextStartedActivity() == null);
    }
}
