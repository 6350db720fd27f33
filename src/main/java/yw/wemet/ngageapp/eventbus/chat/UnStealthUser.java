/*
 * Carries one jid string, stored from the constructor and read by get_jid.
 */
package yw.wemet.ngageapp.eventbus.chat;

public class UnStealthUser {
    String jid;
    public UnStealthUser(String res){
        jid=res;
    }

    public String get_jid() {
        return jid;
    }
}
