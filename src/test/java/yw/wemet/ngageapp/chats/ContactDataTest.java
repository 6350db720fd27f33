/*
 * Checks the numeric type that ContactData derives from the field kind given as its first
 * constructor argument. Known kinds map to fixed numbers, and an unrecognised or null kind falls
 * back to ContactData.OTHER.
 */
package yw.wemet.ngageapp.chats;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The kinds of a shared contact card as the contact screens number them: the name (0) and photo
 * (5) go to the header, the rest to the list.
 */
public class ContactDataTest {

    @Test
    public void vCardKindsGetTheNumbersTheContactScreensUse() {
        assertEquals(0, new ContactData("name", "Ann").getType());
        assertEquals(1, new ContactData("phone", "123").getType());
        assertEquals(2, new ContactData("email", "a@b.c").getType());
        assertEquals(5, new ContactData("photo", "AAAA").getType());
        assertEquals(7, new ContactData("org", "Acme").getType());
    }

    @Test
    public void anUnknownKindIsOther() {
        assertEquals(ContactData.OTHER, new ContactData("x-custom", "v").getType());
        // A null kind must not throw. It takes the same fallback as an unknown string.
        assertEquals(ContactData.OTHER, new ContactData(null, "v").getType());
    }
}
