/*
 * Builds EmployeeListWebViewActivity and inspects its WebView through Robolectric shadows: the
 * last loaded URL, the WebChromeClient, and the JavaScript interface registered as "Android". The
 * permission test passes two instances of the Request class below to the chrome client and reads
 * the answer each one recorded. The call test invokes callNative the way the page would and checks
 * the dialog that results.
 */
package yw.wemet.ngageapp.bridges.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.fsck.k9.mail.filter.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import yw.wemet.ngageapp.MyJavaScriptInterface;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.UpdateManagerWebView;

/**
 * The corporate employee directory: the screen opens the directory page for the user's company,
 * and only that page may use the camera or microphone.
 */
@RunWith(RobolectricTestRunner.class)
public class EmployeeDirectoryJobTest {

    @Test
    public void directoryPageOpensForTheUsersCompany() {
        EmployeeListWebViewActivity activity = Robolectric.buildActivity(EmployeeListWebViewActivity.class).setup().get();

        String loaded = shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
        // The URL must begin with the base path from UpdateManagerWebView.getUrlPath(33) and carry
        // the company and user ids as '&'-joined query parameters.
        assertTrue(loaded.startsWith(new UpdateManagerWebView().getUrlPath(33)));
        assertTrue(loaded.contains("&corp_id="));
        assertTrue(loaded.contains("&server_user_id="));
    }

    @Test
    public void onlyTheDirectoryPageGetsCameraAndMicrophone() {
        EmployeeListWebViewActivity activity = Robolectric.buildActivity(EmployeeListWebViewActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        // The loaded URL is parsed so that the "own" request below can reuse its scheme and
        // authority.
        Uri page = Uri.parse(shadowOf(webView).getLastLoadedUrl());

        Request other = new Request(Uri.parse("https://elsewhere.example/"));
        shadowOf(webView).getWebChromeClient().onPermissionRequest(other);
        // The origin is rebuilt as scheme, authority and a bare slash, dropping the path and
        // query, so the match can rest on the origin alone.
        Request own = new Request(Uri.parse(page.getScheme() + "://" + page.getAuthority() + "/"));
        shadowOf(webView).getWebChromeClient().onPermissionRequest(own);
        // The looper is idled so that an answer the client posts to the main thread is recorded
        // before the assertions run.
        ShadowLooper.idleMainLooper();

        assertEquals("denied", other.answer);
        // The own origin is expected to be granted only when the loaded URL has a host; without
        // one, it is denied too.
        assertEquals(page.getHost() == null ? "denied" : "granted", own.answer);
    }

    /**
     * The page's "startcall" for an employee (name Base64-encoded, as the page sends it) reaches
     * the screen's own handler, which asks how to call them.
     */
    @Test
    public void startcallFromThePageShowsTheCallPrompt() {
        EmployeeListWebViewActivity activity = Robolectric.buildActivity(EmployeeListWebViewActivity.class).setup().get();
        MyJavaScriptInterface android = (MyJavaScriptInterface) shadowOf((WebView) activity.findViewById(R.id.webview))
                .getJavascriptInterface("Android");

        // The name is Base64-encoded before it goes into the JSON payload, the same form the page
        // sends.
        android.callNative("startcall", "{\"f_name\":\"" + Base64.encode("Alice Moss")
                + "\",\"f_xmpp_id\":\"alice@ngage.local\"}", "ok", "fail");
        ShadowLooper.idleMainLooper();

        // A header of "Call " followed by the plain name shows that the handler decoded the Base64
        // field.
        TextView header = ShadowDialog.getLatestDialog().findViewById(R.id.textHeader);
        assertEquals("Call Alice Moss", header.getText().toString());
    }

    /** A page's request for the camera and microphone, recording the answer. */
    private static class Request extends PermissionRequest {
        /**
         * Returned unchanged by getOrigin, this is the only thing the chrome client can compare
         * against the page.
         */
        private final Uri origin;
        /**
         * The value stays "none" until grant or deny is called, so an unanswered request can be
         * told apart from a refused one.
         */
        String answer = "none";

        Request(Uri origin) {
            this.origin = origin;
        }

        @Override
        public Uri getOrigin() {
            return origin;
        }

        @Override
        public String[] getResources() {
            // Every request asks for both video and audio capture.
            return new String[]{RESOURCE_VIDEO_CAPTURE, RESOURCE_AUDIO_CAPTURE};
        }

        @Override
        public void grant(String[] resources) {
            answer = "granted";
        }

        @Override
        public void deny() {
            answer = "denied";
        }
    }
}
