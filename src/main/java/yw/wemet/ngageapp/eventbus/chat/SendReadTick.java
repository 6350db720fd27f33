/*
 * Carries a jid and an id string; the constructor takes the jid first, then the id.
 */
package yw.wemet.ngageapp.eventbus.chat;

public class SendReadTick {
    String jid,id;
    public SendReadTick(String jid,String id){
        this.jid=jid;
        this.id=id;
    }

    public String getJid() {
        return jid;
    }

    public String getId() {
        return id;
    }
}
