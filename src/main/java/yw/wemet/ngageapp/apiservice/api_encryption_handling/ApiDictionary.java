/*
 * Collects the app's server calls in one shared object. Each public method builds a list of
 * name/value parameters and picks an api action name or full address. It then hands both, with an
 * account id and a result callback, to APIRequestHandler, whose executeRequest sends the call.
 * encryptRequest and decryptResponse define the envelope format: a fresh AES key encrypts the
 * payload, RSA wraps that key, and IGNOREAPILIST decides which key pair is used. Many callbacks
 * parse the JSON reply on a new thread or pooled executor and store results in preferences or the
 * local settings database; calls that must survive being offline are first written to api_update
 * and closed by updateApiTable.
 */
package yw.wemet.ngageapp.apiservice.api_encryption_handling;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.fsck.k9.K9;
import com.google.gson.GsonBuilder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteStatement;

import retrofit2.Call;
import retrofit2.Response;

import yw.wemet.crypto.SiccuraCrypto;
import yw.wemet.ngageapp.ConstantApi;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.ContactSyncing;
import yw.wemet.ngageapp.Firebase.FirebaseContoller;
import yw.wemet.ngageapp.InApp.util.Base64;
import yw.wemet.ngageapp.InApp.util.Base64DecoderException;
import yw.wemet.ngageapp.MediaManager.MediaUploader;
import yw.wemet.ngageapp.RestMethods;
import yw.wemet.ngageapp.SplashActivity;
import yw.wemet.ngageapp.audit.AuditData;
import yw.wemet.ngageapp.bridges.GetKeyApi;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.groupChat.GroupChat_DataSource;
import yw.wemet.ngageapp.options.PromotionFragment;
import yw.wemet.ngageapp.options.hideApp.SafeAppHelper;
import yw.wemet.ngageapp.service.ReceiveMessage;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.Callback;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.PacketParserUtilsV2;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 * Holds no per-request state of its own; every request's data lives in the arguments and in the
 * APIRequestHandler each method creates, so one instance can serve all callers.
 */
public class ApiDictionary {
    /**
     * Created lazily by getIntance on the first call and reused for every later call.
     */
    private static ApiDictionary single_instance = null;
    /**
     * Filled at most once, by getApiLinkLiveAndroid, from the SHPF_URL preference file; it stays
     * null when nothing was stored under the link key.
     */
    public static String API_LINK_LIVE_ANDROID;
    /**
     * Api names matched here are wrapped and unwrapped with the local keypairforapiencryption key
     * pair instead of the account's own keys. They cover the registration, device id, e2e
     * confirm/request and base url calls. encryptRequest and decryptResponse test membership with
     * String.contains on the whole comma-joined string.
     */
    static String IGNOREAPILIST = "registration/set_user_emailsv1,account/getkey_with_nkoza,Registration/device_id_register,registration/registration_start_v3,registration/verify_code_with_reffr_v3,Common/e2e_api_confirm,Common/e2e_api_request,Appsettings/base_url";

    /**
     * Private so that instances come only from getIntance.
     */
    private ApiDictionary() { }

    /**
     * Returns the shared instance, building it on the first call.
     */
    public static ApiDictionary getIntance() {
        if (single_instance == null) {
            single_instance = new ApiDictionary();
        }
        return single_instance;
    }

    /**
     * Loads the stored live link into API_LINK_LIVE_ANDROID on the first call, reading the key
     * named by the UtilFunctions field of the same name from the SHPF_URL file. The value returned
     * is always ConstantApi.BaseUrl, whatever was loaded.
     */
    public static String getApiLinkLiveAndroid() {
        if (API_LINK_LIVE_ANDROID == null) {
            SharedPreferences prefsForDevice = MainApp.getInstance().getSharedPreferences(UtilFunctions.SHPF_URL, 0);
            API_LINK_LIVE_ANDROID = prefsForDevice.getString(UtilFunctions.getInstance().API_LINK_LIVE_ANDROID, null);
        }
        return ConstantApi.BaseUrl;
    }

    /**
     * Fetches the app settings and parses them into the matching preference file
     */
    public void callAppSettingApi(final List<NameValuePair> nameValuePairs, final String queryCount, final Handler mainHandler, final boolean firstTime, Callback callback, final String[] prefName, String user_id, final Context activity) {
        // Chooses the preference file that the parsed settings go to. When prefName[0] is
        // SHPF_URL, the second entry is used if present, else the own XMPP id; any other first
        // entry is used as is. Example: {SHPF_URL, "acc1"} gives "acc1", {SHPF_URL} gives
        // getSelfXMPPID(), and {"x"} gives "x". The same name is also the account the request runs
        // under.
        final String shared_pref_name_temp;

        if (prefName[0].equals(UtilFunctions.SHPF_URL)) {
            if (prefName.length > 1) {
                shared_pref_name_temp = prefName[1];
            } else {
                shared_pref_name_temp = UtilFunctions.getSelfXMPPID();
            }
        } else {
            shared_pref_name_temp = prefName[0];
        }

        yw.wemet.ngageapp.presenter.result.Callback callback1 = new yw.wemet.ngageapp.presenter.result.Callback() {
            @Override
            public void onSuccess(Object object) {
                // Parsing is moved to a new thread, so onSuccess returns at once and
                // parseJsonAPIURL writes the settings in the background.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            synchronized (this) {
                                // parseJsonAPIURL gets the raw reply plus queryCount, mainHandler,
                                // firstTime, callback and both preference names; reporting back to
                                // the caller is left to it.
                                UtilFunctions.getInstance().parseJsonAPIURL(String.valueOf(object), activity, queryCount, mainHandler, firstTime, callback, prefName, shared_pref_name_temp, user_id);
                            }
                        } catch (Exception e) {
                            // A parse failure is recorded with the method name, the api name and
                            // the raw reply, so the payload that failed is kept with the error.
                            UtilFunctions.registrationExceptions(e.getMessage(), "callAppSettingApi", "Appsettings/app_settings_v1", object);
                            PrintUtil.printStackTrace(e);
                        }
                    }
                }).start();
            }

            @Override
            public void onError(Object object) {
            }
        };
        // The request runs under shared_pref_name_temp as its account id, the same name the
        // settings are parsed into.
        new APIRequestHandler(nameValuePairs, "Appsettings/app_settings_v1", shared_pref_name_temp, callback1).executeRequest();
    }

    /**
     * Get xmpp archive from server and process every message; calls itself again while the server asks for more
     */
    public void callGetXmppArchive (final List<NameValuePair> nameValuePairs, final String selfxmpp, final Callback callback) {
        // Handles one page of the archive. Each stored stanza is parsed into a Message and
        // delivered through ReceiveMessage unless it is a duplicate or an error stanza. Then the
        // server's unix_time is saved, and when call_api is "1" the next page is requested from
        // that time.
        yw.wemet.ngageapp.presenter.result.Callback callback1 = new yw.wemet.ngageapp.presenter.result.Callback() {
            @Override
            public void onSuccess(Object object) {
                try {
                    // A null reply, or one without ResponseDetail, ends the paging with no error
                    // recorded.
                    if(object == null || !(new JSONObject(object.toString()).has("ResponseDetail"))) return;
                    JSONObject responseDetail = new JSONObject(object.toString()).getJSONObject("ResponseDetail");
                    JSONArray dataArray = null;
                    if (responseDetail.has("data")) dataArray = responseDetail.getJSONArray("data");
                    // An empty data array raises an exception that the catch below records, so the
                    // unix_time and call_api steps are skipped for that page and paging stops.
                    if(dataArray.length() == 0) throw new Exception("Data not found");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject object1 = dataArray.getJSONObject(i);
                        // Each archived item carries the raw stanza XML under body;
                        // PacketParserUtilsV2 turns it into a Message before any check runs.
                        Message xmpp = (Message) PacketParserUtilsV2.parseStanza(object1.getString("body"));
                        // Every message goes to a new cached thread pool, so delivery runs
                        // concurrently and is not guaranteed to follow archive order.
                        Executors.newCachedThreadPool().submit(() -> {
                            try {
                                // A message with no body is thrown into the catch, which only logs
                                // it; nothing is stored for it.
                                if (StringUtils.isNullOrEmpty(xmpp.getBody())) throw new Exception("xmpp body is empty.");
                                // A missing version is set to "0" before the duplicate check,
                                // because isDuplicatePacket is given the version together with the
                                // stanza id.
                                if (StringUtils.isNullOrEmpty(xmpp.getVersion())) xmpp.setVersion("0");
                                SQLiteDatabase db = UtilFunctions.getInstance().getDatabaseFromXmppId(selfxmpp).getReadableDatabase();
                                Chat_DataSource chat_dataSource = new Chat_DataSource(null);
                                // Delivery is skipped when the stanza id and version are already
                                // known in the account database or the stanza type is error;
                                // building a ReceiveMessage is the delivery step.
                                if (!chat_dataSource.isDuplicatePacket(xmpp.getStanzaId(), db, xmpp.getVersion()) && xmpp.getType() != Message.Type.error) {
                                    new ReceiveMessage(MainApp.getInstance(), xmpp, selfxmpp);
                                }
                            } catch (Exception e) {
                                PrintUtil.printXmppLogFile("getXmppDataFromApiServer : onSuccess : xmppMsg : "+ xmpp.toString() +", Exception : "+ e.toString());
                            }
                        });
                    }
                    UtilFunctions.getInstance().getDatabaseFromXmppId(selfxmpp).getReadableDatabase();
                    // The server's unix_time becomes the account's api login time, which is the
                    // starting point sent with the next page.
                    if (responseDetail.has("unix_time"))
                        UtilFunctions.getInstance().setApiLoginTime(selfxmpp, responseDetail.getString("unix_time"));
                    // Paging continues only when call_api, trimmed, equals "1" ignoring case; a
                    // missing, empty or other value stops it.
                    if (responseDetail.has("call_api") && !org.jivesoftware.smack.util.StringUtils.isNullOrEmpty(responseDetail.getString("call_api").trim()) && responseDetail.getString("call_api").trim().equalsIgnoreCase("1")) {
                        // The caller's list must hold the unix_time pair at index 2. That entry is
                        // replaced in place with the saved time, and the same list object is
                        // reused for the next call. Example: with a third entry of unix_time=100
                        // and a reply of unix_time 250, the next page request sends unix_time=250.
                        nameValuePairs.set(2, new BasicNameValuePair("unix_time", UtilFunctions.getInstance().getApiLoginTime(selfxmpp)));
                        callGetXmppArchive(nameValuePairs, selfxmpp, callback);
                    }
                } catch (Exception e) {
                    UtilFunctions.registrationExceptions(e.getMessage(), "callGetXmppArchive", "https://cloudapi.messenger.example/index.php/Cloudfile/get_xmpp_archive", object);
                }
            }
            @Override
            public void onError(Object object) {
                // A failed page stops the paging; the error is recorded and written to the api
                // log, and callback is not called.
                UtilFunctions.registrationExceptions(object + "", "callGetXmppArchive", "https://cloudapi.messenger.example/index.php/Cloudfile/get_xmpp_archive", object);
                PrintUtil.printApiLogFile(object.toString(), "Response", "Appsettings/app_settings_v1");
            }
        };
        // A full address is passed where other calls pass an action name, and selfxmpp is used as
        // the account.
        new APIRequestHandler(nameValuePairs, "https://cloudapi.messenger.example/index.php/Cloudfile/get_xmpp_archive", selfxmpp, callback1).executeRequest();
    }

    /**
     * Premuim feature subscription
     */
    public void premiumFeatureSubscribeV1(final List<NameValuePair> nameValuePairs, final Context context, String feature_id,String token ,String product_id,String sku,final yw.wemet.ngageapp.presenter.result.Callback callback) {
        // Subscribes to a premium feature. A non-null reply is parsed by parseResponseFeature on a
        // new thread. Only when that parse reports success is the feature row set to 1 in the
        // all-settings database with token, product id and sku. Every failure path ends in
        // callback.onError(null).
        final yw.wemet.ngageapp.presenter.result.Callback callback1 = new yw.wemet.ngageapp.presenter.result.Callback() {
            @Override
            public void onSuccess(Object object) {
                if (object!=null) {
                    // Parsing and the database write run off the callback thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            UtilFunctions.getInstance().parseResponseFeature(object.toString(), context,false,"",
                                    new yw.wemet.ngageapp.presenter.result.Callback() {
                                        @Override
                                        public void onSuccess(Object object1) {
                                            try {
                                                // A failed database update is only logged;
                                                // callback.onSuccess(null) is still reported after
                                                // it.
                                                SmsDatabaseHelper.getInstance(MainApp.getInstance(), SmsDatabaseHelper.ALL_SETTINGS_DB_NAME, "2").updatePremiumFeature(feature_id, token, product_id, sku, 1);
                                            } catch (Exception e) {
                                                PrintUtil.printStackTrace(e);
                                            }
                                            callback.onSuccess(null);
                                        }

                                        @Override
                                        public void onError(Object object) {
                                            callback.onError(null);
                                        }
                                    });
                        }
                    }).start();
                } else {
                    // A null reply counts as a failure even though the request itself succeeded.
                    callback.onError(null);
                }
            }

            @Override
            public void onError(Object object) {
                callback.onError(null);
            }
        };
        // Runs under the own XMPP id; the feature_id, token, product_id and sku arguments are used
        // only locally after success, not added to the request here.
        new APIRequestHandler(nameValuePairs, "Subscriptionmodule/subscribe_featurev2", UtilFunctions.getSelfXMPPID(), callback1).executeRequest();
    }

    /**
     * Premuim feature list API
     */
    public void premiumFeatureList(final List<NameValuePair> nameValuePairs, final Context activitypremium, final boolean fromUpdate, final String email, final String reference_id, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        // Wraps the feature list request. The reply is parsed on a new thread, and
        // parseResponseFeature receives the caller's callback and reports to it directly.
        final yw.wemet.ngageapp.presenter.result.Callback callback1 = new yw.wemet.ngageapp.presenter.result.Callback() {
            @Override
            public void onSuccess(Object object) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // With a reference_id, its update-manager row is set to state "1" before
                        // parsing starts; with an empty one the table is not touched.
                        if(!StringUtils.isNullOrEmpty(reference_id))
                            UtilFunctions.getInstance().updateInUpdateManagerTable(null,  null, "1", reference_id);
                        UtilFunctions.getInstance().parseResponseFeature(object.toString(), activitypremium, fromUpdate, email, callback);
                    }
                }).start();
            }

            @Override
            public void onError(Object object) {
                // A null error object is recorded as an empty string, and the caller always gets
                // onError(null) without details.
                UtilFunctions.registrationExceptions(object!= null ? object.toString() : "" , "premiumFeatureList", "Subscriptionmodule/user_wise_feature_list", " ");
                callback.onError(null);
            }
        };
        new APIRequestHandler(nameValuePairs, "Subscriptionmodule/user_wise_feature_list", UtilFunctions.getSelfXMPPID(), callback1).executeRequest();
    }

    /**
     * Promo Code API
     */
    public void promoCodeApi(final List<NameValuePair> nameValuePairs, final Context context, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        // Hands a non-null reply to PromotionFragment.parsePromoResponse on a new thread, and that
        // method reports to callback; a null reply or a failed request reports onError(null).
        yw.wemet.ngageapp.presenter.result.Callback callback1 = new yw.wemet.ngageapp.presenter.result.Callback() {
            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            PromotionFragment.parsePromoResponse(object.toString(), context, callback);
                        }
                    }).start();
                } else {
                    callback.onError(null);
                }
            }

            @Override
            public void onError(Object object) {
                callback.onError(null);
            }
        };
        new APIRequestHandler(nameValuePairs, "subscriptionmodule/feature_active_promocode", UtilFunctions.getSelfXMPPID(),callback1).executeRequest();
    }

    /**
     * Generate OTP for account deleting
     */
    public void generateDeleteOTPCall(final List<NameValuePair> nameValuePairs, final String account, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        // Thin wrapper like most methods below: account is the api action name, not a user, and
        // the request runs under the own XMPP id. callback gets the raw reply or error from
        // APIRequestHandler with no parsing here.
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    /**
     * Verify delete OTP
     */
    public void verifyDeleteOTPCall(final List<NameValuePair> nameValuePairs, final String account, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        // Same pass-through as the OTP generation call; checking the OTP result is left entirely
        // to callback.
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    /**
     * recovery email list api
     */
    public void recoveryEmailListFromApiServer(final List<NameValuePair> nameValuePairs, final String account, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        // The caller supplies every parameter; the action name in account decides which server
        // call is made.
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    /**
     * Get OTP for adding recovery email or mobileno api
     */
    public void getOTPForRecoverEmailOrMobile(final List<NameValuePair> nameValuePairs, final String account, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        // Pass-through; the caller's pairs must already say whether an email or a mobile number is
        // being added.
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    /**
     * Verify OTP for added recovery email or mobileno api
     */
    public void verifyOTPForRecoverEmailOrMobile(final List<NameValuePair> nameValuePairs, final String account, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        // Pass-through to the action in account; no local state changes here on success.
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    /**
     * Edit mobileno or recovery email to API
     */
    public void editOptionRecoverEmailOrMobile(final List<NameValuePair> nameValuePairs, final String account, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        // Pass-through; callback receives the unparsed reply.
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    /**
     * Delete mobileno or recovery email to API
     */
    public void deleteOptionRecoverEmailOrMobile(final List<NameValuePair> nameValuePairs, final String account, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        // Same shape as the edit call, differing only in the action name and pairs the caller
        // provides.
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    /**
     * Delete invalid mobileno or recovery email to API
     */
    public void deleteInvalidRecoveryOption(final List<NameValuePair> nameValuePairs, final String account, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        // Pass-through under the own XMPP id; failures reach callback.onError unchanged.
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    /**
     * Set privecy setting api
     */
    public void setPrivacySetting(final List<NameValuePair> nameValuePairs, final String account, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        // Pass-through; the privacy values travel in the caller's pairs.
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }
    /**
     * Get category api
     */
    public void getCategory(final List<NameValuePair> nameValuePairs, final String account, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        // Pass-through; the category list is parsed by callback.
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    public void getDetailResponse(final List<NameValuePair> nameValuePairs, final String account, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        // Generic pass-through for any action name given in account.
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    public void contactAPI(final List<NameValuePair> nameValuePairs, final String account, final yw.wemet.ngageapp.presenter.result.Callback callback, HashMap<String, File> map) {
        // A non-null file map selects the executeRequest overload that attaches files; without one
        // the plain request is sent.
        if (map != null) {
            new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest(map);
        } else
            new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    public void server_request_zip_Api(List<NameValuePair> nameValuePairs, File file, yw.wemet.ngageapp.presenter.result.Callback callback) {
        // Runs under an empty account id rather than the own XMPP id, and with a fixed action
        // name.
        new APIRequestHandler(nameValuePairs, "Contact/check_con_xmppwithzipv5", "", callback).executeRequest();
    }

    public void callBaseURL(final yw.wemet.ngageapp.presenter.result.Callback callback) {
        // Builds the base url request from the device id, the live flag as "1" or "0", and the
        // fixed app id.
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("uuid", UtilFunctions.getDeviceId(MainApp.getInstance())));
        nameValuePairs.add(new BasicNameValuePair("islive", UtilFunctions.IS_LIVE ? "1" : "0"));
        nameValuePairs.add(new BasicNameValuePair("app_id", "6016"));
        // With an empty device id nothing is sent and callback is never called.
        if (!StringUtils.isNullOrEmpty(UtilFunctions.getDeviceId(MainApp.getInstance()))) {
            if (UtilFunctions.getInstance().isNetworkAvailable(MainApp.getInstance())) {
                getBaseUrl(nameValuePairs, "Appsettings/base_url", callback);
            } else {
                // Without network only the bridge alert is shown; callback is not called on this
                // path either.
                UtilFunctions.bridgeResponse("showAlertModal", "'No Network Connectivity'");
            }
        }
    }

    /**
     * get base api
     */
    public void getBaseUrl(final List<NameValuePair> nameValuePairs, String api, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        // On a success header whose ResponseDetail has url and is_debug, both are saved to the
        // SHPF_URL preferences, and Firebase registration is started with callback, which then
        // answers the caller. Any other reply shape reaches neither onSuccess nor onError of
        // callback.
        yw.wemet.ngageapp.presenter.result.Callback callback1 = new yw.wemet.ngageapp.presenter.result.Callback() {
            @Override
            public void onSuccess(Object object) {
                String result = object.toString();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("ResponseHeader")) {
                        JSONObject responseHeader = jsonObject.getJSONObject("ResponseHeader");
                        if (responseHeader.getString("request_type").equalsIgnoreCase("success")) {
                            if (jsonObject.has("ResponseDetail")) {
                                // getString throws when url is missing, so a missing url lands in
                                // the catch and is reported through onError.
                                if (jsonObject.getJSONObject("ResponseDetail").getString("url") != null) {
                                    String api_link = jsonObject.getJSONObject("ResponseDetail").getString("url");
                                    SharedPreferences prefsForDevice = MainApp.getInstance().getSharedPreferences(UtilFunctions.SHPF_URL, 0);
                                    SharedPreferences.Editor editor = prefsForDevice.edit();
                                    editor.putString(UtilFunctions.getInstance().API_LINK_LIVE_ANDROID, api_link);
                                    // is_debug must also be present; if it is missing the catch
                                    // reports an error and the edits are never applied.
                                    editor.putString("is_debug_key", jsonObject.getJSONObject("ResponseDetail").getString("is_debug"));
                                    // apply updates the in-memory preferences at once and writes
                                    // to disk in the background, so registerFirebase already sees
                                    // the new link.
                                    editor.apply();
                                    FirebaseContoller.getController(MainApp.getInstance()).registerFirebase(callback);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    PrintUtil.printStackTrace(ex);
                    if (callback != null) callback.onError(ex.getMessage());
                }
            }
            @Override
            public void onError(Object object) {
                if (callback != null) callback.onError(object);
            }
        };
        // Sent with an empty account id; base_url is in IGNOREAPILIST, so encryptRequest wraps its
        // key with the built-in server key.
        new APIRequestHandler(nameValuePairs, api, "", callback1).executeRequest();
    }


    /**
     * Builds the request envelope: d is the JSON request encrypted with a new AES key, u the user
     * id or "0", k the AES key wrapped with the server's RSA public key, t_dt an encrypted UTC
     * timestamp, a the app id and i the device id. IGNOREAPILIST calls sign t_dt with the local
     * keypairforapiencryption key and send that pair's public key under AES as p. Other calls sign
     * with the account email's key and send an empty t.
     */
    public HashMap encryptRequest(String jsonRequest, String selfxmpp, String api_name) {
        String aes_key;
        // The user id is looked up through the account's own mobile number; a null result is sent
        // as "0".
        String selfUserId = UtilFunctions.getInstance().getUserIdSP(UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), StringUtils.parseName(selfxmpp))) == null ? "0" : UtilFunctions.getInstance().getUserIdSP(UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), StringUtils.parseName(selfxmpp)));
        HashMap map = new HashMap();
        List<NameValuePair> listpair = new ArrayList<>();
        try {
            // A new AES key is made for every request and not stored here; decryptResponse
            // recovers the reply key from the reply's own k field.
            aes_key = CryptoHelper.generateCryptKey();
            map.put("d", CryptoHelper.encryptStringWithBase64(jsonRequest, aes_key));
            map.put("u", selfUserId);
            String SERVER_PUB_KEY;
            // A server key saved from an earlier reply's pbk field replaces the built-in
            // Constants.SERVER_P_KEY once it exists.
            if (UtilFunctions.getInstance().getServerPublicKey() == null) {
                SERVER_PUB_KEY = Constants.SERVER_P_KEY;
            } else {
                SERVER_PUB_KEY = UtilFunctions.getInstance().getServerPublicKey();
            }
            if (IGNOREAPILIST.contains(api_name)) {
                map.put("t_dt", CryptoHelper.encryptWithRSAPrivateKey(TimeUtil.UTCfromLocalTime(), "keypairforapiencryption"));
                map.put("p", CryptoHelper.encryptStringWithBase64(CryptoHelper.getPublicKey("keypairforapiencryption"), aes_key));
                // base_url always wraps with the built-in key, even after a newer server key was
                // saved; the other listed calls use the current server key.
                map.put("k", CryptoHelper.encryptWithRSA(aes_key, api_name.equalsIgnoreCase("Appsettings/base_url") ? Constants.SERVER_P_KEY : SERVER_PUB_KEY));
            } else {
                map.put("t_dt", CryptoHelper.encryptWithRSAPrivateKey(TimeUtil.UTCfromLocalTime(), UtilFunctions.getSelfEmail(selfxmpp)));
                map.put("t", "");
                map.put("k", CryptoHelper.encryptWithRSA(aes_key, SERVER_PUB_KEY));
            }
            map.put("a", "6016");
            map.put("i", UtilFunctions.getDeviceId(MainApp.getInstance()));
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        }
        map.toString();
        return map;
    }

    /**
     * Opens the reply envelope. Only a success header with a ResponseDetail holding k is
     * decrypted. k is RSA-decrypted with the same private key that encryptRequest chose for this
     * api name, and that AES key then decrypts d. Any other shape or any failure returns an empty
     * string.
     */
    public String decryptResponse(String encryptedData, String selfxmpp, String api_name) {
        String key;
        String decrytpedData = "";
        String selfMobileNo = UtilFunctions.getInstance().getUserIdSP(UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), StringUtils.parseName(selfxmpp))) != null ? UtilFunctions.getInstance().getUserIdSP(UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), StringUtils.parseName(selfxmpp))) : null;
        try {
            JSONObject jsonObject = new JSONObject(encryptedData);
            if (jsonObject.has("ResponseHeader")) {
                JSONObject responseHeader = jsonObject.getJSONObject("ResponseHeader");
                if (responseHeader.getString("request_type").equalsIgnoreCase("success")) {
                    if (jsonObject.has("ResponseDetail")) {
                        JSONObject responseDetail = jsonObject.getJSONObject("ResponseDetail");
                        if (responseDetail.has("k")) {
                            // Same IGNOREAPILIST test as encryptRequest, so a request and its
                            // reply always use matching key pairs.
                            if (IGNOREAPILIST.contains(api_name)) {
                                key = CryptoHelper.decryptWithRSA(Base64.decode(responseDetail.getString("k")), CryptoHelper.getPrivateKey("keypairforapiencryption"));
                            } else {
                                key = CryptoHelper.decryptWithRSA(Base64.decode(responseDetail.getString("k")), CryptoHelper.getPrivateKey(UtilFunctions.getSelfEmail(selfxmpp)));
                            }

                            // A reply without d gives an empty result even when k was decrypted.
                            if (responseDetail.has("d"))
                                decrytpedData = CryptoHelper.decryptString(responseDetail.getString("d"), key);
                            else
                                decrytpedData = "";
                            // A non-empty pbk replaces the stored server public key, and the next
                            // encryptRequest wraps its key with it.
                            if ((responseDetail.has("pbk") && !responseDetail.getString("pbk").equalsIgnoreCase("")))
                                UtilFunctions.getInstance().setServerPublicKey(MainApp.getAppContext(), responseDetail.getString("pbk"));
                        }
                    }
                }
            }
        } catch (JSONException ex) {
            PrintUtil.printStackTrace(ex);
        } catch (Base64DecoderException ex) {
            PrintUtil.printStackTrace(ex);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        return decrytpedData;
    }

    public void confirm(final List<NameValuePair> nameValuePairs, final String account, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        // Pass-through used for confirm calls; the action name comes from account.
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    public void setUserEmailV1(final List<NameValuePair> nameValuePairs, final String account, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        // Pass-through; the email pairs are built by the caller.
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    public void sendOtp(final List<NameValuePair> nameValuePairs, final String account, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        // Pass-through; callback receives the raw reply of the OTP send.
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    public void registration(final List<NameValuePair> nameValuePairs, final String account, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        // Pass-through for registration steps; the action name decides which step runs.
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    /**
     * verify otp
     **/
    public void callVeririfyOtp(final List<NameValuePair> nameValuePairs, final String account, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        // Pass-through; whether the OTP was accepted is read by callback from the reply.
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    /**
     * Set user profile
     **/
    public void setProfile(final List<NameValuePair> nameValuePairs, final String account, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    /**
     * create group api
     **/
    public void createGroup(final List<NameValuePair> nameValuePairs, final String account, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        // Pass-through; group members and name travel in the caller's pairs.
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    /**
     * add or remove group admin
     **/
    public void addOrRemoveAdmin(final List<NameValuePair> nameValuePairs, final String account, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        // Pass-through; the pairs say whether an admin is added or removed.
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    /**
     * delete group / leave group
     **/
    public void del_grp_leave(final List<NameValuePair> nameValuePairs, final String account, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        // Pass-through shared by delete and leave; the action name in account picks which one.
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    /**
     * delete group
     **/
    public void deleteGroup(final List<NameValuePair> nameValuePairs, final String account, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    public void socialDataAsync(List<NameValuePair> nameValuePairs, final String account, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    /**
     * mute unmute group
     **/
    public void muteUnmuteGroup(final List<NameValuePair> nameValuePairs, final String account, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        // Pass-through; the mute flag is part of the caller's pairs.
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    public void addUser(final List<NameValuePair> nameValuePairs, final String account, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    /**
     * del time chat
     **/
    public void deleteTimeChat(final List<NameValuePair> nameValuePairs, final String account, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        // Pass-through for timed chat deletion.
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    /**
     * inviteTemplates api
     **/
    public void inviteTemplates(List<NameValuePair> nameValuePairs, final String account, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    public void safeForgotPin(final List<NameValuePair> nameValuePairs, final String account, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    public void callApiForSavingPassword(final List<NameValuePair> nameValuePairs, final String account, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        // Pass-through; the password values are built and protected by the caller.
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    public void blockUnblockgroup(final List<NameValuePair> nameValuePairs, final String account, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    /**
     * remove members from group
     **/
    public void removeUserFromGroup(final List<NameValuePair> nameValuePairs, String account, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    public void saveNewGroupData(List<NameValuePair> nameValuePairs, String account, yw.wemet.ngageapp.presenter.result.Callback callback) {
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    /**
     * Change safe Pin apis
     **/
    public void safePinChange(final List<NameValuePair> nameValuePairs, final String account, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        // Pass-through for the safe pin change.
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    /**
     * Share article
     **/
    public void shareArticle(final List<NameValuePair> nameValuePairs, final String account, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    /**
     * Short Code API
     */
    public void createShortCode(final List<NameValuePair> nameValuePairs, final String account, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        // Pass-through; callback gets the created short code inside the raw reply.
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    public void pinLogin(final List<NameValuePair> nameValuePairs, final String account, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    public void forgetPassword(final List<NameValuePair> nameValuePairs, final String account, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    public void checkPinOremail(final List<NameValuePair> nameValuePairs, final String account, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    /**
     * changePassword
     **/
    public void changePassword(final List<NameValuePair> nameValuePairs, final String account, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        // Pass-through; no local password state is changed here.
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    public void setRecruiter(Context context, String phonecode, String _recruiter, String name, yw.wemet.ngageapp.presenter.result.Callback callback) {
        // Strips the country code to get the bare number. With a leading plus, the plus and
        // phonecode.length() characters are dropped, so "+911234" with "91" gives "1234". Without
        // it, the first two characters are dropped only when they equal phonecode, so "911234"
        // gives "1234". _recruiter must have at least two characters on that path, or substring
        // throws.
        String mobileno = _recruiter;
        if (_recruiter.contains("+")) {
            mobileno = _recruiter.substring(1 + phonecode.length(), _recruiter.length());
        } else {
            if (_recruiter.substring(0, 2).equalsIgnoreCase(phonecode))
                mobileno = _recruiter.substring(2, _recruiter.length());
        }
        // The server gets a hash of code plus number, for example the hash of "91"+"1234",
        // alongside the plain parts.
        String hash_cn = UtilFunctions.generateHashString(phonecode + mobileno);
        List<NameValuePair> nameValuePairTemp = new ArrayList<>();
        nameValuePairTemp.add(new BasicNameValuePair("app_id", "6016"));
        nameValuePairTemp.add(new BasicNameValuePair("hash_cn", hash_cn));
        nameValuePairTemp.add(new BasicNameValuePair("s_id", UtilFunctions.getInstance().getSessionKey(context)));
        nameValuePairTemp.add(new BasicNameValuePair("version", UtilFunctions.getInstance().getApplicationVersionName(context)));
        nameValuePairTemp.add(new BasicNameValuePair("user_id", UtilFunctions.getInstance().getUserId(context)));
        nameValuePairTemp.add(new BasicNameValuePair("phonecode", phonecode));
        nameValuePairTemp.add(new BasicNameValuePair("mobileno", mobileno));
        nameValuePairTemp.add(new BasicNameValuePair("name", name));
        nameValuePairTemp.add(new BasicNameValuePair("qrcode", ""));
        // t_dt is the current UTC time encrypted with the default private key.
        nameValuePairTemp.add(new BasicNameValuePair("t_dt", CryptoHelper.encryptWithRSAPrivateKey(TimeUtil.UTCfromLocalTime())));
        yw.wemet.ngageapp.presenter.result.Callback callback1 = new yw.wemet.ngageapp.presenter.result.Callback() {
            @Override
            public void onSuccess(Object object) {
                // Reply handling runs on a new cached pool thread.
                Executors.newCachedThreadPool().submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(object.toString());
                            if (obj.has("ResponseDetail")) {
                                JSONObject jsonObject = obj.getJSONObject("ResponseDetail");
                                if (jsonObject.has("status")) {
                                    jsonObject.getString("status");
                                }
                                if (jsonObject.has("userinfo")) {
                                    JSONObject userinfoObject = jsonObject.getJSONObject("userinfo");
                                    if (userinfoObject.has("username")) {
                                        String name = userinfoObject.getString("username");
                                        // The referrer's name and number are saved to the default
                                        // preferences under Refferalname and Refferalnumber.
                                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainApp.context).edit();
                                        editor.putString("Refferalname", "" + name).apply();
                                    }
                                    if (userinfoObject.has("ngage_mobile")) {
                                        String ngage_mobile = userinfoObject.getString("ngage_mobile");
                                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainApp.context).edit();
                                        editor.putString("Refferalnumber", "" + ngage_mobile).apply();
                                    }
                                }
                            }
                            // Reached whenever the reply parses as JSON, even without
                            // ResponseDetail; a JSON error only prints the stack and callback
                            // hears nothing.
                            callback.onSuccess("Success");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(Object object) {
                callback.onError(object);
            }
        };
        new APIRequestHandler(nameValuePairTemp, "common/set_my_recruiter", UtilFunctions.getSelfXMPPID(), callback1).executeRequest();
    }

    public void setRecruiter(Context context, String _qrcodevalue, yw.wemet.ngageapp.presenter.result.Callback callback) {

        // Same request and reply handling as the phone variant, but the recruiter is identified
        // only by the scanned qrcode value; hash, phone code, number and name go as empty strings.
        List<NameValuePair> mobileDetails = new ArrayList<>();
        mobileDetails.add(new BasicNameValuePair("app_id", "6016"));
        mobileDetails.add(new BasicNameValuePair("hash_cn", ""));
        mobileDetails.add(new BasicNameValuePair("s_id", UtilFunctions.getInstance().getSessionKey(context)));
        mobileDetails.add(new BasicNameValuePair("version", UtilFunctions.getInstance().getApplicationVersionName(context)));
        mobileDetails.add(new BasicNameValuePair("user_id", UtilFunctions.getInstance().getUserId(context)));
        mobileDetails.add(new BasicNameValuePair("phonecode", ""));
        mobileDetails.add(new BasicNameValuePair("mobileno", ""));
        mobileDetails.add(new BasicNameValuePair("name", ""));
        mobileDetails.add(new BasicNameValuePair("qrcode", _qrcodevalue));
        mobileDetails.add(new BasicNameValuePair("t_dt", CryptoHelper.encryptWithRSAPrivateKey(TimeUtil.UTCfromLocalTime())));
        yw.wemet.ngageapp.presenter.result.Callback callback1 = new yw.wemet.ngageapp.presenter.result.Callback() {
            @Override
            public void onSuccess(Object object) {
                Executors.newCachedThreadPool().submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(object.toString());
                            if (obj.has("ResponseDetail")) {
                                JSONObject jsonObject = obj.getJSONObject("ResponseDetail");
                                if (jsonObject.has("status")) {
                                    jsonObject.getString("status");
                                }
                                if (jsonObject.has("userinfo")) {
                                    JSONObject userinfoObject = jsonObject.getJSONObject("userinfo");
                                    if (userinfoObject.has("username")) {
                                        String name = userinfoObject.getString("username");
                                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainApp.context).edit();
                                        editor.putString("Refferalname", "" + name).apply();
                                    }
                                    if (userinfoObject.has("ngage_mobile")) {
                                        String ngage_mobile = userinfoObject.getString("ngage_mobile");
                                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainApp.context).edit();
                                        editor.putString("Refferalnumber", "" + ngage_mobile).apply();
                                    }
                                }
                            }
                            callback.onSuccess("Success");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(Object object) {
                callback.onError(object);
            }
        };
        new APIRequestHandler(mobileDetails, "common/set_my_recruiter", UtilFunctions.getSelfXMPPID(), callback1).executeRequest();
    }

    public void getRecruiter(Context context, yw.wemet.ngageapp.presenter.result.Callback callback) {
        // The action name is also sent as the type parameter.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("type", "common/get_my_recruiter"));
        params.add(new BasicNameValuePair("app_id", "6016"));
        params.add(new BasicNameValuePair("s_id", UtilFunctions.getInstance().getSessionKey(context)));
        params.add(new BasicNameValuePair("version", UtilFunctions.getInstance().getApplicationVersionName(context)));
        params.add(new BasicNameValuePair("user_id", UtilFunctions.getInstance().getUserId(context)));
        params.add(new BasicNameValuePair("t_dt", CryptoHelper.encryptWithRSAPrivateKey(TimeUtil.UTCfromLocalTime())));
        yw.wemet.ngageapp.presenter.result.Callback callback1 = new yw.wemet.ngageapp.presenter.result.Callback() {
            @Override
            public void onSuccess(Object object) {
                Executors.newCachedThreadPool().submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(object.toString());
                            if (obj.has("ResponseDetail")) {
                                JSONObject jsonObject = obj.getJSONObject("ResponseDetail");
                                if (jsonObject.has("status")) {
                                    jsonObject.getString("status");
                                }
                                if (jsonObject.has("userinfo")) {
                                    JSONObject userinfoObject = jsonObject.getJSONObject("userinfo");
                                    if (userinfoObject.has("username")) {
                                        String name = userinfoObject.getString("username");

                                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainApp.context).edit();
                                        // commit writes synchronously on this pool thread, while
                                        // the setRecruiter variants use apply.
                                        editor.putString("Refferalname", "" + name).commit();
                                    }
                                    if (userinfoObject.has("ngage_mobile")) {
                                        String ngage_mobile = userinfoObject.getString("ngage_mobile");

                                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainApp.context).edit();
                                        editor.putString("Refferalnumber", "" + ngage_mobile).commit();
                                    }
                                }
                            }
                            callback.onSuccess("Success");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(Object object) {
                // The error detail is replaced by the fixed string "Error".
                callback.onError("Error");
            }
        };
        new APIRequestHandler(params, "common/get_my_recruiter", UtilFunctions.getSelfXMPPID(), callback1).executeRequest();
    }

    public void callingGCMapi(final List<NameValuePair> nameValuePairs, String account, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        // Pass-through for push registration; the token travels in the caller's pairs.
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    /**
     * Add or remove private area for group
     */
    public void addOrRemovePrivateAreaGroup(List<NameValuePair> nameValuePairs, yw.wemet.ngageapp.presenter.result.Callback callback) {
        // Fixed action for group private areas, under the own XMPP id.
        new APIRequestHandler(nameValuePairs, "Account/add_remove_private_group", UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }


    /**
     * Add or remove private area for one to one
     */
    public void addOrRemovePrivateAreaOneToOne(List<NameValuePair> nameValuePairs, yw.wemet.ngageapp.presenter.result.Callback callback) {
        // Fixed action for one-to-one private areas; the add or remove choice is in the pairs.
        new APIRequestHandler(nameValuePairs, "Account/add_remove_private", UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    /**
     * get language list
     */
    public void languageList(List<NameValuePair> nameValuePairs, yw.wemet.ngageapp.presenter.result.Callback callback) {
        // Fixed action for the translation language list.
        new APIRequestHandler(nameValuePairs, "Language/app_translate_lang", UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    /** This is used for Create Password API */
    public void createPasswordAPI(List<NameValuePair> nameValuePairs, yw.wemet.ngageapp.presenter.result.Callback callback) {
        // Fixed action for password creation with an OTP.
        new APIRequestHandler(nameValuePairs, "pinapis/create_pswd_with_otp", UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    /**
     * This is used for Forgot PASSWORD API
     */
    public void forgotPasswordAPI(List<NameValuePair> nameValuePairs, yw.wemet.ngageapp.presenter.result.Callback callback) {
        // Fixed action for forgot password or pin.
        new APIRequestHandler(nameValuePairs, "pinapis/forgot_pswd_pin", UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    /** This is used for  other ApIs*/
    public void callApiForBiz(List<NameValuePair> nameValuePairs, final String account, yw.wemet.ngageapp.presenter.result.Callback callback) {
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    public void getSiccuraBusinessPin(List<NameValuePair> nameValuePairs, String api_action, yw.wemet.ngageapp.presenter.result.Callback callback) {
        // Pass-through where the action name is passed in as api_action.
        new APIRequestHandler(nameValuePairs, api_action, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    public void callTimedChatScheduleApi(List<NameValuePair> nameValuePairs, String api_action, yw.wemet.ngageapp.presenter.result.Callback callback) {
        new APIRequestHandler(nameValuePairs, api_action, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    public void callStealthModeApis(List<NameValuePair> nameValuePairs, String api_action, yw.wemet.ngageapp.presenter.result.Callback callback) {
        new APIRequestHandler(nameValuePairs, api_action, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    public void callBlockUSerApi(Context context, String engage_id, yw.wemet.ngageapp.presenter.result.Callback callback, String block) {
        // Starts from the default parameter set for the context and adds the contact's engage_id
        // and the block flag exactly as given.
        List<NameValuePair> params = RestMethods.getinstance().getDefaultRequestParameters(context);

        params.add(new BasicNameValuePair("engage_id", engage_id));
        params.add(new BasicNameValuePair("block", block));
        new APIRequestHandler(params, "Contact/block_unblock_user", UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    public void callReferralApi(int type, String code, String email, String country, yw.wemet.ngageapp.presenter.result.Callback callback) {
        // type 0 checks a referral code; any other type saves an activation query with email and
        // country. Only the arguments of the chosen branch are sent.
        String api_name = "";
        List<NameValuePair> nameValuePairTemp = new ArrayList<>();
        if (type == 0) {
            nameValuePairTemp.add(new BasicNameValuePair("app_id", "6016"));
            nameValuePairTemp.add(new BasicNameValuePair("refcode", code));
            api_name = "pinapis/check_referral_code";
        } else {
            nameValuePairTemp.add(new BasicNameValuePair("app_id", "6016"));
            nameValuePairTemp.add(new BasicNameValuePair("email", email));
            nameValuePairTemp.add(new BasicNameValuePair("country", country));
            api_name = "pinapis/save_activation_query";
        }
        new APIRequestHandler(nameValuePairTemp, api_name, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }


    /**
     * Fetches the keys of the given email; an empty email returns empty contact lists
     * **/
    public void callgetkey_with_nkoza(final Context context, String email, final String selfxmpp, final String type, yw.wemet.ngageapp.presenter.result.Callback callback) {
        Log.e("GetkeyApi", ">>" + type + "<<");

        // A null or empty email sends no request: callback gets a map of key 0 to an empty
        // multi-contact list and key 1 to an empty single-contact list.
        if (email == null || "".equals(email)) {
            Map mapSingleContacts = new HashMap();
            ArrayList singleContactList = new ArrayList<>();
            ArrayList multicontactsList = new ArrayList<>();
            mapSingleContacts.put(0, multicontactsList);
            mapSingleContacts.put(1, singleContactList);
            if (callback != null)
                callback.onSuccess(mapSingleContacts);
        } else {
            try {
                final List<NameValuePair> _params = new ArrayList<>();
                // t_dt is the current UTC time encrypted with the default private key.
                _params.add(new BasicNameValuePair("t_dt", CryptoHelper.encryptWithRSAPrivateKey(TimeUtil.UTCfromLocalTime())));
                _params.add(new BasicNameValuePair("s_id", UtilFunctions.getInstance().getSessionKey(context)));
                _params.add(new BasicNameValuePair("user_id", UtilFunctions.getInstance().getUserIdSP()));
                _params.add(new BasicNameValuePair("app_id", "6016"));
                // Only the hash of the email is sent, never the address itself.
                _params.add(new BasicNameValuePair("emailid", UtilFunctions.generateHashString(email)));
                _params.add(new BasicNameValuePair("c_request", "1"));
                // Accounts whose id ends in one of the three cloud-storage suffixes send the
                // matching cloud_id and CLOUD_TYPE as type; all others send the caller's type.
                if (selfxmpp.endsWith("@Dropbox")) {
                    _params.add(new BasicNameValuePair("cloud_id", ContactSyncing.DROPBOX_TYPE));
                    _params.add(new BasicNameValuePair("type", ContactSyncing.CLOUD_TYPE));
                } else if (selfxmpp.endsWith("@Onedrive")) {
                    _params.add(new BasicNameValuePair("cloud_id", ContactSyncing.ONEDRIVE_TYPE));
                    _params.add(new BasicNameValuePair("type", ContactSyncing.CLOUD_TYPE));
                } else if (selfxmpp.endsWith("@Box")) {
                    _params.add(new BasicNameValuePair("cloud_id", ContactSyncing.BOX_TYPE));
                    _params.add(new BasicNameValuePair("type", ContactSyncing.CLOUD_TYPE));
                } else _params.add(new BasicNameValuePair("type", type));
                if (K9.DEBUG) {
                    Log.i("Registration", "calling getKeyApi with parameter: " + _params);
                    PrintUtil.printEmailLogFile("calling getKeyApi with parameter: " + _params);
                }
                // Clears the shared static Constants.isFetchkeySuccess flag before the request;
                // nothing in this method sets it again.
                Constants.isFetchkeySuccess = false;
                new APIRequestHandler(_params, "account/getkey_with_nkozav3", UtilFunctions.getSelfXMPPID(), new yw.wemet.ngageapp.presenter.result.Callback() {
                    @Override
                    public void onSuccess(Object object) {
                        Executors.newCachedThreadPool().submit(new Runnable() {
                            @Override
                            public void run() {
                                // The parser receives the raw reply, the account, the type and the
                                // parameter list as text, and it calls callback.
                                GetKeyApi.pareResponse(context, object.toString(), selfxmpp, type, _params.toString(), callback);
                            }
                        });
                    }

                    @Override
                    public void onError(Object object) {
                        // On failure callback is never told; only a registration exception is
                        // recorded.
                        UtilFunctions.registrationExceptions("Error - " + object, "callgetkey_with_nkoza", "account/getkey_with_nkozav3", object);
                    }
                }).executeRequest();

            } catch (Exception e) {
                UtilFunctions.registrationExceptions(e.getMessage(), "callgetkey_with_nkoza", "", "");
                PrintUtil.printStackTrace(e);
            }
        }
    }


    /**
     * fetch key v6
     *
     * @param contacts comma separated contacts whose keys are fetched
     * @param selfxmpp own account the request is made for
     */
    public void callfetchKey(Context context, String contacts, String selfxmpp, final String type, String chatclick, yw.wemet.ngageapp.presenter.result.Callback callback, final boolean isAddingContact, final String admin, final String username, String referralCode) {
        HashMap hashmap = new HashMap();
        String[] emaillist = null;
        // Nothing is sent only when contacts is null or empty and chatclick and referralCode are
        // both null; then callback gets the empty two-list map. With no contacts but a chatclick
        // or referral code, the request goes out with empty emailid and enc_cn.
        if ((contacts == null || "".equals(contacts)) && chatclick == null && referralCode == null) {
            Map mapSingleContacts = new HashMap();
            ArrayList singleContactList = new ArrayList<>();
            ArrayList multicontactsList = new ArrayList<>();
            mapSingleContacts.put(0, multicontactsList);
            mapSingleContacts.put(1, singleContactList);
            if (callback != null) callback.onSuccess(mapSingleContacts);
            return;
        }
        try {
            if (contacts != null) {
                // Contacts are split on commas; an empty middle item is kept, so "a,,b" gives
                // three entries.
                emaillist = contacts.split("\\,");
            }
            String mstr = "";
            String enc_cn = "";
            if (emaillist != null && emaillist.length > 0) {
                // Builds two comma lists in step: emailid holds each contact's hash and enc_cn
                // each contact encrypted with the account's RSA public key. Example: contacts
                // "a,b" give emailid "h(a),h(b)" and enc_cn "e(a),e(b)", where h is the hash and e
                // the encryption.
                for (int i = 0; i < emaillist.length; i++) {
                    if (i > 0) {
                        mstr = mstr + ",";
                        enc_cn = enc_cn + ",";
                    }
                    String str = UtilFunctions.generateHashString(emaillist[i]);
                    String enc_cns = CryptoHelper.encryptWithRSA(emaillist[i], (CryptoHelper.getPublicKey(selfxmpp)));
                    hashmap.put(str, emaillist[i]);
                    mstr += str;
                    enc_cn += enc_cns;
                }
            }
            final List<NameValuePair> _params = new ArrayList<>();
            // Unlike most calls here, the timestamp is signed with the key of selfxmpp, and the
            // session key is the one for that account's mobile number.
            _params.add(new BasicNameValuePair("t_dt", CryptoHelper.encryptWithRSAPrivateKey(TimeUtil.UTCfromLocalTime(), selfxmpp)));
            _params.add(new BasicNameValuePair("s_id", UtilFunctions.getInstance().getSessionKey(context, UtilFunctions.getInstance().getSelfMobileNo(context, selfxmpp))));
            _params.add(new BasicNameValuePair("user_id", UtilFunctions.getInstance().getUserIdSP()));
            _params.add(new BasicNameValuePair("app_id", "6016"));
            _params.add(new BasicNameValuePair("emailid", mstr));
            _params.add(new BasicNameValuePair("jid", chatclick));
            _params.add(new BasicNameValuePair("type", type));
            _params.add(new BasicNameValuePair("c_request", "1"));
            _params.add(new BasicNameValuePair("enc_cn", enc_cn));
            // cloud_id is added for the cloud suffixes, but type stays the caller's value, unlike
            // callgetkey_with_nkoza.
            if (selfxmpp.endsWith("@Dropbox")) {
                _params.add(new BasicNameValuePair("cloud_id", ContactSyncing.DROPBOX_TYPE));
            } else if (selfxmpp.endsWith("@Onedrive")) {
                _params.add(new BasicNameValuePair("cloud_id", ContactSyncing.ONEDRIVE_TYPE));
            } else if (selfxmpp.endsWith("@Box")) {
                _params.add(new BasicNameValuePair("cloud_id", ContactSyncing.BOX_TYPE));
            }
            _params.add(new BasicNameValuePair("is_admin", admin));
            _params.add(new BasicNameValuePair("referral_code", referralCode));
            yw.wemet.ngageapp.presenter.result.Callback mcallback = new yw.wemet.ngageapp.presenter.result.Callback() {
                @Override
                public void onSuccess(Object object) {
                    Executors.newCachedThreadPool().submit(new Runnable() {
                        @Override
                        public void run() {
                            // parseResponseforfetchkey receives the raw reply with username, admin
                            // flag, type and isAddingContact, and it calls callback.
                            ContactSyncing.getInstance().parseResponseforfetchkey(username, admin, object, selfxmpp, type, callback, isAddingContact);
                        }
                    });
                }

                @Override
                public void onError(Object object) {
                    callback.onError(object);
                }
            };
            // Runs under selfxmpp rather than getSelfXMPPID().
            new APIRequestHandler(_params, "account/fetchkeyv6", selfxmpp, mcallback).executeRequest();
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            // Any failure while building the request is reported to callback as success with the
            // empty two-list map.
            Map mapSingleContacts = new HashMap();
            ArrayList singleContactList = new ArrayList<>();
            ArrayList multicontactsList = new ArrayList<>();
            mapSingleContacts.put(0, multicontactsList);
            mapSingleContacts.put(1, singleContactList);
            if (callback != null) callback.onSuccess(mapSingleContacts);
            return;
        }
    }

    /**
     * resend Otp
     */
    public void resendOtp(List<NameValuePair> nameValuePairs, String account, yw.wemet.ngageapp.presenter.result.Callback callback) {
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    /**
     * Use for in app purchase
     */
    public void inAppPurchase(List<NameValuePair> nameValuePairs, String account, yw.wemet.ngageapp.presenter.result.Callback callback) {
        new APIRequestHandler(nameValuePairs, account, UtilFunctions.getSelfXMPPID(), callback).executeRequest();
    }

    public static void callregister_email_marketing(String data, Callback callback) {
        try {
            // Reads the recovery email and promo checkbox from the JSON text; missing keys leave
            // them null.
            JSONObject nameValuePairTemp = new JSONObject(data);
            String email = null, promocheckbox = null;
            if (nameValuePairTemp.has("registration_recovery_email")) {
                email = nameValuePairTemp.getString("registration_recovery_email");
            }
            if (nameValuePairTemp.has("registration_promotional_checkbox")) {
                String iscpromo = nameValuePairTemp.getString("registration_promotional_checkbox");
                // A checkbox value of "false", in any case, maps to "2" and any other value to
                // "1"; a missing checkbox sends null.
                if (iscpromo.equalsIgnoreCase("false")) {
                    promocheckbox = "2";
                } else {
                    promocheckbox = "1";
                }
            }
            List<NameValuePair> RegisterList = new ArrayList<>();
            RegisterList.add(new BasicNameValuePair("app_id", "6016"));
            String user_id = UtilFunctions.getInstance().getUserId(MainApp.getInstance());
            RegisterList.add(new BasicNameValuePair("user_id", user_id));
            RegisterList.add(new BasicNameValuePair("registration_primary_email", email));
            RegisterList.add(new BasicNameValuePair("registration_promotional_checkbox", promocheckbox));
            // The email is sent three ways: as a hash, RSA-encrypted with the public key of the
            // default mobile number, and masked.
            String hashrecoveryenmail = UtilFunctions.generateHashString(email);
            RegisterList.add(new BasicNameValuePair("registration_primary_email_hash", hashrecoveryenmail));
            String mobileno = UtilFunctions.getDefaultMobileNo(MainApp.getInstance());
            String recovery_enc_cn = CryptoHelper.encryptWithRSA(email, CryptoHelper.getPublicKey(mobileno));
            RegisterList.add(new BasicNameValuePair("recovery_enc_cn", recovery_enc_cn));

            String mask_email = UtilFunctions.getInstance().createMasking_Selfemail(email);
            RegisterList.add(new BasicNameValuePair("recovery_hidden_cn", mask_email));
            yw.wemet.ngageapp.presenter.result.Callback mcallback1 = new yw.wemet.ngageapp.presenter.result.Callback() {
                @Override
                public void onSuccess(Object object) {
                    // callback.invoke runs only on success; a failure is only logged and callback
                    // is not called.
                    callback.invoke();
                }

                @Override
                public void onError(Object object) {
                    PrintUtil.printStackTrace("Error in register_email_marketing Api");
                }
            };
            new APIRequestHandler(RegisterList, "Registration/register_email_marketing", UtilFunctions.getSelfXMPPID(), mcallback1).executeRequest();
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /** this is used for Dynamic tab api */

    public void callDynamicTabApi(String reference_id, boolean isCalledFromBackground) {
        // Asks for the tab list with user id, app id and platform; the reply handling below also
        // tracks progress for reference_id.
        List<NameValuePair> nameValuePairTemp = new ArrayList<>();
        String user_id = UtilFunctions.getInstance().getUserIdSP();
        nameValuePairTemp.add(new BasicNameValuePair("user_id", user_id));
        nameValuePairTemp.add(new BasicNameValuePair("app_id", "6016"));
        nameValuePairTemp.add(new BasicNameValuePair("platform", "android"));

        yw.wemet.ngageapp.presenter.result.Callback mCallback = new yw.wemet.ngageapp.presenter.result.Callback() {
            @Override
            public void onSuccess(Object object) {
                try {
                    // Update-manager state moves to "1" as soon as a reply arrives, and to "2"
                    // only after a tab list was stored; a reply without tab_list stays at "1".
                    UtilFunctions.getInstance().updateInUpdateManagerTable(null, null, "1", reference_id);
                    JSONObject tabData = new JSONObject(object.toString());
                    if (tabData.has("ResponseDetail")) {
                        JSONObject responseDetail = tabData.getJSONObject("ResponseDetail");
                        // tab_version must be present, else getString throws and the catch hides
                        // the loader; an empty value is stored as "0".
                        String tabVersion = responseDetail.getString("tab_version");
                        if (StringUtils.isNullOrEmpty(tabVersion)) tabVersion = "0";
                        NgageSharePreferences.getInstance().set_tab_version(MainApp.getInstance(), tabVersion);

                        if (responseDetail.has("tab_list")) {
                            JSONArray tablistArray = responseDetail.getJSONArray("tab_list");
                            // The tab list is stored as its JSON text under more_tab.
                            UtilFunctions.getInstance().setNativeAndMoreTab("more_tab", tablistArray.toString());

                            UtilFunctions.getInstance().updateInUpdateManagerTable(null, null, "2", reference_id);
                        }
                        // Background calls never touch the loader; foreground calls hide it on
                        // every outcome, including errors.
                        if (!isCalledFromBackground)
                            UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                    }
                } catch (Exception ex) {
                    PrintUtil.printStackTrace(ex);
                    if (!isCalledFromBackground)
                        UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                    PrintUtil.logError("Appsettings/app_settings_tablist Api Parsing Error :", ex.toString());
                }
            }

            @Override
            public void onError(Object object) {
                PrintUtil.printStackTrace(object.toString());
                if (!isCalledFromBackground)
                    UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                PrintUtil.logError("Appsettings/app_settings_tablist Api Error:", object.toString());
            }
        };
        new APIRequestHandler(nameValuePairTemp, "Appsettings/app_settings_tablist_v1", UtilFunctions.getSelfXMPPID(), mCallback).executeRequest();
    }

    /**
     * ShortCode query api details
     */

    public static void callDynamicQueryApi(Context mContext, String reference_id, boolean isCalledFromBackground, String query_count) {
        try {
            List<NameValuePair> nameValuePairTemp = new ArrayList<>();
            String user_id = UtilFunctions.getInstance().getUserIdSP();
            nameValuePairTemp.add(new BasicNameValuePair("user_id", user_id));
            nameValuePairTemp.add(new BasicNameValuePair("app_id", "6016"));
            nameValuePairTemp.add(new BasicNameValuePair("platform", "android"));
            // Sends the stored dynamic query version, the app version code and query_count with
            // the user, app and platform fields.
            nameValuePairTemp.add(new BasicNameValuePair("version", "" + UtilFunctions.getInstance().getDynamicQueryVersion(MainApp.getInstance())));
            nameValuePairTemp.add(new BasicNameValuePair("app_version", String.valueOf(UtilFunctions.getInstance().getAppVersionCode(mContext))));
            nameValuePairTemp.add(new BasicNameValuePair("query_count", query_count));

            yw.wemet.ngageapp.presenter.result.Callback mCallback = new yw.wemet.ngageapp.presenter.result.Callback() {
                @Override
                public void onSuccess(Object object) {
                    // The reference row goes to state "1", and addShortCodeQueries gets the raw
                    // reply with the reference id and background flag for the rest of the work.
                    UtilFunctions.getInstance().updateInUpdateManagerTable(null, null, "1", reference_id);
                    UtilFunctions.getInstance().addShortCodeQueries(object.toString(), reference_id, isCalledFromBackground);
                }

                @Override
                public void onError(Object object) {
                    if (!isCalledFromBackground)
                        UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
                }
            };
            new APIRequestHandler(nameValuePairTemp, "Appsettings/dynamic_db_query", UtilFunctions.getSelfXMPPID(), mCallback).executeRequest();
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            // A failure while building the request hides the loader for foreground calls and
            // writes an entry to the api log.
            if (!isCalledFromBackground)
                UtilFunctions.bridgeResponse("hideMaterialCustomLoader", "");
            PrintUtil.printApiLogFile("Shortcode query :: Error in dynamic_query_api request ", "Exception", "Appsettings/dynamic_db_query");
        }
    }

    /**
     * Sends the local module db versions to get the dynamic db structure
     */
    public void dynamic_db_structure(Context mContext, final String refrence_id, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        try {
            // Collects every module and db_version row of db_info into a JSON array such as
            // [{"m":"chat","v":"3"}], then sends it Base64 encoded.
            JSONArray mmm = new JSONArray();
            List<NameValuePair> nameValuePair = new ArrayList<>();
            String user_id = UtilFunctions.getInstance().getUserIdSP();
            nameValuePair.add(new BasicNameValuePair("user_id", user_id));
            nameValuePair.add(new BasicNameValuePair("app_id", "6016"));
            nameValuePair.add(new BasicNameValuePair("platform", "android"));

            String query = "select module,db_version from db_info";
            SmsDatabaseHelper all_settings_db_helper = SmsDatabaseHelper.getInstance(MainApp.getInstance(), "all_settings", "2");
            SQLiteDatabase database = all_settings_db_helper.getReadableDatabase();
            Cursor cur1 = database.rawQuery(query, null);

            while (cur1 != null && cur1.moveToNext()) {
                JSONObject jsdata = new JSONObject();
                jsdata.put("m", cur1.getString(cur1.getColumnIndex("module")));
                jsdata.put("v", cur1.getString(cur1.getColumnIndex("db_version")));
                mmm.put(jsdata);
            }

            // The array text is turned into UTF-8 bytes, and NO_WRAP gives Base64 on one line
            // without newline characters.
            String dbversion = android.util.Base64.encodeToString(mmm.toString().getBytes("UTF-8"), android.util.Base64.NO_WRAP);
            nameValuePair.add(new BasicNameValuePair("db_version", dbversion));
            nameValuePair.add(new BasicNameValuePair("app_version", String.valueOf(UtilFunctions.getInstance().getApplicationVersionName(mContext))));
            nameValuePair.add(new BasicNameValuePair("device_id", UtilFunctions.getDeviceId(MainApp.getInstance())));

            yw.wemet.ngageapp.presenter.result.Callback mcallbackstructure1 = new yw.wemet.ngageapp.presenter.result.Callback() {
                @Override
                public void onSuccess(Object object) {
                    // Marks the reference row "1" before passing the raw reply on; callback parses
                    // the structure.
                    UtilFunctions.getInstance().updateInUpdateManagerTable(null, null, "1", refrence_id);
                    callback.onSuccess(object);
                }

                @Override
                public void onError(Object object) {
                    callback.onError(object);
                }
            };
            new APIRequestHandler(nameValuePair, "Appsettings/dynamic_db_structure_v1", UtilFunctions.getSelfXMPPID(), mcallbackstructure1).executeRequest();
        } catch (Exception e) {
            // A failure while building the request is only logged, and callback is never told.
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * General notification api call
     */

    public static void callNotificationUrlApi(String app_settings_url) {
        try {
            List<NameValuePair> nameValuePairTemp = new ArrayList<>();
            String user_id = UtilFunctions.getInstance().getUserIdSP();
            nameValuePairTemp.add(new BasicNameValuePair("user_id", user_id));
            nameValuePairTemp.add(new BasicNameValuePair("app_id", "6016"));

            yw.wemet.ngageapp.presenter.result.Callback mCallback = new yw.wemet.ngageapp.presenter.result.Callback() {
                @Override
                public void onSuccess(Object object) {
                    // Success and failure both go to the same bridge handler with the raw text, so
                    // the receiver has to tell them apart from the content.
                    UtilFunctions.bridgeResponse("notificationAppSettingHandling", object.toString());
                }

                @Override
                public void onError(Object object) {
                    UtilFunctions.bridgeResponse("notificationAppSettingHandling", object.toString());
                }
            };
            new APIRequestHandler(nameValuePairTemp, app_settings_url, UtilFunctions.getSelfXMPPID(), mCallback).executeRequest();
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * App settings api to get user details
     */

    public void callUserSettingApi() {
        try {
            List<NameValuePair> nameValuePairTemp = new ArrayList<>();
            String user_id = UtilFunctions.getInstance().getUserIdSP();
            nameValuePairTemp.add(new BasicNameValuePair("user_id", user_id));
            nameValuePairTemp.add(new BasicNameValuePair("emp_id", UtilFunctions.getInstance().getUserIdSP()));
            nameValuePairTemp.add(new BasicNameValuePair("app_id", "6016"));
            nameValuePairTemp.add(new BasicNameValuePair("platform", UtilFunctions.getPlatformName()));
            nameValuePairTemp.add(new BasicNameValuePair("imei_no", UtilFunctions.getDeviceId(MainApp.getInstance())));


            // The same fields are also built as JSON for the offline copy; returnId ties the
            // stored row to this request.
            JSONObject data = new JSONObject();
            data.put("user_id",UtilFunctions.getInstance().getUserIdSP());
            data.put("emp_id", UtilFunctions.getInstance().getUserIdSP());
            data.put("app_id", "6016");
            data.put("platform", UtilFunctions.getPlatformName());
            data.put("imei_no", UtilFunctions.getDeviceId(MainApp.getInstance()));

            long returnId = saveDataForOffline(UtilFunctions.getSelfXMPPID(), "https://rest.company.example/index.php/Appsettings/get_user_settings", data);

            yw.wemet.ngageapp.presenter.result.Callback mCallback = new yw.wemet.ngageapp.presenter.result.Callback() {
                @Override
                public void onSuccess(Object object) {
                    // Each user setting is written as a key/value row into pref_storage with
                    // INSERT OR REPLACE, so a repeated key overwrites the earlier value.
                    SQLiteDatabase all_setting_db = SmsDatabaseHelper.getInstance(MainApp.getInstance(), SmsDatabaseHelper.ALL_SETTINGS_DB_NAME, "2").getReadableDatabase();
                    SQLiteStatement sqLiteStatement = all_setting_db.compileStatement("INSERT OR REPLACE INTO pref_storage(key, value) VALUES(?,?)");
                    // The offline row is marked done with the raw reply before parsing, so it is
                    // closed even when parsing fails.
                    updateApiTable(object.toString(), returnId);
                    try {
                        JSONObject json_data = new JSONObject(object.toString());
                        JSONArray user_settings = new JSONObject(json_data.getString("ResponseDetail")).getJSONArray("user_settings");
                        JSONArray ip_block = null;
                        for(int i = 0; i<user_settings.length();i++){
                            sqLiteStatement.bindString(1, user_settings.getJSONObject(i).getString("key_name"));
                            sqLiteStatement.bindString(2, user_settings.getJSONObject(i).getString("key_value"));
                            sqLiteStatement.executeInsert();
                            // ad_ip_access holds a JSON array text of allowed IPs. A non-empty
                            // list sets IP block mode to "1" and an empty list to "0", and after
                            // the loop the list is passed to checkIpForBlock.
                            if(user_settings.getJSONObject(i).getString("key_name").equals("ad_ip_access")){
                                ip_block = new JSONArray(user_settings.getJSONObject(i).getString("key_value"));
                                if (ip_block.length()>0){
                                    NgageSharePreferences.getInstance().setIpBlockMode("1");
                                }else{
                                    NgageSharePreferences.getInstance().setIpBlockMode("0");
                                }
                            }
                        }
                        // ip_block stays null when ad_ip_access is absent; then no IP check runs
                        // and the block mode keeps its earlier value.
                        if(ip_block != null){
                            UtilFunctions.getInstance().checkIpForBlock(ip_block);
                        }
                    } catch (JSONException | NullPointerException ex) {
                        ex.printStackTrace();
                    }finally {
                        // The statement is closed in finally whether parsing succeeded or not.
                        sqLiteStatement.close();
                    }

                    // The bridge gets the raw reply on both the success and the error path.
                    UtilFunctions.bridgeResponse("userSetting_AppSettingHandling", object.toString());
                }

                @Override
                public void onError(Object object) {
                    updateApiTable(object.toString(), returnId);
                    UtilFunctions.bridgeResponse("userSetting_AppSettingHandling", object.toString());
                }
            };
            new APIRequestHandler(nameValuePairTemp, "https://rest.company.example/index.php/Appsettings/get_user_settings", UtilFunctions.getSelfXMPPID(), mCallback).executeRequest();
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /** this is common api for the bridge */

    public void callCommonBridgeApi(String url, JSONObject object, yw.wemet.ngageapp.presenter.result.Callback callback, String user_id) {
        try {
            List<NameValuePair> params = RestMethods.getinstance().getDefaultRequestParameters(user_id);
            HashMap<String, File> fileHashMap = new HashMap<>();

            for (Iterator iterator = object.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                if (object.getString(key).startsWith("file:///")) {
                    File file = new File(object.getString(key).replace("file:///", ""));
                    // A file path that does not exist is dropped silently; it is sent neither as a
                    // file nor as text.
                    if (file.exists()) { fileHashMap.put(key, file); }
                } else {
                    params.add(new BasicNameValuePair(key, object.get(key).toString()));
                }
            }
            // Always uses the file overload, even when the map is empty.
            new APIRequestHandler(params, url, UtilFunctions.getSelfXMPPID(), callback).executeRequest(fileHashMap);
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        }
    }

    /**
     * We call this method to upload latest changes to get structure api
     */
    public void uploadLatestDatabaseStructure() {
        try {
            // Writes the schema of each registered module database to its own text file, zips the
            // folder and uploads the zip. A database is included when its file name is a key of
            // smsDatabaseHelperHashMap.
            String url = ConstantApi.BASE_URL + "Filesave/file_upload";

            Map<String, SmsDatabaseHelper> moduleMap = SmsDatabaseHelper.smsDatabaseHelperHashMap;
            if (moduleMap != null) {
                File structureFile = new File(FolderDirectories.NGAGE_FOLDER_TEMP + "/structure/");
                if (!structureFile.exists())
                    structureFile.mkdirs();
                // Scans the app's fixed databases directory; listFiles returns null if the
                // directory cannot be read, and the outer catch then handles the exception.
                for (File fileDb : new File("/data/data/yw.wemet.ngageapp/databases/").listFiles()) {
                    if (moduleMap.containsKey(fileDb.getName())) {
                        File moduleFile = new File(FolderDirectories.NGAGE_FOLDER_TEMP + "/structure/" + fileDb.getName() + ".txt");
                        moduleFile.createNewFile();
                        // Opened in append mode, so a text file left from an earlier run is
                        // extended, not replaced.
                        BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(moduleFile, true));
                        SQLiteDatabase database = SmsDatabaseHelper.getInstance(MainApp.getInstance(), fileDb.getName()).getReadableDatabase();
                        //Write pragma version in first line
                        Cursor pragmaCursor = database.rawQuery("pragma user_version", null);
                        // Each statement ends with the ;$~$ marker, which separates the statements
                        // inside the file.
                        while (pragmaCursor.moveToNext())
                            bufferedWriter.write("pragma user_version = " + "" + pragmaCursor.getString(0) + ";$~$");
                        //This will get all sql create statement query from SQLITE MASTER
                        Cursor getStructureCursor = database.rawQuery("SELECT group_concat(sql,';$~$') as data FROM sqlite_master where sql is not null", null);

                        // group_concat returns one row with one column holding all create
                        // statements joined by ;$~$, and the writer is closed after writing that
                        // column.
                        while (getStructureCursor.moveToNext()) {
                            for (int i = 0; i < getStructureCursor.getColumnCount(); i++) {
                                bufferedWriter.write(getStructureCursor.getString(i));
                                bufferedWriter.close();
                            }
                        }
                    }
                }

                //Zip the directory and upload zip to server
                UtilFunctions.getInstance().createZip(structureFile.getAbsolutePath());
                // The upload looks for the zip at the folder path plus .zip and is skipped if that
                // file is not there.
                File uploadFile = new File(structureFile.getAbsolutePath() + ".zip");
                if (uploadFile.exists()) {

                    JSONObject params = new JSONObject();
                    params.put("platform", "Android");
                    params.put("imei_no", UtilFunctions.getDeviceId(MainApp.getInstance()));
                    params.put("user_id", UtilFunctions.getInstance().getUserIdSP());
                    params.put("version", UtilFunctions.getInstance().getApplicationVersionName(MainApp.getInstance()));
                    params.put("s_id", UtilFunctions.getInstance().getSessionKey(MainApp.getInstance()));
                    params.put("app_id", "6016");
                    params.put("filename[0]", "file://" + uploadFile.getAbsolutePath());
                    UtilFunctions.uploadData(url, params, new yw.wemet.ngageapp.presenter.result.Callback() {
                        @Override
                        public void onSuccess(Object object) {
                            PrintUtil.logVerbose("file_upload", object.toString());
                            // The zip is deleted only after a successful upload; on error it is
                            // kept.
                            if (uploadFile.exists()) uploadFile.delete();
                        }
                        @Override
                        public void onError(Object object) {
                            PrintUtil.logVerbose("file_upload", object.toString());
                        }
                    });
                }
            }
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        }
    }

    /**
     * Send email logs api
     */
    public void sendLogOnServerRequestToApi(String messageid, String From, String subject, int attachmentcount, String body, String encrypted_body, String to, String cc, String bcc) {
        try {
            List<NameValuePair> _params = new ArrayList<>();
            // Time is the current epoch milliseconds as text.
            String timestamp = String.valueOf(System.currentTimeMillis());
            _params.add(new BasicNameValuePair("UserId", UtilFunctions.getInstance().getUserIdSP()));
            // Follow-up, customer, corporate, template, outcome template and company ids are
            // always "0", IsRetreat is "0" and EmailType is "1".
            _params.add(new BasicNameValuePair("FollowupId", "0"));
            _params.add(new BasicNameValuePair("CustomerId", "0"));
            _params.add(new BasicNameValuePair("CorporateId", "0"));
            _params.add(new BasicNameValuePair("IsRetreat", "0"));
            _params.add(new BasicNameValuePair("TemplateId", "0"));
            _params.add(new BasicNameValuePair("OutcomeTempId", "0"));
            _params.add(new BasicNameValuePair("FromEmail", From));
            _params.add(new BasicNameValuePair("CompanyId", "0"));
            _params.add(new BasicNameValuePair("ToList", to));
            _params.add(new BasicNameValuePair("CcList", cc));
            _params.add(new BasicNameValuePair("BccList", bcc));
            _params.add(new BasicNameValuePair("Subject", subject));
            _params.add(new BasicNameValuePair("Time", timestamp));
            _params.add(new BasicNameValuePair("MessageId", messageid));
            _params.add(new BasicNameValuePair("AttachmentCount", String.valueOf(attachmentcount)));
            _params.add(new BasicNameValuePair("Body", body));
            _params.add(new BasicNameValuePair("EmailType", "1"));
            // Both the plain body and the encrypted body are sent in the same request.
            _params.add(new BasicNameValuePair("Encrypted", encrypted_body));

            yw.wemet.ngageapp.presenter.result.Callback mcallback1 = new yw.wemet.ngageapp.presenter.result.Callback() {
                @Override
                public void onSuccess(Object object) {
                    try {
                        PrintUtil.printEmailLogFile("sendLogOnServerRequestToApi  onSuccess ::  in API response " + object);
                    } catch (Exception e) {
                        PrintUtil.printEmailLogFile("sendLogOnServerRequestToApi error :: parsing json object" + e.getMessage());
                    }
                }

                @Override
                public void onError(Object object) {
                    PrintUtil.printEmailLogFile("sendLogOnServerRequestToApi  onError :: got error in API response " + object);
                }
            };
            new APIRequestHandler(_params, "CrmPostGres/InsertEmailLog", UtilFunctions.getSelfXMPPID(), mcallback1).executeRequest();
        } catch (Exception e) {
            // Failures while building the request go only to the email log.
            PrintUtil.printEmailLogFile("sendGetAllEmailRequestToApi  :: Exception in API calling " + e.getStackTrace());
        }
    }

    /**
     * Account recreate account api
     */
    public static void callXmppCredentialsRecreateApi(String selfXmppId, String password, yw.wemet.ngageapp.presenter.result.Callback callback) throws Exception {
        List<NameValuePair> nameValuePairTemp = new ArrayList<>();
        // Reads the account's username from the preference file named after selfXmppId, and uses
        // it to look up the user id.
        SharedPreferences sharedPreferences = MainApp.getInstance().getSharedPreferences(selfXmppId, 0);
        String username = sharedPreferences.getString("username", null);
        nameValuePairTemp.add(new BasicNameValuePair("app_id", "6016"));
        nameValuePairTemp.add(new BasicNameValuePair("user_id", UtilFunctions.getInstance().getUserIdSP(username)));
        // The password is sent twice: once encrypted with the account's public key and once in
        // plain form.
        nameValuePairTemp.add(new BasicNameValuePair("enc_password", CryptoHelper.encryptWithRSA(password, UtilFunctions.getInstance().getPublicKeyFromXmppId(selfXmppId))));
        nameValuePairTemp.add(new BasicNameValuePair("password", password));
        // Runs under selfXmppId; any failure before sending reaches the caller through throws
        // Exception.
        new APIRequestHandler(nameValuePairTemp, "Registration/Recreate_xmpp", selfXmppId, callback).executeRequest();
    }

    /** Checks the current public IP against the allowed IP list and restarts the app when the block state changes */

    public void callApiForPublicIp(final JSONArray iplist) {
        List<NameValuePair> nameValuePairs = RestMethods.getinstance().getDefaultRequestParameters(UtilFunctions.getInstance().getUserIdSP());
        yw.wemet.ngageapp.presenter.result.Callback callback = new yw.wemet.ngageapp.presenter.result.Callback() {
            @Override
            public void onSuccess(Object object) {
                try {
                    // ResponseDetail is read as a JSON string and parsed a second time to get
                    // ip_address.
                    JSONObject responseDetail = new JSONObject(object.toString()).getString("ResponseDetail") != null ? new JSONObject(new JSONObject(object.toString()).getString("ResponseDetail")) : null;
                    String currentip = responseDetail.getString("ip_address");
                    boolean isexists = false;
                    for (int i = 0; i < iplist.length(); i++) {
                        if (iplist.get(i).equals(currentip)) {
                            isexists = true;
                            break;
                        }

                    }
                    // Only a change of state acts. A new block or a lifted block flips the stored
                    // flag and restarts at SplashActivity; an unchanged state does nothing.
                    SafeAppHelper safeAppHelper = new SafeAppHelper(MainApp.getInstance());
                    // current IP not in the list but not blocked yet
                    if (!isexists && !safeAppHelper.getIpBlocked()) {
                        safeAppHelper.setIpBlocked(true);
                        Intent intent = new Intent(MainApp.getInstance(), SplashActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The restart is launched from the current activity with
                        // FLAG_ACTIVITY_NEW_TASK set on the intent.
                        MainApp.get_currActivity().startActivity(intent);
                    }
                    // current IP in the list but still blocked
                    else if (isexists && safeAppHelper.getIpBlocked()) {
                        safeAppHelper.setIpBlocked(false);
                        Intent intent = new Intent(MainApp.getInstance(), SplashActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MainApp.get_currActivity().startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Object object) {
                PrintUtil.printSiccuraLogFile("IP BLOCK :: Error " + object.toString());
            }
        };

        // Sent with a null account id.
        new APIRequestHandler(nameValuePairs, "account/get_ip", null, callback).executeRequest();
    }


    /**
     * Group Fetch API
     * Fetches the group data page by page
     */
    public void callGroupFetchApi(String selfxmpp, String userId, String pageNo, String g_type, String group_name, Callback callback1) {
        // Fetches groups one page at a time. Each page's contacts are parsed into the account
        // database, and a non-zero page_no in the reply requests the next page. Page "0" marks the
        // end: two update queries run and callback1 is invoked once.
        GroupChat_DataSource groupChatDataSource = new GroupChat_DataSource(selfxmpp);
        List<NameValuePair> params = RestMethods.getinstance().getDefaultRequestParameters(userId);
        params.add(new BasicNameValuePair("page_no", pageNo));
        if (g_type != null)
            params.add(new BasicNameValuePair("g_type", g_type));
        if (group_name != null)
            params.add(new BasicNameValuePair("group_name", group_name));
        yw.wemet.ngageapp.presenter.result.Callback mcallback1 = new yw.wemet.ngageapp.presenter.result.Callback() {
            @Override
            public void onSuccess(Object object) {
                if (String.valueOf(object) != null) {
                    Executors.newCachedThreadPool().submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject json_data = new JSONObject(object.toString());
                                JSONObject ResponseHeader = json_data.getJSONObject("ResponseHeader");
                                // Any header other than success ends the fetch and invokes
                                // callback1 without storing anything.
                                if (ResponseHeader.has("request_type") && ResponseHeader.getString("request_type").equals("success")) {
                                    JSONObject response_details = json_data.getJSONObject("ResponseDetail");
                                    JSONArray data = response_details.getJSONObject("contacts").getJSONArray("contact");
                                    // page_no in the reply is the next page to request, and "0"
                                    // means no more pages. Example: a reply with page_no "3"
                                    // requests page 3 with the same g_type and group_name.
                                    String nextpage = response_details.getString("page_no");
                                    for (int i = 0; i < data.length(); i++) {
                                        groupChatDataSource.parseGroupResponse(data.getJSONObject(i), selfxmpp, null);
                                    }
                                    if (!StringUtils.isNullOrEmpty(nextpage) && !nextpage.equals("0"))   // this is used for more than one page
                                    {
                                        callGroupFetchApi(selfxmpp, userId, nextpage, g_type, group_name, callback1);
                                    }
                                    // Runs only on the last page; DbQueries supplies two
                                    // insert-or-replace statements, one built from g_type and one
                                    // from "1" for the chat list.
                                    if (nextpage.equals("0")) { // last page reached
                                        SQLiteDatabase db = UtilFunctions.getInstance().getDatabaseFromXmppId(selfxmpp).getWritableDatabase();
                                        String imJsonTableInsertQuery2 = DbQueries.insertOrReplaceImJsonTable2(g_type);
                                        db.execSQL(imJsonTableInsertQuery2);
                                        String replaceQuery = DbQueries.insertOrReplaceImChatlistTable("1");
                                        db.execSQL(replaceQuery);
                                        if (callback1 != null) {
                                            callback1.invoke();
                                        }
                                    }
                                } else {
                                    if (callback1 != null) {
                                        callback1.invoke();
                                    }
                                }
                            } catch (JSONException ex) {
                                // A JSON error stops paging without invoking callback1.
                                UtilFunctions.registrationExceptions(ex.getMessage(), "callGroupFetchApi", "Group/groupconfirm", object);
                                ex.printStackTrace();
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(Object object) {
                UtilFunctions.registrationExceptions(object + "", "callGroupFetchApi", "Group/groupconfirm", object);
                if (object != null)
                    PrintUtil.printSiccuraLogFile("groupconfirm API :: " + object.toString());
                // A failed request still invokes callback1, the same signal as reaching the last
                // page.
                if (callback1 != null) {
                    callback1.invoke();
                }
            }
        };
        new APIRequestHandler(params, "Group/groupconfirm", selfxmpp, mcallback1).executeRequest();
    }

    /**
     * Downloads the given url into the file
     */

    public void downloadFileRequest(File file, String url, yw.wemet.ngageapp.presenter.result.Callback callback) {
        // No parameters, action or account are given; executeDownloadRequest takes the url and the
        // target file directly.
        new APIRequestHandler(null, null, null, callback).executeDownloadRequest(file, url);
    }

    public void callCorporateLogin(Context context, String username, String password, yw.wemet.ngageapp.presenter.result.Callback callback) {
        List<NameValuePair> nameValuePairTemp = new ArrayList<>();
        // Uses app id "8002" instead of the id the other calls send, with fixed platform,
        // verify_otp and lang_id fields.
        nameValuePairTemp.add(new BasicNameValuePair("app_id", "8002"));
        nameValuePairTemp.add(new BasicNameValuePair("email", username));
        nameValuePairTemp.add(new BasicNameValuePair("password", password));
        nameValuePairTemp.add(new BasicNameValuePair("platform", "Android"));
        nameValuePairTemp.add(new BasicNameValuePair("verify_otp", "1"));
        nameValuePairTemp.add(new BasicNameValuePair("lang_id", "9"));
        nameValuePairTemp.add(new BasicNameValuePair("t_dt", CryptoHelper.encryptWithRSAPrivateKey(TimeUtil.UTCfromLocalTime())));
        nameValuePairTemp.add(new BasicNameValuePair("s_id", UtilFunctions.getInstance().getSessionKey(context)));
        new APIRequestHandler(nameValuePairTemp, "atwork/corporate_login", null, callback).executeRequest();
    }

    public void callCorporateValidateOtp(Context context, String username, String otp, yw.wemet.ngageapp.presenter.result.Callback callback) {
        List<NameValuePair> nameValuePairTemp = new ArrayList<>();
        nameValuePairTemp.add(new BasicNameValuePair("app_id", "8002"));
        nameValuePairTemp.add(new BasicNameValuePair("email", username));
        nameValuePairTemp.add(new BasicNameValuePair("otp", otp));
        nameValuePairTemp.add(new BasicNameValuePair("s_id", UtilFunctions.getInstance().getSessionKey(context)));
        nameValuePairTemp.add(new BasicNameValuePair("t_dt", CryptoHelper.encryptWithRSAPrivateKey(TimeUtil.UTCfromLocalTime())));
        // Sends the same email with the received otp under app id 8002 and a null account id.
        new APIRequestHandler(nameValuePairTemp, "atwork/validate_otp", null, callback).executeRequest();
    }

    /**
     * Stores the request in the api_update table and returns the row id
     */
    public long saveDataForOffline(String selfxmpp, String url, JSONObject data ) throws Exception {

        // Wraps the payload as server_user_id plus server_data and inserts it into api_update with
        // status 0 and empty html fields. Returns the new row id, or -1 when the insert fails, as
        // SQLiteDatabase.insert does.
        JSONObject details = new JSONObject();
        String mobileno = UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), selfxmpp);
        details.put("server_user_id", UtilFunctions.getInstance().getUserIdSP(mobileno));
        details.put("server_data",data);

        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("request", details.toString());
        values.put("html_success", "");
        values.put("html_error", "");
        values.put("status", 0);

        SmsDatabaseHelper all_settings_db_helper = SmsDatabaseHelper.getInstance(MainApp.getInstance(), SmsDatabaseHelper.ALL_SETTINGS_DB_NAME, "2");
        SQLiteDatabase database = all_settings_db_helper.getWritableDatabase();
        return database.insert("api_update",null,values);
    }

    /**
     * Update Api table data
     * @param response_data
     * @param returnId : id
     */
    public void updateApiTable(String response_data, long returnId){
        final SQLiteDatabase database = SmsDatabaseHelper.getInstance(MainApp.getInstance(), SmsDatabaseHelper.ALL_SETTINGS_DB_NAME, "2").getWritableDatabase();
        // Sets status 1 and stores the response text on the row saveDataForOffline returned; the
        // values are bound as arguments, so quotes in a reply cannot break the statement. A
        // returnId of -1 matches no row.
        database.execSQL("update api_update set status = 1, response = ? where id = ?", new Object[]{response_data, returnId});
    }


    /**
     * This is used for call Audit Log API
     * **/
    public void callAuditApi(AuditData audit, final yw.wemet.ngageapp.presenter.result.Callback callback) {
        try {
            String is_auditlog = "";
            String content_domain;
            String audit_log_type;
            // IS_AUDIT from the SHPF_URL preferences; only "1" counts as enabled in the checks
            // below, and a missing value is treated as off.
            String is_enable_audit_flag = MainApp.getInstance().getSharedPreferences(UtilFunctions.SHPF_URL, 0).getString(UtilFunctions.getInstance().IS_AUDIT, "");

            // Ensures extra has content_info with a reciever_address, defaulting to the default
            // mobile number, and reads audit_log_type from it, defaulting to "0".
            JSONObject extra = audit.getExtra();
            if (extra!=null && extra.length()!=0 ) {
                if(extra.has("content_info")){
                    JSONObject content_info = extra.getJSONObject("content_info");
                    if(content_info.has("audit_log_type")){
                        audit_log_type = content_info.getString("audit_log_type");
                    }else{
                        audit_log_type = "0";
                    }
                    if (!content_info.has("reciever_address")) {
                        content_info.put("reciever_address", UtilFunctions.getDefaultMobileNo(MainApp.getInstance()));
                    }
                }else{
                    if (!extra.has("content_info")) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("reciever_address", UtilFunctions.getDefaultMobileNo(MainApp.getInstance()));
                        extra.put("content_info", jsonObject);
                    }
                    audit_log_type = "0";
                }
                audit.setExtra(extra);
            } else {
                JSONObject jsonObject = new JSONObject();
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("reciever_address", UtilFunctions.getDefaultMobileNo(MainApp.getInstance()));
                jsonObject.put("content_info", jsonObject2);
                audit.setExtra(jsonObject);
                audit_log_type = "0";
            }


            String ad_audit_content_domain = UtilFunctions.getInstance().getAd_audit_content_domain();
            // Routing: type 1 always goes to the first server; type 2 goes there only when the
            // audit flag is "1", otherwise success "0" is reported. Any other type is decided by
            // the content's own metadata below.
            if (audit_log_type.equals("1")) {
                sendAuditToFirstServer(ad_audit_content_domain, audit, callback);
            } else if (audit_log_type.equals("2")) {
                if(!is_enable_audit_flag.equals("1")){
                    if (callback != null) callback.onSuccess("0");
                    return;
                }else{
                    sendAuditToFirstServer(ad_audit_content_domain, audit, callback);
                }
            } else {
                // Metadata comes from the file's embedded metadata when a file path is set,
                // otherwise from the audit's metadata object. With neither, content_domain is
                // empty and is_auditlog is "0".
                if (!StringUtils.isNullOrEmpty(audit.getFilepath())) {
                    String metaData = SiccuraCrypto.getFileMetaDataStr(new File(audit.getFilepath()));
                    JSONObject  metaDataJson = new JSONObject(metaData);
                    if (metaDataJson.has("ad_audit_content_domain")) {
                        content_domain = metaDataJson.getString("ad_audit_content_domain");
                    } else {
                        content_domain = "";
                    }
                    if (metaDataJson.has("is_auditlog")) {
                        is_auditlog = metaDataJson.getString("is_auditlog");
                    }
                } else if(audit.getMetadata() != null && audit.getMetadata().length() > 0){
                    JSONObject metadata = audit.getMetadata();
                    if (metadata.has("ad_audit_content_domain")) {
                        content_domain = metadata.getString("ad_audit_content_domain");
                    } else {
                        content_domain = "";
                    }
                    if (metadata.has("is_auditlog")) {
                        is_auditlog = metadata.getString("is_auditlog");
                    }
                } else {
                    content_domain = "";
                    is_auditlog ="0";
                }

                // A content domain different from the app's audit domain sends to that second
                // server, plus the first server when the flag is "1". Example: is_auditlog "1",
                // content domain "d2", app domain "d1" and flag "0" send only to d2, and callback
                // is never called on that path.
                if (is_auditlog.equals("1") && !StringUtils.isNullOrEmpty(content_domain) && !content_domain.equals(ad_audit_content_domain)) {
                    if(is_enable_audit_flag.equals("1")){
                        sendAuditToFirstServer(ad_audit_content_domain, audit, callback);
                    }
                    sendAuditToSecondServer(content_domain, audit);
                } else if (is_auditlog.equals("1") || is_enable_audit_flag.equals("1") ) {
                    sendAuditToFirstServer(ad_audit_content_domain, audit, callback);
                } else {
                    // Nothing to audit: success is reported with "0".
                    if (callback != null) callback.onSuccess("0");
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            if (callback != null) callback.onError(ex.getMessage());
        }
    }

    /**
     * Uploads media and hands the returned url to the media uploader
     */

    public void callMediaUploadApiV2(final List<NameValuePair> mediaDetails, final String selfxmpp, final String account, final String originalpath, final ChatMessages chat_, final HashMap<String, File> map, final Context mContext) {
        yw.wemet.ngageapp.presenter.result.Callback callback = new yw.wemet.ngageapp.presenter.result.Callback() {
            @Override
            public void onSuccess(Object object) {
                try {
                    synchronized (this) {
                        // The raw reply goes to MediaUploader.getUrl with the original path and
                        // chat message, which handles the uploaded url.
                        MediaUploader.getInstance(mContext).getUrl(String.valueOf(object), originalpath, chat_);
                    }
                } catch (Exception e) {
                    PrintUtil.printStackTrace(e);
                }
            }

            @Override
            public void onError(Object object) {
            }
        };
        // Files from map are attached through the file overload, under selfxmpp and the action in
        // account.
        new APIRequestHandler(mediaDetails, account, selfxmpp, callback).executeRequest(map);
    }

    /**
     * This function is use to send audit log to server
     * **/

    public void sendAuditToFirstServer(String domain, AuditData audit, yw.wemet.ngageapp.presenter.result.Callback callback) {
        // Stores the audit row for offline retry first and reports that store to callback. Then,
        // only when online, it posts the fields through the Retrofit audit client for domain and
        // records the reply or failure message on the same row.
        try {
            String extraData = "";
            JSONObject extra = audit.getExtra();
            if (extra != null && extra.length() > 0) {
                extraData = extra.toString();
            }

            // event_id falls back to the id of the event object when not already set.
            if(audit.getEvent_id() == null) audit.setEvent_id(audit.getEvent().getId() + "");
            audit.setApp_id("6016");
            audit.setPlatform( UtilFunctions.getPlatformName());
            // audit_id and date are both set from the current TimeUtil time.
            audit.setAudit_id(TimeUtil.getTime() + "");
            audit.setDate(TimeUtil.getTime());

            JSONObject device = audit.getDevice();
            String corpid = UtilFunctions.getSelfCorpId(MainApp.getInstance()) != null ? UtilFunctions.getSelfCorpId(MainApp.getInstance()) : "";
            String masterpin = UtilFunctions.getDefaultMobileNo(MainApp.getInstance());
            String userName = NgageSharePreferences.getInstance().getAccountUsername(MainApp.getInstance());
            // An empty account username falls back to the default mobile number.
            if (StringUtils.isNullOrEmpty(userName)) {
                userName = masterpin;
            }
            // Gson writes only fields marked @Expose; device, extra and the three identity fields
            // are then added to that JSON.
            String auditData = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(audit);
            JSONObject jsonObject = new JSONObject(auditData);
            jsonObject.put("device", device);
            jsonObject.put("extra",extra);
            jsonObject.put("corp_id", corpid);
            jsonObject.put("username", userName);
            jsonObject.put("master_pin",masterpin);

            // The offline copy stores the bare action atwork/audit_log_v1 as its url.
            long returnId = saveDataForOffline(audit.getSelfXmppId(), "atwork/audit_log_v1", jsonObject);

            // callback hears only whether the local row was saved, where -1 means not saved; it is
            // told before, and regardless of, the network send.
            if (callback != null) callback.onSuccess((returnId != -1) ? "Success" : "Audit Data Not Saved");
            // Offline, the row stays at status 0 and no send is attempted here.
            if(UtilFunctions.getInstance().isNetworkAvailable(MainApp.getInstance())) {
                Call<ResponseBody> call = APIClient.getRetrofitAuditClient(domain).create(APIInterface.class).sendAuditLog(audit.getOwnerXmppId(), audit.getSelfXmppId(), audit.getEvent_id(),
                        audit.getContentId(), audit.getContentType(), audit.getAudit_id(), audit.getPacket_id(),
                        audit.getCreator(), audit.getApp_id(), audit.getC_name(), audit.getLabel_id(), audit.getPlatform(),
                        audit.getReceiver(), audit.getDevice().toString(), extraData, audit.getDate(), corpid, userName, masterpin);
                call.enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            if (response.body() != null) {
                                String data = response.body().string();
                                // A reply with a null body leaves the row at status 0.
                                updateApiTable(data, returnId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        String fail = t.getMessage();
                        // A failure also marks the row status 1, with the error message as the
                        // response.
                        updateApiTable(fail, returnId);
                    }
                });
            }
        } catch (Exception e) {
            if (callback != null) callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * This function use to send audit log to second server
     * **/
    public void sendAuditToSecondServer(String domain, AuditData audit) {
        try {
            String extraData = "";
            JSONObject extra = audit.getExtra();
            if (extra != null && extra.length() > 0) {
                extraData = extra.toString();
            }

            if(audit.getEvent_id() == null) audit.setEvent_id(audit.getEvent().getId() + "");
            audit.setApp_id("6016");
            audit.setPlatform( UtilFunctions.getPlatformName());
            audit.setAudit_id(TimeUtil.getTime() + "");
            audit.setDate(TimeUtil.getTime());

            JSONObject device = audit.getDevice();
            String corpid = UtilFunctions.getSelfCorpId(MainApp.getInstance()) != null ? UtilFunctions.getSelfCorpId(MainApp.getInstance()) : "";
            String masterpin = UtilFunctions.getDefaultMobileNo(MainApp.getInstance());
            String username = NgageSharePreferences.getInstance().getAccountUsername(MainApp.getInstance());
            if (StringUtils.isNullOrEmpty(username)) {
                username = masterpin;
            }
            String auditData = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(audit);
            JSONObject jsonObject = new JSONObject(auditData);
            jsonObject.put("device", device);
            jsonObject.put("extra",extra);
            jsonObject.put("corp_id", corpid);
            jsonObject.put("username", username);
            jsonObject.put("master_pin",masterpin);

            // Same payload and flow as sendAuditToFirstServer, but with no callback and with the
            // offline url prefixed by domain. Example: domain "h" becomes "h/" and the stored url
            // "h/atwork/audit_log_v1"; a domain already ending in / gets no second slash.
            String domainUrl = "atwork/audit_log_v1";
            if (!StringUtils.isNullOrEmpty(domain)) {
                if (!domain.endsWith("/")) domain += "/";
                domainUrl = domain + "atwork/audit_log_v1";
            }
            long returnId = saveDataForOffline(audit.getSelfXmppId(), domainUrl, jsonObject);
            if(UtilFunctions.getInstance().isNetworkAvailable(MainApp.getInstance())) {
                // The Retrofit client gets the slash-completed domain, because domain was
                // reassigned above.
                Call<ResponseBody> call = APIClient.getRetrofitAuditClient(domain).create(APIInterface.class).sendAuditLog(audit.getOwnerXmppId(), audit.getSelfXmppId(), audit.getEvent_id(),
                        audit.getContentId(), audit.getContentType(), audit.getAudit_id(), audit.getPacket_id(),
                        audit.getCreator(), audit.getApp_id(), audit.getC_name(), audit.getLabel_id(), audit.getPlatform(),
                        audit.getReceiver(), audit.getDevice().toString(), extraData, audit.getDate(), corpid, username, masterpin);
                call.enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            if (response.body() != null) {
                                String data = response.body().string();
                                updateApiTable(data, returnId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        String fail = t.getMessage();
                        updateApiTable(fail, returnId);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the supported file extensions with their permissions and stores them locally
     */

    public void siccura_extension_support_api(){
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("platform", "Android"));
            nameValuePairs.add(new BasicNameValuePair("user_id", UtilFunctions.getInstance().getUserId(MainApp.getInstance())));
            nameValuePairs.add(new BasicNameValuePair("device_id", UtilFunctions.getDeviceId(MainApp.getInstance())));

            // Fetches the list of file extensions with their allowed actions and stores one row
            // per extension in the all-settings database.
            new APIRequestHandler(nameValuePairs, "https://rest.messenger.example/index.php/ExtensionManager/getSiccura_extension_support", null, new yw.wemet.ngageapp.presenter.result.Callback() {
                @Override
                public void onSuccess(Object data) {
                    PrintUtil.logVerbose("file_upload", data.toString());
                    try {
                        JSONObject response = new JSONObject(data.toString());
                        JSONArray array = response.getJSONObject("ResponseDetail").getJSONArray("response_data");
                        SQLiteDatabase database = SmsDatabaseHelper.getInstance(MainApp.getInstance(), SmsDatabaseHelper.ALL_SETTINGS_DB_NAME, "2").getWritableDatabase();

                        for(int i = 0; i< array.length(); i++){
                            JSONObject obj = array.getJSONObject(i);
                            // Each field defaults to 0 or an empty string when the server omits
                            // it.
                            int id = 0;
                            String extension_key = "";
                            String platform = "";
                            int siccura_support = 0;
                            String viewer_type = "";
                            int copy = 0;
                            int forward = 0;
                            int print = 0;
                            int export_download = 0;
                            int edit = 0;
                            int watermark = 0;
                            int expiry = 0;
                            int self_distruct = 0;
                            int password = 0;
                            int delete = 0;
                            int screen_grab = 0;
                            int is_revoke = 0;
                            int offline = 0;
                            int lock_content_device = 0;
                            String convert_to_os_name = "";
                            String convert_to = "";
                            String updated_on = "";
                            String deleted_on = "";

                            if (obj.has("id")) { id = obj.getInt("id"); }
                            if (obj.has("extension_key")) { extension_key = obj.getString("extension_key"); }
                            if (obj.has("platform")) { platform = obj.getString("platform"); }
                            if (obj.has("siccura_support")) { siccura_support = obj.getInt("siccura_support"); }
                            if (obj.has("viewer_type")) { viewer_type = obj.getString("viewer_type"); }
                            if (obj.has("copy")) { copy = obj.getInt("copy"); }
                            if (obj.has("forward")) { forward = obj.getInt("forward"); }
                            if (obj.has("print")) { print = obj.getInt("print"); }
                            if (obj.has("export_download")) { export_download = obj.getInt("export_download"); }
                            if (obj.has("edit")) { edit = obj.getInt("edit"); }
                            if (obj.has("watermark")) { watermark = obj.getInt("watermark"); }
                            if (obj.has("expiry")) { expiry = obj.getInt("expiry"); }
                            if (obj.has("self_distruct")) { self_distruct = obj.getInt("self_distruct"); }
                            if (obj.has("password")) { password = obj.getInt("password"); }
                            // The server key is_delete maps to delete, changes_timestamp to
                            // updated_on and delete_row to deleted_on.
                            if (obj.has("is_delete")) { delete = obj.getInt("is_delete"); }
                            if (obj.has("screen_grab")) { screen_grab = obj.getInt("screen_grab"); }
                            if (obj.has("is_revoke")) { is_revoke = obj.getInt("is_revoke"); }
                            if (obj.has("offline")) { offline = obj.getInt("offline"); }
                            if (obj.has("lock_content_device")) { lock_content_device = obj.getInt("lock_content_device"); }
                            if (obj.has("convert_to_os_name")) { convert_to_os_name = obj.getString("convert_to_os_name"); }
                            if (obj.has("convert_to")) { convert_to = obj.getString("convert_to"); }
                            if (obj.has("changes_timestamp")) { updated_on = obj.getString("changes_timestamp"); }
                            if (obj.has("delete_row")) { deleted_on = obj.getString("delete_row"); }

                            try {
                                // A failure on one row is swallowed, so the remaining rows are
                                // still written.
                                database.execSQL(DbQueries.insertOrReplaceIntosiccura_extension_support(id, extension_key, platform, siccura_support, viewer_type, copy, forward, print, export_download, edit, watermark, expiry, self_distruct, password, delete, screen_grab, is_revoke, offline, lock_content_device, convert_to_os_name, convert_to, updated_on, deleted_on));
                            } catch (Exception e) {
                                String error = e.getMessage();
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed reply is rethrown as a RuntimeException on the callback's
                        // thread.
                        throw new RuntimeException(e);
                    }
                }

                @Override
                public void onError(Object object) {
                    PrintUtil.logVerbose("file_upload", object.toString());
                }
            }).executeRequest();
        } catch (Exception ex) {
            PrintUtil.printStackTrace("Error in uploading DDL structure " + ex);
        }
    }

    /**
     * this is used for send email api response to find the time taken for the response
     */

    public void callsend_email_API(String timestart,String fullApiurl1,String request,String responseString1){
        try {
            // The atwork/send_email action is skipped, which is the same action this method sends
            // its report to.
            if((StringUtils.equals(fullApiurl1, "atwork/send_email")))
                return;
            AuditData audit = new AuditData();
            // timestart is parsed as a long and subtracted from TimeUtil.getTime(); a non-numeric
            // value throws and is caught below. Example: a start of 1000 and a current time of
            // 1450 give "450".
            String timeTaken_seconds =  String.valueOf(TimeUtil.getTime() - Long.valueOf(timestart));
            // request_platform joins the platform, the user part of the own XMPP id, the device of
            // a new AuditData and the app id.
            String request_platform = "android" + "_selfxmpp_" + StringUtils.parseName(UtilFunctions.getSelfXMPPID())+"_"+audit.getDevice() + "_AppId::" + "6016";

            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("api_name", fullApiurl1));
            nameValuePairs.add(new BasicNameValuePair("parameters", request));
            nameValuePairs.add(new BasicNameValuePair("time_taken", timeTaken_seconds));
            nameValuePairs.add(new BasicNameValuePair("request_platform", request_platform));
            nameValuePairs.add(new BasicNameValuePair("response", responseString1));
            PrintUtil.printApiLogFile("API Name::","POST",fullApiurl1 + "::timetaken::" + timeTaken_seconds+"::timetakenMilisecond::");
            System.out.println("Time taken: " + timeTaken_seconds + " second");

            // The report goes out with a null account id; its reply is only written to the api
            // log.
            new APIRequestHandler(nameValuePairs, "atwork/send_email", null, new yw.wemet.ngageapp.presenter.result.Callback() {
                @Override
                public void onSuccess (Object object){
                    Executors.newCachedThreadPool().submit(new Runnable() {
                        @Override
                        public void run() {
                            PrintUtil.printApiLogFile(object.toString(), "callsend_email_API success", fullApiurl1);
                        }
                    });
                }
                @Override
                public void onError (Object object){
                    PrintUtil.printApiLogFile(object.toString(), "callsend_email_API error", fullApiurl1);
                }
            }).executeRequest();
        }catch (Exception ex){
            PrintUtil.printSiccuraLogFile("callsend_email_API exception::" + ex.getMessage());
        }
    }

    /**
     * Measures the response time of a test api
     */
    public void checkapiresponse(){
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Sends sleep=11 to the test action and prints the whole seconds between sending and
        // handling the reply.
        nameValuePairs.add(new BasicNameValuePair("sleep", "11"));

        Instant start = Instant.now();
        new APIRequestHandler(nameValuePairs, "https://rest.messenger.example/index.php/Atworktest/checkapi", null, new yw.wemet.ngageapp.presenter.result.Callback() {
            @Override
            public void onSuccess (Object object){
                Executors.newCachedThreadPool().submit(new Runnable() {
                    @Override
                    public void run() {
                        Instant end = Instant.now();
                        // getSeconds drops the fraction, so 11.9 seconds prints 11.
                        Duration timeElapsed = Duration.between(start, end);
                        System.out.println("Time taken: " + timeElapsed.getSeconds() + " second");
                        System.out.printf(object.toString());
                    }
                });
            }
            @Override
            public void onError (Object object){
                System.out.printf(object.toString());
            }
        }).executeRequest();
    }

    /**
     * Gets the data of the given content id
     */

    public void sendFileXmppToAll(String content_id, final yw.wemet.ngageapp.presenter.result.Callback callback){
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("content_id", content_id));
        // Requests the data for content_id from ConstantApi.get_data_by_content and passes the raw
        // reply or error straight to callback, logging both.
        new APIRequestHandler(nameValuePairs, ConstantApi.get_data_by_content, null, new yw.wemet.ngageapp.presenter.result.Callback() {
            @Override
            public void onSuccess(Object object) {
                try {
                    PrintUtil.printXmppLogFile("Method sendFileXmppToAll, Api - "+ ConstantApi.get_data_by_content + " and response - " + object);
                    callback.onSuccess(object);
                } catch (Exception e) {
                    PrintUtil.printXmppLogFile("method sendFileXmppToAll exception -- " + e.getMessage());
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Object object) {
                String fail = object.toString();
                callback.onError(object);
                PrintUtil.printXmppLogFile("method sendFileXmppToAll onError -- " + fail);
            }
        }).executeRequest();
    }

    public void callKeyDeleteApi(JSONObject jsonObject, String selfxmpp) {
        try {
            // Stores the request for offline use first, then sends content_id, json_data,
            // packet_id and update_data read from the same object. A missing key throws before
            // sending, and the stored row stays at status 0.
            long returnId = saveDataForOffline(selfxmpp, "https://cloudapi.messenger.example/index.php/Cloudfile/update_xmpp_content_v3", jsonObject);
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("app_id", "6016"));
            nameValuePairs.add(new BasicNameValuePair("content_id", jsonObject.getString("content_id")));
            nameValuePairs.add(new BasicNameValuePair("json_data", jsonObject.getString("json_data")));
            nameValuePairs.add(new BasicNameValuePair("packet_id", jsonObject.getString("packet_id")));
            nameValuePairs.add(new BasicNameValuePair("update_data", jsonObject.getString("update_data")));

            PrintUtil.printSiccuraLogFile("UPDATE_XMPP_DATA_API  request -- "+ nameValuePairs.toString());
            new APIRequestHandler(nameValuePairs, "https://cloudapi.messenger.example/index.php/Cloudfile/update_xmpp_content_v3", null, new yw.wemet.ngageapp.presenter.result.Callback() {
                @Override
                public void onSuccess(Object object) {
                    // A null reply still closes the row, with "Success" as its response; errors
                    // leave the row at status 0.
                    if (object != null) updateApiTable(object.toString(), returnId);
                    else updateApiTable("Success", returnId);
                }

                @Override
                public void onError(Object object) {
                    PrintUtil.printSiccuraLogFile("method called callKeyDeleteApi :: deleteKeyFromLocalAndAPI error on api " + object.toString());
                }
            }).executeRequest();
        } catch (Exception e) {
            PrintUtil.printSiccuraLogFile("method called callKeyDeleteApi :: deleteKeyFromLocalAndAPI  Exception :::" + e.getMessage());
        }
    }

}
