/*
 * Exercises settings-related code under Robolectric: the date and time pickers driven through a
 * recording listener, the sync account added by the account screen, how a contact's name falls
 * back, and the settings screen's tabs, camera option, permission-gated rows and delete-account
 * flow. Picks turns every listener callback into a string, so a test checks the whole sequence
 * with one equality. doneButton finds a picker's confirm control by its place in the layout.
 * Fragment and dialog work is posted to the main looper, so tests idle it after show and after
 * each click before reading views or fragments. settingsWithStorage and tab each build a fresh
 * OptionsActivity per call.
 */
package yw.wemet.ngageapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.accounts.Account;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

import yw.nkoza.ui.activity.ImageVideoCamera;
import yw.wemet.ngageapp.AccountManager.AccountManagerActivity;
import yw.wemet.ngageapp.AccountManager.helper.AccountHelper;
import yw.wemet.ngageapp.OnScreen;
import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.contact.client.Data;
import yw.wemet.ngageapp.contact.client.RawContact;
import yw.wemet.ngageapp.date_time_picker.date.DatePickerDialog;
import yw.wemet.ngageapp.date_time_picker.time.RadialPickerLayout;
import yw.wemet.ngageapp.date_time_picker.time.TimePickerDialog;
import yw.wemet.ngageapp.options.OptionsActivity;
import yw.wemet.ngageapp.util.UtilFunctions;

@RunWith(RobolectricTestRunner.class)
public class SettingsPartTest {

    /** Records what the pickers report, as the scheduling screens do. */
    static class Picks implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
        /**
         * Entries are appended in callback order, and tests compare the whole list, so one extra
         * or missing callback fails the equality.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onDateSet(DatePickerDialog dialog, int year, int month, int day, boolean fromYearPicker) {
            // The month is recorded exactly as the dialog passes it, and the expected strings use
            // the creation values, so no offset may be applied anywhere on the way.
            events.add("date " + year + "-" + month + "-" + day);
            // After this callback runs, the date test expects no fragment left under the picker's
            // tag.
            dialog.closeMe();
        }

        @Override
        public void onDismissDateDialog() {
            events.add("date dismissed");
        }

        @Override
        public void onTimeSet(TimePickerDialog view, RadialPickerLayout picker, int hour, int minute, boolean pm) {
            // The hour stays on its 24-hour value and the pm flag only adds the suffix, so hour 15
            // with pm true reads as "15:30 pm".
            events.add("time " + hour + ":" + minute + (pm ? " pm" : " am"));
            view.closeMe();
        }

        @Override
        public void onDismissTimeDialog() {
            events.add("time dismissed");
        }
    }

    /**
     * Takes the root's last child as the confirm button, which holds only while the picker layout
     * ends with it; a root that is not a ViewGroup, or a last child that is not a Button, throws
     * ClassCastException.
     */
    private static Button doneButton(View root) {
        ViewGroup group = (ViewGroup) root;
        return (Button) group.getChildAt(group.getChildCount() - 1);
    }

    /** A call is scheduled by picking a date and then a time. */
    @Test
    public void pickingDateThenTimeReportsBoth() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Picks picks = new Picks();
        // dateSelect is static, so it is cleared first; the later assertTrue can then pass only if
        // this pick sets it.
        DatePickerDialog.dateSelect = false;

        DatePickerDialog date = DatePickerDialog.newInstance(picks, 2030, 4, 17, false, false);
        date.setYearRange(2020, 2040);
        date.show(activity.getSupportFragmentManager(), "datepicker");
        // show() commits the fragment asynchronously, and idling the main looper creates its view;
        // without it, getView() would still be null when doneButton reads it.
        shadowOf(Looper.getMainLooper()).idle();
        doneButton(date.getView()).performClick();

        // The expected result below requires the listener to receive hour 15 unchanged, with the
        // pm flag set.
        TimePickerDialog time = TimePickerDialog.newInstance(picks, 15, 30, true, false, false);
        time.show(activity.getSupportFragmentManager(), "timepicker");
        shadowOf(Looper.getMainLooper()).idle();
        doneButton(time.getView()).performClick();
        // This last idle lets both dialog fragments be removed before the tag lookups run.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(java.util.Arrays.asList("date 2030-4-17", "time 15:30 pm"), picks.events);
        assertTrue(DatePickerDialog.dateSelect);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("datepicker"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("timepicker"));
    }

    /** With close-on-single-tap, tapping a day reports it without Done. */
    @Test
    public void singleTapDayReportsAtOnce() {
        Picks picks = new Picks();
        DatePickerDialog date = DatePickerDialog.newInstance(picks, 2030, 0, 1, false, false);
        date.setCloseOnSingleTapDay(true);
        // The day is selected directly, without showing the dialog, so no activity or looper is
        // involved; with close-on-single-tap set, that selection alone must reach onDateSet.
        date.onDayOfMonthSelected(2031, 1, 2);
        assertEquals(Collections.singletonList("date 2031-1-2"), picks.events);
        // The dialog's own selected day is also updated, so the tapped year replaces the year it
        // was created with.
        assertEquals(2031, date.getSelectedDay().year);
    }

    /** Backing out of the time picker tells the screen, which keeps its old schedule. */
    @Test
    public void cancellingTimePickerReportsDismissal() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Picks picks = new Picks();
        TimePickerDialog time = TimePickerDialog.newInstance(picks, 9, 5, true, false, false);
        time.show(activity.getSupportFragmentManager(), "timepicker");
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling rather than pressing Done must give only the dismissal callback; the list
        // holds exactly one entry, so onTimeSet must not run.
        time.getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("time dismissed"), picks.events);
    }

    @Test(expected = IllegalArgumentException.class)
    public void yearRangeMustNotBeInverted() {
        // A maximum below the minimum must be rejected by the setter itself, before the dialog is
        // ever shown.
        DatePickerDialog.newInstance(new Picks(), 2030, 0, 1, false, false).setYearRange(2040, 2020);
    }

    /** Before contacts can sync, the app's device account is added once. */
    @Test
    public void accountActivityAddsTheSyncAccountOnce() {
        Context context = RuntimeEnvironment.getApplication();
        // No account of this type may exist beforehand; otherwise the later checks could pass
        // without the activity adding one.
        assertNull(AccountHelper.getMyAccount(context));

        Robolectric.buildActivity(AccountManagerActivity.class).setup();
        Account account = AccountHelper.getMyAccount(context);
        assertNotNull(account);
        assertEquals(AccountHelper.ACCOUNT_TYPE, account.type);

        // A second launch must find the existing account and not add another, so the count for the
        // account type stays at one.
        Robolectric.buildActivity(AccountManagerActivity.class).setup();
        assertEquals(1, android.accounts.AccountManager.get(context).getAccountsByType(AccountHelper.ACCOUNT_TYPE).length);
    }

    /** The name a synced contact goes by falls back from full name to parts to number. */
    @Test
    public void rawContactBestNameFallsBack() {
        // A non-empty full name wins over the first and last name parts.
        assertEquals("Ann Lee", RawContact.create("Ann Lee", "A", "L", "555", null, null, null, null, false, 1, -1).getBestName());
        // An empty full name counts as missing, so the first name is used.
        assertEquals("Ann", RawContact.create("", "Ann", null, "555", null, null, null, null, false, 1, -1).getBestName());
        // With no names at all, the phone number is chosen even though an email is also present.
        assertEquals("555", RawContact.create(null, null, null, "555", null, null, "a@b.example", null, false, 1, -1).getBestName());
        // A deleted contact keeps the raw contact id it was created with.
        RawContact deleted = RawContact.createDeletedContact(7, 9);
        assertTrue(deleted.isDeleted());
        assertEquals(7, deleted.getRawContactId());
        List<Data> rows = Collections.singletonList(new Data(1, "Ann", "555", "", 7, 0, 3, 1));
        // The overload that takes Data rows keeps them on the contact.
        assertFalse(RawContact.create("Ann", null, null, null, false, 7, -1, rows).getmListData().isEmpty());
    }

    private static OptionsActivity settingsWithStorage() {
        Application app = RuntimeEnvironment.getApplication();
        // Storage is granted before the activity is built because rows check it when tapped;
        // without it, a row asks for permission instead of opening its page, as the request test
        // shows.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OptionsActivity settings = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    /** A settings tab as the marketing menu opens it (OptionsActivity with the tab's extra). */
    private static View tab(String extra) {
        Application app = RuntimeEnvironment.getApplication();
        // Each call builds a new activity whose intent carries the given extra set to true, and
        // returns the tab content container so that id lookups stay inside the opened tab.
        OptionsActivity settings = Robolectric.buildActivity(OptionsActivity.class,
                new Intent(app, OptionsActivity.class).putExtra(extra, true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings.findViewById(android.R.id.tabcontent);
    }

    /** Profile, About, Notifications and App settings show their fields, rows and buttons on a phone. */
    @Test
    @Config(qualifiers = OnScreen.PHONE)
    public void settingsTabsShowTheirFieldsOnAPhone() {
        // Every tab call builds its own activity, so the four tabs are checked independently of
        // one another.
        View profile = tab("isProfile");
        for (int id : new int[]{R.id.editNameUser, R.id.editStatus, R.id.editEmailUser, R.id.editAddress,
                R.id.btnEditName, R.id.editBtnStatus, R.id.editBtnPersonDtls}) {
            OnScreen.assertOnScreen(profile.findViewById(id));
        }
        View about = tab("isMarketingAbout");
        for (int id : new int[]{R.id.btnTermsOfServiceRightArrow, R.id.btnPrivPolicyRightArrow, R.id.btnLegalNoticeRightArrow,
                R.id.btnContactUsRightArrow, R.id.btnHelpFaqRightArrow, R.id.btnCookiesPolicyArrow, R.id.btnVideosArrow,
                R.id.btnAcceptableUsePolicyArrow, R.id.expandhelpfaq}) {
            OnScreen.assertOnScreen(about.findViewById(id));
        }
        // Starts from the reset button's parent and checks every Button among its children, so a
        // button added to that row is covered without changing the test.
        ViewGroup notifications = (ViewGroup) tab("op_notification").findViewById(R.id.resetBtn).getParent();
        for (int i = 0; i < notifications.getChildCount(); i++) {
            if (notifications.getChildAt(i) instanceof Button) {
                OnScreen.assertOnScreen(notifications.getChildAt(i));
            }
        }
        View appSettings = tab("op_app_setting");
        OnScreen.assertOnScreen(appSettings.findViewById(R.id.txtAuto3), appSettings.findViewById(R.id.textLanguage));
    }

    /** Profile: with a camera and its permissions granted, the picture dialog's camera option opens the camera. */
    @Test
    public void profileCameraOptionOpensTheCamera() {
        Application app = RuntimeEnvironment.getApplication();
        // Both the camera feature flag and the camera and storage permissions are set, so the
        // camera option has nothing to ask for and can start the camera.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OptionsActivity settings = Robolectric.buildActivity(OptionsActivity.class,
                new Intent(app, OptionsActivity.class).putExtra("isProfile", true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        settings.findViewById(R.id.editBtnImage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picture dialog is read as the latest dialog shown, so this must come after the idle
        // that lets the image button's dialog appear.
        ShadowDialog.getLatestDialog().findViewById(R.id.ngagepic).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric records started activities instead of launching them, and the next one
        // recorded must target the camera activity.
        Intent camera = shadowOf(settings).getNextStartedActivity();
        assertNotNull(camera);
        assertEquals(ImageVideoCamera.class.getName(), camera.getComponent().getClassName());
    }

    /** With the storage permission granted, a settings row opens its page. */
    @Test
    public void settingsRowOpensItsPage() {
        OptionsActivity settings = settingsWithStorage();

        settings.findViewById(R.id.appsetting).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(settings.getSupportFragmentManager().findFragmentByTag("APPSETTINGS"));
    }

    /** Without the permission a row asks for it, and opens once it is granted. */
    @Test
    public void rowAsksForStorageAndOpensOnTheGrant() {
        // Built without granting storage, unlike settingsWithStorage, so tapping the row must end
        // in a permission request rather than the page.
        OptionsActivity settings = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.appsetting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(settings.getSupportFragmentManager().findFragmentByTag("APPSETTINGS"));

        ShadowActivity.PermissionsRequest asked = shadowOf(settings).getLastRequestedPermission();
        // The write-storage permission only has to be among those requested; other permissions may
        // be asked for too.
        assertTrue(java.util.Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        shadowOf(settings).grantPermissions(asked.requestedPermissions);
        // The grant goes to the shadow first, then the result callback is called by hand with a
        // new int array; the array is all zeros, which is PackageManager.PERMISSION_GRANTED, so
        // every requested permission reads as granted.
        settings.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[asked.requestedPermissions.length]);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(settings.getSupportFragmentManager().findFragmentByTag("APPSETTINGS"));
    }

    /**
     * Delete account: with the country chosen and the user's own number typed twice, Next goes on
     * to the deletion prompt.
     */
    @Test
    public void deleteAccountWithChosenCountryAndOwnNumberGoesOn() {
        Context context = RuntimeEnvironment.getApplication();
        // The stored own number is the country code followed by the local number: code "1" from
        // the preference plus the local part typed below gives the stored value.
        UtilFunctions.setSelfMobileNo(context, "15550100");
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("countryphcode", "1").commit();
        OptionsActivity settings = settingsWithStorage();
        // button4 opens the account page and its delete button opens the delete page; each tap
        // needs an idle before the next view exists.
        settings.findViewById(R.id.button4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.buttondeleteaccount).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // what the country list fills in when a country is tapped
        ((EditText) settings.findViewById(R.id.editConText)).setText("United States");
        ((EditText) settings.findViewById(R.id.OldphoneCode)).setText("+1");
        ((EditText) settings.findViewById(R.id.confOldphoneCode)).setText("+1");
        ((EditText) settings.findViewById(R.id.editOldPhoneNumber)).setText("5550100");
        ((EditText) settings.findViewById(R.id.confeditOldPhoneNumber)).setText("5550100");
        // With all five fields filled to match the stored number, Next shows the confirmation
        // prompt, which is then the latest dialog.
        settings.findViewById(R.id.btnDeleteNext).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("Are you sure you want to delete this account?",
                ((TextView) prompt.findViewById(R.id.editVerification)).getText().toString());
    }
}
