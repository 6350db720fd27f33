package yw.wemet.ngageapp.eventbus.UIEventBus;

/**
 * Event to send call reject when a IM comes during call
 * f_xmpp_id is for conference call only
 */

public class SendCallRejectMessage {

    boolean sendXmpp;
    String sessionId;
    String f_xmpp_id;

    /**
     * Here sendXmpp says whether the reject goes out over XMPP; f_xmpp_id may be null outside
     * conference calls.
     */
    public SendCallRejectMessage(String sessionId, boolean sendXmpp, String f_xmpp_id) {
        this.sessionId = sessionId;
        this.sendXmpp = sendXmpp;
        this.f_xmpp_id = f_xmpp_id;
    }

    public String getF_xmpp_id() {
        return f_xmpp_id;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isSendXmpp() {
        return sendXmpp;
    }
}
