/*
 * Carries one incoming message to the notification code through plain getters and setters.
 * SafeAppNotificationUtil queues these per chat and reads the sender, JID, notify text, group flag
 * and f_nid from them. No setter checks its value.
 */
package yw.wemet.ngageapp.notification.utility;

/**
 * One incoming message as the notification code needs it: who sent it, in which chat or group,
 * the text to show and how to show it.
 */
public class NotificationMsg {
    private String from, jid, message, notifyMessage, subject, data, avatar, packetId;
    /**
     * isPrivate is a string here; SafeAppNotificationUtil passes it on unchanged as the
     * public_status extra and to the reply intent.
     */
    private String group_id, groupName, groupActualName, grpSender, isPrivate, senderPublicKey;
    /**
     * showOriginalMessage starts true, so the text is shown unless a caller clears it.
     * createNotification of SafeAppNotificationUtil clears it for safe-app mode, which also drops
     * the reply actions.
     */
    private boolean group, showOriginalMessage = true;
    /**
     * 0 means no notification id yet; notificationId then derives one from the JID, and
     * createReplyNotification stores it back here.
     */
    private int f_nid;
    /**
     * Muted chats still get a notification, but a silent one.
     */
    public boolean isMuted;

    public String getFrom() { return from; }

    public void setFrom(String from) { this.from = from; }

    public String getJid() { return jid; }

    public void setJid(String jid) { this.jid = jid; }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public String getNotifyMessage() { return notifyMessage; }

    public void setNotifyMessage(String notifyMessage) { this.notifyMessage = notifyMessage; }

    public String getSubject() { return subject; }

    public void setSubject(String subject) { this.subject = subject; }

    public String getGroup_id() { return group_id; }

    public void setGroup_id(String group_id) { this.group_id = group_id; }

    public boolean isGroup() { return group; }

    public void setGroup(boolean group) { this.group = group; }

    public String getGroupName() { return groupName; }

    public void setGroupName(String groupName) { this.groupName = groupName; }

    public void setGroupActualName(String groupActualName) { this.groupActualName = groupActualName; }

    public void setGrpSender(String grpSender) { this.grpSender = grpSender; }

    public String getIsPrivate() { return isPrivate; }

    public void setIsPrivate(String isPrivate) { this.isPrivate = isPrivate; }

    public void setSenderPublicKey(String senderPublicKey) { this.senderPublicKey = senderPublicKey; }

    public boolean isShowOriginalMessage() { return showOriginalMessage; }

    public void setShowOriginalMessage(boolean showOriginalMessage) { this.showOriginalMessage = showOriginalMessage; }

    public int getF_nid() { return f_nid; }

    public void setF_nid(int f_nid) { this.f_nid = f_nid; }

    public void setData(String data) { this.data = data; }

    public void setAvatar(String avatar) { this.avatar = avatar; }

    public String getPacketId() { return packetId; }

    public void setPacketId(String packetId) { this.packetId = packetId; }

    /**
     * Writes the public isMuted field; there is no getter, so readers use the field itself.
     */
    public void setMuted(boolean muted) { this.isMuted = muted; }
}
