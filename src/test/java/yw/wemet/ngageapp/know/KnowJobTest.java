/*
 * Checks that the know-feed screen and the LiveSeeds screen load their web pages, and that the
 * LiveSeeds page gets what it asks for. Each test reads the URL the WebView shadow last loaded and
 * compares its start with UpdateManagerWebView.getUrlPath for the module number, so query
 * parameters may vary. One test checks that the feed reloads when the network returns after the
 * user came back. Another passes a camera and microphone request to the page's chrome client and
 * checks that both are granted.
 */
package yw.wemet.ngageapp.know;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.UpdateManagerWebView;
import yw.wemet.ngageapp.liveseeds.OptLiveSeedsActivity;
import yw.wemet.ngageapp.util.network_util.NetworkManager;

/**
 * The Know job: the news feed screen opens the feed page (module 7) for this user; LiveSeeds
 * opens its page (module 12).
 */
@RunWith(RobolectricTestRunner.class)
public class KnowJobTest {

    @Test
    public void knowScreenOpensTheFeedPage() {
        NewSwipeKnowActivityNew activity = Robolectric.buildActivity(NewSwipeKnowActivityNew.class).setup().get();

        String loaded = shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(loaded.startsWith(new UpdateManagerWebView().getUrlPath(7)));
        // Only the presence of the parameters is checked; the user id value itself is not.
        assertTrue(loaded.contains("&app_id=6016&server_user_id="));
    }

    @Test
    public void knowScreenReloadsTheFeedWhenTheNetworkReturnsAfterTheUserCameBack() {
        ActivityController<NewSwipeKnowActivityNew> screen = Robolectric.buildActivity(NewSwipeKnowActivityNew.class).setup();
        // the user switches to another app and returns
        screen.pause().stop().restart().start().resume();
        WebView page = screen.get().findViewById(R.id.webview);
        // Blanking the page first means the next assertion can only pass if the network callback
        // loads the feed again.
        page.loadUrl("about:blank");

        NetworkManager.getInstance().networkConnected();
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(new UpdateManagerWebView().getUrlPath(7)));
    }

    @Test
    public void liveSeedsOpensItsPage() {
        OptLiveSeedsActivity activity = Robolectric.buildActivity(OptLiveSeedsActivity.class).setup().get();

        ViewGroup frame = activity.findViewById(R.id.llLiveSeedsWeb);
        // The WebView is expected to be the frame's first child.
        WebView page = (WebView) frame.getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(new UpdateManagerWebView().getUrlPath(12) + "#/homepage/"));
    }

    /** The LiveSeeds page asks for the camera and microphone, and is answered. */
    @Test
    public void liveSeedsPageGetsItsCameraAndMicrophone() {
        OptLiveSeedsActivity activity = Robolectric.buildActivity(OptLiveSeedsActivity.class).setup().get();
        ViewGroup frame = activity.findViewById(R.id.llLiveSeedsWeb);
        WebView page = (WebView) frame.getChildAt(0);
        // Stays all null unless grant is called, so a denied or unanswered request fails the
        // assertion.
        final String[] granted = new String[2];
        PermissionRequest request = new PermissionRequest() {
            @Override
            public Uri getOrigin() {
                return Uri.parse("file:///android_asset/");
            }

            @Override
            public String[] getResources() {
                return new String[]{RESOURCE_VIDEO_CAPTURE, RESOURCE_AUDIO_CAPTURE};
            }

            @Override
            public void grant(String[] resources) {
                // Copies exactly two entries, so a grant with fewer resources would throw.
                System.arraycopy(resources, 0, granted, 0, 2);
            }

            @Override
            public void deny() {
            }
        };

        shadowOf(page).getWebChromeClient().onPermissionRequest(request);
        // Idled because the answer may be posted to the main looper rather than given at once.
        ShadowLooper.idleMainLooper();

        // The same resources must be granted, in the same order.
        assertArrayEquals(request.getResources(), granted);
    }
}
