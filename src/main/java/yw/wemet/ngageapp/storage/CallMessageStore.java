/*
 * Writes one call's message into local storage twice, as a chat-history row and as a recent-list
 * entry, using the same time, sender, receiver, body, subject and stanza id for both. Addresses
 * are reduced to bare JIDs, and missing fields get defaults before either write.
 */
package yw.wemet.ngageapp.storage;

import org.jivesoftware.smack.packet.Message;
import org.jxmpp.jid.Jid;

import yw.wemet.ngageapp.database.MessageStore;
import yw.wemet.ngageapp.service.Subject;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Keeps the message that stands for a call (its "call ended" or "missed call" line) in the chat
 * history and in the recent list, so the call shows in the conversation after it ends.
 */
public class CallMessageStore {

    /**
     * Stores the call's message as sent by this side, its body encrypted as the app's readers
     * expect (an audio call's plain). A call that held no message (null) leaves the history as it is.
     */
    public void saveCallMessage(Message message) {
        if (message == null) {
            return;
        }
        String sender = bareJid(message.getFrom());
        String receiver = bareJid(message.getTo());
        // A missing body becomes empty and a missing subject becomes "text", so neither write gets
        // null and the encryption check below always sees a subject.
        String body = message.getBody() == null ? "" : message.getBody();
        String subject = message.getSubject() == null ? "text" : message.getSubject();
        // Only a non-empty body under a subject other than the audio-call one is encrypted, and
        // the subject is matched without regard to case.
        if (body.length() > 0 && !subject.equalsIgnoreCase(Subject.AUDIOCALL)) {
            body = UtilFunctions.getSecurityAndoid().encrypt(body);
        }
        String packetId = message.getStanzaId();
        // The time is when the message is saved here, not when the call or the stanza happened.
        long time = System.currentTimeMillis();

        MessageStore messageStore = new MessageStore(MainApp.getInstance());
        messageStore.createMessage(0, time, sender, receiver, body, subject, "", "0", "1", packetId,
                "", "", "", "", "0", "");
        messageStore.createrecent(0, time, sender, receiver, body, subject, "", "0", "1", null,
                receiver, packetId, "");
    }

    /**
     * Drops the resource part, so "user@host/phone" becomes "user@host"; a missing address becomes
     * an empty string.
     */
    private static String bareJid(Jid jid) {
        return jid == null ? "" : jid.asBareJid().toString();
    }
}
