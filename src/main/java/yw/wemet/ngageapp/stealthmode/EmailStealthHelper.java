/*
 * Runs as an AsyncTask that turns stealth mode on or off for one contact on the server, then
 * reports the outcome to the calling screen. doInBackground reads jid, name, number, status and
 * subject from its five parameters. It resolves the contact's ngage id and posts status and
 * engage_id to the stealth endpoint. It then maps the JSON reply to 0 for success or 1 for
 * anything else. onPostExecute runs the callback, then passes the result to OptionsActivity or
 * NgageBaseFragmentActivity. For the latter it picks a localized message by subject and posts an
 * UnstealthEvent after a successful unblock.
 */
package yw.wemet.ngageapp.stealthmode;

import android.content.Context;
import android.os.AsyncTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.RestMethods;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.eventbus.chat.UnstealthEvent;
import yw.wemet.ngageapp.options.OptionsActivity;
import yw.wemet.ngageapp.service.SmackUtil;
import yw.wemet.ngageapp.util.Callback;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class EmailStealthHelper extends AsyncTask<String, Void, Integer> {

    HashMap<String, String> language12 = null;
    Context context;
    String jid,
            name,
            number,
            status,
            ngageId,
            subject;
    private Chat_DataSource chatdataSource;
    StealthDatasource datasource;
    UtilFunctions util;
    private String jsonstring;
    String api, userId;
    LocalBroadcastManager broadcastManager;
    int error;
    String resp;

    private Callback callback;

    /**
     * The callback must be non-null, because onPostExecute invokes it with no check.
     */
    public EmailStealthHelper(Context ctx, HashMap<String, String> language12, Callback callback) {
        this.context = ctx;
        this.chatdataSource = new Chat_DataSource(context);
        datasource = new StealthDatasource(context);
        util = UtilFunctions.getInstance();
        broadcastManager = LocalBroadcastManager.getInstance(context);
        this.language12 = language12;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected Integer doInBackground(String... params) {

        // At least five parameters are required, in the order jid, name, number, status, subject,
        // or this throws ArrayIndexOutOfBoundsException.
        jid = params[0];
        name = params[1];
        number = params[2];
        status = params[3];
        subject = params[4];

        ngageId = UtilFunctions.getUserNgageId(context, jid);
        if (ngageId == null) {
            // if this user is not a friend and ngage id is not saved, then seperate the same from the jid
            ngageId = SmackUtil.seperate(jid, "@", 0);
        }

        userId = UtilFunctions.getInstance().getUserId(context);
        api = util.getUrl(context)[0];
        String addpage = "Subscriptionmodule/add_remove_stealthmode";
        String url = UtilFunctions.getInstance().getUrl(context)[0] + addpage;

        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(url);
        // The default request parameters are sent together with status and engage_id as a
        // URL-encoded form body.
        List<NameValuePair> namevaluePair = RestMethods.getinstance().getDefaultRequestParameters(context);
        namevaluePair.add(new BasicNameValuePair("status", status));
        namevaluePair.add(new BasicNameValuePair("engage_id", ngageId));

        try {
            post.setEntity(new UrlEncodedFormEntity(namevaluePair));
            SchemeRegistry registry = client.getConnectionManager().getSchemeRegistry();
            // Registers the default SSL socket factory for https on port 443 on this client before
            // the request runs.
            registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

            HttpResponse response = client.execute(post);
            HttpEntity entity = response.getEntity();

            System.out.println("response entity " + response.getEntity());
            System.out.println(" response " + response.toString());
            System.out.println("received contacts form server ");
            InputStream content = entity.getContent();

            StringBuilder builder = new StringBuilder();
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(content));
            System.out.println("got the contact ");
            String line;
            try {
                // Lines are joined without separators, which a JSON reply tolerates.
                while ((line = reader.readLine()) != null) {

                    builder.append(line);
                    System.out.println("reading the contact");
                }
            } catch (IOException e) {
                PrintUtil.printStackTrace(e);
            }
            jsonstring = builder.toString();
            System.out.println(" builder " + builder);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

        try {
            JSONObject jsonobj = new JSONObject(jsonstring);
            if (jsonobj.has("ResponseHeader")) {
                JSONObject responseobj = jsonobj
                        .getJSONObject("ResponseHeader");
                // resp is set only when ResponseHeader exists. getString throws if request_type is
                // missing, which also leaves resp null.
                resp = responseobj.getString("request_type");
            }

        } catch (JSONException e) {
            PrintUtil.printStackTrace(e);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }

        // Success needs request_type to equal "success" ignoring case. "SUCCESS" gives 0, while
        // "failure", a missing header or no reply gives 1.
        if (jsonstring != null && resp != null
                && resp.equalsIgnoreCase("success")) {
            error = 0;
        } else {
            error = 1;
        }

        return Integer.valueOf(error);

    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        // The callback runs before any screen action, whether the request succeeded or failed.
        callback.invoke();

        int status = result;

        // OptionsActivity receives only the action name, while NgageBaseFragmentActivity also
        // receives a message.
        if (context instanceof OptionsActivity) {
            OptionsActivity activity = (OptionsActivity) context;
            if (status == 1) {
                activity.performAction("StealthError");
            } else if (status == 0) {
                activity.performAction("StealthSuccess");
            }
        } else if (context instanceof NgageBaseFragmentActivity) {

            NgageBaseFragmentActivity activity = (NgageBaseFragmentActivity) context;
            if (status == 1) {
                activity.performAction("StealthError", "");
            } else if (status == 0) {

                // Subject must be non-null here or this throws. On success, a subject other than
                // the two handled here produces no action.
                if (subject.equalsIgnoreCase("stealth-block")) {

                    // A localized label from language12 takes precedence, and the English text is
                    // used only when the map or key is absent.
                    if (language12 != null
                            && language12.containsKey("pFtrStlthDlgLbl")) {
                        String message = language12
                                .get("pFtrStlthDlgLbl");
                        activity.performAction("StealthSuccess", message);
                    } else
                        activity.performAction(
                                "StealthSuccess",
                                "You are currently hidden from this user. You must make yourself visible to be able to send a message.");

                } else if (subject.equalsIgnoreCase("stealth-unblock")) {

                    if (language12 != null
                            && language12.containsKey("pFtrStlthVisLbl"))
                        activity.performAction("StealthSuccess", language12.get("pFtrStlthVisLbl"));
                     else
                        activity.performAction("StealthSuccess", "You are visible to this user now. ");

                    // The event is posted only after a successful unblock, carrying status 0 and
                    // the contact's jid.
                    UnstealthEvent event = new UnstealthEvent(status, jid);
                    UtilFunctions.postOnUIEventBus(event);
                }
            }
        }
    }

}
