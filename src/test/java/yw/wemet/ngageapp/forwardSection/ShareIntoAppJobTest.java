/*
 * Checks how the app receives content from other apps. Intents are either aimed directly at
 * ForwardActivity or resolved through the package manager to the screen the manifest routes them
 * to. Shared files come from OtherAppFiles, a content provider registered in the test that serves
 * files from the cache directory by their last path segment. Each test builds the receiving
 * activity and follows the started intents Robolectric records. Unregistered users go to
 * SplashActivity, and registered users stay on the forward list. A PDF goes through a copied file
 * to SplashActivity and then back into CustomPDFView.
 */
package yw.wemet.ngageapp.forwardSection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import yw.wemet.ngageapp.ReadOnlyProvider;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.SplashActivity;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.view.CustomPDFView;
import yw.wemet.ngageapp.view.OutsideFileView;

/**
 * The share-into-app job: what another app shares or opens with this one. Text shared before
 * registration leads to the start screen; an image shared by a registered user opens the forward
 * list; a PDF opened from another app's content provider is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareIntoAppJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The app's own screen that Android picks for the intent, set as its component. */
    private Intent resolved(Intent intent) {
        // If no activity matches, target is null and the next line fails with a
        // NullPointerException, which fails the test.
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        // Naming the class makes the intent explicit, so buildActivity starts exactly the screen
        // the manifest picked, and the tests can assert that screen's name.
        return intent.setClassName(app, target.activityInfo.name);
    }

    /** Another app's files, handed out by name through its content provider. */
    public static class OtherAppFiles extends ReadOnlyProvider {
        /**
         * Must match the authority in the content URIs that shared builds.
         */
        static final String AUTHORITY = "com.example.files";

        private File file(Uri uri) {
            return new File(getContext().getCacheDir(), uri.getLastPathSegment());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any query gets one row of the two OpenableColumns a receiving app reads for a file's
            // name and size. Projection, selection and order are ignored.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{file(uri).getName(), file(uri).length()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens read-only whatever mode is asked for; a file that was never written throws
            // FileNotFoundException.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    /** A file another app offers through its content provider. */
    private Uri shared(String name, byte[] content) throws Exception {
        Robolectric.setupContentProvider(OtherAppFiles.class, OtherAppFiles.AUTHORITY);
        // The bytes are written before the URI is handed out, so a read through openFile sees
        // them.
        Files.write(new File(app.getCacheDir(), name).toPath(), content);
        return Uri.parse("content://" + OtherAppFiles.AUTHORITY + "/" + name);
    }

    @Test
    public void sharingBeforeRegistrationOpensTheStartScreen() {
        // Aimed straight at ForwardActivity with no registration data set in this test, so the
        // activity takes its unregistered path.
        Intent share = new Intent(RuntimeEnvironment.getApplication(), ForwardActivity.class)
                .setAction(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "hello from another app");

        // Only create runs, since the redirect and finish are expected to happen there.
        ForwardActivity activity = Robolectric.buildActivity(ForwardActivity.class, share).create().get();

        String opened = null;
        // Drains every recorded start and keeps the last one that has a component, skipping
        // implicit intents; that last explicit screen must be SplashActivity.
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null;
                next = shadowOf(activity).getNextStartedActivity()) {
            if (next.getComponent() != null) {
                opened = next.getComponent().getClassName();
            }
        }
        assertEquals(SplashActivity.class.getName(), opened);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void imageSharedByARegisteredUserOpensTheForwardList() throws Exception {
        // A default number and the registered flag are stored first, so ForwardActivity takes its
        // registered-user path.
        UtilFunctions.setDefaultMobileNo(app, "5550100");
        UtilFunctions.setIsRegister("1", "5550100");
        // The storage read permission is granted before the activity starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent share = resolved(new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, shared("photo.png", new byte[]{1, 2, 3})));
        // Confirms the manifest routes an ACTION_SEND of image/png to ForwardActivity.
        assertEquals(ForwardActivity.class.getName(), share.getComponent().getClassName());

        ForwardActivity activity = Robolectric.buildActivity(ForwardActivity.class, share).setup().get();

        assertFalse(activity.isFinishing());
        // Nothing else was started, so the user stays on the forward list.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ViewPager pages = activity.findViewById(R.id.vpRecent);
        assertTrue(pages.getAdapter().getCount() > 0);
        TextView logo = activity.findViewById(R.id.toolbar).findViewById(R.id.ngageGreenLogoLeft);
        assertEquals("\ue653", logo.getText().toString());
    }

    @Test
    public void pdfOpenedFromAnotherAppIsShown() throws Exception {
        // The smallest content with the PDF header and end marker, kept in a variable so the app's
        // copy can be compared byte for byte.
        byte[] pdf = "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII);
        Intent view = resolved(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(shared("report.pdf", pdf), "application/pdf")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        assertEquals(OutsideFileView.class.getName(), view.getComponent().getClassName());

        // first through the start screen's checks, with a copy this app may read
        OutsideFileView outside = Robolectric.buildActivity(OutsideFileView.class, view).create().get();
        // The first screen started is SplashActivity, carrying in FilePath the path of a copy the
        // app made of the shared file.
        Intent splash = shadowOf(outside).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        String copy = splash.getStringExtra("FilePath");
        // The copy must hold exactly the bytes the provider served.
        assertArrayEquals(pdf, Files.readAllBytes(new File(copy).toPath()));

        // the start screen hands the file back as it does for a registered user
        Intent back = new Intent(app, OutsideFileView.class).setAction(Intent.ACTION_VIEW)
                .putExtra("fromOutsideFileView", true).putExtra("FilePath", copy);
        // A second OutsideFileView, built from the handed-back intent with fromOutsideFileView
        // set, starts the viewer directly instead of going to SplashActivity again.
        outside = Robolectric.buildActivity(OutsideFileView.class, back).create().get();
        Intent viewer = shadowOf(outside).getNextStartedActivity();
        assertEquals(CustomPDFView.class.getName(), viewer.getComponent().getClassName());
        // The viewer is told the type through the mimeType extra, as "PDF".
        assertEquals("PDF", viewer.getStringExtra("mimeType"));

        CustomPDFView screen = Robolectric.buildActivity(CustomPDFView.class, viewer).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pdf_view).getVisibility());
        // No toast appeared while the viewer loaded; ShadowToast gives null when none was shown.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
