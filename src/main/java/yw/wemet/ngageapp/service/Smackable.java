/*
 * Declares the XMPP connection operations a chat service provides: connecting, sending messages,
 * moving between ConnectionState values, reporting authentication and the last error, registering
 * a callback, and exposing the underlying Smack TCP connection.
 */
package yw.wemet.ngageapp.service;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

import yw.wemet.ngageapp.xmpp_handler.xmppconnection.reconnection.ConnectionState;

public interface Smackable {

	boolean doConnect(boolean return_on_error) throws XMPPException;

	void sendMessage(String user, String message, String mime_type);

	void requestConnectionState(ConnectionState connectionState,
			boolean background);

	void requestConnectionState(ConnectionState connectionState);

	ConnectionState getConnectionState();

	boolean isAuthenticated();

	String getLastError();

	void registerCallback(XMPPServiceCallback callBack);

	void unRegisterCallback();

	void setStatusFromConfig();

	String getNameForJID(String jid);

	void sendServerPing();

	XMPPTCPConnection getXMPPTCPConnection();

}
