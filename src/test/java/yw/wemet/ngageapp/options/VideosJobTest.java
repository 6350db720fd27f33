/*
 * Hosts VideosFragment in a bare FragmentActivity and reads its WebView through Robolectric
 * shadows. The first test checks the URL built from the stored user id, then drives the page's
 * WebViewClient to see which links leave the app and which stay in the view. The second test runs
 * the host through pause, resume and destroy and checks when the WebView is destroyed.
 */
package yw.wemet.ngageapp.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import yw.wemet.ngageapp.R;

/**
 * The videos job: the about page's videos screen shows the user's videos page, and a link to
 * another site opens in the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class VideosJobTest {

    @Test
    public void videosPageLoadsOverHttpsAndOtherSitesOpenInTheBrowser() {
        // The user id has to be stored before the fragment is created, because the page's URL
        // carries it as user_id=42.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_id", "42").commit();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideosFragment page = new VideosFragment();
        // commitNow attaches the fragment synchronously, so getView() is already non-null on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        WebView web = page.getView().findViewById(R.id.VideosFrag_webview);

        assertEquals("https://videos.example/?user_id=42&platform=Android&app_theme_id=0", shadowOf(web).getLastLoadedUrl());

        // Calling the client directly stands in for a tapped link: a link on another host should
        // start an ACTION_VIEW intent and leave the loaded URL unchanged.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/clip");
        Intent opened = shadowOf(host).getNextStartedActivity();
        // Comparing against null when no intent was started makes this assertion report the
        // missing activity, instead of a null pointer being thrown here.
        assertEquals(Intent.ACTION_VIEW, opened == null ? null : opened.getAction());
        assertEquals("https://other.example/clip", opened.getDataString());
        assertEquals("https://videos.example/?user_id=42&platform=Android&app_theme_id=0", shadowOf(web).getLastLoadedUrl());

        // A link on the videos host itself must load inside the same WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://videos.example/watch?v=1");
        assertEquals("https://videos.example/watch?v=1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void videosPageStaysUsableAfterLeavingBrieflyAndIsReleasedAtTheEnd() {
        // The controller is kept so the test can drive the host's lifecycle step by step.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        VideosFragment page = new VideosFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        WebView web = page.getView().findViewById(R.id.VideosFrag_webview);

        // A pause followed by a resume must leave the WebView alive.
        controller.pause().resume();
        assertFalse("the shown page was destroyed on pause", shadowOf(web).wasDestroyCalled());
        // Only the full teardown down to destroy is expected to destroy the WebView.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(web).wasDestroyCalled());
    }
}
