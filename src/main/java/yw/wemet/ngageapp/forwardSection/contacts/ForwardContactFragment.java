/*
 * Copies every messenger contact returned by DatabaseHandler.getAllngageContacts(false) into a
 * ContactInfo. Because isGroup is false, these targets can be ticked in an invitation, and their
 * chat opens after a tap.
 */
package yw.wemet.ngageapp.forwardSection.contacts;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.forwardSection.ForwardListFragment;
import yw.wemet.ngageapp.friends.Contact;
import yw.wemet.ngageapp.friends.ContactInfo;
import yw.wemet.ngageapp.friends.DatabaseHandler;

/**
 * The contacts page of the forward screen: the user's contacts who use the app.
 */
public class ForwardContactFragment extends ForwardListFragment {

    @Override
    protected List<ContactInfo> loadTargets() {
        List<ContactInfo> targets = new ArrayList<ContactInfo>();
        for (Contact contact : new DatabaseHandler().getAllngageContacts(false)) {
            ContactInfo target = new ContactInfo();
            // JID, name, number, id, avatar and RSA public key are copied one to one for the send
            // methods.
            target.setJid(contact.getXMPP_JID());
            target.setUserName(contact.getCONTACT_USERNAME());
            target.setNumber(contact.getCONTACTNO());
            target.setUserid(contact.getUID());
            target.setPicUrl(contact.getAVATAR());
            target.setPublic_Key_RSA(contact.getPublic_key());
            // The contact's public/private status is carried as the target's private token.
            target.setPrivate_token(contact.getPUBLIC_PRIVAT_STATUS());
            targets.add(target);
        }
        return targets;
    }

    @Override
    protected boolean isGroup() {
        return false;
    }
}
