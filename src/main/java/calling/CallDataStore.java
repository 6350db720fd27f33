/*
 * Holds the current call's shared state in one lazily created instance: a people map from jid to
 * public key, pending members, and the session, packet and call ids. getPeopleMap returns the live
 * map, so CallHandler and CallReceiveService edit it in place when they drop the own jid or clear
 * all members.
 */
package calling;

import java.util.HashMap;

public class CallDataStore {
    private static CallDataStore calldatastore;
    private HashMap<String,String> people;
    private HashMap<String,String> pendingMember;
    private String session_id=null;
    private String packetId=null;



    private String callID=null;
    public static CallDataStore getInstance() {
        if (calldatastore == null) {
            calldatastore = new CallDataStore();
        }
        return calldatastore;
    }

    private CallDataStore(){
        people=new HashMap<>();
        pendingMember=new HashMap<>();
    }

    public HashMap<String, String> getPeopleMap() {
        return people;
    }

    public void removeMember(String jid){
        people.remove(jid);
    }

    public void removeAllMember(){
        people.clear();
    }

    /**
     * putAll overwrites the key of a jid that is already present.
     */
    public void addPeople(HashMap<String, String> map) {
        people.putAll(map);
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    /**
     * Keyed by jid, so adding the same jid again replaces its stored key.
     */
    public void addPendingMember(String selfJID, String selfPublicKeyFromXmppId) {
        pendingMember.put(selfJID,selfPublicKeyFromXmppId);
    }

    public HashMap<String, String> getPendingMember() {
        return pendingMember;
    }

    public void removePendingMember() {
        pendingMember.clear();
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public String getCallID() {
        return callID;
    }

    public void setCallID(String callID) {
        this.callID = callID;
    }
}
