/*
 * Works against the CRM module's call_log table through the Contact_database singleton and its
 * getCrmDB helper. Before each test the table is emptied and its autoincrement counter reset, so
 * inserted calls get ids 1, 2 and so on, which the tests then address by number. The call helper
 * builds a fixed CRM call in which only the number and start time vary.
 */
package yw.wemet.ngageapp.callrecording.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import yw.wemet.ngageapp.callrecording.beanclass.CallLog_bean;

/**
 * A phone call with a lead is logged, queued for the CRM upload once it has a follow-up,
 * and leaves the queue when the upload is confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class CrmCallLogJobTest {

    private Contact_database crm;

    @Before
    public void callLogTable() {
        Context context = RuntimeEnvironment.getApplication();
        crm = Contact_database.getInstance(context);
        // the module's own call_log table (assets/android/6.sql), empty, its ids from 1
        crm.getCrmDB().getWritableDatabase().execSQL("DELETE FROM call_log");
        // Deleting the table's sqlite_sequence row resets SQLite's AUTOINCREMENT, so the next
        // insert gets id 1.
        crm.getCrmDB().getWritableDatabase().execSQL("DELETE FROM sqlite_sequence WHERE name = 'call_log'");
    }

    private static CallLog_bean call(String phone, long start) {
        CallLog_bean call = new CallLog_bean();
        call.setName("Lead One");
        call.setPhone_no(phone);
        call.setCall_type(2);
        call.setStart_time(start);
        call.setCall_duration(42);
        // A server check of 0 and fromCrm set to true mark the call as one still to be sent to the
        // CRM.
        call.setServer_check(0);
        call.setFromCrm(true);
        return call;
    }

    @Test
    public void loggedCallIsQueuedForUploadOnceItHasAFollowUp() {
        Context context = RuntimeEnvironment.getApplication();
        crm.insertCallLog(call("+1 555 0100", 1000L), context);
        // a call without a follow-up is not sent to the CRM yet
        assertTrue(crm.getPendingUploadedData().isEmpty());

        // Id 1 is the call just inserted, which the reset in the setup guarantees.
        crm.updateFollowupId(1, "fu-9");
        List<CallLog_bean> pending = crm.getPendingUploadedData();
        assertEquals(1, pending.size());
        // The spaces are stripped from the stored number: "+1 555 0100" becomes "+15550100".
        assertEquals("+15550100", pending.get(0).getPhone_no());
        assertEquals(42, pending.get(0).getCall_duration());
        assertTrue(pending.get(0).isFromCrm());

        // confirmed by the server: no longer pending
        crm.setStatus("1");
        assertTrue(crm.getPendingUploadedData().isEmpty());
    }

    /** The outcome the page hands over for call 1 stays on call 1; call 10 still waits for its own. */
    @Test
    public void outcomeIsStoredOnItsOwnCallOnly() {
        Context context = RuntimeEnvironment.getApplication();
        for (int i = 1; i <= 10; i++) {
            // Start times of 1000 through 10000 keep the ten calls distinct; they get ids 1 to 10.
            crm.insertCallLog(call("+1 555 0100", 1000L * i), context);
        }
        assertEquals(10, crm.getPendingOutcome(context).size());

        // The outcome is addressed by the stripped number together with id 1, and the update
        // reports success.
        assertTrue(crm.updatePendingJson("+15550100", 1, "{\"Remarks\":\"call back\"}", "ok", "fail"));
        List<CallLog_bean> pending = crm.getPendingOutcome(context);
        assertEquals(9, pending.size());
        for (CallLog_bean call : pending) {
            // Checking each remaining id, not only the count, shows that the outcome went to call
            // 1 and to no other call.
            assertTrue(call.getId() != 1);
        }
    }
}
