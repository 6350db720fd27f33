/*
 * Callbacks for sending a Smack message, a read notice, and joining a room.
 */
package yw.wemet.ngageapp.service;

import org.jivesoftware.smack.packet.Message;

public interface ServiceCallback {

    void sendMessage(Message message);
    void sendRead(String username, String packetId);
    void joinGrp(String roomJid);
}
