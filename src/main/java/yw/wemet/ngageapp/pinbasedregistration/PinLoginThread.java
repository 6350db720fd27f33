/*
 * Runs a PIN login as an HTTP form post on its own thread and turns the JSON answer into a Handler
 * message. setOnPinAPICallListener and setList must both be called before start, since run reads
 * both fields. run builds the request from the shared default parameters plus the list, reads the
 * whole body, and passes it, or null on any failure, to sendResult. setupEmail is separate from
 * the thread: it copies per-account mail server settings from a JSON array into preferences files
 * named by a hash of each address.
 */
package yw.wemet.ngageapp.pinbasedregistration;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import yw.wemet.ngageapp.ConstantApi;
import yw.wemet.ngageapp.RestMethods;
import yw.wemet.ngageapp.util.NgageSharePreferences;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Logs in with a PIN (account number) and password, and stores the mail server settings the
 * server hands out for an account.
 *
 * The login posts the values given with setList (PIN, password, login type) to
 * ConstantApi.d2d_pin_login and reports to the handler: what=1 with the fields of ResponseDetail
 * as a HashMap under "response_list" and the server message under "responseMsg"; what=2 when no
 * answer came.
 */
public class PinLoginThread extends Thread {

    private final Context context;
    /**
     * Where the login was started: 0 the messaging service, 1 the e-mail setup, 4 an admin login.
     */
    private final int source;
    /**
     * Written before start() and read in run on the new thread; Thread.start makes the earlier
     * writes visible to that thread.
     */
    private Handler handler;
    private List<String> list;

    public PinLoginThread(Context context, int source) {
        this.context = context;
        this.source = source;
    }

    /**
     * Must be called before start(): the result goes to this handler.
     */
    public void setOnPinAPICallListener(Handler handler) {
        this.handler = handler;
    }

    /**
     * PIN, password and login type, in this order.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    @Override
    public void run() {
        String response = null;
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost request = new HttpPost(ConstantApi.BASE_URL + ConstantApi.d2d_pin_login);
            // The login fields are appended to the shared default parameters, which come first in
            // the posted form.
            List<NameValuePair> params = RestMethods.getinstance().getDefaultRequestParameters(context);
            params.add(new BasicNameValuePair("u_pin", list.get(0)));
            params.add(new BasicNameValuePair("password", list.get(1)));
            // The login type is optional: a two-item list posts only the PIN and the password.
            if (list.size() > 2) {
                params.add(new BasicNameValuePair("login_type", list.get(2)));
            }
            request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(request);
            response = read(httpResponse.getEntity().getContent());
        } catch (Exception e) {
            // Any failure, from building the request to reading the body, leaves response null,
            // which sendResult reports as what=2.
            PrintUtil.printStackTrace(e);
        }
        // Called outside the try, so the handler always gets exactly one message, whether or not
        // the request worked.
        sendResult(response);
    }

    /**
     * readLine drops the line breaks; JSON text is unaffected, since breaks in it are only
     * whitespace between tokens.
     */
    private static String read(InputStream in) throws Exception {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        reader.close();
        return sb.toString();
    }

    private void sendResult(String response) {
        Message message = handler.obtainMessage();
        // No body at all gives what=2 with no data bundle attached.
        if (response == null) {
            message.what = 2;
            message.sendToTarget();
            return;
        }
        Bundle bundle = new Bundle();
        HashMap<String, String> responseList = new HashMap<>();
        try {
            JSONObject json = new JSONObject(response);
            // optJSONObject returns null when the key is missing or is not an object, so such a
            // body still gives what=1 with an empty map and no responseMsg.
            JSONObject detail = json.optJSONObject("ResponseDetail");
            if (detail != null) {
                for (Iterator<String> keys = detail.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // Every value is flattened to its string form, so nested objects or arrays
                    // arrive as JSON text in the map.
                    responseList.put(key, detail.optString(key));
                }
                // Read from the server's responce_msg key and handed on under responseMsg.
                if (detail.has("responce_msg")) {
                    bundle.putString("responseMsg", detail.getString("responce_msg"));
                }
            }
        } catch (Exception e) {
            // A body that is not JSON still gives what=1, with responseMsg set to error and
            // whatever entries were copied before the failure.
            PrintUtil.printStackTrace(e);
            bundle.putString("responseMsg", "error");
        }
        bundle.putSerializable("response_list", responseList);
        message.setData(bundle);
        message.what = 1;
        message.sendToTarget();
    }

    /**
     * Stores the mail server settings of each account in the array where the e-mail setup reads
     * them: the preferences named after the hash of the address, with the keys of
     * NgageSharePreferences. An entry holds "email" and the "imap", "pop" and "smtp" settings
     * (each an object or a list whose first object counts, with email, hostname, port and ssl),
     * either directly or under "email_info"; "username" and "password" are kept when given.
     */
    public void setupEmail(Context context, JSONArray settings) {
        for (int i = 0; i < settings.length(); i++) {
            JSONObject entry = settings.optJSONObject(i);
            if (entry == null) {
                continue;
            }
            // When email_info is present but is not an object, info is null and the whole entry is
            // skipped.
            JSONObject info = entry.has("email_info") ? entry.optJSONObject("email_info") : entry;
            if (info == null) {
                continue;
            }
            JSONObject imap = first(info, "imap");
            JSONObject pop = first(info, "pop");
            JSONObject smtp = first(info, "smtp");
            // The address comes from the entry first, else from the first of imap, pop and smtp
            // that holds one; for example with no entry address and none in imap, the pop address
            // is used.
            String address = entry.optString("email", "");
            for (JSONObject server : new JSONObject[]{imap, pop, smtp}) {
                if (address.isEmpty() && server != null) {
                    address = server.optString("email", "");
                }
            }
            // Without an address there is no preferences file name, so the entry is skipped.
            if (address.isEmpty()) {
                continue;
            }
            // Two entries with the same address map to the same file, so the later one overwrites
            // the keys they share.
            SharedPreferences.Editor editor = context.getSharedPreferences(
                    UtilFunctions.generateHashString(address), Context.MODE_PRIVATE).edit();
            putServer(editor, imap, NgageSharePreferences.KEY_IMAP_EMAIL, NgageSharePreferences.KEY_IMAP_HOSTNAME,
                    NgageSharePreferences.KEY_IMAP_PORT, NgageSharePreferences.KEY_IMAP_SSL);
            putServer(editor, pop, NgageSharePreferences.KEY_POP_EMAIL, NgageSharePreferences.KEY_POP_HOSTNAME,
                    NgageSharePreferences.KEY_POP_PORT, NgageSharePreferences.KEY_POP_SSL);
            putServer(editor, smtp, NgageSharePreferences.KEY_SMTP_EMAIL, NgageSharePreferences.KEY_SMTP_HOSTNAME,
                    NgageSharePreferences.KEY_SMTP_PORT, NgageSharePreferences.KEY_SMTP_SSL);
            if (entry.has("username")) {
                editor.putString(NgageSharePreferences.KEY_ACCOUNT_USERNAME, entry.optString("username"));
            }
            if (entry.has("password")) {
                editor.putString(NgageSharePreferences.KEY_EMAIL_PASSWORD, entry.optString("password"));
            }
            // commit writes synchronously, so each account's file is saved before the next entry
            // is read.
            editor.commit();
        }
    }

    /**
     * An array counts through its first element and an object directly; anything else, or an empty
     * array, yields null and writes nothing for that server.
     */
    private static JSONObject first(JSONObject info, String key) {
        JSONArray array = info.optJSONArray(key);
        if (array != null) {
            return array.optJSONObject(0);
        }
        return info.optJSONObject(key);
    }

    /**
     * Only keys present in the server object are written, so values already in the file for absent
     * keys stay as they were; port and ssl are stored as strings whatever their JSON type.
     */
    private static void putServer(SharedPreferences.Editor editor, JSONObject server, String emailKey,
                                  String hostKey, String portKey, String sslKey) {
        if (server == null) {
            return;
        }
        if (server.has("email")) {
            editor.putString(emailKey, server.optString("email"));
        }
        if (server.has("hostname")) {
            editor.putString(hostKey, server.optString("hostname"));
        }
        if (server.has("port")) {
            editor.putString(portKey, server.optString("port"));
        }
        if (server.has("ssl")) {
            editor.putString(sslKey, server.optString("ssl"));
        }
    }
}
