/*
 * Exercises contact cards in the chat screens under Robolectric at a fixed screen size.
 * chatWithAlice opens NavigationActivity on a one-to-one chat, bridge fetches the JavaScript
 * interface registered as "Android", and the tests call its callNative method as the chat page
 * would. DeviceContacts is registered at the contacts authority. It answers the lookup-key query
 * for ANN and hands out CARD from a temporary file for the matching vCard address;
 * UnknownLengthContacts returns the same descriptor but declares no length. The share tests pass
 * activity results back by hand through the shadow, first the picker's result, then SendContact's.
 */
package yw.wemet.ngageapp.chats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import yw.wemet.ngageapp.ReadOnlyProvider;
import yw.wemet.ngageapp.MyJavaScriptInterface;
import yw.wemet.ngageapp.NavigationActivity;
import yw.wemet.ngageapp.OnScreen;
import yw.wemet.ngageapp.R;

/**
 * A contact card received in a chat (its message is the card's text, as the contacts app exports
 * it): the chat page's addContact fills the contacts app's insert screen from it, and the card's
 * screen (ContactShow) shows it. A contact shared from the chat page goes through SendContact.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ContactCardJobTest {

    /**
     * A vCard 2.1 with CRLF line ends, an FN name, a CELL and then a HOME number, and one e-mail;
     * the tests expect FN as the name and the numbers in this order.
     */
    private static final String CARD = "BEGIN:VCARD\r\nVERSION:2.1\r\nN:Lee;Ann;;;\r\nFN:Ann Lee\r\n"
            + "TEL;CELL:+1 555 0100\r\nTEL;HOME:555-0199\r\nEMAIL;HOME:ann@example.com\r\nEND:VCARD\r\n";

    private final Application app = RuntimeEnvironment.getApplication();

    /** The 1:1 chat screen with Alice, opened as the chat list opens it (page 19). */
    public static NavigationActivity chatWithAlice() {
        // The extra "chatactivityJson" gives the chat type, the partner's XMPP id and the
        // partner's name.
        String chat = "{\"src\":\"oneToOne\",\"f_xmpp_id\":\"alice@ngage.local\",\"f_name\":\"Alice\"}";
        return Robolectric.buildActivity(NavigationActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NavigationActivity.class).putExtra("chatactivityJson", chat)).setup().get();
    }

    /** The bridge ("Android") that the chat screen's page calls. */
    public static MyJavaScriptInterface bridge(NavigationActivity screen) {
        // The shadow returns the object added under the name "Android"; the cast fails if
        // something else was added under that name.
        return (MyJavaScriptInterface) shadowOf((WebView) screen.findViewById(R.id.webview)).getJavascriptInterface("Android");
    }

    /**
     * The chat page (19) calls addContact with the card's message: the insert screen opens with
     * the card's name, both numbers and the e-mail; a card without a name line gives no name.
     */
    @Test
    public void chatPageAddContactFillsTheInsertScreen() throws Exception {
        NavigationActivity screen = chatWithAlice();
        MyJavaScriptInterface android = bridge(screen);

        // Arguments: the method name, a JSON object carrying the card as "message", then the names
        // "ok" and "fail".
        android.callNative("addContact", new JSONObject().put("message", CARD).toString(), "ok", "fail");
        // getNextStartedActivity removes the intent it returns, so the later call gets the second
        // insert.
        Intent insert = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContactsContract.Intents.Insert.ACTION, insert.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, insert.getData());
        assertEquals("Ann Lee", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
        // The first TEL line fills PHONE and the second fills SECONDARY_PHONE.
        assertEquals("+1 555 0100", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("555-0199", insert.getStringExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE));
        assertEquals("ann@example.com", insert.getStringExtra(ContactsContract.Intents.Insert.EMAIL));

        String noName = "BEGIN:VCARD\r\nVERSION:2.1\r\nTEL;CELL:+15550100\r\nEND:VCARD\r\n";
        android.callNative("addContact", new JSONObject().put("message", noName).toString(), "ok", "fail");
        insert = shadowOf(screen).getNextStartedActivity();
        // A card with no name line leaves the name extra out entirely rather than setting it
        // empty.
        assertFalse(insert.hasExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("+15550100", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }

    /**
     * The card's screen, started as the chat list starts it for a card message (extra "hm"),
     * shows the name and its initial in the header and both numbers in the list, on screen; its
     * back arrow closes it.
     */
    @Test
    public void cardScreenShowsNameAndNumbers() {
        ContactShow card = Robolectric.buildActivity(ContactShow.class,
                new Intent(app, ContactShow.class).putExtra("hm", CARD)).setup().get();

        TextView name = card.findViewById(R.id.send_contact_contactName);
        assertEquals("Ann Lee", name.getText().toString());
        // The header's initial is the first letter of the name.
        assertEquals("A", ((TextView) card.findViewById(R.id.send_contact_tvInitial)).getText().toString());
        assertTrue(name.getWidth() > 0 && name.getHeight() > 0);
        ListView list = card.findViewById(R.id.details_list);
        // The list has three children; only the first two are checked, and they are the two
        // numbers.
        assertEquals(3, list.getChildCount());
        String[] shown = new String[2];
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            // Each row has height and ends within the list, so it is laid out on screen at the
            // configured size.
            assertTrue(row.getHeight() > 0 && row.getBottom() <= list.getHeight());
            shown[i] = ((TextView) row.findViewById(R.id.send_contact_contactHomeName)).getText().toString();
        }
        assertEquals("+1 555 0100", shown[0]);
        assertEquals("555-0199", shown[1]);

        // the back arrow in the header closes the card's screen
        OnScreen.tap(card.findViewById(R.id.send_contact_imvback));
        assertTrue(card.isFinishing());
    }

    /**
     * The chat page's sharecon (contacts permission granted) opens the contacts picker; the picked
     * contact's card, read from the contacts app, is shown on SendContact with its name and both
     * numbers. Send with no detail ticked is refused; with one ticked the card goes on to the
     * chat's send of a contact message, which stops at CryptoHelper (its native key library,
     * libngageFinal, is not in the tree).
     */
    @Test
    public void sharedContactIsShownOnSendContactAndSent() throws Exception {
        // Registering the provider at ContactsContract.AUTHORITY sends the app's contact queries
        // and file opens to DeviceContacts.
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        // Permissions are granted before the screen opens, so the share action goes straight to
        // the picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        NavigationActivity screen = chatWithAlice();
        MyJavaScriptInterface android = bridge(screen);

        android.callNative("actionCanvas_all", new JSONObject().put("id", "sharecon").toString(), "ok", "fail");
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, picker.intent.getData());

        // Returning ANN makes the app look up the contact's lookup key and open its vCard through
        // the provider.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(DeviceContacts.ANN));
        ShadowActivity.IntentForResult shown = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SendContact.class.getName(), shown.intent.getComponent().getClassName());
        // SendContact is built from the captured intent, as the system would start it.
        SendContact card = Robolectric.buildActivity(SendContact.class, shown.intent).setup().get();
        TextView name = card.findViewById(R.id.send_contact_contactName);
        assertEquals("Ann Lee", name.getText().toString());
        ListView details = card.findViewById(R.id.details_list);
        View send = card.findViewById(R.id.send_contact_send);
        OnScreen.assertOnScreen(name, details.getChildAt(0), details.getChildAt(1), send,
                card.findViewById(R.id.send_contact_cancel), card.findViewById(R.id.send_contact_imvback));
        assertEquals("+1 555 0100", ((TextView) details.getChildAt(0).findViewById(R.id.send_contact_contactHomeName)).getText().toString());
        assertEquals("555-0199", ((TextView) details.getChildAt(1).findViewById(R.id.send_contact_contactHomeName)).getText().toString());

        // With no detail ticked the send is refused with a toast and the screen stays open.
        send.performClick();
        assertEquals("Please Select Contact Detail", ShadowToast.getTextOfLatestToast());
        assertFalse(card.isFinishing());

        // Clicking the second row ticks that detail, which is enough for the send to go through.
        details.getChildAt(1).performClick();
        send.performClick();
        assertTrue(card.isFinishing());
        Intent picked = shadowOf(card).getResultIntent();
        // The result carries the whole card text under "vCarddata", equal to CARD.
        assertEquals(CARD, picked.getStringExtra("vCarddata"));
        LinkageError stop = assertThrows(LinkageError.class,
                () -> shadowOf(screen).receiveResult(shown.intent, shadowOf(card).getResultCode(), picked));
        assertTrue(stop.toString(), stop.toString().contains("ngageFinal") || stop.toString().contains("CryptoHelper"));
    }

    /**
     * A contacts app that hands the card over with no declared length, as a pipe does: the picked
     * contact's card still reaches SendContact whole.
     */
    @Test
    public void cardOfUnknownLengthReachesSendContact() throws Exception {
        Robolectric.setupContentProvider(UnknownLengthContacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        NavigationActivity screen = chatWithAlice();

        bridge(screen).callNative("actionCanvas_all", new JSONObject().put("id", "sharecon").toString(), "ok", "fail");
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(DeviceContacts.ANN));
        Intent shown = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SendContact.class.getName(), shown.getComponent().getClassName());
        // The full CARD string must arrive even though the provider declared no length.
        assertEquals(CARD, shown.getStringExtra("vCarddata"));
    }

    /** The contacts app of the device: one contact, Ann Lee, whose card it exports as CARD. */
    public static class DeviceContacts extends ReadOnlyProvider {

        /**
         * The picked contact's address: the contacts URI with id "7" appended.
         */
        static final Uri ANN = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        private static final String LOOKUP_KEY = "0r7-ann";

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor takes the caller's projection; it stays empty unless ANN is queried for
            // LOOKUP_KEY alone.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(ANN) && projection.length == 1 && projection[0].equals(ContactsContract.Contacts.LOOKUP_KEY)) {
                cursor.addRow(new Object[]{LOOKUP_KEY});
            }
            return cursor;
        }

        @Override
        public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
            // Only the vCard address for this lookup key is served; any other address throws
            // FileNotFoundException.
            if (!uri.equals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, LOOKUP_KEY))) {
                throw new FileNotFoundException(uri.toString());
            }
            try {
                File vcf = File.createTempFile("contact", ".vcf");
                Files.write(vcf.toPath(), CARD.getBytes(StandardCharsets.UTF_8));
                // The descriptor starts at 0 and declares the file's real size as its length.
                return new AssetFileDescriptor(ParcelFileDescriptor.open(vcf, ParcelFileDescriptor.MODE_READ_ONLY), 0, vcf.length());
            } catch (IOException e) {
                // The IOException is wrapped because openAssetFile may only throw
                // FileNotFoundException.
                throw new FileNotFoundException(e.toString());
            }
        }
    }

    /** The same contacts app, declaring no length for the card it hands over. */
    public static class UnknownLengthContacts extends DeviceContacts {

        @Override
        public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
            // Reuses the parent's open file but declares UNKNOWN_LENGTH, so the reader must read
            // to the end of the stream.
            return new AssetFileDescriptor(super.openAssetFile(uri, mode).getParcelFileDescriptor(), 0,
                    AssetFileDescriptor.UNKNOWN_LENGTH);
        }
    }
}
