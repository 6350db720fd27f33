/*
 * Mutable record for a chat thread, contact or group row. It holds message text, delivery and read
 * state, group details, key fields and per-chat flags, mostly behind plain getters and setters. A
 * few accessors put in defaults: getScreenShot turns null into "0", setPublicstatus stores "0" for
 * null, and the two timers start at "0". Only part of the object goes through Parcelable.
 * writeToParcel writes ten strings and one byte in a fixed order, the Parcel constructor reads
 * them back in that order, and all other fields keep their defaults. CREATOR rebuilds a parcel as
 * a RecentChat.
 */
package yw.wemet.ngageapp;

import android.os.Parcel;
import android.os.Parcelable;

public class CommonChat implements Parcelable {
    String reciever;
    String sender;
    String mediaPath;
    String Thread_jid;
    String PacketID;
    String message;
    String datetime;
    String readStatus;
    String deliveryStatus;
    String unreadCounter;
    /**
     * uId is reached only through getUserId and setUserId, and is separate from id.
     */
    String id, uId;
    public String type;
    String groupName;
    String name;
    String subject;
    String public_key_RSA;
    /**
     * A primitive field behind Boolean accessors, so its value is boxed on read and unboxed on
     * write.
     */
    boolean isPendingStatus;
    public boolean isScrambleChat;
    public boolean isBlocked;
    boolean isProfilePrivacy;
    String vcard;
    String ngage_id,xmpp_id;
    String f_xmpp_id,f_name,f_avatar,f_user;
    public boolean isMuted;
    int flag;
    String displaytime;
    /**
     * These chat option flags start false and are not carried through the parcel.
     */
    boolean scrambleStatus =false;
    boolean copyForwardStatus = false;
    boolean autoBlinkStatus = false;
    boolean autoBurnStatus = false;
    boolean autoSafeStatus = false;
    boolean isprivate;
    String chatId=null;
    String groupServerName;

    boolean chatLockStatus;
    /**
     * Stays null until set; the getter reports that state as "0".
     */
    String screenShot = null;

    public String getCryptKey() {
        return cryptKey;
    }

    public void setCryptKey(String cryptKey) {
        this.cryptKey = cryptKey;
    }

    public int getIsEncrypted() {
        return isEncrypted;
    }

    public void setIsEncrypted(int isEncrypted) {
        this.isEncrypted = isEncrypted;
    }

    String cryptKey;
    /**
     * An int, not a boolean, defaulting to 0 on both constructors since it is not parcelled.
     */
    int isEncrypted;
    String blinkInterval = null;
    protected boolean isStealthModeOn;

    public boolean isStealthModeOn() {
        return isStealthModeOn;
    }

    public void setStealthModeOn(boolean stealthModeOn) {
        isStealthModeOn = stealthModeOn;
    }


    int blockStatus;
    String coloumnn3;
    int coloumnn1;
    String coloumnn2;

    public String getScreenShot() {
        // Callers never see null here, but they also cannot tell an unset value from an explicit
        // "0".
        return screenShot==null?"0":screenShot;
    }

    public void setScreenShot(String screenShot) {
        this.screenShot = screenShot;
    }

    String marketingContact;
    public boolean isChatLockStatus() {
        return chatLockStatus;
    }

    public void setChatLockStatus(boolean chatLockStatus) {
        this.chatLockStatus = chatLockStatus;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public String getMarketingContact() {
        return marketingContact;
    }

    public void setMarketingContact(String marketingContact) {
        this.marketingContact = marketingContact;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    String jid;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Selection state is held only in memory; it is not written to the parcel and starts false.
     */
    private boolean selected;

    public boolean isScrambleChat() {
        return isScrambleChat;
    }

    public void setScrambleChat(boolean scrambleChat) {
        isScrambleChat = scrambleChat;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getBlinkInterval() {
        return blinkInterval;
    }

    public void setBlinkInterval(String bLinkInterval) {
        this.blinkInterval = bLinkInterval;
    }


    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public void setBlocked(boolean isBlocked) {
        this.isBlocked = isBlocked;
    }

    public boolean isMuted() {
        return isMuted;
    }

    public void setMuted(boolean isMuted) {
        this.isMuted = isMuted;
    }

    public boolean isProfilePrivacy() {
        return isProfilePrivacy;
    }

    public void setProfilePrivacy(boolean isProfilePrivacy) {
        this.isProfilePrivacy = isProfilePrivacy;
    }

    public String getThread_jid() {
        return Thread_jid;
    }

    public void setThread_jid(String thread_jid) {
        this.Thread_jid = thread_jid;
    }

    protected boolean isDeleted;

    /**
     * Reads exactly the order writeToParcel writes. Adding, removing or reordering a value on one
     * side without the other shifts every later read onto the wrong field. Fields not read here
     * keep their declared initializers, such as autoBlinkTimer = "0", because field initializers
     * run before this body.
     */
    public CommonChat(Parcel in) {
        reciever = in.readString();
        mediaPath = in.readString();
        Thread_jid = in.readString();
        PacketID = in.readString();
        id = in.readString();
        deliveryStatus = in.readString();
        groupName = in.readString();
        grp_id = in.readString();
        avatar = in.readString();
        // The boolean travels as one byte, and any nonzero value reads back as true.
        isScrambleChat = in.readByte() != 0;
        vcard = in.readString();
    }

    public boolean getisIsprivate() {
        return isprivate;
    }

    public void setIsprivate(boolean isprivate) {
        this.isprivate = isprivate;
    }

    public int getRandomColor() {
        return randomColor;
    }

    public void setRandomColor(int randomColor) {
        this.randomColor = randomColor;
    }

    int randomColor;

    // Parcels of this type are unpacked as RecentChat
    public static final Creator<RecentChat> CREATOR = new Creator<RecentChat>() {
        @Override
        public RecentChat createFromParcel(Parcel in) {
            return new RecentChat(in);
        }

        @Override
        public RecentChat[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new RecentChat[size];
        }
    };

    public String getGrpSender() {
        return grpSender;
    }

    public void setGrpSender(String grpSender) {
        this.grpSender = grpSender;
    }

    String grpSender;

    /**
     * Leaves every field at its declared default: null strings, false flags, 0 ints, and "0" for
     * the two timers.
     */
    public CommonChat() {

    }

    public String getPublicstatus() {
        return publicstatus;
    }

    public void setPublicstatus(String publicstatus) {
        // Any other value, including an empty string, is stored unchanged.
        this.publicstatus = publicstatus == null ? "0" : publicstatus;
    }

    String publicstatus;

    public String getGrp_id() {
        return grp_id;
    }

    public void setGrp_id(String grp_id) {
        this.grp_id = grp_id;
    }

    String grp_id;

    public String getPacketID() {
        return PacketID;
    }

    public void setPacketID(String packetID) {
        PacketID = packetID;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReciever() {
        return reciever;
    }

    public void setReciever(String reciever) {
        this.reciever = reciever;
    }

    public String getTrack() {
        return track;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    String track;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Reads uId, not id; setUserId writes the same field.
     */
    public String getUserId() {
        return uId;
    }

    public void setUserId(String Id) {
        this.uId = Id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUnreadCounter() {
        return unreadCounter;
    }

    public void setUnreadCounter(String unreadCounter) {
        this.unreadCounter = unreadCounter;
    }

    String avatar;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format read back by CommonChat(Parcel) and by RecentChat through
        // CREATOR, so it must match them value for value.
        dest.writeString(reciever);
        dest.writeString(mediaPath);
        dest.writeString(Thread_jid);
        dest.writeString(PacketID);
        dest.writeString(id);
        dest.writeString(deliveryStatus);
        dest.writeString(groupName);
        dest.writeString(grp_id);
        dest.writeString(avatar);
        // Writes 1 for true and 0 for false, matching the readByte() != 0 check on the reading
        // side.
        dest.writeByte((byte) (isScrambleChat ? 1 : 0));
        dest.writeString(vcard);
    }

    public String getPublic_Key_RSA() {
        return public_key_RSA;
    }

    /**
     * The getter's spelling differs (getPublic_Key_RSA), but both accessors use the same
     * public_key_RSA field.
     */
    public void setPublic_key_RSA(String public_Key_RSA) {
        this.public_key_RSA = public_Key_RSA;
    }

    public int getBlockStatus() {
        return blockStatus;
    }

    public void setBlockStatus(int blockStatus) {
        this.blockStatus = blockStatus;
    }

    public int getColoumnn1() {
        return coloumnn1;
    }

    public void setColoumnn1(int coloumnn1) {
        this.coloumnn1 = coloumnn1;
    }

    public String getColoumnn2() {
        return coloumnn2;
    }

    public void setColoumnn2(String coloumnn2) {
        this.coloumnn2 = coloumnn2;
    }

    public String getColoumnn3() {
        return coloumnn3;
    }

    public void setColoumnn3(String coloumnn3) {
        this.coloumnn3 = coloumnn3;
    }

    public String getVcard() {
        return vcard;
    }

    public void setVcard(String vcard) {
        this.vcard = vcard;
    }

    public String getNgage_id() {
        return ngage_id;
    }

    public void setNgage_id(String ngage_id) {
        this.ngage_id = ngage_id;
    }

    public String getXmpp_id() {
        return xmpp_id;
    }

    public void setXmpp_id(String xmpp_id) {
        this.xmpp_id = xmpp_id;
    }

    public String getAccount_address() {
        return account_address;
    }

    public void setAccount_address(String account_address) {
        this.account_address = account_address;
    }

    public String getAccount_address_title() {
        return account_address_title;
    }

    public void setAccount_address_title(String account_address_title) {
        this.account_address_title = account_address_title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    String account_address,account_address_title;

    public String getF_xmpp_id() {
        return f_xmpp_id;
    }

    public void setF_xmpp_id(String f_xmpp_id) {
        this.f_xmpp_id = f_xmpp_id;
    }

    public String getF_name() {
        return f_name;
    }

    public void setF_name(String f_name) {
        this.f_name = f_name;
    }

    public String getF_avatar() {
        return f_avatar;
    }

    public void setF_avatar(String f_avatar) {
        this.f_avatar = f_avatar;
    }

    public String getF_user() {
        return f_user;
    }

    public void setF_user(String f_user) {
        this.f_user = f_user;
    }

    public String getPrivate_key_RSA() {
        return private_key_RSA;
    }

    public void setPrivate_key_RSA(String private_key_RSA) {
        this.private_key_RSA = private_key_RSA;
    }

    String private_key_RSA;

    public boolean getScrambleStatus() {
        return scrambleStatus;
    }

    public void setScrambleStatus(boolean scrambleStatus) {
        this.scrambleStatus = scrambleStatus;
    }

    public boolean getCopyForwardStatus() {
        return copyForwardStatus;
    }

    public void setCopyForwardStatus(boolean copyForwardStatus) {
        this.copyForwardStatus = copyForwardStatus;
    }

    public boolean getAutoBlinkStatus() {
        return autoBlinkStatus;
    }

    public void setAutoBlinkStatus(boolean autoBlinkStatus) {
        this.autoBlinkStatus = autoBlinkStatus;
    }

    public boolean getAutoBurnStatus() {
        return autoBurnStatus;
    }

    public void setAutoBurnStatus(boolean autoBurnStatus) {
        this.autoBurnStatus = autoBurnStatus;
    }

    public String getAutoBlinkTimer() {
        return autoBlinkTimer;
    }

    public void setAutoBlinkTimer(String autoBlinkTimer) {
        this.autoBlinkTimer = autoBlinkTimer;
    }

    /**
     * A string timer, not a number; "0" is what both constructors leave in place until a setter
     * runs.
     */
    String autoBlinkTimer = "0";

    public String getAutoBurnTimer() {
        return autoBurnTimer;
    }

    public void setAutoBurnTimer(String autoBurnTimer) {
        this.autoBurnTimer = autoBurnTimer;
    }

    String autoBurnTimer = "0";

    public boolean isDeleteChatStatus() {
        return deleteChatStatus;
    }

    public void setDeleteChatStatus(boolean deleteChatStatus) {
        this.deleteChatStatus = deleteChatStatus;
    }

    boolean deleteChatStatus = false;

    public boolean isAutoSafeStatus() {
        return autoSafeStatus;
    }

    public void setAutoSafeStatus(boolean autoSafeStatus) {
        this.autoSafeStatus = autoSafeStatus;
    }

    /**
     * Autoboxes the primitive field, so the result is never null.
     */
    public Boolean getPendingStatus() {
        return isPendingStatus;
    }

    /**
     * Unboxes the argument into a primitive, so passing null throws NullPointerException.
     */
    public void setPendingStatus(Boolean pendingStatus) {
        this.isPendingStatus = pendingStatus;
    }


    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupOwner() {
        return groupOwner;
    }

    public void setGroupOwner(String groupOwner) {
        this.groupOwner = groupOwner;
    }

    public String getGroupJidAvatar() {
        return groupJidAvatar;
    }

    public void setGroupJidAvatar(String groupJidAvatar) {
        this.groupJidAvatar = groupJidAvatar;
    }

    public String getGroupServerName() {
        return groupServerName;
    }

    public void setGroupServerName(String groupServerName) {
        this.groupServerName = groupServerName;
    }

    String groupOwner;
    String groupJidAvatar;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    String src;


}
