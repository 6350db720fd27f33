/*
 * Runs IabHelper setup with an empty key in Robolectric, where no billing service answers, and
 * checks that the setup listener gets a failure. A purchase requested afterwards is refused with
 * IABHELPER_NOT_SET_UP and no Purchase. Setup must have finished, with the main looper idled,
 * before its result is read. A separate test checks that this package's Base64 decoder throws on
 * illegal input.
 */
package yw.wemet.ngageapp.InApp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Buying a premium feature: without a reachable store, setup fails and no purchase is granted.
 */
@RunWith(RobolectricTestRunner.class)
public class IabHelperTest {

    @Test
    public void withoutAStoreNothingCanBeBought() {
        IabHelper helper = new IabHelper(RuntimeEnvironment.getApplication(), "");
        // The anonymous listeners can only write to effectively final captures, so AtomicReference
        // holders carry their results back to the test.
        final AtomicReference<IabResult> setup = new AtomicReference<>();
        helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                setup.set(result);
            }
        });
        // Runs whatever is queued on the main looper, so the setup listener has fired before its
        // result is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(setup.get().isFailure());

        final AtomicReference<IabResult> bought = new AtomicReference<>();
        final AtomicReference<Purchase> purchase = new AtomicReference<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The purchase result is asserted right after this call without idling, so the refusal
        // must reach the listener synchronously.
        helper.launchPurchaseFlow(activity, "premium_feature", 1002, new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase info) {
                bought.set(result);
                purchase.set(info);
            }
        });
        // The response code, not just isFailure, shows that the refusal came from setup never
        // succeeding.
        assertEquals(IabHelper.IABHELPER_NOT_SET_UP, bought.get().getResponse());
        assertNull(purchase.get());
    }

    @Test(expected = Base64DecoderException.class)
    public void badBase64IsRejected() {
        // Spaces and '%' are outside the Base64 alphabet, so decoding must throw rather than
        // return partial bytes.
        Base64.decode("not base64 %%");
    }
}
