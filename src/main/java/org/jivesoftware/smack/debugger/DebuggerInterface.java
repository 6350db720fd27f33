/*
 * Callback that receives an XMPP event passed to it as a string.
 */
package org.jivesoftware.smack.debugger;

public interface DebuggerInterface {
	void gotMessage(String xmppEvent);
}
