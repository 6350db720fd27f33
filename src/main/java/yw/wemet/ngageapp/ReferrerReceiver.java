/*
 * Handles the install-referrer broadcast, reads its "referrer" extra, and stores a referral code
 * through UtilFunctions. A referrer containing "wemet" is split on "=" and then "~" to pick out an
 * id, plus an optional country id and mobile number saved to NgageSharePreferences. Any other
 * referrer, including a missing extra, is stored as an external referral.
 */
package yw.wemet.ngageapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class ReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("ReferrerReceiver Inside");
        // Broadcasts with any other action are ignored entirely.
        if ("com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            System.out.println("Referrer broadcast messege received");
            String referrerString = null;
            if (intent.hasExtra("referrer")) {
                referrerString = intent.getStringExtra("referrer");
            }
            Log.i("myapp", "Referrer action: The actual referrer string received from google '" + referrerString);

            if (referrerString != null && referrerString.contains("wemet")) {
                // Only the segment after the first "=" is used. For example,
                // "code=wemetAB~91-12345" gives "wemetAB~91-12345". A string with no "=" returns
                // without saving anything.
                String[] referrerParts = referrerString.split("=");
                if (referrerParts.length < 2) {
                    return;
                }
                String referralCode = referrerParts[1];
                // Without "~", the whole second segment is saved as the code.
                if (referralCode.contains("~")) {
                    String[] referralParts = referralCode.split("~");
                    // The guard yields "" when the split returns no parts.
                    String ngageId = referralParts.length > 0 ? referralParts[0] : "";
                    String userMobileCountryDetails = referralParts.length > 1 ? referralParts[1] : null;
                    if (userMobileCountryDetails != null && !StringUtils.isNullOrEmpty(userMobileCountryDetails)) {
                        String[] mobileCountryParts = userMobileCountryDetails.split("-");
                        // Both parts are needed. The part before the first "-" is the country id
                        // and the next part is the mobile, so "91-12345" saves country "91" and
                        // mobile "12345". Any further parts are ignored.
                        if (mobileCountryParts.length > 1) {
                            String sendUserMobile = mobileCountryParts[1];
                            String sendCountryId = mobileCountryParts[0];
                            NgageSharePreferences.getInstance().setMobile(sendUserMobile);
                            NgageSharePreferences.getInstance().setCountry_Id(sendCountryId);
                        }
                    }
                    // Only the id before "~" is saved as the referral code, as "wemetAB" in the
                    // example above.
                    referralCode = ngageId;
                }

                UtilFunctions.getInstance().setReffererGoogleCode(context, referralCode);
                Log.i("My string referral --- ", referrerString);
                Log.i("My referral saved --- ", referralCode);

            } else {
                // This branch also runs when the extra is absent, in which case null is passed as
                // the code.
                UtilFunctions.getInstance().setExternalReffererGoogleCode(context, referrerString);   //save external referal
                Log.i("myapp", "Referrer action: '" + intent.getAction() + "'" + "referrer string: '" + referrerString + "'");

            }
        }
    }
}
