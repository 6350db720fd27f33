/*
 * Checks how SmsAccountDatabaseHelper stores IM accounts. addAccount writes a row keyed by number,
 * getAllSMSAccounts reads the rows back, and row() queries the raw table for the stored database
 * name and user name. The table is emptied before and after each test, so rows never carry from
 * one test to another.
 */
package yw.wemet.ngageapp.sms;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.sms.pojo.SmsAccount;

/**
 * The IM account registered on this device is kept in the shared account database
 * (sms_acc_db), one row per number, naming the per-account database of that user.
 */
@RunWith(RobolectricTestRunner.class)
public class ImAccountJobTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SmsAccountDatabaseHelper accounts = new SmsAccountDatabaseHelper(context);

    @Before
    @After
    public void emptyAccounts() {
        accounts.getSmsAccountDB().getWritableDatabase().delete(SmsAccountDatabaseHelper.TABLE_SMS_ACCOUNTS, null, null);
    }

    private String row(String number) {
        Cursor cursor = accounts.getSmsAccountDB().getReadableDatabase().rawQuery(
                "select account_name, account_user_name from sms_accounts where account_no = ?", new String[]{number});
        try {
            // Joins the two columns with "|" so one string compares both; a number with no row
            // gives null.
            return cursor.moveToFirst() ? cursor.getString(0) + "|" + cursor.getString(1) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * A registered account is stored with its database name and the user's first name.
     */
    @Test
    public void registeredAccountIsStored() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("firstName", "Asha").commit();

        // Here the number and the id are the same plain number, so the server part is added from
        // Constants.SERVER_IP.
        accounts.addAccount("915550100", "915550100", context);

        List<SmsAccount> stored = accounts.getAllSMSAccounts();
        assertEquals(1, stored.size());
        assertEquals("915550100", stored.get(0).getAccountNo());
        // The stored user name carries a leading space before the first name, hence "| " ahead of
        // it.
        assertEquals("sms_db_915550100@" + Constants.SERVER_IP + "| Asha", row("915550100"));
    }

    /**
     * Registering the same number again replaces its row instead of adding a second one; an id
     * that already names its server keeps it.
     */
    @Test
    public void sameNumberReplacesItsRow() {
        accounts.addAccount("915550100", "915550100", context);
        // The second id already contains "@", so its server part is kept, and the call replaces
        // the first row instead of adding another.
        accounts.addAccount("915550100", "915550100@chat.local", context);

        List<SmsAccount> stored = accounts.getAllSMSAccounts();
        assertEquals(1, stored.size());
        // No first-name preference is set in this test, so the user name is only the leading
        // space.
        assertEquals("sms_db_915550100@chat.local| ", row("915550100"));
    }
}
