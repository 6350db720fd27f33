/*
 * Callback contract that a Smack-based XMPP service calls into for connection state changes,
 * incoming messages with a delayed flag, roster and status updates, delivery ticks and message
 * errors. It has only abstract methods, so an implementer must supply each one.
 */
package yw.wemet.ngageapp.service;

import org.jivesoftware.smack.packet.Message;

import yw.wemet.ngageapp.xmpp_handler.xmppconnection.reconnection.ConnectionState;

public interface XMPPServiceCallback {
    public void connectionStateChanged(ConnectionState connectionState);
    public void newMessage(Message message, boolean delayed);
    public void rosterChanged(String from, String status) ;
    public void gotStatus(String from,String statusJli) ;
    public void updateTick(String id) ;
    public void updateDeliveryStatus(String userJid,String messageId,String status) ;
    public void messageError(String from, String error, boolean updateTimeStamp) ;
}
