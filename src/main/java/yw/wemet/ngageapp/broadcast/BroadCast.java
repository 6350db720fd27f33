/*
 * Plain holder of one broadcast list's fields, which the chat screen sets and reads directly with
 * no checks.
 */
package yw.wemet.ngageapp.broadcast;

/**
 * A broadcast list opened in the chat screen: its members' names (comma-terminated), ids and xmpp
 * ids, its stored and original group names, the private area it belongs to and whether its chat
 * is scrambled.
 */
public class BroadCast {
    public String name;
    public String groupname;
    public String Groupname2;
    public String ids;
    public String xmpp_ids;
    /**
     * Unlike the public fields above, this is reached only through its accessors. It is null until
     * setPvtNO.
     */
    private String pvtNO;
    /**
     * false by default, so a list is not scrambled until setScrambleChat(true).
     */
    private boolean scrambleChat;

    public String getPvtNO() {
        return pvtNO;
    }

    public void setPvtNO(String pvtNO) {
        this.pvtNO = pvtNO;
    }

    public boolean isScrambleChat() {
        return scrambleChat;
    }

    public void setScrambleChat(boolean scrambleChat) {
        this.scrambleChat = scrambleChat;
    }
}
