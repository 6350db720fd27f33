/*
 * Fetches an employee's e-mail account settings from the server on a background thread and stores
 * them in a SharedPreferences file named after the returned e-mail. Starting the thread runs
 * updateKey, which posts the corp, e-mail, employee, user and session identifiers plus an
 * RSA-encrypted UTC timestamp. Its finally block always passes the response stream, or null, to
 * fetchResponse. fetchResponse parses the reply, stores the details through saveEmail and reports
 * through the callback. setCallBack must be called before start, because every reporting path uses
 * the callback without a null check. saveTOSharedPreference is a separate entry point that stores
 * a login-style payload and its list of e-mail accounts.
 */
package yw.wemet.ngageapp;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.presenter.result.Callback;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.TimeUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class GetEmployeeInfoThread extends Thread {
    Context context;

    /**
     * Response stream shared between updateKey and fetchResponse; it stays null when the request
     * fails before getContent, and fetchResponse treats null as a failed request.
     */
    InputStream result;
    /**
     * Reused as the read buffer for each readLine call in fetchResponse.
     */
    String line = null;
    /**
     * response_message carries the server's responce_msg text into onError, and resultsucces holds
     * ResponseHeader.request_type.
     */
    String response_message, exist_code, resultsucces;
    String password, check_type;
    /**
     * Receives the single success or error outcome; it must be set before start because it is used
     * without a null check.
     */
    Callback callback;
    /**
     * Supplies the email and emp_id values sent in the request.
     */
    EmpKeyHelper empKeyHelper;


    public GetEmployeeInfoThread(Context context, EmpKeyHelper empKeyHelper) {
        this.context = context;
        this.empKeyHelper = empKeyHelper;
    }

    /**
     * Call before start(); fetchResponse calls the callback on every outcome and would throw on
     * null.
     */
    public void setCallBack(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The thread was built with no target Runnable, so super.run() does nothing and all the
        // work happens in updateKey.
        super.run();

        updateKey();

    }

    /**
     * Blocking network call, so it should run through start() and not on the UI thread. The
     * request fields are read from UtilFunctions and empKeyHelper when it runs, not when the
     * thread is built.
     */
    public void updateKey() {
        String corp_id, t_dt;
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        String fetchVersionURL =
                ConstantApi.BASE_URL + "atwork/emp_email_user_info";
        //set http parameter
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(fetchVersionURL);
        nameValuePairs.add(new BasicNameValuePair("app_id", "6016"));
        // Concatenating with "" turns whatever getSelfCorpId returns into its String form for the
        // form field.
        corp_id = UtilFunctions.getInstance().getSelfCorpId(context) + "";
        nameValuePairs.add(new BasicNameValuePair("corp_id", corp_id));
        String email = empKeyHelper.getEmail();
        nameValuePairs.add(new BasicNameValuePair("email", email));
        String emp_id = empKeyHelper.getEmp_id();
        nameValuePairs.add(new BasicNameValuePair("emp_id", emp_id));
        String selfUserId = UtilFunctions.getSelfUserId(context);
        nameValuePairs.add(new BasicNameValuePair("user_id", selfUserId));
        String sessionKey = UtilFunctions.getInstance().getSessionKey(context);
        nameValuePairs.add(new BasicNameValuePair("s_id", sessionKey));
        try {
            // The timestamp is encrypted inside the try, so a failure while encrypting skips the
            // request. The finally block then receives a null stream and reports the generic
            // error.
            t_dt = TimeUtil.UTCfromLocalTime();
            t_dt = CryptoHelper.encryptWithRSAPrivateKey(t_dt);
            nameValuePairs.add(new BasicNameValuePair("t_dt", t_dt));

            // UrlEncodedFormEntity sends every pair as an application/x-www-form-urlencoded POST
            // body.
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();

            PrintUtil.systemPrint("response entity " + response.getEntity());
            PrintUtil.systemPrint(" response " + response.toString());
            PrintUtil.systemPrint("received contacts form server ");
            // The stream is left open and unread here; fetchResponse consumes it.
            result = entity.getContent();

        } catch (Exception e) {
            PrintUtil.systemPrint(" url encode error");
            PrintUtil.printStackTrace(e);
        } finally {
            // Runs whether or not the request threw, so the caller is always notified. Any
            // exception before the stream was obtained arrives as null and gives "Something went
            // wrong, Please try again."
            fetchResponse(result);
        }

    }

    /**
     * Reads the whole stream into one string and parses it as JSON. A ResponseHeader.request_type
     * of "success" (any case) saves ResponseDetail.emp_details and calls onSuccess. "error" calls
     * onError with the server message. Any other value produces no callback, and malformed JSON or
     * missing objects produce "Invalid response".
     */
    public void fetchResponse(InputStream result) {

        if (result != null) {
            try {
                String json = null;


                StringBuilder sb = new StringBuilder();

                BufferedReader reader = null;
                if (result != null)
                    reader = new BufferedReader(new InputStreamReader(result));

                try {
                    // Lines are joined without separators, which JSON parsing tolerates. An
                    // IOException part-way leaves a truncated string, which normally fails parsing
                    // below and is reported as "Invalid response".
                    while ((line = reader.readLine()) != null) {
                        {
                            sb.append(line);
                        }
                    }
                } catch (IOException e) {
                    PrintUtil.printStackTrace(e);
                }

                json = sb.toString();

                try {
                    JSONObject jObj = new JSONObject(json);
                    JSONObject jobject = jObj.getJSONObject("ResponseHeader");
                    JSONObject jsonObject = jObj.getJSONObject("ResponseDetail");

                    // Only overwritten when present, so an error reply without responce_msg
                    // reports whatever the field already held, which is null on a fresh thread.
                    if (jsonObject.has("responce_msg")) {

                        response_message = jsonObject.getString("responce_msg");
                    }
                    resultsucces = jobject.getString("request_type");
                    if (resultsucces.equalsIgnoreCase("success")) {
                        // getJSONObject throws when emp_details is missing, which lands in the
                        // catch below and reports "Invalid response".
                        JSONObject empDetails = jsonObject.getJSONObject("emp_details");
                        saveEmail(empDetails);
                        // saveEmail catches its own exceptions, so success is reported even when
                        // nothing was stored.
                        callback.onSuccess("Key Updated Successfully...!");


                    } else if (resultsucces.equalsIgnoreCase("error")) {
                        callback.onError(response_message);

                    }
                } catch (Exception e) {
                    // Reached for parse errors and also for an exception thrown by
                    // callback.onSuccess, in which case onError follows the success call.
                    PrintUtil.printStackTrace(e);
                    response_message = "Invalid response";
                    callback.onError(response_message);
                }
            } catch (Exception e) {
                PrintUtil.printStackTrace(e);
            }
        } else {
            // A null stream means the request never produced a response entity.
            response_message = "Something went wrong, Please try again.";
            callback.onError(response_message);
        }
    }

    /**
     * Writes the employee's details into a private SharedPreferences file whose name is the
     * returned email value. Some server keys are renamed: email_pswd becomes email_password, pin
     * becomes u_pin and emp_id becomes user_id. Nothing is saved unless commit is reached, so any
     * exception inside discards the whole batch. Constants values assigned before that point stay
     * changed.
     */
    private void saveEmail(JSONObject object) {
        SharedPreferences sp = null;
        SharedPreferences.Editor editor = null;
        try {
            // Without an email there is no file name to store under, so nothing is saved.
            if (!object.has("email"))
                return;
            sp = context.getSharedPreferences(object.getString("email"), Context.MODE_PRIVATE);
            editor = sp.edit();
            editor.putString("email", object.getString("email"));

            if (object.has("email_pswd")) {
                editor.putString("email_password", object.getString("email_pswd"));
            }
            if (object.has("pin")) {
                editor.putString("u_pin", object.getString("pin"));

            }
            if (object.has("corp_id")) {
                editor.putString("corp_id", object.getString("corp_id"));
                // The static is updated immediately, before commit, so it can change even if a
                // later step throws and the file is never written.
                Constants.CORP_ID = object.getString("corp_id");
            }
            if (object.has("emp_id")) {
                editor.putString("user_id", object.getString("emp_id"));
                Constants.USER_ID = object.getString("emp_id");
            }
            if (object.has("xmpp_id")) {
                editor.putString("xmpp_id", object.getString("xmpp_id"));

            }
            if (object.has("xmpp_pswd")) {
                editor.putString("xmpp_password", object.getString("xmpp_pswd"));

            }
            if (object.has("email_info")) {
                JSONObject jsonObject = object.getJSONObject("email_info");
                if (jsonObject.has("smtp")) {
                    // Only the first element of the smtp array is used; an empty array throws, and
                    // nothing from this call is committed.
                    JSONObject smtp = jsonObject.getJSONArray("smtp").getJSONObject(0);
                    if (smtp.has("email")) {
                        editor.putString("smtp_email", smtp.getString("email"));
                    }
                    if (smtp.has("hostname")) {
                        editor.putString("smtp_hostname", smtp.getString("hostname"));
                    }
                    if (smtp.has("port")) {
                        editor.putString("smtp_port", smtp.getString("port"));
                    }
                    if (smtp.has("ssl")) {
                        editor.putString("smtp_ssl", smtp.getString("ssl"));
                    }
                }
                if (jsonObject.has("imap")) {
                    // Same first-element rule as smtp, stored under imap_ prefixed keys.
                    JSONObject imap = jsonObject.getJSONArray("imap").getJSONObject(0);
                    if (imap.has("email")) {
                        editor.putString("imap_email", imap.getString("email"));
                    }
                    if (imap.has("hostname")) {
                        editor.putString("imap_hostname", imap.getString("hostname"));
                    }
                    if (imap.has("port")) {
                        editor.putString("imap_port", imap.getString("port"));
                    }
                    if (imap.has("ssl")) {
                        editor.putString("imap_ssl", imap.getString("ssl"));
                    }
                }
                if (jsonObject.has("pop")) {
                    // Same first-element rule, stored under pop_ prefixed keys.
                    JSONObject pop = jsonObject.getJSONArray("pop").getJSONObject(0);
                    if (pop.has("email")) {
                        editor.putString("pop_email", pop.getString("email"));
                    }
                    if (pop.has("hostname")) {
                        editor.putString("pop_hostname", pop.getString("hostname"));
                    }
                    if (pop.has("port")) {
                        editor.putString("pop_port", pop.getString("port"));
                    }
                    if (pop.has("ssl")) {
                        editor.putString("pop_ssl", pop.getString("ssl"));
                    }
                }
            }
            // commit writes synchronously, which is acceptable here because this runs on the
            // worker thread.
            editor.commit();
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
        }
    }

    /**
     * Stores a user payload in a private preferences file named by its u_pin value and mirrors
     * user_id, xmpp_id and corp_id into Constants. Each entry of email_list then goes into its own
     * preferences file named by that entry's email. The main file is applied before the accounts
     * are processed, so a later failure leaves it saved.
     */
    public void saveTOSharedPreference(JSONObject jsonObject) {
        SharedPreferences sp = null;
        SharedPreferences.Editor editor = null;
        try {
            // Without u_pin there is no file name, so the whole payload, including email_list, is
            // ignored.
            if (!jsonObject.has("u_pin"))
                return;
            sp = context.getSharedPreferences(jsonObject.getString("u_pin"), Context.MODE_PRIVATE);
            editor = sp.edit();
            editor.putString("u_pin", jsonObject.getString("u_pin"));
            if (jsonObject.has("user_id")) {
                editor.putString("user_id", jsonObject.getString("user_id"));
                Constants.USER_ID = jsonObject.getString("user_id");
            }
            if (jsonObject.has("username")) {
                editor.putString("username", jsonObject.getString("username"));
            }
            if (jsonObject.has("user_email")) {
                editor.putString("user_email", jsonObject.getString("user_email"));
            }
            if (jsonObject.has("password")) {
                editor.putString("password", jsonObject.getString("password"));

            }

            if (jsonObject.has("xmpp_id")) {
                editor.putString("xmpp_id", jsonObject.getString("xmpp_id"));
                Constants.SELF_JID = jsonObject.getString("xmpp_id");
            }
            if (jsonObject.has("xmpp_pswd")) {
                editor.putString("xmpp_pswd", jsonObject.getString("xmpp_pswd"));

            }
            if (jsonObject.has("reffcode")) {
                editor.putString("reffcode", jsonObject.getString("reffcode"));

            }
            if (jsonObject.has("safe_chat_password")) {
                editor.putString("safe_chat_password", jsonObject.getString("safe_chat_password"));

            }
            if (jsonObject.has("db_encryption")) {
                editor.putString("db_encryption", jsonObject.getString("db_encryption"));

            }
            if (jsonObject.has("old_public_key")) {
                editor.putString("old_public_key", jsonObject.getString("old_public_key"));

            }
            if (jsonObject.has("public_key")) {
                editor.putString("public_key", jsonObject.getString("public_key"));

            }
            if (jsonObject.has("private_key")) {
                editor.putString("private_key", jsonObject.getString("private_key"));

            }
            if (jsonObject.has("qr_image")) {
                editor.putString("qr_image", jsonObject.getString("qr_image"));

            }
            if (jsonObject.has("corp_id")) {
                editor.putString("corp_id", jsonObject.getString("corp_id"));
                Constants.CORP_ID = jsonObject.getString("corp_id");
            }

            // apply queues the write asynchronously, so these values are kept even if processing
            // email_list throws afterwards.
            editor.apply();
            if (jsonObject.has("email_list")) {
                // Writing null removes the stale email_list key from the u_pin file. The accounts
                // themselves are stored in separate files, not under this key.
                if (sp.contains("email_list")) {
                    editor.putString("email_list", null);
                }
                editor.apply();
                JSONArray emailList = jsonObject.getJSONArray("email_list");

                for (int i = 0; i < emailList.length(); i++) {
                    JSONObject emailAccount = emailList.getJSONObject(i);


                    // An entry without email ends the whole method, so later accounts are skipped;
                    // accounts before it have already been committed.
                    if (!emailAccount.has("email"))
                        return;
                    SharedPreferences accountPrefs = null;
                    SharedPreferences.Editor accountEditor = null;
                    accountPrefs = context.getSharedPreferences(emailAccount.getString("email"), Context.MODE_PRIVATE);
                    accountEditor = accountPrefs.edit();
                    accountEditor.putString("email", emailAccount.getString("email"));


                    if (emailAccount.has("email_password")) {
                        accountEditor.putString("email_password", emailAccount.getString("email_password"));
                    }
                    if (emailAccount.has("email_password")) {
                        accountEditor.putString("email_password", emailAccount.getString("email_password"));

                    }
                    if (emailAccount.has("xmpp_id")) {
                        accountEditor.putString("xmpp_id", emailAccount.getString("xmpp_id"));
                    }
                    if (emailAccount.has("xmpp_password")) {
                        accountEditor.putString("xmpp_password", emailAccount.getString("xmpp_password"));
                    }
                    if (emailAccount.has("account_username")) {
                        // Stored through NgageSharePreferences rather than in the account file, so
                        // with several accounts the last one that has it wins.
                        NgageSharePreferences.getInstance().setAccountUsername(context, emailAccount.getString("account_username"));
                    }
                    if (emailAccount.has("smtp")) {

                        // As in saveEmail, only the first element of each server array is stored,
                        // and an empty array throws and stops the remaining accounts.
                        JSONObject smtp = emailAccount.getJSONArray("smtp").getJSONObject(0);
                        if (smtp.has("email")) {
                            accountEditor.putString("smtp_email", smtp.getString("email"));
                        }
                        if (smtp.has("hostname")) {
                            accountEditor.putString("smtp_hostname", smtp.getString("hostname"));
                        }
                        if (smtp.has("port")) {

                            accountEditor.putString("smtp_port", smtp.getString("port"));
                        }
                        if (smtp.has("ssl")) {
                            accountEditor.putString("smtp_ssl", smtp.getString("ssl"));
                        }
                    }
                    if (emailAccount.has("imap")) {

                        JSONObject imap = emailAccount.getJSONArray("imap").getJSONObject(0);
                        if (imap.has("email")) {
                            accountEditor.putString("imap_email", imap.getString("email"));
                        }
                        if (imap.has("hostname")) {
                            accountEditor.putString("imap_hostname", imap.getString("hostname"));
                        }
                        if (imap.has("port")) {
                            accountEditor.putString("imap_port", imap.getString("port"));
                        }
                        if (imap.has("ssl")) {
                            accountEditor.putString("imap_ssl", imap.getString("ssl"));
                        }
                    }
                    if (emailAccount.has("pop")) {

                        JSONObject pop = emailAccount.getJSONArray("pop").getJSONObject(0);
                        if (pop.has("email")) {
                            accountEditor.putString("pop_email", pop.getString("email"));
                        }
                        if (pop.has("hostname")) {
                            accountEditor.putString("pop_hostname", pop.getString("hostname"));
                        }
                        if (pop.has("port")) {
                            accountEditor.putString("pop_port", pop.getString("port"));
                        }
                        if (pop.has("ssl")) {
                            accountEditor.putString("pop_ssl", pop.getString("ssl"));
                        }
                    }

                    // Each account file is committed on its own, so a failure in a later account
                    // does not undo earlier ones.
                    accountEditor.commit();
                }

            }

        } catch (Exception ex) {
            // Any exception here stops the remaining work silently; the caller receives no signal.
            PrintUtil.printStackTrace(ex);
        }
    }
}
