/*
 * Turns one NetworkInfo snapshot into app-wide reactions. On a connected network it notifies
 * listeners on the UI thread and runs background catch-up work, such as a premium check, base URL
 * setup, pending API requests, offline groups, IP lock checks and email sync. When the network is
 * null or disconnected, it notifies listeners of the loss. When the "isOfflineBlocked" preference
 * is "1", it also signals the webview to start or cancel an offline timer. The static
 * offlineModeStarted flag is shared across reactor instances, so each cancel message follows a
 * start message.
 */
package yw.wemet.ngageapp.util.network_util;

import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import androidx.work.Data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.InApp.InAppPurchaseHelper;
import yw.wemet.ngageapp.apiservice.api_encryption_handling.ApiDictionary;
import yw.wemet.ngageapp.chats.executor.ExecutorModule;
import yw.wemet.ngageapp.groupChat.GroupHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.workmanager.EmailSyncManager;
import yw.wemet.ngageapp.xmpp_handler.xmpp_executor.ThreadExecutor;
import yw.wemet.ngageapp.xmpp_handler.xmpp_executor.interactor.Interactor;

public class NetworkChangeReactor {
    NetworkInfo networkInfo;

    public NetworkChangeReactor(NetworkInfo networkInfo) {
        this.networkInfo = networkInfo;

    }
    /**
     * This flag is static because every network event creates a new reactor, and the flag must
     * survive from the disconnect event to the following connect.
     */
    static boolean offlineModeStarted ;
    public void react() {
        if (networkInfo != null && networkInfo.isConnected()) {
            // Listeners hear about the connection on the UI thread, while the slower catch-up work
            // is queued separately on ThreadExecutor.
            ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    NetworkManager.getInstance().networkConnected();
                }
            });
            ThreadExecutor.getExecutor().run(new Interactor() {
                @Override
                public void run() {
                    //This is to check  the premuim is still active after coming to Online

                    new InAppPurchaseHelper().getPremiumFeaturestatus_updateserver();

                    // The API base URL is fetched only when it isn't known yet, for example when
                    // the app started offline.
                    if (null == ApiDictionary.getApiLinkLiveAndroid()) {
                        ApiDictionary.getIntance().callBaseURL(null);

                    }

                    // A failure in pending requests, group creation or the IP check is logged and
                    // does not block the email sync scheduled below.
                    try {
                        UtilFunctions.getInstance().sendPendingApiRequest();
                        new GroupHelper(MainApp.getInstance(), UtilFunctions.getSelfXMPPID()).createOfflineGroup();
                        // In IP lock mode the public IP is checked only when the stored IP list
                        // has at least one entry.
                        if (NgageSharePreferences.getInstance().getIplockMode(MainApp.getInstance()).equals("1")) {
                            JSONArray ipjsonArray = UtilFunctions.getInstance().getIpList();
                            if (ipjsonArray.length() > 0) {
                                ApiDictionary.getIntance().callApiForPublicIp(ipjsonArray);
                            }
                        }
                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }
                    // An empty Data object is built because the email sync worker takes no input
                    // values.
                    Data data = new Data.Builder().build();
                    EmailSyncManager.scheduleEmailSync(MainApp.getInstance(), data);
                }
            });

            if (PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance()).getString("isOfflineBlocked", "0").equals("1")) {
                // The cancel message is sent only when a start was sent earlier, so a connect
                // without a prior disconnect sends nothing.
                if(offlineModeStarted) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        String newTime = NgageSharePreferences.getInstance().getOfflineModeTime();
                        jsonObject.put("message_title", "The offline Mode has been deactivated");
                        jsonObject.put("interval_timer", newTime);
                        UtilFunctions.bridgeResponse("appTimerIntervalInWebview_Cancel", jsonObject.toString());
                        // The flag is reset only after the bridge call succeeds. A JSONException
                        // leaves it set, so the next connect tries the cancel again.
                        offlineModeStarted=false;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            NetworkManager.getInstance().networkDisconnected();
            // Unlike the connect branch, the start message is sent on every disconnect while
            // offline blocking is on, even if it was already sent.
            if (PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance()).getString("isOfflineBlocked", "0").equals("1")) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    String newTime= NgageSharePreferences.getInstance().getOfflineModeTime();

                    jsonObject.put("message_title", "The Online Mode has been activated");
                    jsonObject.put("interval_timer", newTime);
                    UtilFunctions.bridgeResponse("appTimerIntervalInWebview_Start", jsonObject.toString());
                    offlineModeStarted = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Signals a disconnect to listeners without the offline-mode webview signalling or any check
     * of networkInfo.
     */
    public void reactDisconnecter() {
        NetworkManager.getInstance().networkDisconnected();
    }
}
