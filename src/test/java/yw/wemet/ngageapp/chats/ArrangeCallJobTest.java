package yw.wemet.ngageapp.chats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import yw.wemet.ngageapp.R;
import yw.wemet.ngageapp.date_time_picker.date.DatePickerDialog;
import yw.wemet.ngageapp.date_time_picker.time.TimePickerDialog;

/**
 * Job 7: arranging a video call for a later day, and the refusal of a moment in the past.
 */
@RunWith(RobolectricTestRunner.class)
public class ArrangeCallJobTest {

    @Test
    public void futureCallIsArrangedAndTheInvitationOffered() {
        NewPopUpArrangeVideoCall popup = Robolectric.buildActivity(NewPopUpArrangeVideoCall.class).setup().get();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        popup.onDateSet(DatePickerDialog.newInstance(popup, 0, 0, 0, false, true),
                day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), false);
        String shown = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(day.getTime());
        assertEquals(shown, ((TextView) popup.findViewById(R.id.tvDate)).getText().toString());

        ((EditText) popup.findViewById(R.id.edtDescription)).setText("Budget review");
        popup.findViewById(R.id.btnInvite).performClick();
        ShadowLooper.idleMainLooper();
        String invitation = ((TextView) popup.findViewById(R.id.tvParticipantsOther)).getText().toString();
        assertTrue(invitation, invitation.startsWith("Budget review on \n\n" + shown));
        // the invitation goes on to the share dialog
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void pastDateAndPastTimeAreRefused() {
        NewPopUpArrangeVideoCall popup = Robolectric.buildActivity(NewPopUpArrangeVideoCall.class).setup().get();
        String before = ((TextView) popup.findViewById(R.id.tvDate)).getText().toString();
        Calendar past = Calendar.getInstance();
        past.add(Calendar.DAY_OF_MONTH, -2);
        popup.onDateSet(DatePickerDialog.newInstance(popup, 0, 0, 0, false, true),
                past.get(Calendar.YEAR), past.get(Calendar.MONTH), past.get(Calendar.DAY_OF_MONTH), false);
        assertEquals("Can't Select Past Date", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ((TextView) popup.findViewById(R.id.tvDate)).getText().toString());

        // no date picked: an hour already gone today is refused as well
        Calendar now = Calendar.getInstance();
        if (now.get(Calendar.HOUR_OF_DAY) > 0) {
            popup.onTimeSet(TimePickerDialog.newInstance(popup, 0, 0, false, false, false), null,
                    now.get(Calendar.HOUR_OF_DAY) - 1, 0, false);
            assertEquals("Can't Select Past Time", ShadowToast.getTextOfLatestToast());
        }
    }
}
