/*
 * Orders contacts by username with String.compareTo, which is case-sensitive and lexicographic.
 */
package yw.wemet.ngageapp.util;

import java.util.Comparator;

import yw.wemet.ngageapp.friends.Contact;

public class ContactsComparator implements Comparator<Contact> {
    @Override
    public int compare(Contact o1, Contact o2) {
        return o1.getCONTACT_USERNAME().compareTo(o2.getCONTACT_USERNAME());
    }
}
