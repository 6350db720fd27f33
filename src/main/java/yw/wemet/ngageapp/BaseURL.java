package yw.wemet.ngageapp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import yw.wemet.ngageapp.apiservice.api_encryption_handling.ApiDictionary;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class BaseURL {
    public static String API_LINK_LIVE_ANDROID;

    /**
     * Caches the stored preference value on first use, but does not return it. If the preference
     * is absent the field stays null and is read again on the next call. The REST base returned is
     * a setting read on each call like Constants' ngage.* ones: the system property
     * "ngage.api.url", else ConstantApi.BaseUrl (this machine).
     */
    public static String getApiLinkLiveAndroid() {
        if (API_LINK_LIVE_ANDROID == null) {
            SharedPreferences sharedPreferences = MainApp.getInstance().getSharedPreferences(UtilFunctions.SHPF_URL, Context.MODE_PRIVATE);
            API_LINK_LIVE_ANDROID = sharedPreferences.getString(UtilFunctions.getInstance().API_LINK_LIVE_ANDROID, null);
        }
        String setting = System.getProperty("ngage.api.url");
        return setting == null || setting.trim().isEmpty() ? ConstantApi.BaseUrl : setting.trim();
    }

    /**
     * No request is sent when the device id is null or empty. Without a network, an alert is sent
     * through the bridge instead of the request.
     */
    public void execute() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("uuid", UtilFunctions.getDeviceId(MainApp.getInstance())));
        // Sent as "1" or "0".
        params.add(new BasicNameValuePair("islive", UtilFunctions.IS_LIVE ? "1" : "0"));
        params.add(new BasicNameValuePair("app_id", "6016"));
        if (!StringUtils.isNullOrEmpty(UtilFunctions.getDeviceId(MainApp.getInstance()))) {
            if (UtilFunctions.getInstance().isNetworkAvailable(MainApp.getInstance())) {
                ApiDictionary.getIntance().getBaseUrl(params, "Appsettings/base_url", null);
            } else {
                UtilFunctions.bridgeResponse("showAlertModal", "'No Network Connectivity'");
            }
        }
    }
}
