/*
 * Exercises the private area through its PIN dialog and shared MainApp state.
 * privateAreaSubscription() writes the feature row into the settings database, and enterPin()
 * stores a contact, opens the custom keyboard and submits a PIN. The assertions then read
 * MainApp's private number and flags, the started intents and the galleries that appear.
 * closeArea() runs after every test and resets that shared state, and removes the feature row, so
 * a later test's checks for area 0 and a closed area depend on it. Two tests open the in-app
 * gallery activity directly, with and without storage permission.
 */
package yw.wemet.ngageapp.recent_section.private_area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.sqlite.database.sqlite.SQLiteDatabase;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.NgageGallery.GalleryFragment;
import yw.wemet.ngageapp.NgageGallery.NgageGalleryActivity;
import yw.wemet.ngageapp.OnScreen;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.privatearea.AppConstant;
import yw.wemet.ngageapp.privatearea.Contact;
import yw.wemet.ngageapp.privatearea.DatabaseHandler;
import yw.wemet.ngageapp.privatearea.GridViewActivity;
import yw.wemet.ngageapp.privatearea.Private_Gallery_Main_frag;
import yw.wemet.ngageapp.recent_section.MainActivity;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.util.Callback;
import yw.wemet.ngageapp.util.FolderDirectories;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageApplication;

/**
 * The private area PIN opens the secret gallery, its pictures on a phone's screen; the PIN
 * and the private-area subscription are both enforced. The in-app gallery opens on a fresh install.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = OnScreen.PHONE)
public class PrivateAreaJobTest {

    /**
     * The host of the last PIN dialog, saved by enterPin so that a test can later check whether it
     * is finishing.
     */
    private Activity activity;

    /**
     * Opens the settings database through SmsDatabaseHelper's getInstance with
     * ALL_SETTINGS_DB_NAME and "2", the same call that closeArea uses for its cleanup.
     */
    private SQLiteDatabase settings() {
        return SmsDatabaseHelper.getInstance(MainApp.getInstance(), SmsDatabaseHelper.ALL_SETTINGS_DB_NAME, "2")
                .getWritableDatabase();
    }

    /** The private-area feature row as the subscription sync stores it, expiring in daysLeft days. */
    private void privateAreaSubscription(int daysLeft) {
        SQLiteDatabase db = settings();
        // The table is created only if it is missing, so the row is added to whatever table is
        // already there.
        db.execSQL("CREATE TABLE IF NOT EXISTS Master_Premium_feature (feature_id TEXT, status TEXT, expiry_date TEXT, AppId TEXT)");
        Calendar expiry = Calendar.getInstance();
        // Calendar.add rolls over month ends; for example, -1 gives yesterday's date, which the
        // expired-subscription test relies on.
        expiry.add(Calendar.DAY_OF_MONTH, daysLeft);
        db.execSQL("INSERT INTO Master_Premium_feature (feature_id, status, expiry_date, AppId) VALUES (?, ?, ?, ?)",
                new Object[]{Constants.PRIVATE_AREA_FEATURE_ID, "1",
                        new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(expiry.getTime()), "6016"});
    }

    private Dialog enterPin(String pin) {
        // The plain Activity host gets no callback.
        return enterPin(Robolectric.buildActivity(Activity.class).setup().get(), pin, null);
    }

    private Dialog enterPin(Activity host, String pin, Callback callback) {
        activity = host;
        // This stored contact is what makes "4321" the right PIN and 2 the area number that the
        // tests expect after it.
        new DatabaseHandler(activity).insertFast(new Contact("2", "4321", "9999", "2026-01-01"));
        new PrivateAreaOpenHelper().customKeyBoard(activity, callback);
        // The latest dialog at this point is the PIN dialog that customKeyBoard has just shown.
        Dialog pinDialog = ShadowDialog.getLatestDialog();
        ((EditText) pinDialog.findViewById(R.id.tvEnterYourPin)).setText(pin);
        // Work posted by setText runs before Send is tapped.
        ShadowLooper.idleMainLooper();
        OnScreen.tap(pinDialog.findViewById(R.id.llfotterSend));
        // The PIN dialog is returned so callers can check whether its field was cleared.
        return pinDialog;
    }

    @After
    public void closeArea() {
        // MainApp outlives a single test's objects here, so the area is closed to reset its number
        // and flags.
        MainApp.getInstance().closePrivateArea();
        try {
            settings().execSQL("DELETE FROM Master_Premium_feature WHERE feature_id = ?",
                    new Object[]{Constants.PRIVATE_AREA_FEATURE_ID});
        } catch (Exception ignored) {
            // the table was not made by this test
        }
    }

    @Test
    public void rightPinOpensTheSecretGallery() {
        privateAreaSubscription(30);
        Dialog pinDialog = enterPin("4321");
        Dialog areaDialog = ShadowDialog.getLatestDialog();
        // A dialog different from the PIN dialog shows that the PIN was accepted and the area
        // dialog opened.
        assertNotSame(pinDialog, areaDialog);
        assertEquals(2, MainApp.getInstance().getPrivateNo());

        OnScreen.tap(areaDialog.findViewById(R.id.linearPrivateGallery));
        // Tapping the gallery entry sets both flags and finishes the host activity.
        assertTrue(MainApp.getInstance().getPrivateAreaFlag());
        assertTrue(MainApp.getInstance().getPrivateGalleryFlag());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privateGalleryFromTheRecentScreenShowsTheAreasPictures() throws Exception {
        privateAreaSubscription(30);
        // Two empty image files in the album make the expected count of 2 below.
        File album = new File(Environment.getExternalStorageDirectory() + File.separator + AppConstant.PHOTO_ALBUM);
        album.mkdirs();
        new File(album, "a.jpg").createNewFile();
        new File(album, "b.png").createNewFile();
        MainActivity recent = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The recent screen is the host, with a callback that does nothing.
        enterPin(recent, "4321", () -> { });

        OnScreen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.linearPrivateGallery));

        Intent opened = shadowOf(recent).getNextStartedActivity();
        assertEquals(Private_Gallery_Main_frag.class.getName(), opened.getComponent().getClassName());
        // The area number travels to the gallery as the string extra private_area_no.
        assertEquals("2", opened.getStringExtra("private_area_no"));
        // The gallery is built from the started intent itself, so it receives the same extras.
        Private_Gallery_Main_frag gallery = Robolectric.buildActivity(Private_Gallery_Main_frag.class, opened).setup().get();
        GridView grid = gallery.findViewById(R.id.grid_view);
        assertEquals(2, grid.getAdapter().getCount());
        // Two laid-out child views show that both pictures are actually rendered, not only held by
        // the adapter; assertOnScreen then checks that they are on the phone's screen.
        assertEquals(2, grid.getChildCount());
        OnScreen.assertOnScreen(grid.getChildAt(0), grid.getChildAt(1));
    }

    @Test
    public void inAppGalleryOpensBeforeAnyThemeIsChosen() {
        // Precondition: no theme class has been chosen yet.
        assertNull(NgageApplication.getInstance().getThemeClass());
        shadowOf(MainApp.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        NgageGalleryActivity gallery = Robolectric.buildActivity(NgageGalleryActivity.class).setup().get();

        // The gallery fragment is looked up by the tag "Hello" in the framework fragment manager.
        assertTrue(gallery.getFragmentManager().findFragmentByTag("Hello") instanceof GalleryFragment);
        assertFalse(gallery.isFinishing());
    }

    /** Opened in a fresh process before storage may be read, the in-app gallery closes on Back. */
    @Test
    public void inAppGalleryWithoutStorageAccessClosesOnBack() {
        // The static path is reset to stand for a fresh process, and no storage permission is
        // granted in this test.
        NgageGalleryActivity.ngageGalleryPath = null;
        NgageGalleryActivity gallery = Robolectric.buildActivity(NgageGalleryActivity.class).setup().get();

        gallery.onBackPressed();

        assertTrue(gallery.isFinishing());
    }

    @Test
    public void rightPinWithExpiredSubscriptionIsRefused() {
        privateAreaSubscription(-1);
        Dialog pinDialog = enterPin("4321");
        // A refused PIN clears the field, leaves the private number at 0, and in this case the
        // area flag stays false.
        assertEquals("", ((EditText) pinDialog.findViewById(R.id.tvEnterYourPin)).getText().toString());
        assertEquals(0, MainApp.getInstance().getPrivateNo());
        assertFalse(MainApp.getInstance().getPrivateAreaFlag());
    }

    @Test
    public void wrongPinIsRefused() {
        privateAreaSubscription(30);
        Dialog pinDialog = enterPin("1111");
        // A wrong PIN is refused even though the subscription is valid.
        assertEquals("", ((EditText) pinDialog.findViewById(R.id.tvEnterYourPin)).getText().toString());
        assertEquals(0, MainApp.getInstance().getPrivateNo());
    }

    /** The area's grid lists its Media folder again under the filter picked, here All media. */
    @Test
    public void areaGridFilterListsTheFolder() {
        // The path is built from the current private number, and the single trip folder under
        // Media is the one entry expected below.
        new File(FolderDirectories.get_NGAGE_FOLDER_PRIVATE() + File.separator + "area" + MainApp.getInstance().getPrivateNo() + File.separator + "Media" + File.separator + "trip").mkdirs();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // GridViewActivity is added as a fragment with commitNow, so it is attached before the
        // looper is idled.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GridViewActivity()).commitNow();
        ShadowLooper.idleMainLooper();

        OnScreen.tap(host.findViewById(R.id.privateFilter));
        OnScreen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.textAllMedia));

        GridView grid = host.findViewById(R.id.grid_view);
        // With All media picked, the listing shows the one folder created above.
        assertEquals(1, grid.getAdapter().getCount());
    }
}
