/*
 * Conference join callbacks for accept, initiator arrival and rejection.
 */
package fm.android.conference.webrtc.audioconference;

public interface OnConferenceJoined {

    void onAccept(String sessionId);

    void onInitiatorArrived(String sessionId);

    void onReject(String sessionId);

}
