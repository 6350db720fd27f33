/*
 * Carries one string, stored as my_jid and read by getMy_jid.
 */
package yw.wemet.ngageapp.eventbus.chat;

public class GoStealth {
    String my_jid;
    public GoStealth(String res){
        my_jid=res;
    }

    public String getMy_jid() {
        return my_jid;
    }
}
