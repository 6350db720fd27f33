/*
 * Holds the fields of one stored notification line as plain getters and setters with no checks.
 * Only getSelfXmppId computes anything: on every call it reads the own XMPP id from UtilFunctions
 * rather than from a field and keeps the part before "@", so "u1@server" gives "u1" and an id
 * without "@" comes back whole.
 */
package yw.wemet.ngageapp.notification.utility;

import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * One stored notification line (chat message, article, location alert) kept until the user
 * opens or clears it.
 */
public class NotificationItem {
    /**
     * Every string starts as null, and its getter returns null until something assigns it.
     */
    private String chatType, extraInfo, fromName, groupName, group_id, grpSenderName, message, name;
    private String packetId, subject, threadName;
    /**
     * Both flags start false until assigned; isPrivate backs isPrivate().
     */
    private boolean muted, isPrivate;

    public String getChatType() { return chatType; }

    public void setChatType(String chatType) { this.chatType = chatType; }

    public String getExtraInfo() { return extraInfo; }

    public void setExtraInfo(String extraInfo) { this.extraInfo = extraInfo; }

    public String getFromName() { return fromName; }

    public void setFromName(String fromName) { this.fromName = fromName; }

    public String getGroupName() { return groupName; }

    public String getGroup_id() { return group_id; }

    public String getGrpSenderName() { return grpSenderName; }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getPacketId() { return packetId; }

    public void setPacketId(String packetId) { this.packetId = packetId; }

    /** The own XMPP user (the part before "@") the chat belongs to, as the chat screen takes it. */
    public String getSelfXmppId() { return UtilFunctions.getSelfXMPPID().split("@")[0]; }

    public String getSubject() { return subject; }

    public void setSubject(String subject) { this.subject = subject; }

    public String getThreadName() { return threadName; }

    public boolean isMuted() { return muted; }

    public boolean isPrivate() { return isPrivate; }

    public void setPrivate(boolean isPrivate) { this.isPrivate = isPrivate; }
}
