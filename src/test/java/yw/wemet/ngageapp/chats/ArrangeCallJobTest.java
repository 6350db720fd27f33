/*
 * Builds NewPopUpArrangeVideoCall and PopupArrangeAudioCallConference activities and feeds them
 * choices straight through their onDateSet and onTimeSet callbacks instead of the picker screens.
 * Each test then reads the date field or the invitation text that the invite button writes into
 * tvParticipantsOther. The first test also registers an outside share target and follows the
 * invitation into the share dialog's grid, where picking that target must raise a LinkageError.
 * The other tests check that past dates and times are refused with a toast and leave earlier
 * choices in place.
 */
package yw.wemet.ngageapp.chats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.Sharing.GridClass;
import yw.wemet.ngageapp.date_time_picker.date.DatePickerDialog;
import yw.wemet.ngageapp.date_time_picker.time.TimePickerDialog;

/**
 * Arranging a video call for a later day and sharing its invitation, and the refusal of a
 * moment in the past.
 */
@RunWith(RobolectricTestRunner.class)
public class ArrangeCallJobTest {

    @Test
    public void futureCallIsArrangedAndTheInvitationShared() throws Exception {
        // setup runs create, start and resume, so the views and their click handlers exist before
        // the test reaches them.
        NewPopUpArrangeVideoCall popup = Robolectric.buildActivity(NewPopUpArrangeVideoCall.class).setup().get();
        // an app that takes shared pictures, as the invitation card is
        ComponentName sharer = new ComponentName("com.example.share", "com.example.share.ShareActivity");
        ShadowPackageManager packages = shadowOf(popup.getPackageManager());
        packages.addActivityIfNotPresent(sharer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        packages.addIntentFilterForActivity(sharer, filter);
        Calendar day = Calendar.getInstance();
        // Three days ahead stays in the future whatever the hour the test runs.
        day.add(Calendar.DAY_OF_MONTH, 3);
        // The dialog argument is built with zeroed fields; the date under test comes from the
        // following arguments, with Calendar's month passed as it stands.
        popup.onDateSet(DatePickerDialog.newInstance(popup, 0, 0, 0, false, true),
                day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), false);
        // The expected text uses the default locale: a two-digit day, a short month name and a
        // four-digit year.
        String shown = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(day.getTime());
        assertEquals(shown, ((TextView) popup.findViewById(R.id.tvDate)).getText().toString());

        ((EditText) popup.findViewById(R.id.edtDescription)).setText("Budget review");
        // the invitation's tasks run in turn, so the share dialog is up when the looper is idle
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        popup.findViewById(R.id.btnInvite).performClick();
        // Idling runs the work posted to the main looper, including whatever shows the share
        // dialog after the inline tasks finish.
        ShadowLooper.idleMainLooper();
        String invitation = ((TextView) popup.findViewById(R.id.tvParticipantsOther)).getText().toString();
        // The invitation must open with the description, then " on ", two newlines and the picked
        // date.
        assertTrue(invitation, invitation.startsWith("Budget review on \n\n" + shown));
        // the invitation goes on to the share dialog, which offers the app
        Dialog share = ShadowDialog.getLatestDialog();
        assertNotNull(share);
        assertTrue(share.isShowing());
        GridView choices = share.findViewById(R.id.grid);
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            // Collects the package name of every grid item, so the assertion message lists what
            // was offered when the share app is missing.
            offered.add(((GridClass) choices.getAdapter().getItem(i)).getPkgName());
        }
        assertTrue(offered.toString(), offered.contains("com.example.share"));

        // picking the app (the server's social_data_master does not list it) goes on to the share of
        // the invitation card, whose file check is CryptoHelper's; its native key library
        // (libngageFinal) is not in the tree: the job stops there
        int picked = offered.indexOf("com.example.share");
        // getView builds the cell for the chosen position, and performItemClick receives that cell
        // with the index as both position and id.
        View cell = choices.getAdapter().getView(picked, null, choices);
        // assertThrows hands back the error so that its text can be checked on the next line.
        LinkageError stop = assertThrows(LinkageError.class, () -> choices.performItemClick(cell, picked, picked));
        assertTrue(stop.toString(), stop.toString().contains("ngageFinal") || stop.toString().contains("CryptoHelper"));
    }

    /** A past date refused after a future one was picked: the invitation keeps the future date. */
    @Test
    public void refusedPastDateLeavesThePickedDateInTheInvitation() {
        NewPopUpArrangeVideoCall popup = Robolectric.buildActivity(NewPopUpArrangeVideoCall.class).setup().get();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        popup.onDateSet(DatePickerDialog.newInstance(popup, 0, 0, 0, false, true),
                day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), false);
        Calendar past = Calendar.getInstance();
        // Two days back is before today at any hour.
        past.add(Calendar.DAY_OF_MONTH, -2);
        popup.onDateSet(DatePickerDialog.newInstance(popup, 0, 0, 0, false, true),
                past.get(Calendar.YEAR), past.get(Calendar.MONTH), past.get(Calendar.DAY_OF_MONTH), false);
        assertEquals("Can't Select Past Date", ShadowToast.getTextOfLatestToast());

        // The invitation text is read right after the click, with no looper idling, so this check
        // relies on the text being set during the click itself.
        popup.findViewById(R.id.btnInvite).performClick();
        String shown = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(day.getTime());
        String invitation = ((TextView) popup.findViewById(R.id.tvParticipantsOther)).getText().toString();
        // Requiring the date between " on \n\n" and "\n\n" ties it to its place in the text, so
        // the refused past date can't pass.
        assertTrue(invitation, invitation.contains(" on \n\n" + shown + "\n\n"));
    }

    /** An audio call arranged for later shows the topic typed before the invitation is made. */
    @Test
    public void audioCallInvitationShowsTheTypedTopic() {
        PopupArrangeAudioCallConference popup = Robolectric.buildActivity(PopupArrangeAudioCallConference.class).setup().get();
        // The later option is chosen before the topic is typed and the invitation is submitted.
        popup.findViewById(R.id.btnLater).performClick();
        ((EditText) popup.findViewById(R.id.edtCallTopic)).setText("Quarterly call");
        popup.findViewById(R.id.submitbtn).performClick();
        String invitation = ((TextView) popup.findViewById(R.id.tvParticipantsOther)).getText().toString();
        // The check matches the exact phrase that leads into the typed topic and the " on " that
        // follows it.
        assertTrue(invitation, invitation.contains(" for a Video Call to Quarterly call on "));
    }

    @Test
    public void pastDateAndPastTimeAreRefused() {
        NewPopUpArrangeVideoCall popup = Robolectric.buildActivity(NewPopUpArrangeVideoCall.class).setup().get();
        // Read before any date is chosen, so the refused past date can be shown to leave the field
        // unchanged.
        String before = ((TextView) popup.findViewById(R.id.tvDate)).getText().toString();
        Calendar past = Calendar.getInstance();
        past.add(Calendar.DAY_OF_MONTH, -2);
        popup.onDateSet(DatePickerDialog.newInstance(popup, 0, 0, 0, false, true),
                past.get(Calendar.YEAR), past.get(Calendar.MONTH), past.get(Calendar.DAY_OF_MONTH), false);
        assertEquals("Can't Select Past Date", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ((TextView) popup.findViewById(R.id.tvDate)).getText().toString());

        // no date picked: an hour already gone today is refused as well
        Calendar now = Calendar.getInstance();
        // At hour 0 no earlier hour exists today, so the time check is skipped in the first hour
        // after midnight.
        if (now.get(Calendar.HOUR_OF_DAY) > 0) {
            // One hour back at minute 0 is always before now when the hour is above 0; the view
            // argument is null.
            popup.onTimeSet(TimePickerDialog.newInstance(popup, 0, 0, false, false, false), null,
                    now.get(Calendar.HOUR_OF_DAY) - 1, 0, false);
            assertEquals("Can't Select Past Time", ShadowToast.getTextOfLatestToast());
        }
    }
}
