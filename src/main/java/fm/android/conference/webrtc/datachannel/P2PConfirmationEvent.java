/*
 * Event object that carries one confirmation string, returned unchanged by getConfirmation.
 */
package fm.android.conference.webrtc.datachannel;

public class P2PConfirmationEvent {
	String input = null;

	public P2PConfirmationEvent(String confirmation) {
		this.input = confirmation;
	}

	public String getConfirmation() {
		return input;
	}
}
