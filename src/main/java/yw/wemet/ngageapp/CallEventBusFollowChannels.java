/*
 * Mutable holder pairing an ngage_id with an xmpp_id, both set by the constructor and replaceable
 * through setters.
 */
package yw.wemet.ngageapp;

public class CallEventBusFollowChannels {
    String ngage_id;
    String xmpp_id;

    public CallEventBusFollowChannels(String ngage_id, String xmpp_id) {
        this.ngage_id = ngage_id;
        this.xmpp_id = xmpp_id;
    }

    public String getNgage_id() {
        return ngage_id;
    }

    public void setNgage_id(String ngage_id) {
        this.ngage_id = ngage_id;
    }

    public String getXmpp_id() {
        return xmpp_id;
    }

    public void setXmpp_id(String xmpp_id) {
        this.xmpp_id = xmpp_id;
    }
}
