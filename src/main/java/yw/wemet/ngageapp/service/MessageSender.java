/*
 * Does all its work in the constructor: building one passes the message and the own XMPP id to
 * ReceiveMessage. The object itself keeps nothing.
 */
package yw.wemet.ngageapp.service;

import android.content.Context;

import org.jivesoftware.smack.packet.Message;

import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Hands a message that came in over another channel than the XMPP connection (e.g. a data channel)
 * to the same processing as a message received over XMPP for the own account: it is stored and
 * shown like any received message.
 */
public class MessageSender {

    public MessageSender(Context context, Message message) {
        new ReceiveMessage(context, message, UtilFunctions.getSelfXMPPID());
    }
}
