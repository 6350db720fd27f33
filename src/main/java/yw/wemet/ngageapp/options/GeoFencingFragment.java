/*
 * Shows the geo-fence web page in a WebView and holds code that turns a fence response into a
 * repeating alarm. onCreateView hides the options menu tab, builds a page address from the user
 * id, saved language code, app theme and private-area number, and loads it, or a bundled
 * no-internet page when the network is down; onDetach shows the tab again. getFenceData clears
 * stored geo data, walks each response detail down to its fences and each fence down to its bands,
 * then calls setAlert. The walk shares state through the geo_id, f_id and alert_interval fields,
 * so each keeps only the last value parsed, and setAlert must run after the walk because it reads
 * alert_interval.
 */
package yw.wemet.ngageapp.options;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.JavaScriptInterface;
import yw.wemet.ngageapp.NgageBaseFragmentActivity;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.WebviewCom;
import yw.wemet.ngageapp.chat_util.Chat_DataSource;
import yw.wemet.ngageapp.location.LocationBroadcast;
import yw.wemet.ngageapp.util.HelperUtil;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;
import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

public class GeoFencingFragment extends Fragment {


    private View view;
    String url;
    private WebView webview;
    /**
     * Overwritten for every fence and detail parsed, so after getFenceData these hold the ids of
     * the last ones.
     */
    private String f_id, geo_id;
    public Chat_DataSource dataSource;
    public String SHPF_URL = "sharepref_url";
    private Bundle bundleSavedInstance;
    /**
     * Holds the broadcast PendingIntent that setAlert hands to AlarmManager.
     */
    private PendingIntent pendingIntent;
    /**
     * Set for each band by getBandDetails and read as minutes by setAlert, so the last band read
     * decides the alarm period.
     */
    private String alert_interval;

    public interface backButtonGeo {
        void backButtonGeo();
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "NewApi"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so the root's layout_* attributes are not resolved against
        // the container.
        view = inflater.inflate(R.layout.fragment_geofencing, null);

        webview = view
                .findViewById(R.id.GeoFencingFragment_webview);


        // urlGeo only decides whether the WebView is set up at all; the address actually loaded is
        // the one built below.
        String urlGeo = HelperUtil.getGeoFenceLink();
        OptionsActivity.previousFragment = 16;
        // Hidden here and shown again in onDetach, so the tab is hidden only while this fragment
        // is attached.
        NgageApplication.getInstance().getOptionsActivity().hideMenuTab();

        // Falls back to 0 when no language code has been saved.
        int selectedLikLang = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("LangCode", 0);
        int pvtArea = MainApp.getInstance().getPrivateNo();
        int app_theme = UtilFunctions.getInstance().getAppTheme(getActivity());
        int appId = 1;
        if (urlGeo != null) {
            // With user id 42, language 2, theme 3 and private area 0, the query becomes
            // user_id=42&language_id=2&app_themeid=3&private_area=0&app_id=1.
            url = "https://portal.example/geo-fence/index.php?user_id=" + UtilFunctions.getInstance().getUserId(getActivity()) +
                    "&language_id=" + selectedLikLang +
                    "&app_themeid=" + app_theme +
                    "&private_area=" + pvtArea +
                    "&app_id=" + appId;
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webview.setWebViewClient(new WebViewClient());
            // The cast throws ClassCastException if the host activity is not an
            // NgageBaseFragmentActivity.
            WebviewCom.getInstance().registerListener((NgageBaseFragmentActivity) getActivity());
            webview.getSettings().setJavaScriptEnabled(true);
            // Scripts on the loaded page reach the JavaScriptInterface object through the global
            // name Android.
            webview.addJavascriptInterface(new JavaScriptInterface(getActivity(), webview),
                    "Android");
            // Passing false clears only the in-memory cache and keeps the cached files on disk.
            webview.clearCache(false);
            webview.setWebChromeClient(new WebChromeClient());
            // startWebView installs its own chrome client, replacing the one set just above, so
            // the loader is closed once the page reaches full progress.
            startWebView(url);
            if (UtilFunctions.getInstance().isNetworkAvailable(getActivity())) {
                webview.loadUrl(url);
            } else {
                // Loads the bundled offline page instead of the address built above.
                String url = "file:///android_asset/no-internet.html";
                webview.loadUrl(url);
            }

        }
        return view;
    }


    /**
     * Only proceeds when ResponseHeader.request_type is "Success". With the response below there
     * is one detail (geo_id 5) holding two fences: f_id 8 with bands 7 and 8 at interval 3, then
     * f_id 9 with band 9 at interval 2, so the walk ends with f_id "9" and alert_interval "2",
     * giving a two-minute alarm.
     */
    private void getFenceData() {
        dataSource = new Chat_DataSource(getActivity());
        // Stored geo rows are cleared before parsing, so a parse that fails leaves none behind.
        dataSource.deleteAllGeoData();
        String jsonResponse = "{\"ResponseHeader\":{\"request_type\":\"Success\",\"request_key\":\"\"},\"ResponseDetail\":[{\"geo_id\":\"5\",\"p_ngage_id\":\"56\",\"c_ngage_id\":\"11\",\"c_username\":\"Sample\",\"No_of_fence\":\"2\",\"fence_detail\":[{\"f_id\":\"8\",\"battery\":\"1\",\"tracking\":\"1\",\"fence_status\":\"1\",\"band_detail\":[{\"b_id\":\"7\",\"event_start_date\":\"2015-12-16\",\"event_end_date\":\"2015-12-29\",\"alert_interval\":\"3\",\"monday\":\"05:30||08:30\",\"tuesday\":\"05:30||08:30\",\"wednesday\":\"05:30||08:30\",\"thursday\":\"05:30||08:30\",\"friday\":\"05:30||08:30\",\"saturday\":\"05:30||08:30\",\"sunday\":\"05:30||08:30\"},{\"b_id\":\"8\",\"event_start_date\":\"2015-12-16\",\"event_end_date\":\"2015-12-29\",\"alert_interval\":\"3\",\"monday\":\"10:30||18:30\",\"tuesday\":\"10:30||18:30\",\"wednesday\":\"10:30||18:30\",\"thursday\":\"10:30||18:30\",\"friday\":\"10:30||18:30\",\"saturday\":\"10:30||18:30\",\"sunday\":\"10:30||18:30\"}]},{\"f_id\":\"9\",\"battery\":\"1\",\"tracking\":\"0\",\"fence_status\":\"1\",\"band_detail\":[{\"b_id\":\"9\",\"event_start_date\":\"2015-12-16\",\"event_end_date\":\"2015-12-29\",\"alert_interval\":\"2\",\"monday\":\"05:30||08:30\",\"tuesday\":\"05:30||08:30\",\"wednesday\":\"05:30||08:30\",\"thursday\":\"05:30||08:30\",\"friday\":\"05:30||08:30\",\"saturday\":\"05:30||08:30\",\"sunday\":\"05:30||08:30\"}]}]}]}";
        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            JSONObject header = jsonObject.getJSONObject("ResponseHeader");
            String ah = header.getString("request_type");
            if (ah.equals("Success")) {
                // When ResponseDetail is absent or not an array the loop is skipped, yet setAlert
                // still runs with whatever alert_interval already holds; a null value makes
                // parseInt throw NumberFormatException.
                if (jsonObject.has("ResponseDetail") && jsonObject.get("ResponseDetail") instanceof JSONArray) {
                    JSONArray d = jsonObject.getJSONArray("ResponseDetail");

                    for (int i = 0; i < d.length(); i++) {
                        JSONObject j = d.getJSONObject(i);
                        // getString throws JSONException on any missing key, which ends the whole
                        // walk in the catch below, so setAlert is skipped.
                        geo_id = j.getString("geo_id");
                        String p_ngage_id = j.getString("p_ngage_id");
                        String c_ngage_id = j.getString("c_ngage_id");
                        String c_username = j.getString("c_username");
                        String No_of_fence = j.getString("No_of_fence");

                        // fence_detail may arrive as a list or as a single object; both forms go
                        // through getFence_Details.
                        if (j.has("fence_detail") && j.get("fence_detail") instanceof JSONArray) {
                            JSONArray f = j.getJSONArray("fence_detail");
                            for (int k = 0; k < f.length(); k++) {
                                JSONObject fen = f.getJSONObject(k);
                                getFence_Details(fen);
                            }
                        } else {
                            JSONObject fen = j.getJSONObject("fence_detail");
                            getFence_Details(fen);
                        }

                    }
                }
                // Called after every band has been read, so it sees the last alert_interval.
                setAlert();
            }
        } catch (JSONException e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Records the fence id and reads its flags, then sends each band to getBandDetails. Its
     * JSONException is caught here, so a malformed fence does not stop the loop in getFenceData
     * from reaching the next fence.
     */
    private void getFence_Details(JSONObject fen) {
        try {
            f_id = fen.getString("f_id");
            String battery = fen.getString("battery");
            String tracking = fen.getString("tracking");
            String fence_status = fen.getString("fence_status");
            // band_detail is accepted as a list or as a single object, the same way as
            // fence_detail.
            if (fen.has("band_detail") && fen.get("band_detail") instanceof JSONArray) {
                JSONArray band = fen.getJSONArray("band_detail");
                for (int q = 0; q < band.length(); q++) {
                    JSONObject b = band.getJSONObject(q);
                    getBandDetails(b);
                }
            } else {
                JSONObject b = fen.getJSONObject("band_detail");
                getBandDetails(b);
            }
        } catch (JSONException e) {
            PrintUtil.printStackTrace(e);
        }
    }

    /**
     * Only alert_interval outlives this method; if a key read before it is missing, the exception
     * leaves the previous band's interval in place.
     */
    private void getBandDetails(JSONObject b) {
        try {
            String b_id = b.getString("b_id");
            String event_start_date = b.getString("event_start_date");
            String event_end_date = b.getString("event_end_date");
            alert_interval = b.getString("alert_interval");
            String monday = b.getString("monday");
            String tuesday = b.getString("tuesday");
            String wednesday = b.getString("wednesday");
            String thursday = b.getString("thursday");
            String friday = b.getString("friday");
            String saturday = b.getString("saturday");
            String sunday = b.getString("sunday");
        } catch (JSONException e) {
            PrintUtil.printStackTrace(e);
        }
    }


    /**
     * Sends the "Geo Fencing" intent, aimed at LocationBroadcast, once through
     * LocalBroadcastManager, then schedules the same intent as a repeating system alarm.
     */
    private void setAlert() {

        Intent intent = new Intent("Geo Fencing").setClass(getActivity(), LocationBroadcast.class);
        // LocalBroadcastManager delivers only to receivers registered with it inside this process.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

        // Request code 0 with an equal intent resolves to the same PendingIntent on every call, so
        // setRepeating replaces the earlier alarm instead of adding a second one.
        pendingIntent = PendingIntent.getBroadcast(getActivity(), 0, intent,
                PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Activity.ALARM_SERVICE);
        int interval = 0;
        // The interval is in minutes: "2" gives 2 * 60 * 1000 = 120000 ms between alarms. A null
        // or non-numeric value throws NumberFormatException, which getFenceData's JSONException
        // handler does not catch.
        interval = Integer.parseInt(alert_interval);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The first alarm fires 10 seconds from now by wall-clock time, and RTC_WAKEUP wakes the
        // device for it.
        calendar.add(Calendar.SECOND, 10);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), interval * 60 * 1000, pendingIntent);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Restores the menu tab hidden in onCreateView.
        NgageApplication.getInstance().getOptionsActivity().showMenuTab();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void startWebView(String url) {
        webview.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    UtilFunctions.closeLoader();
                }
            }
        });
    }


}
