/*
 * Turns the reply to the getkey_with_nkozav3 call for one account into a map where key 0 holds a
 * warning list and key 1 a success list of XmppData. request1 builds and posts the form request on
 * the calling thread, then parses the reply. pareResponse parses a body that has already been
 * fetched and hands the map to a Callback. Both methods set the static Constants.isFetchkeySuccess
 * flag and write the returned credentials to preferences through UtilFunctions, keyed by the email
 * argument. Every exit path fills both keys of the map, so callers can read 0 and 1 without null
 * checks on the map entries.
 */
package yw.wemet.ngageapp.bridges;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;

import com.fsck.k9.K9;
import com.fsck.k9.mail.XmppData;
import com.owncloud.android.lib.common.operations.OnRemoteOperationListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.ContactSyncing;
import yw.wemet.ngageapp.apiservice.api_encryption_handling.ApiDictionary;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.webservices.AbstractJSONWebServiceStub;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class GetKeyApi {

    /**
     * Posts a key request for one address and sorts the first entry of the reply into the warning
     * or the success list. emailid is sent only as a hash. email picks the cloud parameters by its
     * suffix and is the key under which credentials are saved. A blank emailid, a non-200 status,
     * a missing entity, a malformed body, an unknown request_type or any exception all give two
     * empty lists.
     */
    public static Map<Integer, List<XmppData>> request1(Context context, String emailid, String email, String type, OnRemoteOperationListener listener) {

        Log.e("GetkeyApi", ">>" + type + "<<");
        List<XmppData> arrayList_success = new ArrayList<XmppData>();
        List<XmppData> arrayList_warning = new ArrayList<XmppData>();
        Map<Integer, List<XmppData>> map_success_error = new HashMap<Integer, List<XmppData>>();

        // Exits before any network work, so a null or empty emailid costs no request and yields
        // two empty lists.
        if (emailid == null || "".equals(emailid)) {
            map_success_error.put(0, arrayList_warning);
            map_success_error.put(1, arrayList_success);
            return map_success_error;
        }

        XmppData xmppData = null;
        JSONObject jObj = null;
        String json = null;

        String url = ApiDictionary.getApiLinkLiveAndroid() + "account/getkey_with_nkozav3";

        try {
            HttpPost httpost = new HttpPost(url);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The request carries the current UTC time encrypted with CryptoHelper's RSA private
            // key, plus the session key and stored user id from UtilFunctions.
            String t_dt = CryptoHelper.encryptWithRSAPrivateKey(TimeUtil.UTCfromLocalTime());
            String s_id = UtilFunctions.getInstance().getSessionKey(context);
            String user_id = UtilFunctions.getInstance().getUserIdSP();
            params.add(new BasicNameValuePair("t_dt", t_dt));
            params.add(new BasicNameValuePair("s_id", s_id));
            params.add(new BasicNameValuePair("user_id", user_id));
            params.add(new BasicNameValuePair("app_id", "6016"));
            // The address goes out as the string returned by UtilFunctions.generateHashString, not
            // as written.
            params.add(new BasicNameValuePair("emailid", UtilFunctions.generateHashString(emailid)));
            params.add(new BasicNameValuePair("c_request", "1"));
            // String.endsWith is case-sensitive, so "me@dropbox" takes the else branch. "me@Box"
            // sends cloud_id BOX_TYPE and type CLOUD_TYPE instead of the type argument. A null
            // email throws here and ends in the outer catch with empty lists.
            if (email.endsWith("@Dropbox")) {
                params.add(new BasicNameValuePair("cloud_id", ContactSyncing.DROPBOX_TYPE));
                params.add(new BasicNameValuePair("type", ContactSyncing.CLOUD_TYPE));
            } else if (email.endsWith("@Onedrive")) {
                params.add(new BasicNameValuePair("cloud_id", ContactSyncing.ONEDRIVE_TYPE));
                params.add(new BasicNameValuePair("type", ContactSyncing.CLOUD_TYPE));
            }else if (email.endsWith("@Box")) {
                params.add(new BasicNameValuePair("cloud_id", ContactSyncing.BOX_TYPE));
                params.add(new BasicNameValuePair("type", ContactSyncing.CLOUD_TYPE));
            } else {
                params.add(new BasicNameValuePair("type", type));
            }

            if (K9.DEBUG) {
                Log.i("Registration", "calling getKeyApi with parameter: " + params);
                PrintUtil.printEmailLogFile("calling getKeyApi with parameter: " + params);
            }

            // Cleared before sending, so any failure below leaves the flag false. Only a success
            // header sets it true again.
            Constants.isFetchkeySuccess = false;
            httpost.setEntity(new UrlEncodedFormEntity(params));


            // Allows network access on whatever thread calls this method. The relaxed policy stays
            // on that thread after the method returns.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            // Uses one shared client instance from AbstractJSONWebServiceStub rather than creating
            // a new one.
            org.apache.http.impl.client.DefaultHttpClient client = AbstractJSONWebServiceStub.HttpClient.getInstance();
            HttpResponse httpResponse = client.execute(httpost);
            int responseCode = httpResponse.getStatusLine().getStatusCode();

            if (responseCode != 200) {
                if (K9.DEBUG) {
                    Log.e("k9", "Status Not OK. Code: " + responseCode);
                    PrintUtil.printEmailLogFile("Status Not OK. Code: " + responseCode);
                }
                // Consuming the body releases the connection, so the shared client can reuse it
                // after a failed status.
                if (httpResponse.getEntity() != null) {
                    httpResponse.getEntity().consumeContent();
                }

                map_success_error.put(0, arrayList_warning);
                map_success_error.put(1, arrayList_success);
                return map_success_error;
            }

            HttpEntity httpEntity = httpResponse.getEntity();
            if (httpEntity == null) {
                if (K9.DEBUG) {
                    Log.e("k9", "Data Not Found!!! Check api!!");
                    PrintUtil.printEmailLogFile("Data Not Found!!! Check api!!. Api name: " + "account/getkey_with_nkozav3" + " Request :" + params);
                    PrintUtil.printEmailLogFile("Data Not Found!!! Check api!!. Api name: " + "account/getkey_with_nkozav3" + " Request :" + params);
                }

                map_success_error.put(0, arrayList_warning);
                map_success_error.put(1, arrayList_success);
                return map_success_error;
            }

            if (K9.DEBUG) {
                Log.i("Registration", " Response of getkeyapi: " + httpResponse.toString());
                PrintUtil.printEmailLogFile(" Response of getkeyapi: " + httpResponse.toString());
                PrintUtil.printEmailLogFile(" Response of getkeyapi: " + httpResponse.toString());
            }

            // Reads the whole body into a string. Body parsing and everything after it can throw,
            // and the outer catch turns any such failure into two empty lists.
            json = EntityUtils.toString(httpEntity);

            jObj = new JSONObject(json);

            // Both top-level objects are required, because the success and error branches each
            // read ResponseDetail.
            if (!jObj.has("ResponseHeader") || !jObj.has("ResponseDetail")) {
                if (K9.DEBUG) {
                    Log.e("k9", "Data Not Proper. Key Not Found while JSONProcessing");
                    PrintUtil.printEmailLogFile("Data Not Proper. Key Not Found while JSONProcessing. Request :" + params);
                    PrintUtil.printEmailLogFile("Data Not Proper. Key Not Found while JSONProcessing. Request :" + params);
                }
                map_success_error.put(0, arrayList_warning);
                map_success_error.put(1, arrayList_success);
                return map_success_error;
            }
            JSONObject responseHeader = (JSONObject) jObj.get("ResponseHeader");

            if (!responseHeader.has("request_type")) {
                if (K9.DEBUG) {
                    Log.e("k9", "Data Not Proper. request_type not found");
                    PrintUtil.printEmailLogFile("Data Not Proper. request_type not found. Request :" + params);
                    PrintUtil.printEmailLogFile("Data Not Proper. request_type not found. Request :" + params);
                }
                map_success_error.put(0, arrayList_warning);
                map_success_error.put(1, arrayList_success);
                return map_success_error;
            }

            // There are three outcomes. "success" parses email_list. "error" yields exactly one
            // warning that carries only the server message. Any other value returns two empty
            // lists, which lets callers tell it apart from "error".
            if (responseHeader.getString("request_type").equals("success")) {
                Constants.isFetchkeySuccess = true;
                // If email_list is missing, getJSONArray throws into the outer catch and the
                // result is empty lists, even though the flag has just been set true.
                JSONArray res = ((JSONObject) jObj.get("ResponseDetail")).getJSONArray("email_list");

                // only the first entry of the email list is handled
                for (int i = 0; i < 1; i++) {


                    // This inner try keeps a bad entry from reaching the outer handler. An empty
                    // email_list, where getJSONObject(0) throws, or an entry with no email is
                    // logged and leaves both lists empty while isFetchkeySuccess stays true.
                    try {
                        xmppData = new XmppData();


                        JSONObject diffKeyObj = res.getJSONObject(i);

                        // throws if the entry has no email
                        diffKeyObj.getString("email");

                        // Each optional field defaults to "" when absent, so the later checks rely
                        // only on emptiness.
                        String xmpp_id = "";
                        if (diffKeyObj.has("xmpp_id")) {
                            xmpp_id = diffKeyObj.getString("xmpp_id");
                        }

                        String public_key = "";
                        if (diffKeyObj.has("public_key")) {
                            public_key = diffKeyObj.getString("public_key");
                        }

                        // Credentials are stored as soon as they are read, before the entry is
                        // classified. An entry that is later skipped or sent to warnings still
                        // leaves them saved for this email.
                        String nkoza_user = "";
                        if (diffKeyObj.has("nkoza_user")) {
                            nkoza_user = diffKeyObj.getString("nkoza_user");

                            //Set Nextcloud User Name to SP
                            UtilFunctions.setNextcloudUserName(context, nkoza_user, email);
                        }

                        String userPass = "";
                        if (diffKeyObj.has("user_password")) {
                            userPass = diffKeyObj.getString("user_password");

                            //Set User Password
                            UtilFunctions.setUserPassword(MainApp.getInstance(), userPass, email);
                        }

                        Log.e("GetKeyApi", ">>" + nkoza_user+"<<");
                        String nkoza_pswd = "";
                        if (diffKeyObj.has("nkoza_pswd")) {
                            nkoza_pswd = diffKeyObj.getString("nkoza_pswd");

                            //Set Nextcloud Password
                            UtilFunctions.setNextcloudPassword(context, nkoza_pswd, email);
                        }

                        Log.e("GetKeyApi", ">>" + (nkoza_pswd.isEmpty() ? "" : "****") + "<<");
                        String nkoza_url = "";
                        if (diffKeyObj.has("nkoza_url")) {
                            nkoza_url = diffKeyObj.getString("nkoza_url");

                            //Set Nextcloud URL to SP
                            UtilFunctions.setNextcloudUrl(context, nkoza_url, email);
                        }

                        Log.e("GetKeyApi", ">>" + nkoza_url+"<<");
                        // An entry that has both xmpp_id and public_key but lacks any of
                        // nkoza_user, nkoza_pswd or nkoza_url goes into neither list. For example,
                        // xmpp_id "a", public_key "k" and nkoza_url "" give two empty lists. The
                        // continue ends the single pass.
                        if (!StringUtils.isNullOrEmpty(xmpp_id) && !StringUtils.isNullOrEmpty(public_key)
                                && (StringUtils.isNullOrEmpty(nkoza_user) || StringUtils.isNullOrEmpty(nkoza_pswd)
                                || StringUtils.isNullOrEmpty(nkoza_url))) {
                            continue;
                        }

                        xmppData.setEmail(email);
                        // An entry missing xmpp_id or public_key becomes a warning that carries
                        // the email. Its subject comes from type: "1" gives "nGageMail", "2" gives
                        // "sms_ex", and any other value leaves it unset.
                        if ("".equals(xmpp_id) || "".equals(public_key)) {
                            if (type.equalsIgnoreCase("1")) {
                                xmppData.setXmpp_subject("nGageMail");
                            } else if (type.equalsIgnoreCase("2")) {
                                xmppData.setXmpp_subject("sms_ex");
                            }
                            arrayList_warning.add(xmppData);
                            continue;
                        }
                        // Reaching this point means xmpp_id, public_key, nkoza_user, nkoza_pswd
                        // and nkoza_url are all non-empty. userPass may still be "".
                        xmppData.setXmpp_id(xmpp_id);
                        xmppData.setPublic_key(public_key);
                        xmppData.setNkoza_user(nkoza_user);
                        xmppData.setNkoza_pswd(nkoza_pswd);
                        xmppData.setNkoza_url(nkoza_url);
                        xmppData.setUserPassword(userPass);

                        arrayList_success.add(xmppData);

                    } catch (Exception e) {
                        PrintUtil.printStackTrace(e);
                    }

                }


            } else if (responseHeader.getString("request_type").equals("error")) {
                // getString throws if responce_msg is absent, and the outer catch then returns
                // empty lists instead of the single error warning.
                JSONObject errorDetail = jObj.getJSONObject("ResponseDetail");
                String error_msg = errorDetail.getString("responce_msg");
                xmppData = new XmppData();
                xmppData.setErrorMsg(error_msg);
                arrayList_warning.add(xmppData);
            } else {
                if (K9.DEBUG) {
                    Log.e("k9", "Data Not Proper. request_type not success");
                    PrintUtil.printEmailLogFile("Data Not Proper. request_type not success. Request :" + params);
                    PrintUtil.printEmailLogFile("Data Not Proper. request_type not success. Request :" + params);
                }
                map_success_error.put(0, arrayList_warning);
                map_success_error.put(1, arrayList_success);
                return map_success_error;
            }

        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

        // This is the shared exit after the success or error branch and after any exception caught
        // above.
        map_success_error.put(0, arrayList_warning);
        map_success_error.put(1, arrayList_success);
        return map_success_error;
    }

    /**
     * Parses a response body already received and reports the result through callback.onSuccess on
     * every path. With a null callback the result is dropped. params is used only in log text.
     * Unlike request1, this method never resets isFetchkeySuccess to false. For a complete entry
     * it also stores the user id, a self mobile number mapping, an existing-user marker and the
     * server public key, and it copies the credentials into default SharedPreferences.
     */
    public static void pareResponse(Context mContext, String json, String email, String type, String params, Callback callback) {

        XmppData xmppData = null;
        JSONObject jObj = null;
        Map<Integer, List<XmppData>> map_success_error = new HashMap<Integer, List<XmppData>>();
        List<XmppData> arrayList_success = new ArrayList<XmppData>();
        List<XmppData> arrayList_warning = new ArrayList<XmppData>();
        try {

            // A body that is not valid JSON throws into the catch below, which reports the failure
            // and still calls back with empty lists.
            jObj = new JSONObject(json);

            if (!jObj.has("ResponseHeader") || !jObj.has("ResponseDetail")) {
                if (K9.DEBUG) {
                    Log.e("k9", "Data Not Proper. Key Not Found while JSONProcessing");
                    PrintUtil.printEmailLogFile("Data Not Proper. Key Not Found while JSONProcessing. Request :" + params);
                    PrintUtil.printEmailLogFile("Data Not Proper. Key Not Found while JSONProcessing. Request :" + params);
                }
                map_success_error.put(0, arrayList_warning);
                map_success_error.put(1, arrayList_success);
                if (callback != null) callback.onSuccess(map_success_error);
                return;
            }
            JSONObject responseHeader = (JSONObject) jObj.get("ResponseHeader");

            if (!responseHeader.has("request_type")) {
                if (K9.DEBUG) {
                    Log.e("k9", "Data Not Proper. request_type not found");
                    PrintUtil.printEmailLogFile("Data Not Proper. request_type not found. Request :" + params);
                    PrintUtil.printEmailLogFile("Data Not Proper. request_type not found. Request :" + params);
                }
                map_success_error.put(0, arrayList_warning);
                map_success_error.put(1, arrayList_success);
                if (callback != null) callback.onSuccess(map_success_error);
                return;
            }

            if (responseHeader.getString("request_type").equals("success")) {
                // Only set to true here. A value left from an earlier call stays in place on every
                // other path.
                Constants.isFetchkeySuccess = true;
                JSONArray res = ((JSONObject) jObj.get("ResponseDetail")).getJSONArray("email_list");

                // only the first entry of the email list is handled
                for (int i = 0; i < 1; i++) {


                    xmppData = new XmppData();


                    // There is no per-entry try in this method, so an empty email_list or a bad
                    // field goes to the outer catch and is reported through
                    // registrationExceptions.
                    JSONObject diffKeyObj = res.getJSONObject(i);

                    String uid = "";

                    // The returned user id is stored per email and later copied into the XmppData
                    // uid.
                    if (diffKeyObj.has("user_id")) {
                        uid = diffKeyObj.getString("user_id");

                        UtilFunctions.getInstance().setUserIdSP(MainApp.getInstance(), uid, email);
                    }

                    String xmpp_id = "";
                    if (diffKeyObj.has("xmpp_id")) {
                        xmpp_id = diffKeyObj.getString("xmpp_id");

                        // setSelfMobileNo is called twice with its arguments swapped, so the name
                        // that StringUtils.parseName takes from xmpp_id and the email are recorded
                        // in both orders.
                        UtilFunctions.setSelfMobileNo(mContext, StringUtils.parseName(xmpp_id), email);
                        UtilFunctions.setSelfMobileNo(mContext, email, StringUtils.parseName(xmpp_id));
                    }

                    String public_key = "";
                    if (diffKeyObj.has("public_key"))
                        public_key = diffKeyObj.getString("public_key");

                    String nkoza_user = "";
                    if (diffKeyObj.has("nkoza_user")) {
                        nkoza_user = diffKeyObj.getString("nkoza_user");

                        //Set Nextcloud User Name to SP
                        UtilFunctions.setNextcloudUserName(mContext, nkoza_user, email);
                    }

                    String userPass = "";
                    if (diffKeyObj.has("user_password")) {
                        userPass = diffKeyObj.getString("user_password");

                        //Set User Password
                        UtilFunctions.setUserPassword(MainApp.getInstance(), userPass, email);
                    }

                    Log.e("GetKeyApi", ">>" + nkoza_user+"<<");
                    String nkoza_pswd = "";
                    if (diffKeyObj.has("nkoza_pswd")) {
                        nkoza_pswd = diffKeyObj.getString("nkoza_pswd");

                        //Set Nextcloud Password
                        UtilFunctions.setNextcloudPassword(mContext, nkoza_pswd, email);
                    }

                    Log.e("GetKeyApi", ">>" + (nkoza_pswd.isEmpty() ? "" : "****") + "<<");
                    String nkoza_url = "";
                    if (diffKeyObj.has("nkoza_url")) {
                        nkoza_url = diffKeyObj.getString("nkoza_url");

                        //Set Nextcloud URL to SP
                        UtilFunctions.setNextcloudUrl(mContext, nkoza_url, email);
                    }

                    Log.e("GetKeyApi", ">>" + nkoza_url+"<<");
                    // This applies the same skip rule as request1. A skipped entry gets no
                    // existing-user marker, no stored public key and no default-preference write,
                    // but the credentials saved above remain.
                    if (!StringUtils.isNullOrEmpty(xmpp_id) && !StringUtils.isNullOrEmpty(public_key)
                            && (StringUtils.isNullOrEmpty(nkoza_user) || StringUtils.isNullOrEmpty(nkoza_pswd)
                            || StringUtils.isNullOrEmpty(nkoza_url))) {
                        continue;
                    }

                    xmppData.setEmail(email);
                    // Missing xmpp_id or public_key produces a warning, with the subject chosen by
                    // type exactly as in request1.
                    if ("".equals(xmpp_id) || "".equals(public_key)) {
                        if (type.equalsIgnoreCase("1")) {
                            xmppData.setXmpp_subject("nGageMail");
                        } else if (type.equalsIgnoreCase("2")) {
                            xmppData.setXmpp_subject("sms_ex");
                        }
                        arrayList_warning.add(xmppData);
                        continue;
                    }

                    // Only complete entries mark the email as an existing user with "1" and save
                    // the server public key for that email.
                    UtilFunctions.getInstance().setIsExistingUser(email, "1");
                    NgageSharePreferences.getInstance().setServerPubliKey(mContext, email, public_key);

                    xmppData.setXmpp_id(xmpp_id);
                    xmppData.setPublic_key(public_key);
                    xmppData.setNkoza_user(nkoza_user);
                    xmppData.setNkoza_pswd(nkoza_pswd);
                    xmppData.setNkoza_url(nkoza_url);
                    xmppData.setUserPassword(userPass);
                    xmppData.setUid(uid);
                    arrayList_success.add(xmppData);

                    // These fixed keys are not qualified by email, so a later successful parse for
                    // another address overwrites them. apply writes to disk asynchronously.
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
                    editor.putString(Constants.NKOZA_USER1, nkoza_user);
                    editor.putString(Constants.NKOZA_PASS, nkoza_pswd);
                    editor.putString(Constants.NKOZA_URL1, nkoza_url);
                    editor.putString(Constants.SERVER_PUBLICKEY, public_key);
                    editor.putString(Constants.EMAIL, email);
                    editor.putString(Constants.RESTORE_USER_PASSWORD, userPass);
                    editor.apply();

                }


            } else if (responseHeader.getString("request_type").equals("error")) {
                // The error branch matches request1: one warning that holds only the server
                // message, or the catch below if the message key is missing.
                JSONObject errorDetail = jObj.getJSONObject("ResponseDetail");
                String error_msg = errorDetail.getString("responce_msg");
                xmppData = new XmppData();
                xmppData.setErrorMsg(error_msg);
                arrayList_warning.add(xmppData);
            } else {
                // An unknown request_type still calls back, with two empty lists.
                if (K9.DEBUG) {
                    Log.e("k9", "Data Not Proper. request_type not success");
                    PrintUtil.printEmailLogFile("Data Not Proper. request_type not success. Request :" + params);
                    PrintUtil.printEmailLogFile("Data Not Proper. request_type not success. Request :" + params);
                }
                map_success_error.put(0, arrayList_warning);
                map_success_error.put(1, arrayList_success);
                if (callback != null) callback.onSuccess(map_success_error);
                return;
            }

        } catch (Exception e) {
            // Sends the exception message, the method name, the endpoint and the raw body to
            // registrationExceptions. It then calls back with the lists as filled so far, so the
            // caller always gets a result.
            UtilFunctions.registrationExceptions(e.getMessage(), "pareResponse", "account/getkey_with_nkozav3", json);
            Log.e("k9", "Data Not Proper. Key Not Found while JSONProcessing");
            PrintUtil.printEmailLogFile("Data Not Proper. Key Not Found while JSONProcessing. Request :" + params);
            PrintUtil.printEmailLogFile("Data Not Proper. Key Not Found while JSONProcessing. Request :" + params);

            map_success_error.put(0, arrayList_warning);
            map_success_error.put(1, arrayList_success);
            if (callback != null) callback.onSuccess(map_success_error);
            return;
        }
        // This is the normal end after the success or error branch, with the same two-key map
        // handed to the callback.
        map_success_error.put(0, arrayList_warning);
        map_success_error.put(1, arrayList_success);
        if (callback != null) callback.onSuccess(map_success_error);
        return;
    }

}
