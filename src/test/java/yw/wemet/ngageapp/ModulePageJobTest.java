package yw.wemet.ngageapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.owncloud.android.ui.activity.FolderPickerActivity;

import yw.wemet.ngageapp.bridges.activity.EmailWebviewActivity;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Module pages asked for by pages and pushes: the page's location once the permission is granted
 * in NavigationActivity2, its "copy to" folder picker, and a marketing push for the main page
 * (module 30).
 */
@RunWith(RobolectricTestRunner.class)
public class ModulePageJobTest {

    private Application app;

    @Before
    public void setUp() {
        StartHost.initFirebase();
        app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isWebviewCopied", true).commit();
    }

    /** The argument of the page function the app called last on the page, once it is the named one. */
    private static String answer(WebView page, String function) throws InterruptedException {
        String prefix = "javascript:" + function + "(";
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String script = shadowOf(page).getLastEvaluatedJavascript();
            if (script != null && script.startsWith(prefix)) {
                return script.substring(prefix.length(), script.length() - 1);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the page's " + function + " was not called");
    }

    /**
     * A page in NavigationActivity2 asks for its location without the permission: the screen asks
     * for it, and once it is granted the page gets lat/long.
     */
    @Test
    public void pageGetsItsLocationOnceThePermissionIsGranted() throws Exception {
        new MyJavaScriptInterface(app).open_module_with_param("{\"module_id\":\"31\",\"extra\":\"\"}");
        NavigationActivity2 host = Robolectric.buildActivity(NavigationActivity2.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        WebView webView = host.findViewById(R.id.webview);
        MyJavaScriptInterface page = (MyJavaScriptInterface) shadowOf(webView).getJavascriptInterface("Android");

        page.getGeoLocationLatLong("{}", "ok", "fail");
        assertEquals(NgageBaseFragmentActivity.REQUEST_LOCATION_PERMISSION, shadowOf(host).getLastRequestedPermission().requestCode);

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.52);
        here.setLongitude(13.40);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        String[] asked = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        shadowOf(app).grantPermissions(asked);
        host.onRequestPermissionsResult(NgageBaseFragmentActivity.REQUEST_LOCATION_PERMISSION, asked, new int[]{0, 0});

        JSONObject location = new JSONObject(new JSONObject("{\"a\":" + answer(webView, "ok") + "}").getString("a"));
        assertEquals(52.52, location.getDouble("lat"), 1e-9);
        assertEquals(13.40, location.getDouble("long"), 1e-9);
    }

    /**
     * A store pack downloaded while a page in NavigationActivity2 waits: the app's ASSET_UPDATER
     * broadcast calls the page's success function with the pack's id as a string.
     */
    @Test
    public void downloadedPackIdReachesThePageAsAString() {
        new MyJavaScriptInterface(app).open_module_with_param("{\"module_id\":\"31\",\"extra\":\"\"}");
        NavigationActivity2 host = Robolectric.buildActivity(NavigationActivity2.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        WebView webView = host.findViewById(R.id.webview);
        ((MyJavaScriptInterface) shadowOf(webView).getJavascriptInterface("Android")).SUCCESS_STATUS = "ok";

        host.sendBroadcast(new Intent("yw.wemet.ngageapp.ASSET_UPDATER").putExtra("asset_id", "theme_7"));
        // run the main looper a task at a time: a "chatThemeDownloaded" call follows the page's
        // success call and would replace the last script
        String script = null;
        while (!shadowOf(Looper.getMainLooper()).isIdle() && (script == null || !script.startsWith("javascript:ok("))) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            script = shadowOf(webView).getLastEvaluatedJavascript();
        }
        assertEquals("javascript:ok(\"theme_7\")", script);
    }

    /**
     * A page's "copy to" (page 6) opens the folder picker on the same page layout as the hub: with
     * a page taller than the screen, the picker's file list and Cancel/Choose stay on screen.
     */
    @Test
    @Config(qualifiers = OnScreen.PHONE)
    public void copyToPickerKeepsItsListAndButtonsOnScreenBelowALongPage() {
        new MyJavaScriptInterface(app).open_module_with_param("{\"module_id\":\"31\",\"extra\":\"\"}");
        NavigationActivity2 host = Robolectric.buildActivity(NavigationActivity2.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        MyJavaScriptInterface page = (MyJavaScriptInterface) shadowOf((WebView) host.findViewById(R.id.webview))
                .getJavascriptInterface("Android");
        page.callNative("open_module_with_param", "{\"module_id\":\"31\",\"activity_pageno\":\"6\",\"extra\":\"\"}", "ok", "fail");
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(FolderPickerActivity.class.getName(), started.getComponent().getClassName());
        FolderPickerActivity picker = Robolectric.buildActivity(FolderPickerActivity.class, started).setup().get();
        WebView webView = picker.findViewById(R.id.webview);
        // Robolectric's WebView holds no page; a WebView measures as tall as its page
        webView.setMinimumHeight(3 * 1920);
        webView.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(webView.getMeasuredHeight() > 0);
        OnScreen.assertOnScreen(picker.findViewById(R.id.left_fragment_container),
                picker.findViewById(R.id.folder_picker_btn_cancel), picker.findViewById(R.id.folder_picker_btn_choose));
    }

    /** A marketing push for the main page (module 30) opens the hub, whose page calls are answered. */
    @Test
    public void marketingPushForTheMainPageOpensTheHub() throws Exception {
        UtilFunctions.setDefaultMobileNo(app, "5550100");
        UtilFunctions.setIsRegister("1", "5550100");
        String data = "{\"m_id\":\"3\"}";
        Intent push = new Intent(app, SplashActivity.class).putExtra("fromNotification", true)
                .putExtra("to_others", true).putExtra("moduleId", "30")
                .putExtra("marketing_notification", true).putExtra("data", data);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, push).setup().get();
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(EmailWebviewActivity.class.getName(), next.getComponent().getClassName());
        EmailWebviewActivity hub = Robolectric.buildActivity(EmailWebviewActivity.class, next).setup().get();
        WebView webView = hub.findViewById(R.id.webview);
        String loaded = shadowOf(webView).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(new UpdateManagerWebView().getUrlPath(30)));
        assertTrue(loaded, loaded.contains("&extra=&mark_noti_data=" + Base64.encodeToString(data.getBytes(), Base64.NO_WRAP)));

        MyJavaScriptInterface page = (MyJavaScriptInterface) shadowOf(webView).getJavascriptInterface("Android");
        page.callNative("getMyForums", "{}", "ok", "fail");
        // the hub's forum list (none or some, as this user's groups are), not "no handler"
        new JSONArray(answer(webView, "ok"));
    }
}
