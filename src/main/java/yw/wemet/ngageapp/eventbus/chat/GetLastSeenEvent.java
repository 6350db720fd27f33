/*
 * Carries one jid string, set in the constructor and read by getJid.
 */
package yw.wemet.ngageapp.eventbus.chat;

public class GetLastSeenEvent {

    String jid;
    public GetLastSeenEvent(String jid){
        this.jid=jid;
    }

    public String getJid() {
        return jid;
    }
}
