/*
 * Carries a receiver string and a type string to subscribers.
 */
package yw.wemet.ngageapp.eventbus.chat;

public class BlockEvent {
    String receiver,type;
    public BlockEvent(String receiver,String type){
        this.receiver=receiver;
        this.type=type;
    }

    public String getType() {
        return type;
    }

    /**
     * Note the lowercase r in getreceiver; callers must use this spelling.
     */
    public String getreceiver() {
        return receiver;
    }
}
