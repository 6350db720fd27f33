/*
 * A group-chat entry for the recent-chats list. It adds group-specific strings, on/off flags and a
 * nested list of child entries to the fields inherited from RecentChat. Flags are stored as
 * "1"/"0" strings behind boolean accessors, and the stealth flag is stored as an int. Parcelable
 * support writes inherited and own fields in one fixed order in writeToParcel, and the Parcel
 * constructor reads them back in that same order. Nested child entries go through the same path
 * recursively via CREATOR.
 */
package yw.wemet.ngageapp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import yw.wemet.ngageapp.recent_section.models.ThreadInfo;

public class GroupRecentChat extends RecentChat implements Parcelable, Cloneable {
    /**
     * Plain strings that pass through their getters and setters unchanged, so a null stays null.
     */
    private String Thread_jid, group, child, grp_xmpp, mobile_no, xmpp, Owner;
    private String groupName, groupJidAvatar;
    private String groupAvatar;
    /**
     * A flag holds "1" for on; its boolean getter compares case-insensitively with "1", so this ""
     * default reads as false, as does autoSafeStatus.
     */
    private String autoBlinkStatus = "";
    private String autoSafeStatus = "";
    /**
     * This field has no default, and getAutoBurnStatus calls equalsIgnoreCase on it. It must be
     * set directly or from a parcel before that getter runs, or a NullPointerException follows.
     * copyForwardStatus and scrambleStatus work the same way.
     */
    private String autoBurnStatus;
    private String deleteChatStatus = "0";
    /**
     * Timers are kept as strings defaulting to "0" and are never parsed here.
     */
    private String autoBlinkTimer = "0";
    private String autoBurnTimer = "0";
    private String sendername, groupOwner, blockflag;
    private String groupServerName;
    private String isPendingStatus = "0";
    /**
     * Child entries of this same type, parceled recursively through CREATOR; threadList below is
     * never written to the parcel.
     */
    private List<GroupRecentChat> thread;
    private List<ThreadInfo> threadList;
    private String copyForwardStatus;
    private String scrambleStatus;
    /**
     * Kept as an int so it can go through writeInt; any nonzero value reads as true.
     */
    private int isStealth;
    /**
     * writeToParcel does not write this field, so an object rebuilt from a Parcel has it null.
     */
    private String private_key_RSA;


    /**
     * Reads must follow exactly the order writeToParcel uses, because a Parcel carries no field
     * names. Adding, removing or swapping one read shifts every later field.
     */
    public GroupRecentChat(Parcel in) {
        message = in.readString();
        subject = in.readString();
        reciever = in.readString();
        mediaPath = in.readString();
        this.Thread_jid = in.readString();
        this.PacketID = in.readString();
        id = in.readInt();
        this.deliveryStatus = in.readString();

        this.groupName = in.readString();
        this.grp_id = in.readString();
        this.groupAvatar = in.readString();
        avatar = in.readString();
        this.group = in.readString();
        this.child = in.readString();
        this.groupJidAvatar = in.readString();
        this.blockflag = in.readString();
        this.copyForwardStatus = in.readString();
        this.scrambleStatus = in.readString();
        this.autoBlinkStatus = in.readString();
        this.autoSafeStatus = in.readString();
        this.autoBurnStatus = in.readString();
        this.chatLockStatus = in.readString();
        this.autoBlinkTimer = in.readString();
        this.autoBurnTimer = in.readString();
        this.publicstatus = in.readString();
        this.Owner = in.readString();
        this.xmpp = in.readString();
        // This is the second subject slot, matching the second write of subject. It overwrites the
        // first read with the same value, but dropping it would misalign every read after it.
        this.subject = in.readString();
        this.isScrambleChat = in.readString();
        this.public_key_RSA = in.readString();
        this.vcard = in.readString();
        this.sendername = in.readString();
        this.groupOwner = in.readString();
        // Read with readInt to match the writeInt of isStealth.
        this.isStealth = in.readInt();
        this.isPendingStatus = in.readString();
        this.deleteChatStatus = in.readString();
        this.groupServerName = in.readString();
        this.mobile_no = in.readString();
        this.grp_xmpp = in.readString();
        // Each element is built with this class's CREATOR. A list that was written as null comes
        // back null, not empty.
        this.thread = in.createTypedArrayList(CREATOR);
    }

    /**
     * Leaves fields at their declared defaults, so autoBurnStatus, copyForwardStatus and
     * scrambleStatus stay null until set.
     */
    public GroupRecentChat() {
    }

    public String getSendername() {
        return sendername;
    }

    public void setSendername(String sendername) {
        this.sendername = sendername;
    }

    /**
     * Example: a stored 1 or 2 gives true; only 0 gives false.
     */
    public boolean isStealth() {
        return isStealth != 0;
    }

    public void setStealth(boolean stealth) {
        isStealth = stealth ? 1 : 0;
    }

    /**
     * Uses the inherited isStealthModeOn int, which is separate from isStealth; only isStealth is
     * written by writeToParcel.
     */
    @Override
    public boolean isStealthModeOn() {
        return isStealthModeOn != 0;
    }

    @Override
    public void setStealthModeOn(boolean stealthModeOn) {
        isStealthModeOn = stealthModeOn ? 1 : 0;
    }

    /**
     * Example: "1" gives true, while "0" gives false; a null field throws NullPointerException.
     */
    public boolean getCopyForwardStatus() {
        return copyForwardStatus.equalsIgnoreCase("1");
    }

    /**
     * The setters write only "1" or "0", so a value set here and read back through the getter
     * keeps its meaning.
     */
    public void setCopyForwardStatus(boolean copyForwardStatus) {
        this.copyForwardStatus = copyForwardStatus ? "1" : "0";
    }

    public boolean getScrambleStatus() {
        return scrambleStatus.equalsIgnoreCase("1");
    }

    public void setScrambleStatus(boolean scrambleStatus) {
        this.scrambleStatus = scrambleStatus ? "1" : "0";
    }

    public boolean getAutoBlinkStatus() {
        return autoBlinkStatus.equalsIgnoreCase("1");
    }

    public void setAutoBlinkStatus(boolean autoBlinkStatus) {
        this.autoBlinkStatus = autoBlinkStatus ? "1" : "0";
    }

    public boolean getAutoBurnStatus() {
        return autoBurnStatus.equalsIgnoreCase("1");
    }

    public void setAutoBurnStatus(boolean autoBurnStatus) {
        this.autoBurnStatus = autoBurnStatus ? "1" : "0";
    }

    public boolean isAutoSafeStatus() {
        return autoSafeStatus.equalsIgnoreCase("1");
    }

    public void setAutoSafeStatus(boolean autoSafeStatus) {
        this.autoSafeStatus = autoSafeStatus ? "1" : "0";
    }

    public boolean isDeleteChatStatus() {
        return deleteChatStatus.equalsIgnoreCase("1");
    }

    public void setDeleteChatStatus(boolean deleteChatStatus) {
        this.deleteChatStatus = deleteChatStatus ? "1" : "0";
    }

    public String getAutoBlinkTimer() {
        return autoBlinkTimer;
    }

    public void setAutoBlinkTimer(String autoBlinkTimer) {
        this.autoBlinkTimer = autoBlinkTimer;
    }

    public String getAutoBurnTimer() {
        return autoBurnTimer;
    }

    public void setAutoBurnTimer(String autoBurnTimer) {
        this.autoBurnTimer = autoBurnTimer;
    }


    /**
     * Returns the superclass result typed as Object, so callers cast it back to GroupRecentChat.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public List<ThreadInfo> getThreadList() {
        return threadList;
    }

    public void setThreadList(List<ThreadInfo> threadList) {
        this.threadList = threadList;
    }

    public List<GroupRecentChat> getThread() {
        return thread;
    }

    public void setThread(List<GroupRecentChat> thread) {
        this.thread = thread;
    }

    /**
     * The comparison result is boxed into a Boolean; a field set to null by a parcel makes this
     * throw.
     */
    public Boolean getPendingStatus() {
        return isPendingStatus.equalsIgnoreCase("1");
    }

    /**
     * A null argument throws NullPointerException when the ternary unboxes it.
     */
    public void setPendingStatus(Boolean isPendingStatus) {
        this.isPendingStatus = isPendingStatus ? "1" : "0";
    }

    public String getBlockflag() {
        return blockflag;
    }

    public void setBlockflag(String blockflag) {
        this.blockflag = blockflag;
    }

    public String getGroupOwner() {
        return groupOwner;
    }

    public void setGroupOwner(String groupOwner) {
        this.groupOwner = groupOwner;
    }

    public String getGroupServerName() {
        return groupServerName;
    }

    public void setGroupServerName(String groupServerName) {
        this.groupServerName = groupServerName;
    }

    public String getGroupJidAvatar() {
        return groupJidAvatar;
    }

    public void setGroupJidAvatar(String groupJidAvatar) {
        this.groupJidAvatar = groupJidAvatar;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    public String getThread_jid() {
        return Thread_jid;
    }

    public void setThread_jid(String thread_jid) {
        Thread_jid = thread_jid;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getChild() {
        return child;
    }

    public void setChild(String child) {
        this.child = child;
    }

    public String getGrp_xmpp() {
        return grp_xmpp;
    }

    public void setGrp_xmpp(String grp_xmpp) {
        this.grp_xmpp = grp_xmpp;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getXmpp() {
        return xmpp;
    }

    public void setXmpp(String xmpp) {
        this.xmpp = xmpp;
    }

    /**
     * Returns the inherited grp_id, which the parcel code reads and writes in the same slot after
     * groupName.
     */
    @Override
    public String getGrp_id() {
        return grp_id;
    }

    public void setGrp_id(String grp_id) {
        this.grp_id = grp_id;
    }

    public String getOwner() {
        return Owner;
    }

    public void setOwner(String owner) {
        Owner = owner;
    }

    /**
     * Android uses this creator to rebuild entries, and the Parcel constructor passes it to
     * createTypedArrayList for the nested thread list.
     */
    public static final Parcelable.Creator<GroupRecentChat> CREATOR = new Parcelable.Creator<GroupRecentChat>() {
        public GroupRecentChat createFromParcel(Parcel in) {
            return new GroupRecentChat(in);
        }

        public GroupRecentChat[] newArray(int size) {
            return new GroupRecentChat[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes inherited fields first, then group fields, then the nested list last. The Parcel
     * constructor must mirror every change to this sequence.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(message);
        parcel.writeString(subject);
        parcel.writeString(reciever);
        parcel.writeString(mediaPath);
        parcel.writeString(Thread_jid);
        parcel.writeString(PacketID);
        parcel.writeInt(id);
        parcel.writeString(deliveryStatus);

        parcel.writeString(groupName);
        parcel.writeString(grp_id);
        parcel.writeString(groupAvatar);
        parcel.writeString(avatar);
        parcel.writeString(group);
        parcel.writeString(child);
        parcel.writeString(groupJidAvatar);
        parcel.writeString(blockflag);
        parcel.writeString(copyForwardStatus);
        parcel.writeString(scrambleStatus);
        parcel.writeString(autoBlinkStatus);
        parcel.writeString(autoSafeStatus);
        parcel.writeString(autoBurnStatus);
        parcel.writeString(chatLockStatus);
        parcel.writeString(autoBlinkTimer);
        parcel.writeString(autoBurnTimer);
        parcel.writeString(publicstatus);
        parcel.writeString(Owner);
        parcel.writeString(xmpp);
        // This is the second subject slot; it must stay, because the constructor reads subject
        // twice at these positions.
        parcel.writeString(subject);
        parcel.writeString(isScrambleChat);
        parcel.writeString(public_key_RSA);
        parcel.writeString(vcard);
        parcel.writeString(sendername);
        parcel.writeString(groupOwner);
        // Written as an int, unlike the string flags, to match readInt in the constructor.
        parcel.writeInt(isStealth);
        parcel.writeString(isPendingStatus);
        parcel.writeString(deleteChatStatus);
        parcel.writeString(groupServerName);
        parcel.writeString(mobile_no);
        parcel.writeString(grp_xmpp);
        // The list is written with a leading element count, and each entry is written through its
        // own writeToParcel. A null list becomes a negative count that reads back as null.
        parcel.writeTypedList(thread);
    }

    public String getPrivate_key_RSA() {
        return private_key_RSA;
    }

    public void setPrivate_key_RSA(String private_key_RSA) {
        this.private_key_RSA = private_key_RSA;
    }
}
