/*
 * Feeds vCard text to UtilFunctions.readVCardForString and reads the returned map by the keys
 * "name" and "number". One card carries two phone numbers, to check which one is kept. Plain text
 * covers the case of no fields.
 */
package yw.wemet.ngageapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/**
 * A shared contact card (vCard) as the chat screens read it: name and number under the keys the
 * contact bubble and the share screens look up.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactCardTest {

    /**
     * The card's name and first phone number come back under "name" and "number".
     */
    @Test
    public void cardGivesNameAndNumber() {
        // The cell number comes before the home number, and the test expects the first TEL value
        // under "number", not the last.
        HashMap<String, String> card = UtilFunctions.readVCardForString(
                "BEGIN:VCARD\nVERSION:3.0\nFN:Ann Lee\nTEL;TYPE=CELL:+15550100\nTEL;TYPE=HOME:+15550199\nEND:VCARD");

        assertEquals("Ann Lee", card.get("name"));
        assertEquals("+15550100", card.get("number"));
    }

    /**
     * Text that is no card gives no fields, so the screens fall back to their placeholders.
     */
    @Test
    public void textWithoutFieldsGivesNoName() {
        // containsKey is called on the result directly, so the map is expected to be non-null even
        // for text with no fields.
        assertFalse(UtilFunctions.readVCardForString("hello").containsKey("name"));
    }
}
