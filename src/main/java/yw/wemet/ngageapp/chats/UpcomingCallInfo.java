/*
 * Holds the details of one upcoming call or event in plain fields with getters and setters, and
 * has no logic of its own. Nothing is validated or derived. participantsCount, users and userNames
 * are set independently and are not kept in step, and unset fields stay null, zero or false.
 */
package yw.wemet.ngageapp.chats;

import java.util.List;

import org.json.JSONObject;

public class UpcomingCallInfo {

    private String  sessionId;
    private String callname;
    /**
     * Kept as a string; nothing here parses or checks its format.
     */
    private String calldateTime;
    private String userNames;
    private String type,packetId;
    /**
     * setUsers keeps the caller's list instance, so later changes to that list show through
     * getUsers.
     */
    private List<ChatMessages> users;
    /**
     * The object is stored by reference as given, not copied.
     */
    private JSONObject myEventJsonObj;
    private int participantsCount;
    private String nonNgageTitle,idEvents;
    /**
     * A boxed Long, so it stays null until set, and a caller unboxing an unset value gets a
     * NullPointerException.
     */
    private Long timeStamp;
    private String link;
    /**
     * Both flags default to false; isMyEvent is changed through setIsMyEvent.
     */
    private boolean isMyEvent,nonNgageEvents;
    public String getLink() {
        return link;
    }
    public void setLink(String link) {
        this.link = link;
    }
    public int getParticipantsCount() {
        return participantsCount;
    }
    public void setParticipantsCount(int participantsCount) {
        this.participantsCount = participantsCount;
    }
    public JSONObject getMyEventJsonObj() {
        return myEventJsonObj;
    }
    public void setMyEventJsonObj(JSONObject myEventJsonObj) {
        this.myEventJsonObj = myEventJsonObj;
    }public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getIdEvents() {
        return idEvents;
    }
    public void setIdEvents(String idEvents) {
        this.idEvents = idEvents;
    }
    public boolean isMyEvent() {
        return isMyEvent;
    }
    public void setIsMyEvent(boolean isMyEvent) {
        this.isMyEvent = isMyEvent;
    }
    public String getPacketId() {
        return packetId;
    }
    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }
    public String getNonNgageTitle() {
        return nonNgageTitle;
    }
    public void setNonNgageTitle(String nonNgageTitle) {
        this.nonNgageTitle = nonNgageTitle;
    }
    public boolean isNonNgageEvents() {
        return nonNgageEvents;
    }
    public void setNonNgageEvents(boolean nonNgageEvents) {
        this.nonNgageEvents = nonNgageEvents;
    }
    public String getUserNames() {
        return userNames;
    }
    public void setUserNames(String userNames) {
        this.userNames = userNames;
    }

    public String getSessionId() {
        return sessionId;
    }
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getCallname() {
        return callname;
    }
    public void setCallname(String callname) {
        this.callname = callname;
    }

    public String getCalldateTime() {
        return calldateTime;
    }
    public void setCalldateTime(String calldateTime) {
        this.calldateTime = calldateTime;
    }

    public List<ChatMessages> getUsers() {
        return users;
    }
    public void setUsers(List<ChatMessages> users) {
        this.users = users;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }
    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }


}
