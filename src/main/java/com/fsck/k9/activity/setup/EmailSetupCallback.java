/*
 * Handles the outcome of a setup request for AccountSetupBasics. On success it waits two seconds.
 * If the saved email type for the selected mail is "0", it loads stored email settings by packet
 * ID, parses them as a JSON array, applies them through PinLoginThread and then calls
 * setupEmailTypeWise. Any other type goes straight to setupEmailTypeWise. When settings are
 * missing or the request fails, it shows a toast, sets Constants.IS_REGISTER to "2" and opens the
 * email web view.
 */
package com.fsck.k9.activity.setup;

import com.fsck.k9.mailstore.LocalNgageChatMessage;

import org.json.JSONArray;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.bridges.activity.EmailWebviewActivity;
import yw.wemet.ngageapp.pinbasedregistration.PinLoginThread;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

class EmailSetupCallback implements Callback {
    final AccountSetupBasics accountSetupBasics;
    final SmsDatabaseHelper dbHelper;
    final String packetId;

    EmailSetupCallback(AccountSetupBasics accountSetupBasics, SmsDatabaseHelper dbHelper, String packetId) {
        this.accountSetupBasics = accountSetupBasics;
        this.dbHelper = dbHelper;
        this.packetId = packetId;
    }

    public void onSuccess(Object value) {

        try {

            // Blocks the thread that calls onSuccess for two seconds before the stored data is
            // read.
            Thread.sleep(2000);
            // If the stored type is null, calling equals throws, and the catch below reports the
            // error instead of running either branch.
            if(NgageSharePreferences.getEmail_type(accountSetupBasics, AccountSetupBasics.SELECTED_MAIL).equals("0")) {

                final String emailConfig = new LocalNgageChatMessage(dbHelper).getDataByPacketId(packetId, true);

                // A null or empty result takes the same fallback path that onError uses.
                if (!StringUtils.isNullOrEmpty(emailConfig)) {

                    // Text that is not a JSON array throws JSONException, which is reported by the
                    // catch below.
                    JSONArray jsonArray = new JSONArray(emailConfig);

                    // The settings are applied before setupEmailTypeWise runs, so that method sees
                    // the configured email.
                    new PinLoginThread(accountSetupBasics, 1).setupEmail(accountSetupBasics, jsonArray);

                    accountSetupBasics.setupEmailTypeWise();

                } else {
                    UtilFunctions.bridgeResponse("showToast", "'Email settings not found...'");
                    Constants.IS_REGISTER = "2";
                    EmailWebviewActivity.startEmailWebViewActivity(MainApp.getInstance(), null);
                }
            } else {
                accountSetupBasics.setupEmailTypeWise();
            }


        } catch (Exception e) {
            e.printStackTrace();
            // Passes the original success value along with the error message.
            UtilFunctions.registrationExceptions("Exception 1 - " + e.getMessage(), "loginBusinessAccountOnApp", "getXmppDataFromApiServer", value);

        }
    }

    public void onError(Object value) {
        // The value argument is ignored, so every failure shows the same message.
        UtilFunctions.bridgeResponse("showToast", "'No Email configured Please Contact with admin...'");

        Constants.IS_REGISTER = "2";
        EmailWebviewActivity.startEmailWebViewActivity(MainApp.getInstance(), null);

    }
}
