/*
 * Event object carrying one jid string, set by the constructor and read back through getJid.
 */
package yw.wemet.ngageapp.service.connection_events;

public class ComposeMessageEvent {

    String jid;

    public ComposeMessageEvent(String jid) {
        this.jid = jid;
    }

    public String getJid() {
        return jid;
    }
}
