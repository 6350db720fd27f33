/*
 * Holds the state of a web page's recovery-contact and PIN-reset flow and sends it to a server API
 * through ApiDictionary. setParameter parses the page's JSON request into fields that the later
 * calls read: listing, sending an OTP, verifying it, editing and deleting recovery contacts. Each
 * call builds a fresh base parameter list, adds its own fields and passes an endpoint path with a
 * Callback. Replies go back to the page through UtilFunctions.bridgeResponse under the stored
 * success or error name, and to the registered CallBack. There is one shared instance, so fields
 * persist between requests; setParameter and setCallBack must run before any request or reply.
 */
package yw.wemet.ngageapp.options.hideApp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.InApp.util.Base64;
import yw.wemet.ngageapp.MyJavaScriptInterface;
import yw.wemet.ngageapp.apiservice.api_encryption_handling.ApiDictionary;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class PasswordManagerSafeApp {
    /**
     * The parsed request from setParameter; reply handlers add an api_response or error key to it
     * and then send the whole object back, so each page reply echoes the request fields plus the
     * outcome. It stays null until a setParameter call parses its JSON, and errorCallback and
     * successCallback need it set.
     */
    JSONObject object;
    /**
     * Names handed to bridgeResponse for the page's success and error replies; each setParameter
     * call replaces both, even when its JSON fails to parse.
     */
    private String success, error;
    /**
     * Child array from the last completed reply to childCount_recoveryEmailListFromApiServer; null
     * until one arrives.
     */
    private JSONArray child;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable runnable;
    /**
     * Created lazily by getInstance and never replaced, so every caller shares the same field
     * values.
     */
    private static volatile PasswordManagerSafeApp passwordManagerSafeApp;
    private final String Type_Registration = "0";
    /**
     * RECOVERY_TYPE is compared against Type_Email ("1") and Type_Mobile ("2") without regard to
     * case; until a request supplies "type" it holds the key name itself and matches neither, so
     * type-specific fields are skipped.
     */
    private String RECOVERY_TYPE = "type", Type_Email = "1", Type_Mobile = "2", Type_Child = "1", Type_Parent = "0";
    public String RECOVERY_EMAIL_LIST = "RecoveryEmail_List";
    private String RECOVERY_REGISTRATION_TYPE = "is_child"; /* 0-parent 1-other person*/
    private String RECOVERY_PHONE_CODE = "phone_code";
    /**
     * These hold their defaults until a request supplies recovery_data, recovery_otp or
     * recovery_password, and afterwards keep the last value supplied.
     */
    private String RECOVERY_EMAIL_MOBILE = "recovery_data", RECOVERY_OTP = "recovery_otp", RECOVERY_PASSWORD = "safeAppVisiblePin";
    private String PRIMARY_ID = "id";
    /**
     * Chooses whether a successful OTP check is followed by a PIN change; it is set from the
     * request's changePassword and cleared after a recovery-list reply.
     */
    private boolean FLAG_CHANGE_PASSWORD = false;
    /**
     * Sent as page_id with every OTP request.
     */
    private String PAGE_ID = "1";
    private CallBack safeCallback;
    private MyJavaScriptInterface javascriptInterface;

    /**
     * Receives the method name given to a request, the raw server reply and the current field
     * values; each reply path fills the arguments differently, some with empty strings or a forced
     * false flag.
     */
    public interface CallBack {
        void invoke(String methodName, String data, String
                recovery_data, String recovery_password, boolean flag, String recovery_phone_code);
    }

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private PasswordManagerSafeApp() {

    }

    /**
     * Synchronized so that concurrent first calls create only one instance; fields are never reset
     * here, so values from an earlier request remain until overwritten.
     */
    public static synchronized PasswordManagerSafeApp getInstance() {
        if (passwordManagerSafeApp == null) {
            passwordManagerSafeApp = new PasswordManagerSafeApp();
        }
        return passwordManagerSafeApp;
    }

    public void setCallBack(CallBack safeCallback) {
        this.safeCallback = safeCallback;
    }

    /**
     * Only keys present in the request overwrite fields; absent keys keep whatever an earlier
     * request set. "type" and "phone_code" are read before "recovery_data" because the number
     * clean-up below depends on both. A JSONException stops parsing at the failing key: fields
     * read before it keep their new values, and if the whole string fails to parse, object keeps
     * the previous request.
     */
    public void setParameter(WebView webView, Activity mActivity, String javascript, String success, String error) {
        this.success = success;
        this.error = error;
        try {
            object = new JSONObject(javascript);
            if (object.has("recovery_password")) {
                RECOVERY_PASSWORD = object.getString("recovery_password");
            }
            if (object.has("changePassword")) {
                FLAG_CHANGE_PASSWORD = object.getBoolean("changePassword");
            }
            if (object.has("id")) {
                PRIMARY_ID = object.getString("id");
            }
            if (object.has("type")) {
                RECOVERY_TYPE = object.getString("type");
            }
            if (object.has("is_child")) {
                RECOVERY_REGISTRATION_TYPE = object.getString("is_child");
            }
            if (object.has("phone_code")) {
                RECOVERY_PHONE_CODE = object.getString("phone_code");
                // Drops only the first character, on the assumption that the plus leads the code,
                // e.g. "+91" becomes "91".
                if (RECOVERY_PHONE_CODE.contains("+")) {
                    RECOVERY_PHONE_CODE = RECOVERY_PHONE_CODE.substring(1, RECOVERY_PHONE_CODE.length());
                }
            }
            if (object.has("page_id")) {
                // an empty page_id keeps the current PAGE_ID
                if (!StringUtils.isNullOrEmpty(object.getString("page_id"))) {
                    PAGE_ID = object.getString("page_id");
                }
            }
            if (object.has("recovery_data")) {
                RECOVERY_EMAIL_MOBILE = object.getString("recovery_data");
                // Only mobile recovery data is trimmed; an email address is stored exactly as
                // sent.
                if (RECOVERY_TYPE.equalsIgnoreCase(Type_Mobile)) {
                    if (RECOVERY_EMAIL_MOBILE != null && !RECOVERY_EMAIL_MOBILE.isEmpty()) {
                        if (RECOVERY_EMAIL_MOBILE.contains("+")) {
                            // Drops the plus sign and the phone code, e.g. code "91" and
                            // "+919876543210" give "9876543210".
                            RECOVERY_EMAIL_MOBILE = RECOVERY_EMAIL_MOBILE.substring(1 + RECOVERY_PHONE_CODE.length(), RECOVERY_EMAIL_MOBILE.length());
                        } else {
                            // Compares the first digits with the stored phone code, e.g. code
                            // "91" and "919876543210" give "9876543210"; any other number is kept
                            // as it is.
                            // strip the country code from the mobile no. when it is prefixed with it
                            if (RECOVERY_EMAIL_MOBILE.startsWith(RECOVERY_PHONE_CODE)) {
                                RECOVERY_EMAIL_MOBILE = RECOVERY_EMAIL_MOBILE.substring(RECOVERY_PHONE_CODE.length(), RECOVERY_EMAIL_MOBILE.length());
                            }
                        }
                    }
                }
            }
            // The OTP is kept for verifyOTPForRecoverEmailOrMobile, which sends it as "otp".
            if (object.has("recovery_otp")) {
                RECOVERY_OTP = object.getString("recovery_otp");
            }
        } catch (JSONException e) {
            // Parse errors are only printed; the page gets no reply from this method.
            e.printStackTrace();
        }
    }

    /**
     * Base fields sent with every request: user id, a fixed app id, the current UTC time encrypted
     * with CryptoHelper's RSA private key and the session key. A new list is built per request, so
     * each carries its own timestamp.
     */
    private List<NameValuePair> getAsyncCallRequestList() {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("user_id", UtilFunctions.getInstance().getUserIdSP()));
        nameValuePairs.add(new BasicNameValuePair("app_id", "6016"));
        nameValuePairs.add(new BasicNameValuePair("t_dt", CryptoHelper.encryptWithRSAPrivateKey(TimeUtil.UTCfromLocalTime())));
        nameValuePairs.add(new BasicNameValuePair("s_id", UtilFunctions.getInstance().getSessionKey(MainApp.getInstance())));
        return nameValuePairs;
    }

    /**
     * Makes no network call; it passes the stored password, change flag and phone code straight to
     * the callback, with empty data fields.
     */
    public void matchRecoveryPassword(String method_name) {
        safeCallback.invoke(method_name, "", "", RECOVERY_PASSWORD, FLAG_CHANGE_PASSWORD, RECOVERY_PHONE_CODE);
    }

    /**
     * Fetches the recovery list, answers the page with a rebuilt master/child object and then
     * hands the raw server text to the callback.
     */
    public void recoveryEmailListFromApiServer(String method_name) {
        List<NameValuePair> nameValuePairs = getAsyncCallRequestList();
        ApiDictionary.getIntance().recoveryEmailListFromApiServer(nameValuePairs,
                "account/recovery_list", new Callback() {
                    @Override
                    public void onSuccess(Object result) {
                        JSONArray array = new JSONArray();
                        JSONObject detailJson = new JSONObject();
                        String result_data = String.valueOf(result);
                        try {
                            String id = null, data = null, type = null, isverify = null, decryptedData = null;
                            JSONObject jsonObject = new JSONObject(result_data);
                            // ResponseDetail arrives as a JSON string and is parsed twice, once
                            // for "child" and once for "master"; without it the page gets no
                            // reply, and only the callback below runs.
                            if (jsonObject.has("ResponseDetail")) {
                                JSONArray jsonArray = new JSONObject(jsonObject.getString("ResponseDetail")).getJSONArray("child");
                                JSONObject masterJson = new JSONObject(jsonObject.getString("ResponseDetail")).getJSONObject("master");
                                // The server's master value is replaced with the user's own mobile
                                // number from local data. When the key is missing, put with null
                                // removes it under org.json rules, so the master then carries no
                                // "data" key.
                                if (masterJson.has("data")) {
                                    masterJson.put("data", UtilFunctions.getInstance().getSelfMobileNo(MainApp.getInstance(), StringUtils.parseName(UtilFunctions.getSelfXMPPID())));
                                } else {
                                    masterJson.put("data", null);
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject childInJson = jsonArray.getJSONObject(i);
                                    if (!StringUtils.isNullOrEmpty(childInJson.toString())) {
                                        if (childInJson.has("id")) {
                                            id = childInJson.getString("id");
                                        }
                                        if (childInJson.has("type")) {
                                            type = childInJson.getString("type");
                                        }
                                        if (childInJson.has("isverify")) {
                                            isverify = childInJson.getString("isverify");
                                        }
                                        if (childInJson.has("recovery_enc_cn")) {
                                            data = childInJson.getString("recovery_enc_cn");
                                        }
                                        // recovery contacts arrive RSA encrypted; keep the raw value if decryption fails
                                        if (!StringUtils.isNullOrEmpty(data)) {
                                            try {
                                                // The contact is Base64-decoded and RSA-decrypted
                                                // with a private key derived from the default mobile
                                                // number; if this throws, the encoded text is sent
                                                // on unchanged.
                                                decryptedData = CryptoHelper.decryptWithRSA(Base64.decode(data),
                                                        CryptoHelper.getPrivateKey(UtilFunctions.getDefaultMobileNo(MainApp.getInstance())));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                decryptedData = data;
                                            }
                                        }
                                        // Each entry is rebuilt with only id, data, type and
                                        // isverify, so any other keys from the server are dropped.
                                        JSONObject maincHebJson = new JSONObject();
                                        maincHebJson.put("id", id);
                                        maincHebJson.put("data", decryptedData);
                                        maincHebJson.put("type", type);
                                        maincHebJson.put("isverify", isverify);
                                        array.put(maincHebJson);
                                    }
                                }
                                detailJson.put("master", masterJson);
                                detailJson.put("child", array);
                                // The page receives the rebuilt object, with decrypted contacts,
                                // on its success name.
                                UtilFunctions.bridgeResponse(success, detailJson.toString());
                            }
                        } catch (Exception e) {
                            PrintUtil.printStackTrace(e);
                        }
                        // Runs whether or not parsing succeeded, and gets the unmodified server
                        // reply rather than the rebuilt object.
                        safeCallback.invoke(method_name, result_data, RECOVERY_EMAIL_MOBILE, RECOVERY_PASSWORD, FLAG_CHANGE_PASSWORD, RECOVERY_PHONE_CODE);
                        // Clearing the flag after the list reply means a later OTP check does not
                        // start a PIN change unless a new request sets changePassword again.
                        if (FLAG_CHANGE_PASSWORD) {
                            FLAG_CHANGE_PASSWORD = false;
                        }
                    }

                    @Override
                    public void onError(Object result) {
                        if (result != null) {
                            try {
                                object.put("api_response", result.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        errorCallback();
                    }
                });
    }

    /**
     * The recovery type chooses both endpoint and fields: "1" sends an email registration, "2"
     * sends an OTP to a mobile number. For any other type no extra fields are added and the
     * endpoint path stays null.
     */
    public void getOTPForRecoverEmailOrMobile(String method_name) {
        List<NameValuePair> nameValuePairs = getAsyncCallRequestList();
        nameValuePairs.add(new BasicNameValuePair("is_child", RECOVERY_REGISTRATION_TYPE));
        String hash_cn = null, type = null;
        try {
            if (RECOVERY_TYPE.equalsIgnoreCase(Type_Email)) {
                // The hash lets the server match this contact later; verify and edit compute the
                // same hash from the same fields.
                hash_cn = UtilFunctions.generateHashString(RECOVERY_EMAIL_MOBILE);
                type = "registration/email_registration";
                nameValuePairs.add(new BasicNameValuePair("page_id", PAGE_ID));
                nameValuePairs.add(new BasicNameValuePair("email_id", RECOVERY_EMAIL_MOBILE));
                nameValuePairs.add(new BasicNameValuePair("from_register", "0"));
                nameValuePairs.add(new BasicNameValuePair("hash_cn", hash_cn));
                nameValuePairs.add(new BasicNameValuePair("recovery_enc_cn", RECOVERY_EMAIL_MOBILE));
                // A masked copy of the address is sent alongside the full one.
                String recovery_hidden_cn = UtilFunctions.getInstance().createMasking_Selfemail(RECOVERY_EMAIL_MOBILE);
                nameValuePairs.add(new BasicNameValuePair("recovery_hidden_cn", recovery_hidden_cn));
            } else if (RECOVERY_TYPE.equalsIgnoreCase(Type_Mobile)) {
                // split the input into mobile no. and country code
                String[] array = UtilFunctions.validateNumberwithCountryCode(RECOVERY_EMAIL_MOBILE);
                // The split values overwrite the shared fields, so the later verify and edit calls
                // hash and send the same number and code.
                RECOVERY_EMAIL_MOBILE = array[0];
                RECOVERY_PHONE_CODE = array[1];
                // Hashes code and number joined, e.g. "91" and "9876543210" give the hash of
                // "919876543210", matching what verifyOTPForRecoverEmailOrMobile and
                // editOptionRecoverEmailOrMobile compute.
                hash_cn = UtilFunctions.generateHashString(RECOVERY_PHONE_CODE + RECOVERY_EMAIL_MOBILE);
                type = "account/send_otpv1";
                nameValuePairs.add(new BasicNameValuePair("page_id", PAGE_ID));
                nameValuePairs.add(new BasicNameValuePair("mob_no", RECOVERY_EMAIL_MOBILE));
                nameValuePairs.add(new BasicNameValuePair("phone_code", RECOVERY_PHONE_CODE));
                nameValuePairs.add(new BasicNameValuePair("hash_cn", hash_cn));
                nameValuePairs.add(new BasicNameValuePair("recovery_enc_cn", RECOVERY_PHONE_CODE + RECOVERY_EMAIL_MOBILE));
                // The masked number is prefixed with the unmasked country code.
                String recovery_hidden_cn = RECOVERY_PHONE_CODE + UtilFunctions.getInstance().createMasking_Selfmobile(RECOVERY_EMAIL_MOBILE);
                nameValuePairs.add(new BasicNameValuePair("recovery_hidden_cn", recovery_hidden_cn));
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
        ApiDictionary.getIntance().getOTPForRecoverEmailOrMobile(nameValuePairs, type, new Callback() {
            @Override
            public void onSuccess(Object result) {
                String result_data = String.valueOf(result);
                JSONObject jsonObject = null;
                try {
                    // The page's success reply carries only the is_child value, e.g.
                    // {"child":"0"}; the server's reply goes only to the callback.
                    jsonObject = new JSONObject().put("child", RECOVERY_REGISTRATION_TYPE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UtilFunctions.bridgeResponse(success, jsonObject.toString());
                // Recovery data and password are passed as empty strings on this path.
                safeCallback.invoke(method_name, result_data, "", "", FLAG_CHANGE_PASSWORD, RECOVERY_PHONE_CODE);

            }

            @Override
            public void onError(Object result) {
                if (result != null) {
                    try {
                        object.put("api_response", result.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                errorCallback();
            }
        });

    }

    /**
     * Sends the OTP with a hash of the contact, built from the same fields as at send time, so the
     * server can match the two requests. On success it either finishes or, when the change flag is
     * set, chains a PIN-change request.
     */
    public void verifyOTPForRecoverEmailOrMobile(String method_name) {
        List<NameValuePair> nameValuePairs = getAsyncCallRequestList();
        nameValuePairs.add(new BasicNameValuePair("is_child", RECOVERY_REGISTRATION_TYPE));
        nameValuePairs.add(new BasicNameValuePair("type", RECOVERY_TYPE));
        nameValuePairs.add(new BasicNameValuePair("otp", RECOVERY_OTP));
        String data = null;
        // For a type other than "1" or "2", data stays null and is sent as such.
        if (RECOVERY_TYPE.equalsIgnoreCase(Type_Email))
            data = UtilFunctions.generateHashString(RECOVERY_EMAIL_MOBILE);
        else if (RECOVERY_TYPE.equalsIgnoreCase(Type_Mobile))
            data = UtilFunctions.generateHashString(RECOVERY_PHONE_CODE + RECOVERY_EMAIL_MOBILE);

        nameValuePairs.add(new BasicNameValuePair("data", data));

        ApiDictionary.getIntance().verifyOTPForRecoverEmailOrMobile(nameValuePairs, "account/verify_otp", new Callback() {
            @Override
            public void onSuccess(Object result) {
                String result_data = String.valueOf(result);
                try {
                    // ResponseHeader and ResponseDetail are JSON strings inside the reply. If the
                    // header is missing, parsing the empty string throws, the exception is caught
                    // below, and neither page nor callback hears back.
                    JSONObject jsonObject = new JSONObject(result.toString());
                    String header = "", detail = "";
                    if (jsonObject.has("ResponseHeader")) {
                        header = jsonObject.getString("ResponseHeader");
                    }
                    JSONObject jsonObjectHeader = new JSONObject(header);
                    if (jsonObject.has("ResponseDetail")) {
                        detail = jsonObject.getString("ResponseDetail");
                    }
                    // The header variable is reused to hold the request_type value; only the exact
                    // string "success" counts as success.
                    header = jsonObjectHeader.has("request_type") ? jsonObjectHeader.getString("request_type") : "";
                    // An effectively final copy so the failure thread below can read the detail.
                    String finalDetail = detail;
                    if (header.equals("success")) {
                        List<NameValuePair> nameValuePairs = getAsyncCallRequestList();
                        // The PIN-change request sends u_pin from the request or, when that is
                        // empty, the locally stored D2D pin, plus the new password, and it
                        // includes is_private_password only when the request supplied one.
                        if (FLAG_CHANGE_PASSWORD) { // when we want to reset Private secure application password.
                            try {
                                String pin = "", isPrivatePassword = "";
                                if (object.has("u_pin")) {
                                    pin = object.getString("u_pin");
                                }
                                if (object.has("is_private_password")) {
                                    isPrivatePassword = object.getString("is_private_password");
                                }
                                if (!StringUtils.isNullOrEmpty(isPrivatePassword)) {
                                    nameValuePairs.add(new BasicNameValuePair("is_private_password", isPrivatePassword));
                                }
                                if (StringUtils.isNullOrEmpty(pin)) {
                                    pin = NgageSharePreferences.getInstance().getD2DPin(MainApp.getInstance());
                                }
                                nameValuePairs.add(new BasicNameValuePair("u_pin", pin));
                                nameValuePairs.add(new BasicNameValuePair("password", RECOVERY_PASSWORD));
                                // The same ApiDictionary method is reused with the PIN-change
                                // endpoint path.
                                ApiDictionary.getIntance().verifyOTPForRecoverEmailOrMobile(nameValuePairs, "Pinapis/changePassword_pin", new Callback() {
                                    @Override
                                    public void onSuccess(Object result) {

                                        // Reports run on a new thread, so the callback and the
                                        // bridge are called off the caller's thread. Here the
                                        // callback runs before the page's success reply, and the
                                        // reply carries the password-change response.
                                        Thread asyncTask = new Thread(() -> {
                                            String otp_data = String.valueOf(result).trim();
                                            try {
                                                object.put("api_response", otp_data);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // Marks the password screen to be shown before the
                                            // callback and page are told of the change.
                                            UtilFunctions.getInstance().set_ShowPasswordScreen(true);
                                            safeCallback.invoke(method_name, otp_data, RECOVERY_EMAIL_MOBILE, RECOVERY_PASSWORD, FLAG_CHANGE_PASSWORD, RECOVERY_PHONE_CODE);
                                            successCallback();
                                        });
                                        asyncTask.start();
                                    }

                                    @Override
                                    public void onError(Object result) {
                                        // On a PIN-change failure, the callback gets the earlier
                                        // OTP-verify reply, not the failed change reply, with the
                                        // flag forced to false; the page gets a fixed error
                                        // message after the request fields.
                                        Thread asyncTask = new Thread(() -> {
                                            String otp_data = String.valueOf(result_data);
                                            try {
                                                object.put("error", "something went wrong . . please try again ");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // On this path the page is answered first and the
                                            // callback second.
                                            errorCallback();
                                            safeCallback.invoke(method_name, otp_data, RECOVERY_EMAIL_MOBILE, RECOVERY_PASSWORD, false, RECOVERY_PHONE_CODE);
                                        });
                                        asyncTask.start();
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Without a PIN change, the OTP-verify reply is stored and the page is
                            // answered before the callback runs, on a new thread.
                            Thread asyncTask = new Thread(() -> {
                                String otp_data = String.valueOf(result_data);
                                try {
                                    object.put("api_response", otp_data);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                successCallback();
                                safeCallback.invoke(method_name, otp_data, RECOVERY_EMAIL_MOBILE, RECOVERY_PASSWORD, FLAG_CHANGE_PASSWORD, RECOVERY_PHONE_CODE);
                            });
                            asyncTask.start();
                        }
                    } else {
                        // A non-success request_type takes its message from the detail's "error"
                        // key, using an empty string when the key is absent; the callback gets the
                        // flag as false.
                        Thread asyncTask = new Thread(() -> {
                            String otp_data = String.valueOf(result_data);
                            String error = "";
                            try {
                                JSONObject detailJson = new JSONObject(finalDetail);
                                if (detailJson.has("error")) {
                                    error = detailJson.getString("error");
                                }
                                // The error is written into the request object so that
                                // errorCallback sends it with the request fields.
                                object.put("error", error);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            errorCallback();
                            safeCallback.invoke(method_name, otp_data, RECOVERY_EMAIL_MOBILE, RECOVERY_PASSWORD, false, RECOVERY_PHONE_CODE);
                        });
                        asyncTask.start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Object result) {
                if (result != null) {
                    try {
                        object.put("api_response", result.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                errorCallback();
            }
        });
    }

    /**
     * Sends the contact both as plain data and as a hash; phone_code is added only for mobile
     * type, and the hash joins code and number as in the other calls. PRIMARY_ID names the entry
     * to change.
     */
    public void editOptionRecoverEmailOrMobile(String method_name) {
        List<NameValuePair> nameValuePairs = getAsyncCallRequestList();
        nameValuePairs.add(new BasicNameValuePair("is_child", RECOVERY_REGISTRATION_TYPE));
        nameValuePairs.add(new BasicNameValuePair("data", RECOVERY_EMAIL_MOBILE));
        nameValuePairs.add(new BasicNameValuePair("type", RECOVERY_TYPE));
        nameValuePairs.add(new BasicNameValuePair("id", PRIMARY_ID));
        String hash_cn = null;
        if (RECOVERY_TYPE.equalsIgnoreCase(Type_Email)) {
            hash_cn = UtilFunctions.generateHashString(RECOVERY_EMAIL_MOBILE);
        } else if (RECOVERY_TYPE.equalsIgnoreCase(Type_Mobile)) {
            hash_cn = UtilFunctions.generateHashString(RECOVERY_PHONE_CODE + RECOVERY_EMAIL_MOBILE);
            nameValuePairs.add(new BasicNameValuePair("phone_code", RECOVERY_PHONE_CODE));
        }
        nameValuePairs.add(new BasicNameValuePair("hash_cn", hash_cn));
        ApiDictionary.getIntance().editOptionRecoverEmailOrMobile(nameValuePairs, "account/edit_recovery", new Callback() {
            @Override
            public void onSuccess(Object result) {
                String result_data = String.valueOf(result);
                try {
                    object.put("api_response", result_data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                successCallback();
                // The callback gets empty recovery data and password on this path.
                safeCallback.invoke(method_name, result_data, "", "", FLAG_CHANGE_PASSWORD, RECOVERY_PHONE_CODE);
            }

            @Override
            public void onError(Object result) {
                if (result != null) {
                    try {
                        object.put("api_response", result.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                errorCallback();
            }
        });

    }

    /**
     * Takes id and type from the JSON in data rather than from setParameter's fields; data must
     * not be null. A missing key, or JSON that fails to parse, sends that field as null.
     */
    public void deleteOptionRecoverEmailOrMobile(String method_name, String data, String
            recovery_data, String recovery_password) {
        List<NameValuePair> nameValuePairs = getAsyncCallRequestList();
        String type = null, id = null;
        if (!StringUtils.isNullOrEmpty(data.toString())) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("id")) {
                    id = jsonObject.getString("id");
                }
                if (jsonObject.has("type")) {
                    type = jsonObject.getString("type");
                }
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        }
        nameValuePairs.add(new BasicNameValuePair("type", type));
        nameValuePairs.add(new BasicNameValuePair("id", id));
        // The endpoint path begins with a capital letter, unlike the other paths here.
        ApiDictionary.getIntance().deleteOptionRecoverEmailOrMobile(nameValuePairs, "Account/delete_recovery", new Callback() {
            @Override
            public void onSuccess(Object result) {
                String result_data = String.valueOf(result);
                try {
                    object.put("api_response", result_data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The page is answered before the callback, which gets empty recovery data and
                // password.
                successCallback();
                safeCallback.invoke(method_name, result_data, "", "", FLAG_CHANGE_PASSWORD, RECOVERY_PHONE_CODE);
            }

            @Override
            public void onError(Object result) {
                if (result != null) {
                    try {
                        object.put("api_response", result.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                errorCallback();
            }
        });
    }

    /**
     * Makes no network call; it writes a recovery list with a fixed master id, the given number
     * and code, marked verified and of mobile type, and an empty child array. It is saved to the
     * default shared preferences under the same key name as RECOVERY_EMAIL_LIST.
     */
    public void createMasteratReg(String recovery_data, String recovery_phone_code) {
        JSONObject jsonObject = new JSONObject();
        JSONObject masterjsonObject = new JSONObject();
        JSONObject data_current_jsonObject = new JSONObject();
        JSONArray childJsonArray = new JSONArray();
        try {
            masterjsonObject.put("id", "350");
            masterjsonObject.put("data", recovery_data);
            masterjsonObject.put("isverify", "1");
            masterjsonObject.put("type", Type_Mobile);
            masterjsonObject.put("phone_code", recovery_phone_code);
            jsonObject.put("master", masterjsonObject);
            jsonObject.put("child", childJsonArray);
            if (!StringUtils.isNullOrEmpty(jsonObject.toString())) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance());
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("RecoveryEmail_List", jsonObject.toString());
                // apply writes the preference asynchronously, so a read immediately after sees the
                // new value in memory while the disk write may still be pending.
                editor.apply();
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Sends the whole request object, including any api_response or error key added by a reply
     * handler, to the page's error name.
     */
    public void errorCallback() {
        UtilFunctions.bridgeResponse(error, object.toString());
    }

    /**
     * Same as errorCallback but on the success name; both rely on setParameter having set object
     * and the two names.
     */
    public void successCallback() {
        UtilFunctions.bridgeResponse(success, object.toString());
    }


    /**
     * Starts a recovery-list request and returns at once, so the first call returns 0 unless an
     * earlier reply already set child. The reply only updates child; it neither answers the page
     * nor calls the callback, though a transport error still reaches the page through
     * errorCallback.
     */
    public int childCount_recoveryEmailListFromApiServer() {
        List<NameValuePair> nameValuePairs = getAsyncCallRequestList();
        ApiDictionary.getIntance().recoveryEmailListFromApiServer(nameValuePairs,
                "account/recovery_list", new Callback() {
                    @Override
                    public void onSuccess(Object result) {
                        String result_data = String.valueOf(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result_data);
                            if (jsonObject.has("ResponseDetail")) {
                                JSONArray jsonArray = new JSONObject(jsonObject.getString("ResponseDetail")).getJSONArray("child");
                                // Replaced only when the reply has ResponseDetail; otherwise the
                                // previous count stays.
                                child = jsonArray;
                            }
                        } catch (Exception e) {
                            PrintUtil.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onError(Object result) {
                        if (result != null) {
                            try {
                                object.put("api_response", result.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        errorCallback();
                    }
                });
        // the request is asynchronous, so this is the count from the last completed response
        return child == null ? 0 : child.length();
    }
}
