/*
 * Drives account deletion for a web page shown in a WebView. The page sends a phone number, which
 * is checked against the user's own number before an OTP is requested. The page then sends the OTP
 * to confirm the deletion, and local data is wiped. getInstance returns one shared instance whose
 * fields carry state between calls: the activity from registerVerifyOtpReceiver, the page's
 * success and error callback names, and the normalised mobileNo and countryCode that the
 * confirmation sends again. The expected order is registerVerifyOtpReceiver, then getOtpPopUp,
 * then getOtpFromView. Every reply goes back to the page through UtilFunctions.bridgeResponse, and
 * a loader dialog is shown while each request runs.
 */
package yw.wemet.ngageapp.options.DeleteUserAccount;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.analytics_google.AnalyticsConfiguration;
import yw.wemet.ngageapp.apiservice.api_encryption_handling.ApiDictionary;
import yw.wemet.ngageapp.chats.executor.ExecutorModule;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.dialog.NLangLoaderDialog;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.recent_section.recent_updater.UpdateManager;
import yw.wemet.ngageapp.util.BedgeUtils;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.Script;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class DeleteUserAppAccount {

    private static final String TAG = DeleteUserAppAccount.class.getSimpleName();

    /**
     * mobileNo and countryCode are set by getOtpPopUp, with the plus sign and country prefix
     * already removed, and are reused by generateOTPCall and verifyDeleteAccountWithOTP; hash_cn
     * is written by generateOTPCall.
     */
    private String userid, mobileNo, countryCode, hash_cn;
    /**
     * These are names of page callbacks that are passed to bridgeResponse; every call from the
     * page overwrites them, so a reply still pending uses whichever names were stored last.
     */
    private String success, error;
    /**
     * The view is only tested for null before a reply is sent; getOtpFromView does not set it, so
     * it keeps the value given to getOtpPopUp.
     */
    private WebView webView;
    private Runnable runnable;
    private NLangLoaderDialog loaderDialog;
    /**
     * Set only in registerVerifyOtpReceiver; the loader, unregistering the receiver and the final
     * finishAffinity all use this activity.
     */
    private Activity activity;

    /**
     * Non-null while the receiver is registered; verifyDeleteAccountWithOTP sets it back to null
     * after unregistering it.
     */
    private VerificationCodeReceiver mVerificationCodeReceiver;

    /**
     * Bound to the main looper, so errorCallback and the openOTPModal message run on the UI thread
     * whatever thread the network callback arrives on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private static volatile DeleteUserAppAccount deleteUserAppAccount;

    private DeleteUserAppAccount() {
    }

    /**
     * Creates the instance on the first call; the method is synchronized so that two threads
     * cannot each create one, and every caller shares the same fields.
     */
    public static synchronized DeleteUserAppAccount getInstance() {
        if (deleteUserAppAccount == null) {
            deleteUserAppAccount = new DeleteUserAppAccount();
        }
        return deleteUserAppAccount;
    }

    /*method to register the receiver to extract auto verifie otp from message*/

    public void registerVerifyOtpReceiver(final Activity activity) {

        this.activity = activity;
        // Registration runs on a new thread, so mVerificationCodeReceiver is assigned on that
        // thread and not before this method returns.
        Thread thread = new Thread(
                new Runnable() {

                    @Override
                    public void run() {
                        mVerificationCodeReceiver = new VerificationCodeReceiver();
                        // Only broadcasts with this action reach the receiver; priority 2000 sets
                        // its place among receivers of an ordered broadcast.
                        IntentFilter filter = new IntentFilter("yw.wemet.ngageapp.VERIFICATION_CODE");
                        filter.setPriority(2000);
                        // On Android 13 (API 33) and later the exported flag is passed, and
                        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this
                        // receiver.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            activity.registerReceiver(mVerificationCodeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                        } else {
                            activity.registerReceiver(mVerificationCodeReceiver, filter);
                        }
                    }
                });

        thread.start();
    }


    /*get otp pop up from web by checking phone number*/
    public void getOtpPopUp(final String json, final String success, final String error, WebView webView) {

        this.success = success;
        this.error = error;
        this.webView = webView;

        // A null or empty json does nothing, and the page gets no reply at all.
        if (!TextUtils.isEmpty(json)) {

            runnable = new Runnable() {
                @Override
                public void run() {
                    try {

                        /*json object to exract phone user input pass from web side*/

                        JSONObject jsonObject = new JSONObject(json);
                        // getString throws JSONException when a key is missing, which sends the
                        // error callback from the catch below.
                        mobileNo = jsonObject.getString("phone_number");
                        countryCode = jsonObject.getString("country_code");

                        /*extracting user self mob no to match user input*/

                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
                        String username = sharedPreferences.getString("username", null);
                        String selfMobileNo = UtilFunctions.getInstance().getSelfMobileNo(activity, username);

                        /*check for phone code +sign to remove it from count code*/

                        if (countryCode.contains("+")) {
                            // "+91" becomes "91", so that later steps can compare it with the
                            // start of a number that has no plus sign.
                            countryCode = countryCode.substring(1, countryCode.length());
                        }

                        /*check for self Mob no whether having country code or not*/

                        if (selfMobileNo.contains("+")) {
                            // With "+" the plus sign and the country code are dropped:
                            // "+911234567890" becomes "1234567890".
                            selfMobileNo = selfMobileNo.substring(countryCode.length() + 1, selfMobileNo.length());
                        } else {
                            // A leading country code is dropped whatever its length.
                            if (selfMobileNo.startsWith(countryCode)) {
                                selfMobileNo = selfMobileNo.substring(countryCode.length(), selfMobileNo.length());
                            }
                        }

                        /*check for user input phone no whether having country code or not*/

                        if (mobileNo.contains("+")) {
                            // The number typed on the page is reduced in the same way; with
                            // countryCode "91", "+919876543210" and "919876543210" both become
                            // "9876543210", and "9876543210" is left as it is.
                            mobileNo = mobileNo.substring(countryCode.length() + 1, mobileNo.length());
                        } else {
                            if (mobileNo.startsWith(countryCode)) {
                                mobileNo = mobileNo.substring(countryCode.length(), mobileNo.length());
                            }
                        }

                        /*matching user input phone no with self phone no*/

                        if (mobileNo.equalsIgnoreCase(selfMobileNo)) {
                            /*if match*/

                            generateOTPCall();

                        } else {
                            /*not match*/

                            UtilFunctions.bridgeResponse(error, "");

                        }

                    } catch (JSONException e) {
                        // Malformed JSON or a missing key reports the error callback without any
                        // request being sent.
                        e.printStackTrace();
                        UtilFunctions.bridgeResponse(error, "");
                    }
                }
            };

            // Parsing, the comparison and the OTP request are all started on the UI thread through
            // the executor.
            ExecutorModule.provideExecutor().runOnUiThread(runnable);
        }
    }

    /*get otp called from website*/

    public void getOtpFromView(final String json, final String success, final String error) {

        this.success = success;
        this.error = error;

        // An empty json is ignored without a reply.
        if (!TextUtils.isEmpty(json)) {
            try {

                JSONObject jsonObject = new JSONObject(json);
                // The OTP is read before anything is posted, so a missing "otp" key goes straight
                // to the error callback, with no loader and no request.
                final String OTP = jsonObject.getString("otp");

                ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        verifyDeleteAccountWithOTP(OTP);
                    }
                });


            } catch (JSONException e) {
                e.printStackTrace();
                UtilFunctions.bridgeResponse(error, "");
            }

        }

    }


    /*verify delete account with otp*/

    private void verifyDeleteAccountWithOTP(String OTP) {

        // The SMS receiver is removed before the OTP is sent and the field is cleared;
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, and the null check stops a second call.
        if (mVerificationCodeReceiver != null) {
            activity.unregisterReceiver(mVerificationCodeReceiver);
            mVerificationCodeReceiver = null;
        }

        Log.d("verify", "    OTP verify called");

        List<NameValuePair> pairs = new ArrayList<>();
        // These are the normalised values stored by getOtpPopUp; if that method has not run, they
        // are null here.
        pairs.add(new BasicNameValuePair("mobile", mobileNo));
        pairs.add(new BasicNameValuePair("phonecode", countryCode));
        pairs.add(new BasicNameValuePair("version", UtilFunctions.getInstance().getApplicationVersionName(activity)));
        pairs.add(new BasicNameValuePair("user_id", UtilFunctions.getInstance().getUserId(activity)));
        pairs.add(new BasicNameValuePair("s_id", UtilFunctions.getInstance().getSessionKey(activity)));
        pairs.add(new BasicNameValuePair("app_id", "6016"));
        // t_dt is the current UTC time, encrypted by CryptoHelper with its RSA private key.
        pairs.add(new BasicNameValuePair("t_dt", CryptoHelper.encryptWithRSAPrivateKey(TimeUtil.UTCfromLocalTime())));
        pairs.add(new BasicNameValuePair("otp", OTP));

        // On success the loader is closed, the page is told of success, and the reply is then
        // passed to clearAppData, which wipes data only if the server header says success.
        ApiDictionary.getIntance().verifyDeleteOTPCall(pairs, "Account/delete_account", new Callback() {
            @Override
            public void onSuccess(Object object) {
                final String successResponse = String.valueOf(object);
                closeLoader(activity);
                successCallback(success);
                clearAppData(successResponse);
            }

            @Override
            public void onError(Object object) {
                closeLoader(activity);
                errorCallback(error);
            }
        });

        // showLoader posts to the UI thread, so the dialog appears after the request has already
        // been handed to ApiDictionary.
        showLoader(activity);
    }


    /*get generate otp call*/

    private void generateOTPCall() {
        List<NameValuePair> pairs = new ArrayList<>();
        // The hash is taken over the country code followed by the number; "91" and "9876543210"
        // are hashed as "919876543210".
        hash_cn = UtilFunctions.generateHashString(countryCode + mobileNo);

        pairs.add(new BasicNameValuePair("mob_no", mobileNo));
        pairs.add(new BasicNameValuePair("hash_cn", hash_cn));
        pairs.add(new BasicNameValuePair("phone_code", countryCode));
        pairs.add(new BasicNameValuePair("user_id", UtilFunctions.getInstance().getUserId(activity)));
        pairs.add(new BasicNameValuePair("app_id", "6016"));
        pairs.add(new BasicNameValuePair("t_dt", CryptoHelper.encryptWithRSAPrivateKey(TimeUtil.UTCfromLocalTime())));
        pairs.add(new BasicNameValuePair("s_id", UtilFunctions.getInstance().getSessionKey(activity)));

        // On success the page first receives the success callback and then a separate openOTPModal
        // message.
        ApiDictionary.getIntance().generateDeleteOTPCall(pairs, "account/send_otpv1", new Callback() {
            @Override
            public void onSuccess(Object object) {
                closeLoader(activity);
                successCallback(success);

                //open the verify otp modal
                handler.post(() -> {
                    if (webView != null)
                        UtilFunctions.bridgeResponse("openOTPModal", "");
                });
            }

            @Override
            public void onError(Object object) {
                closeLoader(activity);
                errorCallback(error);
            }
        });

        showLoader(activity);
    }


    /**
     * 1.Clear the preference and SQLite databases
     * 2.Close the private area
     * 3.Clear the badge and send analytics data
     * 4.Finish the open screens
     *
     * @param response
     */

    private void clearAppData(String response) {
        try {
            // A null reply does nothing.
            if (response != null) {

                final JSONObject metaObject = new JSONObject(response);

                // A missing ResponseHeader or request_type throws JSONException, which is caught
                // below, and then nothing is deleted.
                final JSONObject responseHeader = metaObject.getJSONObject("ResponseHeader");
                String request_type = responseHeader.getString("request_type");

                if (request_type.equalsIgnoreCase("success")) {

                    // doInBackground wipes data off the main thread; onPostExecute then runs on
                    // the main thread to close the screens.
                    class DeletAccount extends AsyncTask {

                        @Override
                        protected Object doInBackground(Object[] objects) {

                            /**
                             *This value is used in variuos area and it willl be null
                             *only when user is not registered otherwise it will have
                             * username like this"1234567890@domain.com"
                             * waanted to keep this behavour only
                             */
                            Constants.SELF_JID = null;

                            // The default preferences are cleared after clearApplicationData has
                            // run, and the files in shared_prefs are deleted after that.
                            SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance());
                            UtilFunctions.getInstance().clearApplicationData(MainApp.getInstance().getApplicationContext());
                            sPref.edit().clear().apply();

                            // *****shared file not clearing properly so added follwoping loop******************
                            File dir = new File("/data/data/" + MainApp.getInstance().getPackageName() + "/shared_prefs/");
                            // listFiles returns null when the folder is missing or cannot be read,
                            // and the loop below is then skipped.
                            File[] files = dir.listFiles();
                            if (files != null) {
                                for (File file : files) {
                                    // The result of each delete is not checked, so a file that
                                    // cannot be removed is skipped without notice.
                                    file.delete();
                                }
                            }
                            // ***********************

                            SharedPreferences sharedPreferences = MainApp.getInstance().getSharedPreferences("shpf_ngage", Context.MODE_PRIVATE);
                            // The app's own named preference file "shpf_ngage" is emptied as well.
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.clear();
                            editor.apply();


                            /*Create a deleter object which deals with dropping the tables
                            But you just need to pass the appropriate flag(true) for the tables to be drop*/

                            Script.DeleteAllTableGT deleter = new Script.DeleteAllTableGT();
                            // Each flag set to true marks one group of tables that deleteAllTables
                            // drops; here all seven are set.
                            deleter.setChatDb(true);
                            deleter.setGroupDb(true);
                            deleter.setContactDb(true);
                            deleter.setKnowDb(true);
                            deleter.setPrivateDb(true);
                            deleter.setProfileUserDb(true);
                            deleter.setNgagedb_sqlite(true);

                            Script commonScript = new Script();
                            commonScript.deleteAllTables(deleter, MainApp.getInstance());

                            // The private area is closed only when MainApp reports that it is
                            // open.
                            boolean isPrivateOpened = MainApp.getInstance().getPrivateAreaFlag();
                            if (isPrivateOpened) {
                                UpdateManager.getInstance().closePrivateArea();
                            }

                            BedgeUtils bedgeUtils = new BedgeUtils();
                            bedgeUtils.clearBadge(MainApp.getInstance());

                            /*
                            Send Analytics Data
                             */
                            AnalyticsConfiguration configBuilder = new AnalyticsConfiguration.Builder()
                                    .getScreenName("delete account")
                                    .getEventCatagory("options > account settings > delete account")
                                    .getEventAction("button_click")
                                    .getEventLabel("yesDeleteAcc")
                                    .getEventValue(null)
                                    .build();
                            // The analytics event is sent after the data has been wiped.
                            configBuilder.eventConfig(MainApp.getInstance());

                            return null;
                        }

                        @Override
                        protected void onPostExecute(Object o) {
                            super.onPostExecute(o);
                            // Marks the app as unregistered before its screens are finished.
                            UtilFunctions.IS_REGISTERED = false;
                            // Both the current activity tracked by MainApp and the stored activity
                            // call finishAffinity, which finishes the activities below each of
                            // them in its task.
                            if (MainApp.get_currActivity() != null) {
                                MainApp.get_currActivity().finishAffinity();
                            }
                            activity.finishAffinity();
                        }
                    }

                    new DeletAccount().execute();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dialogs must be created on the UI thread, so this wrapper lets network callbacks on any
     * thread show the loader.
     */
    private void showLoader(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoaderDialog();
            }
        });
    }

    private void showLoaderDialog() {
        // A new dialog is built on every call, and the field keeps only the newest one.
        loaderDialog = new NLangLoaderDialog.Builder(activity).build();
        loaderDialog.showDialog();
    }

    private void closeLoader(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeLoaderDialog();
            }
        });
    }

    private void closeLoaderDialog() {
        // The dialog is closed only while it is showing, so closing it twice does nothing.
        if (loaderDialog.isShowing()) {
            loaderDialog.closeDialog();
        }
    }

    private void errorCallback(final String s) {
        // The error reply reaches the page 500 ms later, on the main looper.
        handler.postDelayed(() -> {
            if (webView != null)
                UtilFunctions.bridgeResponse(s, "");
        }, 500);


    }

    private void successCallback(final String s) {
        // The success reply is sent through runOnUiThread: it runs at once when already on the UI
        // thread, and is posted to the UI thread otherwise.
        activity.runOnUiThread(() -> {
            if (webView != null)
                UtilFunctions.bridgeResponse(s, "");
        });
    }

    /**
     * Receiver to extract auto verify otp from message
     */

    public class VerificationCodeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without a "vCode" extra are ignored; the code is given to the page as
            // setAutoVerifyOTP for it to fill in.
            if (intent.hasExtra("vCode")) {
                final String code = intent.getStringExtra("vCode");

                ExecutorModule.provideExecutor().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Log.d("Reciver", "    sms received");
                        UtilFunctions.bridgeResponse("setAutoVerifyOTP", code);

                    }
                });

            }
        }
    }

}
