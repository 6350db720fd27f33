/*
 * Carries an int code and a jid string.
 */
package yw.wemet.ngageapp.eventbus.chat;

public class UnstealthEvent {
    int errorCode;
    String jid;

    public UnstealthEvent(int errorCode,String jid){
        this.errorCode = errorCode;
        this.jid=jid;
    }

    /**
     * Returns the value passed as errorCode; callers read it under this name.
     */
    public int getSuccessCode() {
        return errorCode;
    }


    public String getJid() {
        return jid;
    }
}
