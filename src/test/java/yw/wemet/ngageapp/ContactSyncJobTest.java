/*
 * Runs the ContactSynchronization screen against a test address-book provider. The @Before clears
 * the permission manager's static pending flag. Each test then stores the registered number,
 * grants the contacts and phone permissions, and builds the screen from an intent carrying userid,
 * username and existing_user. Skip must start Connection_Service with action "login" and
 * create_account "true". The sync, running on another thread, must then store one row per valid
 * phone number or e-mail in the per-user device_detail table. Finish, with an address typed in, is
 * expected to fail with a LinkageError from CryptoHelper.
 */
package yw.wemet.ngageapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.sqlite.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import yw.wemet.ngageapp.Dexter.PermissionRequestManager;
import yw.wemet.ngageapp.service.Connection_Service;
import yw.wemet.ngageapp.util.AppUtils;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * The contact-sync step of registration: with the contacts and phone permissions given,
 * Skip starts the contact sync, which stores the device's contacts, and logs the new user in on
 * the XMPP server through Connection_Service ("login"). The device is offline, so the Contact/*
 * calls the sync makes to the REST backend are not sent; the sync goes on until it reaches the
 * native key class (CryptoHelper, libngageFinal is not in the tree) to encrypt the contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSyncJobTest {

    /**
     * A permission request an earlier screen of the same test run left waiting for its system
     * dialog would make this screen's request wait too.
     */
    @Before
    public void noRequestPending() throws Exception {
        Field ongoing = PermissionRequestManager.class.getDeclaredField("requestOngoing");
        ongoing.setAccessible(true);
        // setBoolean takes null as its target because the field is static. It runs before each
        // test so that a leftover true cannot hold back the next checkPermissions.
        ongoing.setBoolean(null, false);
    }

    /**
     * The device's address book: contact 1 has a phone number, contact 2 one valid and one
     * invalid e-mail address.
     */
    public static class DeviceContacts extends ReadOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The contact list returns both rows whatever projection, selection or order is asked
            // for.
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor contacts = new MatrixCursor(new String[]{"name_raw_contact_id", "display_name",
                        "photo_thumb_uri", ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP,
                        ContactsContract.Contacts.HAS_PHONE_NUMBER});
                contacts.addRow(new Object[]{"1", "Ann", null, "1000", 1});
                // The 0 here marks contact 2 as having no phone number; its data comes only from
                // the e-mail query.
                contacts.addRow(new Object[]{"2", "Bob", null, "2000", 0});
                return contacts;
            }
            MatrixCursor data = new MatrixCursor(new String[]{"data1"});
            // Phone and e-mail queries are told apart by URI and by the first selection argument,
            // taken as the contact id. Id "1" gets one number; any other id gets two e-mail rows.
            boolean ann = "1".equals(args[0]);
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI) && ann) {
                // Stored as "+9155550103": spaces, brackets and the hyphen are dropped, and the
                // plus and digits are kept.
                data.addRow(new Object[]{"+91 (555) 501-03"});
            } else if (uri.equals(ContactsContract.CommonDataKinds.Email.CONTENT_URI) && !ann) {
                data.addRow(new Object[]{"bob@example.org"});
                // This row has no @ and is expected to be dropped, leaving one e-mail row for
                // contact 2.
                data.addRow(new Object[]{"bob at example"});
            }
            return data;
        }
    }

    @Test
    public void skipSyncsContactsAndLogsIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo contacts = new ProviderInfo();
        contacts.authority = ContactsContract.AUTHORITY;
        // create(contacts) registers the provider under the contacts authority, so the screen's
        // queries to ContactsContract URIs reach DeviceContacts.
        Robolectric.buildContentProvider(DeviceContacts.class).create(contacts);
        // IdActivity stores the number registered with before it opens this screen
        AppUtils.setSelfMobileNo(app, "915550100");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_PHONE_STATE);
        // A null active network makes the device look offline to any code that checks
        // connectivity.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent intent = new Intent(app, ContactSynchronization.class).putExtra("userid", "77")
                .putExtra("username", "915550100").putExtra("existing_user", "0");
        ContactSynchronization screen = Robolectric.buildActivity(ContactSynchronization.class, intent).setup().get();

        screen.findViewById(R.id.btnskip).performClick();
        // Runs the work the click posted, so the service start is recorded before it is read.
        ShadowLooper.idleMainLooper();

        Intent login = shadowOf(app).getNextStartedService();
        assertNotNull(login);
        assertEquals(Connection_Service.class.getName(), login.getComponent().getClassName());
        assertEquals("login", login.getAction());
        assertEquals("true", login.getStringExtra("create_account"));

        // The database is chosen by the same number stored with setSelfMobileNo above.
        SQLiteDatabase db = UtilFunctions.getDatabaseFromXmppId("915550100").getReadableDatabase();
        long deadline = System.currentTimeMillis() + 20000;
        List<String> stored = new ArrayList<>();
        // Polls every 100 ms for up to 20 seconds, rereading the whole table on each pass, and
        // stops once two rows exist. On a timeout fewer rows remain, and the assertion below fails
        // showing what was found.
        while (stored.size() < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            stored.clear();
            Cursor rows = db.rawQuery("select data, user_name, group_type from device_detail order by data", null);
            while (rows.moveToNext()) {
                stored.add(rows.getString(0) + " " + rows.getString(1) + " " + rows.getString(2));
            }
            rows.close();
        }
        // Ordering by data puts the "+" number first, since "+" sorts before letters; each entry
        // is data, name and group_type.
        assertEquals(Arrays.asList("+9155550103 Ann mobile", "bob@example.org Bob email"), stored);
    }

    /**
     * Finish with an address whose domain has a subdomain, a hyphen and capitals: it is sent for
     * registration, not refused. The request's time stamp is signed by CryptoHelper, whose native
     * key library (libngageFinal) is not in the tree: the job stops there.
     */
    @Test
    public void finishSendsAddressWithSubdomain() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.setSelfMobileNo(app, "915550100");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_PHONE_STATE);
        Intent intent = new Intent(app, ContactSynchronization.class).putExtra("userid", "77")
                .putExtra("username", "915550100").putExtra("existing_user", "0");
        ContactSynchronization screen = Robolectric.buildActivity(ContactSynchronization.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.edtVerificationCode)).setText("Ann.Lee@mail.Example-Corp.com");

        // The click must throw. LinkageError covers both a native library that cannot be loaded
        // and a failed static initializer, either of which stops the job at CryptoHelper.
        LinkageError stop = assertThrows(LinkageError.class, () -> screen.findViewById(R.id.btnFinish).performClick());
        // The error text serves as the message, so any other LinkageError is shown when this check
        // fails.
        assertTrue(stop.toString(), stop.toString().contains("ngageFinal") || stop.toString().contains("CryptoHelper"));
    }
}
