/*
 * Tests NewEventActivity under Robolectric in three separate cases, each building its own
 * activity. A gallery pick result makes the activity upload the photo to a loopback HTTP server,
 * and the path in the server's JSON answer lands in serverImageUrl. A theme folder written to the
 * cache sets the topic field's text colour. Saving with a start date but no end date raises an
 * alert instead of sending the event.
 */
package yw.wemet.ngageapp.chats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * A new event's gallery photo is uploaded to the media service and its server path joins the event.
 */
@RunWith(RobolectricTestRunner.class)
public class NewEventJobTest {

    /**
     * The upload goes out while the main thread does nothing (a device refuses network on it).
     */
    @Test
    public void galleryPhotoUploadsOffTheMainThread() throws Exception {
        // The await on this latch runs before the main looper is ever idled, so an upload that
        // only ran from a task queued on the main looper would time out.
        CountDownLatch uploaded = new CountDownLatch(1);
        byte[] answer = "{\"ResponseDetail\":{\"upload_content\":{\"upload_content_path\":\"media/1.png\"}}}"
                .getBytes(StandardCharsets.UTF_8);
        // Port 0 makes the system pick a free port, read back later through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The request body is drained before the answer so the client's write of the photo
            // completes.
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
            // Counted down only after close, so the whole answer has gone out when the test thread
            // wakes.
            uploaded.countDown();
        });
        server.start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            // The upload URL is read from media_link in these preferences; commit() writes it
            // synchronously before the activity starts.
            app.getSharedPreferences(UtilFunctions.SHPF_URL, Context.MODE_PRIVATE).edit()
                    .putString("media_link", "http://127.0.0.1:" + server.getAddress().getPort() + "/upload").commit();
            File photo = new File(app.getCacheDir(), "photo.png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // A real 40x40 PNG gives the activity a decodable image file behind the URI.
                Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            NewEventActivity activity = Robolectric.buildActivity(NewEventActivity.class).setup().get();
            activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

            assertTrue(uploaded.await(10, TimeUnit.SECONDS));
            // Polls for up to 10 s, idling the main looper every 50 ms so a result posted back to
            // the main thread can run and fill serverImageUrl.
            for (long end = System.currentTimeMillis() + 10000; activity.serverImageUrl.isEmpty() && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals("media/1.png,", activity.serverImageUrl);
        } finally {
            server.stop(0);
        }
    }

    /**
     * A theme that colours the event's text boxes but not the options page headings opens the screen
     * with the boxes' own text colour.
     */
    @Test
    public void themeTextBoxColourColoursTheEventFields() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File folder = new File(app.getCacheDir(), "theme1");
        folder.mkdirs();
        try (FileWriter out = new FileWriter(new File(folder, "theme.json"))) {
            // Only the comment-box text colour is set, so the assertion checks that key alone
            // reaches editTopic.
            out.write("{\"app_theme_detail\":{\"artpg_cmntbx_txtclr\":\"#112233\"}}");
        }
        UtilFunctions.setAppTheme(app, 1, folder.getPath());
        try {
            NewEventActivity activity = Robolectric.buildActivity(NewEventActivity.class).setup().get();

            assertEquals(Color.parseColor("#112233"), activity.editTopic.getCurrentTextColor());
        } finally {
            // Resetting to theme 0 with no folder keeps this theme from leaking into later tests.
            UtilFunctions.setAppTheme(app, 0, null);
        }
    }

    /**
     * An event saved with its start picked but no end date is stopped with an alert, as a missing
     * start date is, instead of going out with an end near year one.
     */
    @Test
    public void eventWithoutEndDateIsNotSent() throws Exception {
        NewEventActivity activity = Robolectric.buildActivity(NewEventActivity.class).setup().get();
        activity.editTopic.setText("Picnic");
        activity.editDescription.setText("In the park");
        activity.textStartDate.setText("2030-05-01");
        activity.textStartTime.setText("10:00");
        activity.editEventAdd.setText("1 Park Road");
        activity.editMapLocation.setText("City Park");

        activity.findViewById(R.id.imvSave).performClick();
        // Idling runs the save handling so the alert exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The expected message keeps its leading space exactly as the activity shows it.
        assertEquals(" Event End Date should be Entered",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
