/*
 * Robolectric tests that tap each picker entry point and check what the screen started, either
 * through its shadow's next started-for-result intent or its last permission request. Permissions
 * are granted on the application's shadow before a screen opens, so the tap goes straight to its
 * picker. Without a grant, each test taps the positive button of the alert that follows, checks
 * the recorded request, grants, then calls onRequestPermissionsResult itself. Marketing intents
 * need the current screen registered in UtilFunctions first, and tearDown clears that static and
 * AddNewDialog.addDialog.
 */
package yw.wemet.ngageapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import yw.nkoza.ui.activity.ImageVideoCamera;
import yw.wemet.ngageapp.AllowMediaAccess.MediaAccess;
import yw.wemet.ngageapp.Marketing.MarketingHelper;
import yw.wemet.ngageapp.bridges.activity.EmployeeListWebViewActivity;
import yw.wemet.ngageapp.chats.ContactCardJobTest;
import yw.wemet.ngageapp.date_time_picker.date.DatePickerDialog;
import yw.wemet.ngageapp.friends_section.ContactsPageJobTest;
import yw.wemet.ngageapp.friends_section.FriendsActivity;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * The pickers behind a storage, calendar or camera permission: with it granted, the share-outside
 * dialog's Gallery and Doodle, the chat screen's "device_gallery" button, the arrange-video-call
 * popup's date and the directory's attach grid's gallery and camera open their pickers; without
 * it, the tap asks for it and the picker waits for the grant.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = OnScreen.PHONE)
public class PickerPermissionJobTest {

    /**
     * Order matters: the request is compared element by element against this array, and the
     * results passed back hold one entry for each of its two permissions.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final OwnChatDatabase chats = new OwnChatDatabase();

    /**
     * Static fields outlive the activity, so clearing them keeps one test's screen or dialog from
     * reaching the next.
     */
    @After
    public void tearDown() {
        UtilFunctions.setActivity(null);
        AddNewDialog.addDialog = null;
    }

    /** The contacts page with its share-outside dialog open (its menu button). */
    private FriendsActivity shareOutside() {
        // A plain Activity is built first as the screen openContactsPage starts from.
        FriendsActivity friends = ContactsPageJobTest.openContactsPage(Robolectric.buildActivity(Activity.class).setup().get());
        // After the menu tap, the share-outside dialog is the latest dialog, which the tests look
        // it up by.
        OnScreen.tap(friends.findViewById(R.id.action_menu));
        return friends;
    }

    private static void assertDevicePicker(Activity screen) {
        // Takes the next for-result start; if nothing was started this is null and the following
        // lines fail the test.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, started.intent.getData());
        // The device picker is expected on request code 99, the same value for the Gallery and the
        // Doodle rows.
        assertEquals(99, started.requestCode);
    }

    @Test
    public void shareDialogsGalleryStartsTheDevicePicker() {
        shadowOf(app).grantPermissions(STORAGE);
        FriendsActivity friends = shareOutside();
        OnScreen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.layoutGallery));
        assertDevicePicker(friends);
    }

    @Test
    public void shareDialogsDoodleStartsThePickerForItsPicture() {
        shadowOf(app).grantPermissions(STORAGE);
        FriendsActivity friends = shareOutside();
        OnScreen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.layoutDoodle));
        assertDevicePicker(friends);
    }

    /** Without storage the Gallery row asks for it; nothing starts until it is granted. */
    @Test
    public void withoutStorageTheGalleryAsksForItFirst() {
        FriendsActivity friends = shareOutside();
        OnScreen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.layoutGallery));
        // The tap raises an alert first; only its positive button leads to the permission request.
        OnScreen.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));

        ShadowActivity.PermissionsRequest asked = shadowOf(friends).getLastRequestedPermission();
        assertEquals(NgageBaseFragmentActivity.REQUEST_STORAGE_PERMISSION, asked.requestCode);
        assertArrayEquals(STORAGE, asked.requestedPermissions);
        // Robolectric records a request as a started REQUEST_PERMISSIONS activity, so that is the
        // first start.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(friends).getNextStartedActivity().getAction());
        // A second null start shows the picker has not opened while the permission is still
        // pending.
        assertNull(shadowOf(friends).getNextStartedActivity());

        // The shadow grant is set before the callback, so the recorded permission state matches
        // the results passed in.
        shadowOf(app).grantPermissions(STORAGE);
        friends.onRequestPermissionsResult(asked.requestCode, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertDevicePicker(friends);
    }

    /** The popup the marketing code "arrange_video_call" opens over the current screen. */
    @Test
    public void arrangeVideoCallsDateOpensThePickerAndShowsTheChosenDate() {
        // Calendar permissions are granted up front so the date row opens its picker without
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        FriendsActivity friends = ContactsPageJobTest.openContactsPage(Robolectric.buildActivity(Activity.class).setup().get());
        // The marketing receiver shows its popup over the screen registered here.
        UtilFunctions.setActivity(friends);
        // The "Link" button type with the link code "arrange_video_call" makes the receiver open
        // the popup.
        new MarketingHelper().onReceive(app, new Intent()
                .putExtra("btn_type", "Link")
                .putExtra("link_code", "arrange_video_call"));
        ShadowLooper.idleMainLooper(); // the popup lays out
        TextView date = ShadowDialog.getLatestDialog().findViewById(R.id.tvDate);

        OnScreen.tap(date);
        // The date tap adds the picker as a fragment under AddNewDialog.DATEPICKER_TAG, so it is
        // found by that tag.
        DatePickerDialog picker = (DatePickerDialog) friends.getSupportFragmentManager()
                .findFragmentByTag(AddNewDialog.DATEPICKER_TAG);
        // The DatePicker is the first child of the first child of the fragment's root view; a
        // change in that layout breaks this cast.
        DatePicker days = (DatePicker) ((ViewGroup) ((ViewGroup) picker.getView()).getChildAt(0)).getChildAt(0);
        Calendar day = Calendar.getInstance();
        // Three days ahead, for example the 10th becomes the 13th, a day the picker can select.
        day.add(Calendar.DAY_OF_MONTH, 3);
        // a day picked in the picker's calendar
        days.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Lets the date-change callback run and write the row's text.
        ShadowLooper.idleMainLooper();

        // The row is expected to show the chosen day as "dd MMM yyyy" in the default locale.
        assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(day.getTime()),
                date.getText().toString());
    }

    /** Storage granted at install: a marketing notification's "device_gallery" button over the chat screen. */
    @Test
    public void chatScreensDeviceGalleryButtonStartsThePicker() {
        shadowOf(app).grantPermissions(STORAGE);
        NavigationActivity chat = ContactCardJobTest.chatWithAlice();
        // Registers the chat screen so the receiver starts its picker from it, as
        // assertDevicePicker expects.
        UtilFunctions.setActivity(chat);
        new MarketingHelper().onReceive(app, new Intent()
                .putExtra("btn_type", "Link")
                .putExtra("link_code", "device_gallery"));
        assertDevicePicker(chat);
    }

    /** The directory page's attach grid (its "openCanvas_all"), its cell at the given place tapped. */
    private static EmployeeListWebViewActivity tapDirectoryAttachGrid(int cell) {
        EmployeeListWebViewActivity directory = Robolectric.buildActivity(EmployeeListWebViewActivity.class).setup().get();
        // The object registered under "Android" is the one the page calls, so calling it here acts
        // as the page would.
        MyJavaScriptInterface android = (MyJavaScriptInterface) shadowOf((WebView) directory.findViewById(R.id.webview))
                .getJavascriptInterface("Android");
        // Arguments are the native method name, a JSON argument string and the success and failure
        // callback names.
        android.callNative("openCanvas_all", "{}", "ok", "fail");
        // Lets the attach dialog show before it is looked up as the latest dialog.
        ShadowLooper.idleMainLooper();

        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridView);
        // scrolled to the cell as a user would: the grid is as high as five rows of its short first cell
        grid.setSelection(cell);
        ShadowLooper.idleMainLooper();
        // A grid only has child views for its visible positions, so the child index is the cell
        // minus the first visible position; cell 3 with position 1 first visible is child 2.
        OnScreen.tap(grid.getChildAt(cell - grid.getFirstVisiblePosition()));
        return directory;
    }

    private static void assertCameraStarted(Activity screen) {
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        // The camera intent must name the ImageVideoCamera activity, ask for an image and use the
        // directory's camera request code.
        assertEquals(ImageVideoCamera.class.getName(), started.intent.getComponent().getClassName());
        assertTrue(started.intent.getBooleanExtra("isImage", false));
        assertEquals(EmployeeListWebViewActivity.CAMERA_CAPTURE_IMAGE_REQUEST_CODE, started.requestCode);
    }

    @Test
    public void directoryAttachGridsGalleryStartsThePicker() {
        shadowOf(app).grantPermissions(STORAGE);
        // Cell 2 is the gallery cell, which starts ACTION_GET_CONTENT on request code 120.
        EmployeeListWebViewActivity directory = tapDirectoryAttachGrid(2);

        ShadowActivity.IntentForResult started = shadowOf(directory).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        assertEquals(120, started.requestCode);
    }

    @Test
    public void directoryAttachGridsCameraStartsTheCamera() {
        // The shadow package manager reports a camera before the tap, so the camera cell's outcome
        // depends on the permissions granted next.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(app).grantPermissions(STORAGE);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Cell 3 is the camera cell.
        assertCameraStarted(tapDirectoryAttachGrid(3));
    }

    /** Without the camera the Camera cell asks for it (78); allowing it starts the camera. */
    @Test
    public void withoutTheCameraTheDirectorysCameraAsksForItFirst() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(app).grantPermissions(STORAGE);
        EmployeeListWebViewActivity directory = tapDirectoryAttachGrid(3);
        OnScreen.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));

        ShadowActivity.PermissionsRequest asked = shadowOf(directory).getLastRequestedPermission();
        assertEquals(NgageBaseFragmentActivity.REQUEST_CAMERA_PERMISSION, asked.requestCode);
        // As with storage, the first start is only the permission request, and nothing follows it
        // until the result comes back.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(directory).getNextStartedActivity().getAction());
        assertNull(shadowOf(directory).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        int[] allowed = new int[asked.requestedPermissions.length]; // each PERMISSION_GRANTED (0)
        // The requested array is passed back unchanged, so the results line up with whatever the
        // activity asked for.
        directory.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, allowed);
        assertCameraStarted(directory);
    }

    /** After a backup restore picked its file, the device gallery asks for media again. */
    @Test
    public void deviceGalleryAfterBackupRestoreAsksForMedia() {
        shadowOf(app).grantPermissions(STORAGE);
        Activity hub = Robolectric.buildActivity(Activity.class).setup().get();
        // MediaAccess is a shared instance; the finally block releases it so later tests do not
        // reach this activity through it.
        MediaAccess media = MediaAccess.getInstance();
        media.setActivity(hub, null, null);
        try {
            // Starting a backup restore first checks that its file-type filter does not carry over
            // to the next pick.
            media.canvasAction("backRestore");
            assertArrayEquals(new String[]{"application/octet-stream/*"},
                    shadowOf(hub).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
            media.canvasAction("devicegallery");
            // The device gallery's start must carry the image, video and audio MIME types, not the
            // restore's octet-stream filter.
            assertArrayEquals(new String[]{"image/*", "video/*", "audio/*"},
                    shadowOf(hub).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        } finally {
            media.release();
        }
    }
}
