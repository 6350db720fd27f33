/*
 * Callback pair for room creation: onSuccess receives the room, and onError carries no details.
 */
package yw.wemet.ngageapp.xmpp_handler.muc;

import org.jivesoftware.smackx.muc.MultiUserChat;

public interface  RoomCreationListener {

    void onSuccess(MultiUserChat muc);

    void onError();
}
