/*
 * Stores a QR value in the default shared preferences, then hosts MyQrCodeActivity, which is a
 * fragment, inside a bare FragmentActivity. It reads the referral code label from the fragment's
 * view.
 */
package yw.wemet.ngageapp.options;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.NgageSharePreferences;

/**
 * The account settings job: "My QR code" shows the referral code the user's QR code carries.
 */
@RunWith(RobolectricTestRunner.class)
public class MyQrCodeJobTest {

    @Test
    public void myQrCodePageShowsTheReferralCode() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(NgageSharePreferences.KEY_USER_QRIMG, "reffcode=AB12").commit();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyQrCodeActivity page = new MyQrCodeActivity();

        // commitNow runs the transaction at once, so the fragment's view exists when it is read
        // below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        assertEquals("Refferal code AB12", ((TextView) page.getView().findViewById(R.id.userqrcode)).getText().toString());
    }
}
