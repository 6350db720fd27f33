/*
 * A small stand-in for the a_vcard library's vCard contact model
 * (a_vcard.android.syncml.pim.vcard), which no registry serves. Only what the app names is here:
 * the app only declares lists of PhoneData.
 */
package a_vcard.android.syncml.pim.vcard;

/**
 * Empty in this stub, while the library's ContactStruct and PhoneData carry contact fields such as
 * a phone list and each number's type and data.
 */
public class ContactStruct {

    /** One phone number of a contact. */
    public static class PhoneData {
    }
}
