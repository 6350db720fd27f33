package yw.wemet.ngageapp.eventbus.UIEventBus;

/**
 * Event to sent call accepted message when a IM comes during call
 */

public class SendCallAcceptedMessage {

    String sessionId;
    /**
     * The session id names the call the accepted message belongs to.
     */
    public SendCallAcceptedMessage(String sessionId)
    {
        this.sessionId=sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
