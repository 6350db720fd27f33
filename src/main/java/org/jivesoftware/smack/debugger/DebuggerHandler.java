/*
 * Creates one shared DebuggerHandler on the first getInstance call and keeps the DebuggerInterface
 * most recently registered with it.
 */
package org.jivesoftware.smack.debugger;

public class DebuggerHandler {

	private static DebuggerHandler debuggerHandler;

	public static DebuggerHandler getInstance() {

		if (debuggerHandler == null) {
			debuggerHandler = new DebuggerHandler();
		}
		return debuggerHandler;
	}

	DebuggerInterface debuggerInterface;

	public void registerDebuggerListener(DebuggerInterface debuggerInterface) {
		this.debuggerInterface = debuggerInterface;
	}

}
