/*
 * A mutable holder for a room's settings, filled through setters and read back through getters
 * with no checks. Every field stays null until it is set.
 */
package yw.wemet.ngageapp.xmpp_handler.muc;

import java.util.List;

/**
 * What a group room is created with: its room id, name, description, the nick name the owner
 * joins under, and the jids of its first members.
 */
public class MucInfo {
    private String roomId;
    private String name;
    private String desc;
    private String nickName;
    /**
     * The setter keeps the caller's list itself, not a copy, and the getter returns that same
     * list. Changes the caller makes to the list afterwards show up here.
     */
    private List<String> members;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public List<String> getMembers() {
        return members;
    }

    public void setMembers(List<String> members) {
        this.members = members;
    }
}
