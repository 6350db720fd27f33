/*
 * Carries a packet id, a fromname and a status string.
 */
package yw.wemet.ngageapp.eventbus.chat;

public class RecentTickUpdate {

    String status, packetid,fromname;
    /**
     * Argument order is packetid, fromname, status, unlike the field order; all are strings, so a
     * swap compiles silently.
     */
    public RecentTickUpdate(String packetid, String fromname,String status) {
        this.status = status;
        this.fromname=fromname;
        this.packetid=packetid;
    }

    public String getPacketId() {
        return packetid;
    }

    public String getStatus(){
        return status;

    }

    public String getFromname() {
        return fromname;
    }
}
