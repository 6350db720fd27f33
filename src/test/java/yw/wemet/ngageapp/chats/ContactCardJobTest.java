package yw.wemet.ngageapp.chats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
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

import yw.wemet.ngageapp.MyJavaScriptInterface;
import yw.wemet.ngageapp.NavigationActivity;
import yw.wemet.ngageapp.R;

/**
 * A contact card received in a chat (its message is the card's text, as the contacts app exports
 * it): the chat page's addContact fills the contacts app's insert screen from it, and the card's
 * screen (ContactShow) shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ContactCardJobTest {

    private static final String CARD = "BEGIN:VCARD\r\nVERSION:2.1\r\nN:Lee;Ann;;;\r\nFN:Ann Lee\r\n"
            + "TEL;CELL:+1 555 0100\r\nTEL;HOME:555-0199\r\nEMAIL;HOME:ann@example.com\r\nEND:VCARD\r\n";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The chat page (19) calls addContact with the card's message: the insert screen opens with
     * the card's name, both numbers and the e-mail; a card without a name line gives no name.
     */
    @Test
    public void chatPageAddContactFillsTheInsertScreen() throws Exception {
        String chat = "{\"src\":\"oneToOne\",\"f_xmpp_id\":\"alice@ngage.local\",\"f_name\":\"Alice\"}";
        NavigationActivity screen = Robolectric.buildActivity(NavigationActivity.class,
                new Intent(app, NavigationActivity.class).putExtra("chatactivityJson", chat)).setup().get();
        MyJavaScriptInterface android = (MyJavaScriptInterface) shadowOf((WebView) screen.findViewById(R.id.webview))
                .getJavascriptInterface("Android");

        android.callNative("addContact", new JSONObject().put("message", CARD).toString(), "ok", "fail");
        Intent insert = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContactsContract.Intents.Insert.ACTION, insert.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, insert.getData());
        assertEquals("Ann Lee", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("+1 555 0100", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("555-0199", insert.getStringExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE));
        assertEquals("ann@example.com", insert.getStringExtra(ContactsContract.Intents.Insert.EMAIL));

        String noName = "BEGIN:VCARD\r\nVERSION:2.1\r\nTEL;CELL:+15550100\r\nEND:VCARD\r\n";
        android.callNative("addContact", new JSONObject().put("message", noName).toString(), "ok", "fail");
        insert = shadowOf(screen).getNextStartedActivity();
        assertFalse(insert.hasExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("+15550100", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }

    /**
     * The card's screen, started as the chat list starts it for a card message (extra "hm"),
     * shows the name and its initial in the header and both numbers in the list, on screen.
     */
    @Test
    public void cardScreenShowsNameAndNumbers() {
        ContactShow card = Robolectric.buildActivity(ContactShow.class,
                new Intent(app, ContactShow.class).putExtra("hm", CARD)).setup().get();

        TextView name = card.findViewById(R.id.send_contact_contactName);
        assertEquals("Ann Lee", name.getText().toString());
        assertEquals("A", ((TextView) card.findViewById(R.id.send_contact_tvInitial)).getText().toString());
        assertTrue(name.getWidth() > 0 && name.getHeight() > 0);
        ListView list = card.findViewById(R.id.details_list);
        assertEquals(3, list.getChildCount());
        String[] shown = new String[2];
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            assertTrue(row.getHeight() > 0 && row.getBottom() <= list.getHeight());
            shown[i] = ((TextView) row.findViewById(R.id.send_contact_contactHomeName)).getText().toString();
        }
        assertEquals("+1 555 0100", shown[0]);
        assertEquals("555-0199", shown[1]);
    }
}
