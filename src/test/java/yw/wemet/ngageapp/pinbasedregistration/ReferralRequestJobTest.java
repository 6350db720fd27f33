/*
 * Opens the referral-code screen, fills in the request dialog's email, then picks a country
 * through the chooser helper shared with SettingsRowsJobTest. A local RegistrationApiServer serves
 * the country list, and ngage.api.url points at it only for the duration of the try block. After
 * Send, the test checks that no country-validation alert was raised.
 */
package yw.wemet.ngageapp.pinbasedregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import rest.RegistrationApiServer;

import yw.wemet.ngageapp.OnScreen;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.settings.SettingsRowsJobTest;

/**
 * Asking for a referral code by email: the request dialog's country field picks a country from
 * the server's list, and Send then goes on with it instead of asking for the country.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = OnScreen.PHONE)
public class ReferralRequestJobTest {

    @Test
    public void pickedCountryLetsTheRequestGoOn() throws Exception {
        // The screen is launched with a lang_id extra of "1".
        ShowReferralCodeActivity screen = Robolectric.buildActivity(ShowReferralCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShowReferralCodeActivity.class)
                        .putExtra("lang_id", "1")).setup().get();
        // The request dialog is captured before the server starts, so that any later dialog can be
        // told apart from it.
        OnScreen.tap(screen.findViewById(R.id.referral_code_link));
        Dialog request = ShadowDialog.getLatestDialog();
        OnScreen.type(request.findViewById(R.id.edtReferralEmailID), "asha@example.com");
        EditText country = request.findViewById(R.id.edtReferralCountryName);

        RegistrationApiServer server = new RegistrationApiServer();
        server.start();
        // The system property carries the local server's base URL, and the finally block removes
        // it again.
        System.setProperty("ngage.api.url", server.baseUrl());
        try {
            // The helper searches for "india", waits for a row named exactly India and taps it.
            SettingsRowsJobTest.pickCountry(country, "india", "India");
            assertEquals("India", country.getText().toString());

            OnScreen.tap(request.findViewById(R.id.btnSendRequest));
            // Idling the main looper lets any dialog raised by Send be shown before the test
            // inspects it.
            ShadowLooper.idleMainLooper();
            Dialog shown = ShadowDialog.getLatestDialog();
            // If the latest dialog is still the request dialog, no alert appeared and alert stays
            // null; otherwise the alert's subHeader text is read.
            TextView alert = shown == request ? null : shown.findViewById(R.id.subHeader);
            // Only the country-validation message fails this check, so any other outcome of Send
            // passes.
            assertNotEquals(screen.getString(R.string.registration_screen_country_validation),
                    alert == null ? null : alert.getText().toString());
        } finally {
            // Clearing the property and stopping the server in finally keeps later tests off a
            // stopped server, even when an assertion failed.
            System.clearProperty("ngage.api.url");
            server.stop();
        }
    }
}
