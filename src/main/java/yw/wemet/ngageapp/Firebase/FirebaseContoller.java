/*
 * Registers the device for Firebase push and passes the token to the server through GCMapiClass. A
 * single shared instance is handed out by getController, which stores the given context in a
 * static field read by both methods. registerFirebase fetches the token asynchronously and saves
 * it before sending it. registerFirebaseFromSecondActivity reuses the saved token without fetching
 * a new one.
 */
package yw.wemet.ngageapp.Firebase;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import yw.wemet.ngageapp.GCMapiClass;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.HelperUtil;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class FirebaseContoller
{
    private static final FirebaseContoller controller = new FirebaseContoller();
    private static Context context;

    /**
     * Every call replaces the static context, so the latest caller's context is the one later
     * registration calls use.
     */
    public static FirebaseContoller getController (Context context) {
        FirebaseContoller.context = context;
        return controller;
    }

    public void registerFirebase (final Callback callback) {
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences (context);
        // When FCM registration is already recorded, no token is fetched and the callback gets
        // success right away.
        if (!HelperUtil.isFcm_Registered ()) {
            final FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance ();
            // The listeners are not bound to a screen, so the callback is called even when no
            // activity is open or the last one has stopped.
            instanceId.getInstanceId ().addOnSuccessListener (
                    new OnSuccessListener<InstanceIdResult> () {
                @Override
                public void onSuccess (InstanceIdResult instanceIdResult) {
                    String s = instanceIdResult.getToken ();

                    // An empty token is not stored and not sent. The server call is made only when
                    // both a device id and a stored Android API link are present; otherwise the
                    // callback gets the error.
                    if (!s.equals ("")) {
                        // The token is saved before the server call, so
                        // registerFirebaseFromSecondActivity can resend it later.
                        pref.edit ().putString ("fcmRefreshedToken", s).apply ();
                        SharedPreferences urlPref = MainApp.getInstance ()
                                .getSharedPreferences (UtilFunctions.SHPF_URL, Context.MODE_PRIVATE);
                        UtilFunctions.getInstance ();
                        final String api_android = urlPref.getString (UtilFunctions.API_LINK_LIVE_ANDROID, "");

                        if(!StringUtils.isNullOrEmpty(UtilFunctions.getDeviceId (context))
                                && !StringUtils.isNullOrEmpty(api_android)) {
                            // The saved token, equal to s, is sent with the caller's callback.
                            new GCMapiClass(MainApp.getInstance (), pref.getString ("fcmRefreshedToken", ""), null, callback);
                        } else if (callback != null) callback.onError ("No device id or API link");
                    } else if (callback != null) callback.onError ("Empty token");
                }
            }).addOnFailureListener (new OnFailureListener () {
                @Override
                public void onFailure (Exception e) {
                    if (callback != null) callback.onError (e.getMessage ());
                }
            });
        } else {
            if (callback != null) callback.onSuccess ("success");
        }
    }

    public void registerFirebaseFromSecondActivity () {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences (context);
        // Sends the saved token only while the user id is not yet recorded as registered and a
        // non-empty token exists; no callback is passed, so the caller gets no result.
        if (!HelperUtil.isFcm_Userid_Registered ()) {
            String token = pref.getString ("fcmRefreshedToken", "");
            if (!token.equals ("")) {
                new GCMapiClass(MainApp.getInstance (), pref.getString ("fcmRefreshedToken", ""), null, null);
            }
        }
    }
}
