/*
 * Pins values in Constants and AppConstants that other code reads: the app ids allowed to skip the
 * purchase state, and the default XMPP host and group suffix.
 */
package yw.wemet.ngageapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start gate and the server settings that the values in Constants feed.
 */
@RunWith(RobolectricTestRunner.class)
public class ConstantsRulesTest {

    /**
     * SplashActivity skips the purchase state only for app ids listed here; this app is not.
     */
    @Test
    public void purchaseStateIsNotSkippedForThisApp() {
        assertFalse(Arrays.asList(Constants.inAppPurchaseAppId).contains("6016"));
    }

    /**
     * Without a setting, the XMPP host and the group JIDs point at this machine.
     */
    @Test
    public void serverAddressesDefaultToThisMachine() {
        assertEquals("localhost", Constants.SERVER_IP);
        assertEquals("@conference.localhost", Constants.GROUP_ADDRESS);
        // XMPP_DOMAIN has to equal SERVER_IP, so changing either one alone fails here.
        assertEquals(Constants.SERVER_IP, AppConstants.XMPP_DOMAIN);
    }
}
