/*
 * Sends MUC Light and blocking requests over an XMPP connection on behalf of the connected user.
 * createMucLightRoom only builds a room-creation request and checks what it holds with JUnit
 * assertions. leaveRoom and JoinRoom each send one change-affiliations request that sets the
 * connected user's own affiliation, to none or to member, in the room whose JID is roomJid with
 * Constants.GROUP_ADDRESS appended, so callers pass roomJid without that suffix. blockUser and
 * unblockUser send a block or unblock request naming one JID. These four sending methods wait on
 * nextResultOrThrow, which blocks the calling thread until the reply arrives and throws
 * NoResponseException when none comes in time or XMPPErrorException when the server answers with
 * an error.
 */
package yw.wemet.ngageapp.mucLight;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import junit.framework.Assert;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.blocking.element.BlockContactsIQ;
import org.jivesoftware.smackx.blocking.element.UnblockContactsIQ;
import org.jivesoftware.smackx.muclight.MUCLightAffiliation;
import org.jivesoftware.smackx.muclight.element.MUCLightChangeAffiliationsIQ;
import org.jivesoftware.smackx.muclight.element.MUCLightCreateIQ;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

import yw.wemet.ngageapp.Constants;

/**
 * Holds no state: every method is static and gets the JIDs and connection it needs as arguments.
 */
public class MucLightHelper {

    /**
     * The request is addressed to the JID parsed from userJid and lists occupants under roomName.
     * If userJid fails stringprep, XmppStringprepException is thrown before anything is built, and
     * a failed assertion below throws an assertion error.
     */
    public static void createMucLightRoom(String userJid, String roomName, List<Jid> occupants) throws XmppStringprepException {
        // Creation
        MUCLightCreateIQ request = new MUCLightCreateIQ(JidCreate.from(userJid).asEntityJidIfPossible(), roomName, occupants);
        // Gives the request a fresh stanza ID, the ID a reply would carry back.
        request.setStanzaId();

        // Check the built create request locally; it is not sent
        Assert.assertEquals(request.getConfiguration().getRoomName(), roomName);
        // The affiliation each JID will get from the request, keyed by the same Jid objects passed
        // in as occupants.
        HashMap<Jid, MUCLightAffiliation> affiliations = request.getOccupants();
        for (Jid entry : occupants) {
            // Each occupant must come out as a plain member; an occupant missing from the map
            // reads as null and fails the assertion.
            Assert.assertEquals(affiliations.get(entry), MUCLightAffiliation.member);
        }

    }

    // Set the affiliation to Muclight Room
    public static void leaveRoom(String roomJid, final XMPPTCPConnection connection) throws SmackException.NotConnectedException, InterruptedException, SmackException.NoResponseException, XMPPException.XMPPErrorException, XmppStringprepException {

        // Posted change affiliation
        HashMap<Jid, MUCLightAffiliation> affiliations = new HashMap<Jid, MUCLightAffiliation>();

        // Member action (leave)
        affiliations.put(connection.getUser(), MUCLightAffiliation.none);

        // Change affiliations
        MUCLightChangeAffiliationsIQ request = new MUCLightChangeAffiliationsIQ(JidCreate.from(roomJid + Constants.GROUP_ADDRESS).asEntityJidIfPossible(), affiliations);

        // Send request to the server
        Stanza result = connection.createStanzaCollectorAndSend(request).nextResultOrThrow();

        ((IQ) result).getType().equals(IQ.Type.result);
    }

    // Set the affiliation to Muclight Room
    public static void JoinRoom(String roomJid, final XMPPTCPConnection connection) throws SmackException.NotConnectedException, InterruptedException, SmackException.NoResponseException, XMPPException.XMPPErrorException, XmppStringprepException {

        // Posted change affiliation
        HashMap<Jid, MUCLightAffiliation> affiliations = new HashMap<Jid, MUCLightAffiliation>();

        // Member action (invite)
        affiliations.put(connection.getUser(), MUCLightAffiliation.member);

        // Change affiliations
        MUCLightChangeAffiliationsIQ request = new MUCLightChangeAffiliationsIQ(JidCreate.from(roomJid + Constants.GROUP_ADDRESS).asEntityJidIfPossible(), affiliations);

        // Send request to the server
        Stanza result = connection.createStanzaCollectorAndSend(request).nextResultOrThrow();

        ((IQ) result).getType().equals(IQ.Type.result);
    }

    // Block
    public static void blockUser(String userJid, final XMPPTCPConnection connection) throws SmackException.NoResponseException, XMPPException.XMPPErrorException, SmackException.NotConnectedException, InterruptedException {

        // Entities to block
        List<Jid> blockedJids = new ArrayList<Jid>();
        // JidCreate.from throws XmppStringprepException when userJid does not pass XMPP
        // stringprep; the stack trace is printed and the method goes on to build the request.
        try {
            blockedJids.add(JidCreate.from(userJid));
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        }

        // Block request
        BlockContactsIQ request = new BlockContactsIQ(blockedJids);

        // Send request to the server
        connection.createStanzaCollectorAndSend(request).nextResultOrThrow();
    }

    // Unblock user.
    public static void unblockUser(String userJid, final XMPPTCPConnection connection) throws SmackException.NoResponseException, XMPPException.XMPPErrorException, SmackException.NotConnectedException, InterruptedException {

        // Entities to unblock
        List<Jid> unblockedJids = new ArrayList<Jid>();
        // If userJid cannot be parsed nothing is sent, since an empty unblock request would
        // unblock every contact.
        try {
            // Parsed the same way as in blockUser; unlike there, a failure ends the method.
            unblockedJids.add(JidCreate.from(userJid));
        } catch (XmppStringprepException e) {
            e.printStackTrace();
            return;
        }

        // Unblock request
        UnblockContactsIQ request = new UnblockContactsIQ(unblockedJids);

        // Send request to the server
        connection.createStanzaCollectorAndSend(request).nextResultOrThrow();
    }
}
