/*
 * Bridges admin and employee account requests from a web view to native login, key handling and
 * registration code. Each instance holds one request's JSON plus the names of its success and
 * error callbacks. Every public method parses that JSON and answers through sendSuccess or
 * sendError, which forward to UtilFunctions bridge helpers. Admin login must run in order:
 * loginAdminUser stores the email and calls corporate login, then loginAdminOtp validates the OTP
 * and saves admin_details. callGetAccountInfo then fetches the account and starts a
 * PinLoginThread, whose LoginPinApiCall handler either restores a backup or generates keys before
 * opening SecondActivity. The other methods generate, wrap or unwrap employee keys with RSA and a
 * per-entry symmetric key (ak), mostly on background threads.
 */
package yw.wemet.ngageapp.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SecondActivity;
import yw.wemet.ngageapp.apiservice.api_encryption_handling.APIRequestHandler;
import yw.wemet.ngageapp.apiservice.api_encryption_handling.ApiDictionary;
import yw.wemet.ngageapp.chats.BackupUploadAndRestore;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.pinbasedregistration.PinLoginThread;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

/**
 * An instance serves a single bridge request: the three strings are final and are shared by every
 * public method and by the anonymous callbacks those methods create, so a reply always goes to the
 * callback names given at construction.
 */
public class AdminAccount {
    /**
     * Used only to prefix the log lines written by LoginPinApiCall.
     */
    private static final String TAG = AdminAccount.class.getSimpleName();
    private final Context context;
    /**
     * Callback name handed to UtilFunctions.bridgeResponse by sendSuccess;
     * applyEmployeeFirstUserRegistrationInformation also sends this same string as its success
     * payload.
     */
    private final String success;
    /**
     * Callback name passed, together with the request json, to sendErrorToWebView by sendError.
     */
    private final String error;
    /**
     * Raw request JSON. Each method parses it again from scratch, so a malformed request fails
     * inside that method's own try block and is reported there rather than at construction.
     */
    private final String json;

    public AdminAccount(Context context, String success, String error, String json) {
        this.context = context;
        this.success = success;
        this.error = error;
        this.json = json;
    }

    /**
     * Requires userEmail and userPassword. app_id is read only after a successful server reply, so
     * a missing app_id shows up as an exception inside onSuccess, is reported through sendError
     * and is logged with the raw response.
     */
    public void loginAdminUser() {
        try {
            JSONObject object = new JSONObject(json);
            if (object.has("userEmail") && object.has("userPassword")) {
                // Committed synchronously before the network call; callGetAccountInfo later reads
                // admin_email from the same default preferences to build its request, and falls
                // back to an empty email if this key was never written.
                PreferenceManager.getDefaultSharedPreferences(context)
                        .edit().putString("admin_email", object.getString("userEmail")).commit();
                ApiDictionary.getIntance().callCorporateLogin(context, object.getString("userEmail"), object.getString("userPassword"), new Callback() {
                    @Override
                    public void onSuccess(Object result) {
                        try {
                            JSONObject responseJson = new JSONObject(result.toString());
                            if (responseJson.has("ResponseHeader")) {
                                JSONObject responseHeaderObj = responseJson.getJSONObject("ResponseHeader");
                                // Only a request_type equal to "success", ignoring case, counts as
                                // success; any other value turns the server's response_msg into
                                // the error text sent to the web view.
                                if (responseHeaderObj.has("request_type") && responseHeaderObj.getString("request_type").equalsIgnoreCase("success")) {
                                    JSONObject responseDetail = responseJson.getJSONObject("ResponseDetail");
                                    // The server's ResponseDetail is returned augmented with the
                                    // submitted email, app_id and password; loginAdminOtp later
                                    // needs app_id and userPassword in its own input JSON, so the
                                    // web side has them available for the next step.
                                    responseDetail.put("userEmail", object.getString("userEmail"));
                                    responseDetail.put("app_id", object.getString("app_id"));
                                    responseDetail.put("userPassword", object.getString("userPassword"));
                                    sendSuccess(responseDetail.toString());
                                } else {
                                    sendError(responseHeaderObj.getString("response_msg"));
                                }
                            } else {
                                sendError("Data Invalid");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            sendError(e.getMessage());
                            // The raw server response is passed along as context, so a parse
                            // failure can be traced to the exact payload that caused it.
                            UtilFunctions.registrationExceptions(e.getMessage(), "loginAdminUser()", "atwork/corporate_login", result);
                        }
                    }


                    @Override
                    public void onError(Object result) {
                        sendError(result.toString());
                    }
                });
            } else {
                sendError("Data Invalid");
            }
        } catch (Exception e) {
            // The outer catch covers unparsable json and failed key reads; it always reports the
            // fixed text "Data Invalid" rather than the exception message.
            UtilFunctions.registrationExceptions(e.getMessage(), "loginAdminUser()", "", "");
            sendError("Data Invalid");
        }
    }

    /**
     * Only userEmail and otp are checked up front, but corp_id, user_id, app_id and userPassword
     * are read with getString right after, so a request missing any of them ends in the outer
     * catch with "Data Invalid". They are captured as final locals so the UI-thread Runnable can
     * use them later.
     */
    public void loginAdminOtp() {
        try {
            JSONObject object = new JSONObject(json);
            if (object.has("userEmail") && object.has("otp")) {
                final String corp_id = object.getString("corp_id");
                final String user_id = object.getString("user_id");
                final String app_id = object.getString("app_id");
                final String user_password = object.getString("userPassword");

                ApiDictionary.getIntance().callCorporateValidateOtp(context, object.getString("userEmail"), object.getString("otp"), new Callback() {
                    @Override
                    public void onSuccess(Object result) {
                        try {
                            JSONObject responseJson = new JSONObject(result.toString());
                            if (responseJson.has("ResponseHeader")) {
                                JSONObject responseHeader = responseJson.getJSONObject("ResponseHeader");
                                if (responseHeader.has("request_type") && responseHeader.getString("request_type").equalsIgnoreCase("success")) {
                                    // The web view is told about success first; the follow-up work
                                    // then runs on the UI thread, which casts context to Activity,
                                    // so this path requires the instance to have been built with
                                    // an Activity context.
                                    sendSuccess(responseHeader.getString("response_msg"));
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The web view navigation happens on the UI thread
                                            // before the stored admin details are written and
                                            // before the account info request starts.
                                            MainApp.getWebview().loadUrl(UtilFunctions.getInstance().getWebviewUrl(20, "4"));
                                            try {
                                                JSONObject jsonObject = new JSONObject();
                                                jsonObject.put("ac_flag", "ADMIN");
                                                jsonObject.put("corp_id", corp_id);
                                                jsonObject.put("user_id", user_id);
                                                jsonObject.put("app_id", app_id);
                                                jsonObject.put("password", user_password);
                                                // Written with apply, so the write may land later;
                                                // callGetAccountInfo is given the three values
                                                // directly here and does not depend on it. A later
                                                // call with any null argument reads this object
                                                // instead, using the keys corp_id, user_id and
                                                // password (not userPassword).
                                                PreferenceManager.getDefaultSharedPreferences(context).edit()
                                                        .putString("admin_details", jsonObject.toString()).apply();
                                                // callGetAccountInfo declares Exception, for example
                                                // on JSON errors; anything it throws here is caught
                                                // just below and reported through sendError.
                                                AdminAccount.this.callGetAccountInfo(corp_id, user_id, user_password);
                                            } catch (Exception e) {
                                                UtilFunctions.registrationExceptions(e.getMessage(), "loginAdminOtp", "atwork/validate_otp", responseJson.toString());
                                                e.printStackTrace();
                                                sendError(e.getMessage());
                                            }
                                        }
                                    });
                                } else {
                                    // A non-success header is still delivered on the success
                                    // channel, with the server message wrapped in single quotes,
                                    // so the page receives it as a quoted string literal.
                                    sendSuccess("'" + responseHeader.getString("response_msg") + "'");
                                }
                            } else {
                                sendError("Data Invalid");
                            }
                        } catch (Exception e) {
                            // Failures while parsing the OTP response are logged with the raw
                            // result before the message is sent to the web view.
                            UtilFunctions.registrationExceptions(e.getMessage(), "loginAdminOtp", "atwork/validate_otp", result);
                            e.printStackTrace();
                            sendError(e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Object result) {
                        sendError(result.toString());
                    }
                });
            } else {
                sendError("Data Invalid");
            }
        } catch (Exception e) {
            UtilFunctions.registrationExceptions(e.getMessage(), "loginAdminOtp()", "", "");
            sendError("Data Invalid");
        }
    }

    /**
     * If any one of the three arguments is null, all three are taken from the admin_details
     * preference instead. For example, (null, "u1", "p") ignores "u1" and "p" completely. A
     * missing preference yields an empty string, which JSONObject cannot parse, so the method
     * throws to its caller before any progress is shown.
     */
    public void callGetAccountInfo(String corp_id, String user_id, String user_password) throws Exception {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String tempCorpId;
        String tempUserId;
        String tempPassword;
        if (corp_id == null || user_id == null || user_password == null) {
            JSONObject preferenceObject = new JSONObject(sharedPreferences.getString("admin_details", ""));
            tempCorpId = preferenceObject.getString("corp_id");
            tempUserId = preferenceObject.getString("user_id");
            tempPassword = preferenceObject.getString("password");
        } else {
            tempCorpId = corp_id;
            tempUserId = user_id;
            tempPassword = user_password;
        }
        // The progress indicator is shown before the request thread starts; only the success path
        // below calls showProgress again (with 12), the error paths leave it to sendError.
        UtilFunctions.getInstance().showProgress(1);

        // Effectively final copies, needed so the anonymous Runnable and Callback can capture the
        // values chosen in the branch above.
        String finalUserid = tempUserId;
        String finalCorpid = tempCorpId;
        String finalPassword = tempPassword;
        // Each call creates a new cached thread pool and returns at once, so the UI thread that
        // called this from loginAdminOtp is not blocked by the network request.
        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                String email = sharedPreferences.getString("admin_email", "");
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("email", email));
                params.add(new BasicNameValuePair("app_id", "8002"));
                params.add(new BasicNameValuePair("user_id", finalUserid));
                params.add(new BasicNameValuePair("corp_id", finalCorpid));
                params.add(new BasicNameValuePair("platform", "Android"));
                params.add(new BasicNameValuePair("lang_id", "9"));
                // t_dt is the current UTC time encrypted with the RSA private key through
                // CryptoHelper; s_id is the session key that UtilFunctions derives from the
                // context.
                params.add(new BasicNameValuePair("t_dt", CryptoHelper.encryptWithRSAPrivateKey(TimeUtil.UTCfromLocalTime())));
                params.add(new BasicNameValuePair("s_id", UtilFunctions.getInstance().getSessionKey(context)));
                new APIRequestHandler(params, "atwork/get_account_info", null, new Callback() {
                    @Override
                    public void onSuccess(Object result) {
                        try {
                            JSONObject responseJson = new JSONObject(result.toString());
                            if (responseJson.has("ResponseHeader")) {
                                JSONObject responseHeader = responseJson.getJSONObject("ResponseHeader");
                                // Success also requires ResponseDetail to be present; it is read
                                // as an array and only its first element is used, any further
                                // accounts are ignored.
                                if (responseHeader.has("request_type") && responseHeader.getString("request_type").equalsIgnoreCase("success") && responseJson.has("ResponseDetail")) {
                                    JSONArray responseDetailObj = responseJson.getJSONArray("ResponseDetail");
                                    JSONObject responseDetailJsonObject = responseDetailObj.getJSONObject(0);
                                    responseDetailJsonObject.put("password", finalPassword);
                                    // The account address is the pin field unless pin is empty, in
                                    // which case actual_mobile is used. Example: pin "" and
                                    // actual_mobile "5550100" give u_pin "5550100"; pin "1234"
                                    // gives "1234". Either key being absent throws and ends in the
                                    // catch below.
                                    String mobileNumber = responseDetailJsonObject.getString(responseDetailJsonObject.getString("pin").equalsIgnoreCase("") ? "actual_mobile" : "pin");
                                    responseDetailJsonObject.put("u_pin", mobileNumber);
                                    // Stays null when the response has no xmpp_id, and that null
                                    // is what setAdminAccount receives below.
                                    String accountXmppId = null;
                                    if (responseDetailJsonObject.has("xmpp_id")) {
                                        accountXmppId = StringUtils.parseName(responseDetailJsonObject.getString("xmpp_id"));
                                    }
                                    // The handler is attached before start so the thread's result
                                    // Message always has a receiver; the list carries the address,
                                    // the password and the literal "admin", in that order.
                                    PinLoginThread pinLoginThread = new PinLoginThread(context, 4);
                                    pinLoginThread.setOnPinAPICallListener(new LoginPinApiCall());
                                    List<String> list = new ArrayList<>();
                                    list.add(mobileNumber);
                                    list.add(finalPassword);
                                    list.add("admin");
                                    pinLoginThread.setList(list);
                                    pinLoginThread.start();
                                    // The admin flags and default number are stored right after
                                    // the thread is started, without waiting for the PIN login
                                    // result.
                                    UtilFunctions.getInstance().setRegisteredAsAdmin(context, "1");
                                    UtilFunctions.getInstance().setAdminAccount(context, accountXmppId);
                                    UtilFunctions.setDefaultMobileNo(context, mobileNumber);
                                    UtilFunctions.getInstance().showProgress(12);
                                } else {
                                    sendError(responseHeader.getString("response_msg"));
                                }
                            } else {
                                sendError("No Response");
                            }
                        } catch (Exception e) {
                            // The raw server response is logged with the failure before the
                            // message is sent to the web view.
                            UtilFunctions.registrationExceptions(e.getMessage(), "callGetAccountInfo", "atwork/get_account_info", result);
                            e.printStackTrace();
                            sendError(e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Object result) {
                        sendError(result.toString());
                    }
                }).executeRequest();
            }
        });
    }


    /**
     * Sends the payload to the page through bridgeResponse under the success callback name given
     * at construction.
     */
    private void sendSuccess(String string) {
        UtilFunctions.bridgeResponse(success, string);
    }

    /**
     * Sends the message together with the original request json and the error callback name, so
     * the page can tell which request failed.
     */
    private void sendError(String string) {
        UtilFunctions.getInstance().sendErrorToWebView(string,json, error);
    }


    /**
     * For each data_list entry, RSA-decrypts its Base64 "ak" with the private key of
     * account_xmpp_id, then re-encrypts named fields of that entry. Fields named in
     * input_keys_name are RSA-encrypted with the contact public key; fields named in
     * input_keys_name_ak are encrypted with the decrypted ak. Each field gets name + "_result" or
     * name + "_error". Example: input_keys_name ["x"] adds x_result or x_error to every entry.
     */
    public void encryptEmployeeKey() {
        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // The local json shadows the field; entries are modified inside this parsed
                    // copy, and this copy is what gets returned.
                    JSONObject json = new JSONObject(AdminAccount.this.json);
                    String xmppId = json.getString("account_xmpp_id");
                    String adminPrivateKey = UtilFunctions.getInstance().getPrivateKeyFromXmppId(xmppId);
                    JSONArray data_list = json.getJSONArray("data_list");
                    JSONArray encryption_keys_name = json.getJSONArray("input_keys_name");
                    JSONArray encryption_keys_name_ak= json.getJSONArray("input_keys_name_ak");
                    // Reassigned at the start of each entry; if decrypting an entry's ak throws,
                    // control jumps to that entry's catch and both field loops are skipped, so no
                    // earlier entry's key is reused for it.
                    String encryption_ak_open = "";
                    for (int i = 0; i < data_list.length(); i++) {
                        JSONObject encryptedKeyObj = null;
                        try {
                            encryptedKeyObj = data_list.getJSONObject(i);
                            // The decrypted symmetric key itself is added to the entry as
                            // ak_result before any field is processed.
                            encryption_ak_open = CryptoHelper.decryptWithRSA(Base64.decode(encryptedKeyObj.getString("ak"), Base64.NO_WRAP), adminPrivateKey);
                            encryptedKeyObj.put("ak_result", encryption_ak_open);
                            if(encryption_keys_name.length()>0){
                                for(int j= 0; j<encryption_keys_name.length(); j++){
                                    try{
                                        // The same contact public key is fetched again on every
                                        // field pass; a failure here is recorded as that field's
                                        // _error and the loop continues.
                                        String encryptedEmployee_pb_key = UtilFunctions.getInstance().getContactPublicKey();
                                        String decode_ak = encryptedKeyObj.getString(encryption_keys_name.getString(j));
                                        String ak_result = CryptoHelper.encryptWithRSA(decode_ak, encryptedEmployee_pb_key);
                                        encryptedKeyObj.put(encryption_keys_name.getString(j)+"_result", ak_result);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                        encryptedKeyObj.put(encryption_keys_name.getString(j)+"_error", e.getMessage());
                                    }
                                }
                            }
                            if(encryption_keys_name_ak.length()>0){
                                for(int j= 0; j<encryption_keys_name_ak.length(); j++){
                                    try{
                                        String decode_ak = encryptedKeyObj.getString(encryption_keys_name_ak.getString(j));
                                        String ak_result =  CryptoHelper.encryptStringWithBase64(decode_ak, encryption_ak_open, 1, null);
                                        encryptedKeyObj.put(encryption_keys_name_ak.getString(j)+"_result", ak_result);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                        encryptedKeyObj.put(encryption_keys_name_ak.getString(j)+"_error", e.getMessage());
                                    }
                                }
                            }

                        } catch (Exception e) {
                            // An entry-level failure (no ak, bad Base64, RSA failure) is recorded
                            // under "error" on that entry and the loop moves on to the next entry.
                            encryptedKeyObj.put("error",e.getMessage());
                        }

                    }
                    // Sent even when some entries or fields failed; sendError is used only for
                    // failures outside the loop, such as a missing top-level key or a failed
                    // private key lookup.
                    sendSuccess(json.toString());
                }catch (Exception e) {
                    sendError("Error occured "+e.getMessage());
                }
            }
        });
    }

    /**
     * Recovers each entry's ak exactly as encryptEmployeeKey does, then decrypts optional pr and
     * pb with it into pr_result and pb_result. Fields named in input_keys_name are treated as
     * Base64 RSA ciphertext for the contact private key; fields named in input_keys_name_ak are
     * decrypted with ak. Results and errors use the same name + "_result" / name + "_error" keys.
     */
    public void decryptEmployeeKey() {
        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(AdminAccount.this.json);
                    String xmppId = json.getString("account_xmpp_id");
                    String adminPrivateKey = UtilFunctions.getInstance().getPrivateKeyFromXmppId(xmppId);
                    JSONArray data_list = json.getJSONArray("data_list");
                    JSONArray encryption_keys_name = json.getJSONArray("input_keys_name");
                    JSONArray encryption_keys_name_ak = json.getJSONArray("input_keys_name_ak");
                    for (int i = 0; i < data_list.length(); i++) {
                        JSONObject encryptedKeyObj = null;
                        try {
                            encryptedKeyObj = data_list.getJSONObject(i);
                            String encryption_ak_open = CryptoHelper.decryptWithRSA(Base64.decode(encryptedKeyObj.getString("ak"), Base64.NO_WRAP), adminPrivateKey);
                            encryptedKeyObj.put("ak_result", encryption_ak_open);
                            // pr and pb are optional, but a decryption failure on them is not
                            // recorded per field: it goes to the entry-level catch and skips both
                            // named-field loops for that entry.
                            if (encryptedKeyObj.has("pr")) {
                                String pr_result = CryptoHelper.decryptString(encryptedKeyObj.getString("pr"), encryption_ak_open, 1, null);
                                encryptedKeyObj.put("pr_result", pr_result);
                            }
                            if (encryptedKeyObj.has("pb")) {
                                String pb_result= CryptoHelper.decryptString(encryptedKeyObj.getString("pb"), encryption_ak_open, 1, null);
                                encryptedKeyObj.put("pb_result", pb_result);
                            }
                            if (encryption_keys_name.length() > 0) {
                                for (int j = 0; j < encryption_keys_name.length(); j++) {
                                    try {
                                        String decryptedEmployeePrKey = UtilFunctions.getInstance().getContactPrivateKey();
                                        String encryptedString = encryptedKeyObj.getString(encryption_keys_name.getString(j));
                                        // Each named field must be Base64 text without line
                                        // wrapping that decodes to RSA ciphertext for the contact
                                        // private key; otherwise the field gets an _error entry.
                                        String decode_ak = CryptoHelper.decryptWithRSA(Base64.decode(encryptedString, Base64.NO_WRAP), decryptedEmployeePrKey);
                                        encryptedKeyObj.put(encryption_keys_name.getString(j) + "_result", decode_ak);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        encryptedKeyObj.put(encryption_keys_name.getString(j) + "_error", e.getMessage());
                                    }
                                }
                            }
                            if(encryption_keys_name_ak.length()>0){
                                for(int j= 0; j<encryption_keys_name_ak.length(); j++){
                                    try {
                                        String decode_ak = encryptedKeyObj.getString(encryption_keys_name_ak.getString(j));
                                        String ak_result =  CryptoHelper.decryptString(decode_ak, encryption_ak_open, 1, null);
                                        encryptedKeyObj.put(encryption_keys_name_ak.getString(j) + "_result", ak_result);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        encryptedKeyObj.put(encryption_keys_name_ak.getString(j) + "_error", e.getMessage());
                                    }
                                }
                            }
                        }catch (Exception e){
                            encryptedKeyObj.put("error",e.getMessage());
                        }
                    }
                    // As in encryptEmployeeKey, partial failures are reported inside the returned
                    // JSON, not through sendError.
                    sendSuccess(json.toString());
                } catch (Exception e) {
                    sendError("Error occured "+e.getMessage());
                }
            }
        });
    }

    /**
     * Fetching the admin details like corp_id,nkoza_user,nkoza_password etc
     */
    public void fetchAdminDetailsFronNative() {
        // Runs off the UI thread. register_business_full and user_id default to empty strings when
        // the stored admin PIN details lack them, but that stored string must itself be valid JSON
        // or the whole call fails into the catch.
        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject adminDetails = new JSONObject(NgageSharePreferences.getInstance().getAdminPinDetails(context));
                    String register_business_full = "",userid = "";
                    if(adminDetails.has("register_business_full")){
                        register_business_full = adminDetails.getString("register_business_full");
                    }
                    if(adminDetails.has("user_id")){
                        userid = adminDetails.getString("user_id");
                    }
                    // The request's xmpp_id is reduced through parseName, and the result is the
                    // key for every per-account lookup below.
                    String xmppID = StringUtils.parseName(jsonObject.getString("xmpp_id"));
                    String accountAddress = UtilFunctions.getInstance().getSelfMobileNo(context, xmppID);
                    if (jsonObject.has("xmpp_id")) {
                        jsonObject.put("account_address", accountAddress);
                        jsonObject.put("admin_xmpp_id", xmppID);
                        jsonObject.put("userid", UtilFunctions.getInstance().getUserIdSP(xmppID));
                        jsonObject.put("is_admin_account", UtilFunctions.getInstance().adminAccount(context, xmppID));
                        // email is filled with the same self mobile number used for
                        // account_address, not with the stored admin email, which goes to
                        // admin_email_id.
                        jsonObject.put("email", accountAddress);
                        jsonObject.put("admin_email_id", NgageSharePreferences.getInstance().getAdminEmail(context));
                        jsonObject.put("is_register_in_work", NgageSharePreferences.getInstance().getRegisteredInWork(context, xmppID));
                        jsonObject.put("corp_id", NgageSharePreferences.getInstance().getSelfCorpId(context, xmppID));
                        jsonObject.put("corp_username", UtilFunctions.getInstance().getFirstName());
                        // The contact key pair and the nkoza_* values are read fresh from
                        // UtilFunctions on each call and added to the reply.
                        jsonObject.put("contact_public_key",UtilFunctions.getInstance().getContactPublicKey());
                        jsonObject.put("contact_private_key",UtilFunctions.getInstance().getContactPrivateKey());
                        jsonObject.put("nkoza_url", UtilFunctions.getInstance().getNextcloudUrl(context, xmppID));
                        jsonObject.put("nkoza_username", UtilFunctions.getInstance().getNextcloudUserName(context, xmppID));
                        jsonObject.put("nkoza_password", UtilFunctions.getInstance().getNextcloudPassword(context, xmppID));
                        jsonObject.put("master_employee_user_pin",register_business_full);
                        jsonObject.put("master_employee_user_id",userid);
                        jsonObject.put("account_username", NgageSharePreferences.getInstance().getAccountUsername(context));
                        sendSuccess(jsonObject.toString());
                    } else {
                        sendError(jsonObject.toString());
                    }
                } catch (Exception e) {
                    UtilFunctions.registrationExceptions(e.getMessage(),"fetchAdminDetailsFronNative()","","");
                    sendError(e.getMessage());
                }
            }
        });

    }

    /**
     * Stores the employee account returned by the server (keys, xmpp password, Nextcloud details)
     * and opens SecondActivity for it
     */

    public void applyEmployeeFirstUserRegistrationInformation() {
        // Expects ak_open as the plain symmetric key (such as the one
        // getEmployeeFirstUserRegisterInformation returns), the encrypted public and private keys
        // under the EMP_Pb_KEY and EMP_Pr_KEY names, and api_response from the server. The keys
        // are decrypted with ak_open and stored under master_pin.
        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(AdminAccount.this.json);
                    String account_ak_key_open = json.getString("ak_open");
                    String encrypted_account_pb = json.getString(NgageSharePreferences.EMP_Pb_KEY);
                    String encrypted_account_pr = json.getString(NgageSharePreferences.EMP_Pr_KEY);
                    JSONObject apiResponse = json.getJSONObject("api_response");
                    // When api_response lacks xmpp_id the method ends without calling either
                    // sendSuccess or sendError.
                    if (apiResponse.has("xmpp_id")) {
                        // master_pin becomes the account address under which keys, defaults,
                        // existing-user and registration flags are stored below.
                        String accountAddress = apiResponse.getString("master_pin");
                        if (apiResponse.has("xmpp_id")) {
                            String accountXmppID = StringUtils.parseName(apiResponse.getString("xmpp_id"));
                            UtilFunctions.setSelfMobileNo(context, accountXmppID);
                            UtilFunctions.setDefaultMobileNo(context, accountAddress);
                            // Both decrypted keys are stored before the xmpp_password step below,
                            // which looks up this account's private key through UtilFunctions.
                            CryptoHelper.setPublicKey(accountAddress, CryptoHelper.decryptString(encrypted_account_pb, account_ak_key_open, 1, null));
                            CryptoHelper.setPrivateKey(accountAddress, CryptoHelper.decryptString(encrypted_account_pr, account_ak_key_open, 1, null));
                            if (apiResponse.has("user_id")) {
                                UtilFunctions.getInstance().setUserIdSP(context, apiResponse.getString("user_id"), accountAddress);
                                UtilFunctions.getInstance().setUserIdSP(context, apiResponse.getString("user_id"));
                                UtilFunctions.getInstance().setPrefUserName(accountXmppID);
                                // The self mobile number mapping is stored in both directions,
                                // xmpp id to address and address to xmpp id, and only when user_id
                                // is present.
                                UtilFunctions.getInstance().setSelfMobileNo(context, accountXmppID, accountAddress);
                                UtilFunctions.getInstance().setSelfMobileNo(context, accountAddress, accountXmppID);
                            }
                            UtilFunctions.getInstance().setIsExistingUser(accountAddress, "1");
                            NgageSharePreferences.getInstance().setD2DPin(context, accountAddress);
                            UtilFunctions.getInstance().setMasterAccount(context, accountXmppID, "1");
                            // The account id value combines the address with the ",sms" suffix.
                            UtilFunctions.setAccountID(apiResponse.getString("xmpp_id"), accountAddress + ",sms");

                            // A password of "0" means none is stored. Otherwise the value is
                            // RSA-decrypted with the account's private key; if that throws, the
                            // received value is stored unchanged, and an empty decrypted result
                            // stores nothing.
                            if (apiResponse.getString("xmpp_password") != null &&
                                    !apiResponse.getString("xmpp_password").equals("0")) {
                                String encryptedXmppPassword = apiResponse.getString("xmpp_password");
                                try {
                                    String xmppPassword = CryptoHelper.decryptWithRSA(Base64.decode(encryptedXmppPassword, Base64.NO_WRAP),
                                            UtilFunctions.getInstance().getPrivateKeyFromXmppId(accountXmppID));
                                    if (!StringUtils.isNullOrEmpty(xmppPassword)) {
                                        UtilFunctions.getInstance().setXmppPassord(xmppPassword, accountXmppID);
                                    }
                                } catch (Exception e) {
                                    UtilFunctions.getInstance().setXmppPassord(encryptedXmppPassword, accountXmppID);
                                }
                            }

                            // Each Nextcloud value is stored only when present and non-empty, so a
                            // previously stored value is kept when the server sends none.
                            if (apiResponse.has("nkoza_user") && apiResponse.get("nkoza_user") != null && apiResponse.getString("nkoza_user").length() > 0) {
                                UtilFunctions.getInstance().setNextcloudUserName(context, apiResponse.getString("nkoza_user"), accountXmppID);
                            }
                            if (apiResponse.has("nkoza_password") && apiResponse.get("nkoza_password") != null && apiResponse.getString("nkoza_password").length() > 0) {
                                UtilFunctions.getInstance().setNextcloudPassword(context, apiResponse.getString("nkoza_password"), accountXmppID);
                            }
                            if (apiResponse.has("nkoza_url") && apiResponse.get("nkoza_url") != null && apiResponse.getString("nkoza_url").length() > 0) {
                                UtilFunctions.getInstance().setNextcloudUrl(context, apiResponse.getString("nkoza_url"), accountXmppID);
                            }

                            if (apiResponse.has("otp")) {
                                PreferenceManager.getDefaultSharedPreferences(context).edit()
                                        .putString("Otp", apiResponse.getString("otp")).commit();
                            }
                            UtilFunctions.getInstance().setIsRegister("1", accountAddress);
                            UtilFunctions.getInstance().setAppVersionCodetoSP(context, UtilFunctions.getInstance().getAppVersionCode(context));
                            // The success reply carries the success callback name itself as
                            // payload; it is sent before the activity switch.
                            sendSuccess(success);
                            Intent nextintent = new Intent(context, SecondActivity.class);
                            nextintent.putExtra("accountAddress", accountAddress);
                            // CLEAR_TASK with NEW_TASK replaces the current task; NEW_TASK also
                            // lets startActivity work when context is not an Activity.
                            nextintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(nextintent);
                        } else {
                            sendError("Invalid Data");
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    UtilFunctions.registrationExceptions(e.getMessage(),"applyEmployeeFirstUserRegistrationInformation()","","");
                    sendError(e.getMessage());
                }
            }
        });
    }

    /**
     * Generates a new key pair and symmetric key ak for an employee. Both halves are encrypted
     * with ak, and ak is RSA-encrypted with the admin's public key, so decryptEmployeeKey can
     * later recover it with the admin private key. The reply also carries the plain keys and the
     * plain ak as ak_open.
     */
    public void getEmployeeFirstUserRegisterInformation() {
        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    String adminXmppId = NgageSharePreferences.getInstance().getAdminXMPP(context);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("admin_xmpp_id", adminXmppId);
                    jsonObject.put("corporateId", NgageSharePreferences.getInstance().getSelfCorpId(context, adminXmppId));
                    jsonObject.put("username", UtilFunctions.getInstance().getFirstName());
                    jsonObject.put("app_id", "8002");
                    jsonObject.put("personalEmail", NgageSharePreferences.getInstance().getAdminEmail(context));
                    jsonObject.put("account_address", UtilFunctions.getInstance().getSelfMobileNo(context,adminXmppId));
                    jsonObject.put("public_key", UtilFunctions.getInstance().getContactPublicKey());
                    // Index 0 holds the private key and index 1 the public key, matching privKey
                    // and pin_pk here and the order used by generateKeysForAdmin.
                    String[] emp_keyPair = CryptoHelper.generateKeyPair();
                    String emp_ak = CryptoHelper.generateCryptKey();
                    jsonObject.put("pin_pk", emp_keyPair[1]);
                    jsonObject.put("privKey", emp_keyPair[0]);
                    String emp_encryptedPb = CryptoHelper.encryptStringWithBase64(emp_keyPair[1], emp_ak, 1, null);
                    String emp_encryptedPr = CryptoHelper.encryptStringWithBase64(emp_keyPair[0], emp_ak, 1, null);
                    // The admin's public key is looked up by the admin xmpp id from preferences;
                    // if that lookup or encryption throws, nothing is returned but the error.
                    String enc_ak = CryptoHelper.encryptWithRSA(emp_ak, UtilFunctions.getInstance().getPublicKeyFromXmppId(adminXmppId));
                    jsonObject.put("pb", emp_encryptedPb);
                    jsonObject.put("pr", emp_encryptedPr);
                    jsonObject.put("ak", enc_ak);
                    jsonObject.put("ak_open", emp_ak);
                    sendSuccess(jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    sendError(e.getMessage());
                }
            }
        });
    }

    /**
     * Runs on the caller's thread. Adds ac_xid and is_user_admin to the stored admin PIN details.
     * When registered in work, password_exist "1" is returned only if register_business_full is
     * non-empty, otherwise "Data Invalid" goes through the success channel. When not registered,
     * password_exist is "0".
     */
    public void businessAdminVerification() {
        try {
            String adminXmppId = NgageSharePreferences.getInstance().getAdminXMPP(context);
            JSONObject jsonObject = new JSONObject(NgageSharePreferences.getInstance().getAdminPinDetails(context));
            jsonObject.put("ac_xid", adminXmppId);
            jsonObject.put("is_user_admin", UtilFunctions.getInstance().getRegisteredAsAdmin(context));

            if (NgageSharePreferences.getInstance().getRegisteredInWork(context, adminXmppId)) {
                if (jsonObject.has("register_business_full") && !StringUtils.isNullOrEmpty(jsonObject.optString("register_business_full"))) {
                    jsonObject.put("password_exist", "1");
                    sendSuccess(jsonObject.toString());
                } else {
                    sendSuccess("Data Invalid");
                }
            } else {
                jsonObject.put("password_exist", "0");
                sendSuccess(jsonObject.toString());
            }
        } catch (Exception e) {
            UtilFunctions.registrationExceptions(e.getMessage(),"businessAdminVerification()","","");
            sendError(e.getMessage());
        }
    }

    /**
     * Needs ngage_id and account_address; the address is converted to the self xmpp id that
     * selects both the per-account database and the private key used for decryption. Employee keys
     * are decrypted and grouped by account_type: "1" email, "2" sms, "3" cloud; rows of any other
     * type are decrypted but left out of the reply.
     */
    public void generateOtpAndEncryptInAdmin() {
        Executors.newCachedThreadPool().submit(new Runnable() {
            public void run() {
                JSONObject contactJsonObject;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String p_id = "";
                    String account_address = "";
                    if (jsonObject.has("ngage_id")) {
                        p_id = jsonObject.getString("ngage_id");
                    }
                    if (jsonObject.has("account_address")) {
                        account_address = UtilFunctions.getSelfXMPPID(jsonObject.getString("account_address"));
                    }
                    // Both values must be non-empty; a missing key leaves its default empty string
                    // and the request is rejected as "Insufficient Data".
                    if (!StringUtils.isNullOrEmpty(p_id) && !account_address.equalsIgnoreCase("")) {
                        JSONArray emailJsonObject = new JSONArray();
                        JSONArray smsJsonObject = new JSONArray();
                        JSONArray cloudJsonObject = new JSONArray();
                        JSONObject userInfo = new JSONObject();
                        SmsDatabaseHelper dbHelper = UtilFunctions.getInstance().getDatabaseFromXmppId(account_address);
                        //Copy employee ids from emp_data that are not yet in emp_ids
                        dbHelper.getWritableDatabase().execSQL("insert into emp_ids(e_id,p_id)\n" +
                                "select e_id,p_id from emp_data where (p_id||e_id) not in (select ed.p_id||ed.e_id as data from emp_data ed join emp_ids ei on (ei.p_id=ed.p_id and ei.e_id=ed.e_id))");
                        // The query built by DbQueries for this p_id supplies per row the account
                        // type, domain_id, the employee email column, the wrapped ak and the
                        // encrypted key pair.
                        Cursor cursor = dbHelper.getWritableDatabase().rawQuery(DbQueries.getJSONForBusinessKeys_Byp_id_emp_dataTable(p_id), null);
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                String account_type = cursor.getString(cursor.getColumnIndex(NgageSharePreferences.ACCOUNT_TYPE));
                                String domain_id = cursor.getString(cursor.getColumnIndex("domain_id"));
                                String employee_name;

                                employee_name = cursor.getString(cursor.getColumnIndex(NgageSharePreferences.EMP_EMAIL));
                                // For sms accounts ("2") the email column is itself encrypted with
                                // the row's ak and is decrypted for display, falling back to the
                                // raw column when the result is empty. Any decryption exception
                                // here or for the keys aborts the whole loop and the reply via the
                                // outer catch.
                                if (account_type.equalsIgnoreCase("2")) {
                                    String employeename = getEmpKeyForAdmin(cursor.getString(cursor.getColumnIndex(NgageSharePreferences.EMP_Ak_KEY)), cursor.getString(cursor.getColumnIndex(NgageSharePreferences.EMP_EMAIL)),account_address);
                                    if (!org.jivesoftware.smack.util.StringUtils.isNullOrEmpty(employeename)) {
                                        employee_name = employeename;
                                    } else {
                                        employee_name = cursor.getString(cursor.getColumnIndex(NgageSharePreferences.EMP_EMAIL));
                                    }
                                }
                                JSONObject empKeysList = new JSONObject();
                                contactJsonObject = new JSONObject();
                                contactJsonObject.put("domain_id", domain_id);
                                // Each key is unwrapped in two steps by getEmpKeyForAdmin, so the
                                // row's ak is RSA-decrypted again for every call.
                                String emp_pr_key = (getEmpKeyForAdmin(cursor.getString(cursor.getColumnIndex(NgageSharePreferences.EMP_Ak_KEY)), cursor.getString(cursor.getColumnIndex(NgageSharePreferences.EMP_Pr_KEY)), account_address));
                                String emp_pb_key = getEmpKeyForAdmin(cursor.getString(cursor.getColumnIndex(NgageSharePreferences.EMP_Ak_KEY)), cursor.getString(cursor.getColumnIndex(NgageSharePreferences.EMP_Pb_KEY)), account_address);
                                empKeysList.put(NgageSharePreferences.EMP_Pb_KEY, emp_pb_key);
                                empKeysList.put(NgageSharePreferences.EMP_Pr_KEY, emp_pr_key);
                                empKeysList.put("name", employee_name);
                                empKeysList.put("extra_account_info", contactJsonObject);
                                if (account_type.equalsIgnoreCase("1")) {
                                    emailJsonObject.put(empKeysList);
                                }
                                if (account_type.equalsIgnoreCase("3")) {
                                    cloudJsonObject.put(empKeysList);
                                }
                                if (account_type.equalsIgnoreCase("2")) {
                                    smsJsonObject.put(empKeysList);
                                }
                            }
                        }
                        // Empty groups are left out of user_info instead of being sent as empty
                        // arrays.
                        if (emailJsonObject.length() > 0) {
                            userInfo.put("email",emailJsonObject);
                        }
                        if (smsJsonObject.length() > 0) {
                            userInfo.put("sms",smsJsonObject);
                        }
                        if (cloudJsonObject.length() > 0) {
                            userInfo.put("cloud",cloudJsonObject);
                        }
                        userInfo.put(Constants.ADMIN_CONTACT+"contact_privateKey", UtilFunctions.getInstance().getContactPrivateKey());
                        userInfo.put(Constants.ADMIN_CONTACT+"contact_publicKey", UtilFunctions.getInstance().getContactPublicKey());
                        // user_info is attached to the request json through a string round trip,
                        // and that enlarged request is the reply.
                        jsonObject.put("user_info", new JSONObject(userInfo.toString()));
                        sendSuccess(jsonObject.toString());
                    } else {
                        sendError("Insufficient Data");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UtilFunctions.registrationExceptions(e.getMessage(),"generateOtpAndEncryptInAdmin()","","");
                    sendError(e.getMessage());
                }
            }
        });
    }

    /**
     * Two-step unwrap: RSA-decrypt the Base64 ak with the private key for account_address, then
     * decrypt encryptedKey with that ak. This uses the java.util basic Base64 decoder, which
     * throws on line breaks or other characters outside the Base64 alphabet, whereas the other
     * methods use Android Base64 with NO_WRAP.
     */
    public String getEmpKeyForAdmin(String encryptedAk, String encryptedKey, String account_address) throws Exception {
        String decrypted_ak = CryptoHelper.decryptWithRSA(java.util.Base64.getDecoder().decode(encryptedAk), UtilFunctions.getInstance().getPrivateKeyFromXmppId(account_address));
        String display_string = CryptoHelper.decryptString(encryptedKey, decrypted_ak, 1, null);
        return display_string;
    }

    /**
     * On a successful restore the account is marked registered and SecondActivity opens; a
     * callback error goes to sendError, but an exception thrown while setting up the restore goes
     * to the page's restoreFailedModal handler as a quoted message.
     */
    private void restoreBackupOfAdmin(String email) {
        try {
            new BackupUploadAndRestore(email, context, new Callback() {
                @Override
                public void onSuccess(Object result) {
                    UtilFunctions.getInstance().setIsRegister("1",email);
                    startSecondActivity(email);
                }

                @Override
                public void onError(Object result) {
                    sendError(result.toString());
                }
            }).restoreAdminBackup();
        } catch (Exception e) {
            e.printStackTrace();
            PrintUtil.printDbLog("restoreBackupOfAdmin ::  Error in restoration :: " + e.getMessage());
            UtilFunctions.bridgeResponse("restoreFailedModal", "'" + e.getMessage() + "'");

        }
    }

    /**
     * Used when the PIN login reports a new admin. Creates the account key pair stored under the
     * PIN and a separate contact key pair kept in NgageSharePreferences, marks the PIN as
     * registered and opens SecondActivity. Any failure skips the activity switch and is reported
     * through sendError.
     */
    public void generateKeysForAdmin(String pin){
        try {
            String[] keyPair = CryptoHelper.generateKeyPair();
            CryptoHelper.setPublicKey(pin, keyPair[1]);
            CryptoHelper.setPrivateKey(pin, keyPair[0]);
            String[] contactKeys = CryptoHelper.generateKeyPair();
            NgageSharePreferences.getInstance().setContactPublicKey(context, contactKeys[1]);
            NgageSharePreferences.getInstance().setContactPrivateKey(context, contactKeys[0]);
            UtilFunctions.getInstance().setIsRegister("1",pin);
            startSecondActivity(pin);
        } catch (Exception e) {
            e.printStackTrace();
            sendError(e.getMessage());
        }
    }

    /**
     * CLEAR_TASK with NEW_TASK replaces the current task, so the login screens are removed from
     * the back stack.
     */
    private void startSecondActivity(String email) {
        Intent nextintent = new Intent(context, SecondActivity.class);
        nextintent.putExtra("accountAddress", email);
        nextintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(nextintent);
    }

    /**
     * Receives the result posted by PinLoginThread. what 1 carries a response_list; 4 shows a
     * retry alert; any other value reports either the no-network string or a generic message, both
     * wrapped in single quotes for the page.
     */
    private class LoginPinApiCall extends Handler {
        @Override
        public void handleMessage(Message message) {
            Bundle bundle = message.getData();
            PrintUtil.printStackTrace(TAG + " : got response " + message.what);
            switch (message.what) {
                case 1:
                    PrintUtil.printStackTrace(TAG + " : got response " + bundle.getString("responseMsg"));
                    HashMap<String, String> responseList = new HashMap<>();
                    // response_list is a serializable map of strings; d2d_pin gives the account
                    // address and existing_admin "1" selects restoring a backup instead of
                    // generating new keys.
                    responseList = (HashMap<String, String>) bundle.getSerializable("response_list");
                    if (responseList != null && responseList.size() > 0) {
                        String accountAddress = responseList.get("d2d_pin");

                        String isExistingAdmin = responseList.get("existing_admin");
                        if (isExistingAdmin.equals("1")) {
                            restoreBackupOfAdmin(accountAddress);
                        } else {
                            generateKeysForAdmin(accountAddress);
                        }
                        // Runs right after either branch has started, so the address is marked
                        // registered before the asynchronous restore has finished.
                        UtilFunctions.getInstance().setIsRegister("1",accountAddress);
                    } else {
                        // Error text priority: the thread's responseMsg when present, then
                        // response_result "error", then a generic message.
                        if (bundle.getString("responseMsg") != null) {
                            sendError(bundle.getString("responseMsg"));
                        } else if (responseList == null) {
                            sendError(bundle.getString("responseMsg"));
                        } else if (responseList.get("response_result").equals("error")) {
                            sendError("error");
                        } else {
                            sendError("Error occured");
                        }
                    }
                    break;
                case 4:
                    UtilFunctions.getInstance().showAlert(context, "Please, try again");
                    break;
                default:
                    if (!UtilFunctions.getInstance().isNetworkAvailable(context)) {
                        sendError("'" + context.getResources().getString(R.string.network_not_available) + "'");
                    } else {
                        sendError("'Something went wrong'");
                    }
                    break;
            }
        }
    }
}
