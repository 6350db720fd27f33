/*
 * Carries the addressing and mode of a chat: sender and receiver JIDs, friend user id, broadcast
 * flag, public key and status strings, chat mode, group id and a group flag. It has only getters
 * and setters, with no checks on any value.
 */
package yw.wemet.ngageapp.chats;

public class MessageDetails {

    private String sender_jid;
    private String receiver_jid;
    private int friend_userid;
    private boolean broadcast;
    private String public_rsa_kay;
    private String public_status;
    private String chatMode;
    /**
     * Package-private, so classes in this package can read it directly as well as through its
     * accessors.
     */
    String grp_id;
    /**
     * False until setGroupChat is called; it is read through isGroup rather than a getter named
     * after the field.
     */
    private boolean groupChat = false;

    public String getGrp_id() {
        return grp_id;
    }

    public void setGrp_id(String grp_id) {
        this.grp_id = grp_id;
    }

    public void setGroupChat(boolean groupChat) {
        this.groupChat = groupChat;
    }

    public String getReceiver_jid() {
        return receiver_jid;
    }

    public void setReceiver_jid(String receiver_jid) {
        this.receiver_jid = receiver_jid;
    }

    public String getSender_jid() {
        return sender_jid;
    }

    public void setSender_jid(String sender_jid) {
        this.sender_jid = sender_jid;
    }

    public boolean getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(boolean broadcast) {
        this.broadcast = broadcast;
    }

    public String getPublic_rsa_kay() {
        return public_rsa_kay;
    }

    public void setPublic_rsa_kay(String public_rsa_kay) {
        this.public_rsa_kay = public_rsa_kay;
    }

    public String getPublic_status() {
        return public_status;
    }

    public void setPublic_status(String public_status) {
        this.public_status = public_status;
    }

    public String getChatMode() {
        return chatMode;
    }

    public void setChatMode(String chatMode) {
        this.chatMode = chatMode;
    }

    public boolean isGroup()
    {
        return groupChat;
    }

    public int getFriend_userid() {
        return friend_userid;
    }

    public void setFriend_userid(int friend_userid) {
        this.friend_userid = friend_userid;
    }
}
