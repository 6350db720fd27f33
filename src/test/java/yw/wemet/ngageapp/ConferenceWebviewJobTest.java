/*
 * One Robolectric test starts ConferenceWebviewActivity with a "url" extra. It checks that the
 * activity's webview field loaded exactly that address.
 */
package yw.wemet.ngageapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The conference screen shows the conference page it is opened with.
 */
@RunWith(RobolectricTestRunner.class)
public class ConferenceWebviewJobTest {

    @Test
    public void conferencePageGivenByTheUrlIsLoaded() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ConferenceWebviewActivity.class)
                .putExtra("url", "https://meet.example/room42");
        ConferenceWebviewActivity screen = Robolectric.buildActivity(ConferenceWebviewActivity.class, open).setup().get();
        // Reads the activity's webview field directly; the last loaded URL must equal the extra
        // unchanged, with nothing appended.
        assertEquals("https://meet.example/room42", shadowOf(screen.webview).getLastLoadedUrl());
    }
}
