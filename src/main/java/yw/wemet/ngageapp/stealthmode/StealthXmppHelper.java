/*
 * Sends stealth-mode requests to the server and reports whether they succeeded. execute takes five
 * positional arguments (jid, name, number, status, subject) and resolves the contact's ngage id.
 * For "StealthActivation", "stealth-block" or "stealth-unblock" it calls
 * ApiDictionary.callStealthModeApis with the default request parameters plus fields for that
 * subject. The success callback stores the raw response in jsonstring, which execute then parses
 * for ResponseHeader.request_type; the result, also kept in error, is 0 for "success" ignoring
 * case and 1 otherwise.
 */
package yw.wemet.ngageapp.stealthmode;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.RestMethods;
import yw.wemet.ngageapp.apiservice.api_encryption_handling.ApiDictionary;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.eventbus.chat.StealthEvent;
import yw.wemet.ngageapp.service.SmackUtil;
import yw.wemet.ngageapp.util.Callback;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class StealthXmppHelper {
    String url;
    Context context;
    String jid;
    String name;
    int error;
    String number;
    String status;
    String subject;
    String resp;
    String response;

    yw.wemet.ngageapp.util.UtilFunctions util;
    String userId;
    String[] tag;
    String[] value;
    Intent broadcastIntent;
    Intent serviceIntent;
    private String jsonstring;
    private Chat_DataSource chatdataSource;
    StealthDatasource datasource;
    LocalBroadcastManager broadcastManager;
    ServiceConnection serviceConnection;
    String api;
    StealthEvent stealthEvent;
    /**
     * Set only by the three-argument constructor; null otherwise.
     */
    HashMap<String, String> language12 = null;
    String ngageId;
    /**
     * Stored from the three-argument constructor; null when the one-argument constructor is used.
     */
    private Callback callback;
    public StealthXmppHelper(Context context) {
        this.context = context;
        chatdataSource = new Chat_DataSource(context);
        datasource = new StealthDatasource(context);
        util = UtilFunctions.getInstance();
        broadcastManager = LocalBroadcastManager.getInstance(context);

    }
    public StealthXmppHelper(Context context,HashMap<String, String> language12,yw.wemet.ngageapp.util.Callback callback) {
        this.context = context;
        chatdataSource = new Chat_DataSource(context);
        datasource = new StealthDatasource(context);
        util = UtilFunctions.getInstance();
        broadcastManager = LocalBroadcastManager.getInstance(context);
        this.language12 = language12;
        this.callback = callback;

    }
    /**
     * Needs at least five arguments, or params[4] throws ArrayIndexOutOfBoundsException. An
     * unrecognised subject sends nothing, leaves jsonstring null and returns 1.
     */
    protected Integer execute(String... params) {
        jid = params[0];
        name = params[1];
        number = params[2];
        status = params[3];
        subject = params[4];
        ngageId = UtilFunctions.getUserNgageId(context,jid);
        // When no stored ngage id exists, falls back to the part of the jid that
        // SmackUtil.seperate gives for "@" and index 0.
        if(ngageId==null) ngageId = SmackUtil.seperate(jid, "@", 0);

        userId = UtilFunctions.getInstance().getUserId(context);

        api = util.getUrl(context)[0];
        if(subject.equalsIgnoreCase("StealthActivation")){
            // the number argument carries the subscription period here
            List<NameValuePair> list = RestMethods.getinstance().getDefaultRequestParameters(context);
            // group_allow takes the status argument; from the purchase dialog both period and
            // group_allow are "1".
            list.add(new BasicNameValuePair("period", number));
            list.add(new BasicNameValuePair("group_allow", status));
            try {
                ApiDictionary.getIntance().callStealthModeApis(list, "Subscriptionmodule/subscribe_stealthmode", new yw.wemet.ngageapp.presenter.result.Callback() {
                    @Override
                    public void onSuccess(Object builder) {
                        System.out.println(" builder " + builder);
                        jsonstring = builder.toString();
                    }

                    @Override
                    public void onError(Object builder) {

                    }
                });
            }catch (Exception e){
                PrintUtil.printStackTrace(e);
            }
        }
        // Not chained to the activation branch with else, but the subject strings differ, so at
        // most one branch sends a request.
        if(subject.equalsIgnoreCase("stealth-block")){
            List<NameValuePair> list = RestMethods.getinstance().getDefaultRequestParameters(context);
            // The status argument is not used here: block always sends "1" and unblock always
            // sends "0".
            list.add(new BasicNameValuePair("status", "1"));
            list.add(new BasicNameValuePair("engage_id", ngageId));
            try {
                ApiDictionary.getIntance().callStealthModeApis(list, "Subscriptionmodule/add_remove_stealthmode", new yw.wemet.ngageapp.presenter.result.Callback() {
                    @Override
                    public void onSuccess(Object builder) {
                        System.out.println(" builder " + builder);
                        // Only onSuccess writes jsonstring; onError leaves it unchanged, which
                        // ends in error 1 when nothing was stored.
                        jsonstring = builder.toString();
                    }

                    @Override
                    public void onError(Object builder) {

                    }
                });
            }catch (Exception e){
                PrintUtil.printStackTrace(e);
            }
        }
        else if(subject.equalsIgnoreCase("stealth-unblock")){
            List<NameValuePair> list = RestMethods.getinstance().getDefaultRequestParameters(context);
            list.add(new BasicNameValuePair("status", "0"));
            list.add(new BasicNameValuePair("engage_id", ngageId));
            try {
                ApiDictionary.getIntance().callStealthModeApis(list, "Subscriptionmodule/add_remove_stealthmode", new yw.wemet.ngageapp.presenter.result.Callback() {
                    @Override
                    public void onSuccess(Object builder) {
                        System.out.println(" builder " + builder);
                        jsonstring = builder.toString();
                    }

                    @Override
                    public void onError(Object builder) {

                    }
                });
            }catch (Exception e){
                PrintUtil.printStackTrace(e);
            }
        }
        // Reads jsonstring only after callStealthModeApis returns; any exception while parsing,
        // including a null or non-JSON string, is logged and leaves resp null.
        try {
            JSONObject json = new JSONObject(jsonstring);
            if(json.has("ResponseHeader")){
                resp = json.getJSONObject("ResponseHeader").getString("request_type");
            }
        } catch (JSONException e) {
            PrintUtil.printStackTrace(e);
        }catch(Exception e){
            PrintUtil.printStackTrace(e);
        }
        // Example: {"ResponseHeader":{"request_type":"Success"}} gives 0, while a missing header,
        // any other request_type or no stored response gives 1.
        if(jsonstring == null || resp == null || !resp.equalsIgnoreCase("success")){
            error = 1;
        } else {
            error = 0;
        }
        return error;
    }
}
