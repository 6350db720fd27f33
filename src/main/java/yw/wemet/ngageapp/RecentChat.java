/*
 * Holds one recent-chat entry: sender and receiver, message text, times, delivery and read state,
 * and assorted profile, group and key fields. Yes/no flags are kept either as "1"/"0" strings or
 * as 1/0 ints. Boolean getters and setters convert between that form and true/false. The class is
 * Parcelable, but only eight fields cross a parcel. writeToParcel writes them, and the Parcel
 * constructor reads them back in the same order. Every other field comes out of a parcel at its
 * declared default.
 */
package yw.wemet.ngageapp;

import android.os.Parcel;
import android.os.Parcelable;

public class RecentChat implements Parcelable{

    public String type;
    protected String reciever;
    private String sender;
    private String track;
    protected String subject;
    protected String message;
    private String xmpp_id;
    protected String avatar;
    private String datetime;
    protected String displaytime;
    private String readStatus;
    private String name;
    private int unreadCounter;
    private String account_address;
    private String marketingContact;
    private int selected;
    private String uId;
    protected String deliveryStatus;
    int id;
    protected String mediaPath;
    private String jid;
    protected String vcard;
    /**
     * Defaults to "0", so isScrambleChat() works on a fresh object. The Parcel constructor
     * overwrites it with whatever string was written.
     */
    public String isScrambleChat = "0";
    protected String PacketID;
    private int randomcolor;
    private String isprivate;
    private String account_address_title;
    private String is_reminder;

    private String chatId;
    private String blinkInterval;

    private String f_name;
    private String f_avatar;
    private String f_xmpp_id;
    private String f_user;
    private String grpSender;
    public String grp_id;

    private String coloumnn1;
    private String coloumnn2;
    private String coloumnn3;
    private String isProfilePrivacy;
    private String ngage_id;
    protected String isDeleted;

    public String getIsReminder() {
        return is_reminder;
    }
    public void setIsReminder(String is_reminder) {
        this.is_reminder = is_reminder;
    }

    /**
     * Compares with "1" ignoring case, so any other value, such as "0" or "true", reads as false.
     * chatLockStatus has no default, so it must be set before this call, or equalsIgnoreCase is
     * invoked on null and throws NullPointerException.
     */
    public boolean isChatLockStatus() {
        return chatLockStatus.equalsIgnoreCase("1");
    }

    public void setChatLockStatus(boolean chatLockStatus) {
        this.chatLockStatus = chatLockStatus?"1":"0";
    }

    /**
     * Holds "1" or "0" once setChatLockStatus runs. It is not carried in the parcel, so it is null
     * on an object rebuilt through CREATOR.
     */
    protected String chatLockStatus;
    /**
     * Uses the same "1" test as isChatLockStatus. isDeleted has no default and must be non-null
     * first.
     */
    public boolean isDeleted() {
        return isDeleted.equalsIgnoreCase("1");
    }

    public void setDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted?"1":"0";
    }
    public String getCryptKey() {
        return cryptKey;
    }

    public void setCryptKey(String cryptKey) {
        this.cryptKey = cryptKey;
    }

    private String cryptKey;



    public int getIsEncrypted() {
        return isEncrypted;
    }

    public void setIsEncrypted(int isEncrypted) {
        this.isEncrypted = isEncrypted;
    }

    /**
     * Unlike the flag ints nearby, this value is passed through unconverted, so callers see
     * whatever number was stored.
     */
    private int isEncrypted;

    protected int isStealthModeOn;
    /**
     * Any non-zero value counts as on; for example, 2 returns true. The setter only ever writes 1
     * or 0.
     */
    public boolean isStealthModeOn() {
        return isStealthModeOn==0?false:true;
    }

    public void setStealthModeOn(boolean isStealthModeOn) {
        this.isStealthModeOn = isStealthModeOn?1:0;
    }
    private String screenShot=null;
    public String getScreenShot() {
        // While the field is unset, or was set to null, the getter returns "0". Callers never get
        // null here, even though the field may hold it.
        return screenShot==null?"0":screenShot;
    }
    public void setScreenShot(String screenShot) {
        this.screenShot = screenShot;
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

    public boolean isSelected() {
        // Any non-zero value means selected.
        return selected==0?false:true;
    }

    public void setSelected(boolean selected) {
        this.selected = selected?1:0;
    }
    public boolean isScrambleChat() {
        return isScrambleChat.equalsIgnoreCase("1");
    }

    public void setScrambleChat(boolean isScrambleChat) {
        this.isScrambleChat = isScrambleChat?"1":"0";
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

    public void setBlinkInterval(String blinkInterval) {
        this.blinkInterval = blinkInterval;
    }



    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    private int flag;

    /**
     * This is a public int read directly alongside the boolean accessor. Any non-zero value counts
     * as blocked, and setBlocked writes only 1 or 0.
     */
    public int isBlocked;
    public boolean isBlocked() {
        return isBlocked==0?false:true;
    }
    public void setBlocked(boolean isBlocked) {
        this.isBlocked = isBlocked?1:0;
    }

    public int isMuted;
    public boolean isMuted() {
        return isMuted==0?false:true;
    }
    public void setMuted(boolean isMuted){
        this.isMuted = isMuted?1:0;
    }
    /**
     * isProfilePrivacy has no default, so it must be set before this call, as with the other
     * string flags.
     */
    public boolean isProfilePrivacy() {
        return isProfilePrivacy.equalsIgnoreCase("1");
    }

    public void setProfilePrivacy(boolean isProfilePrivacy){
        this.isProfilePrivacy = isProfilePrivacy?"1":"0";
    }

    /**
     * isprivate likewise needs setIsprivate, or a direct assignment, before this getter is used.
     */
    public boolean getisIsprivate() {
        return isprivate.equalsIgnoreCase("1");
    }
    public void setIsprivate(boolean isprivate) {
        this.isprivate = isprivate?"1":"0";
    }

    public int getRandomColor() {
        return randomcolor;
    }
    public void setRandomColor(int randomcolor) {
        this.randomcolor = randomcolor;
    }

    public String getGrpSender() {
        return grpSender;
    }
    public void setGrpSender(String grpSender) {
        this.grpSender = grpSender;
    }

    public String getPublicstatus() {
        return publicstatus;
    }
    public void setPublicstatus(String publicstatus) {
        // Null is mapped to "0", matching the field default, so getPublicstatus keeps returning
        // "0" rather than null.
        this.publicstatus = publicstatus==null?"0":publicstatus;
    }
    protected String publicstatus = "0";

    public String getPacketID() {
        return PacketID;
    }

    public void setPacketID(String packetID) {
        this.PacketID = packetID;
    }

    public String getSender() {
        return sender;
    }
    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReciever() {
        return this.reciever;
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

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public  void setMessage(String message) {
        this.message = message;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getReadStatus() {
        return this.readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public String getDeliveryStatus() {
        return this.deliveryStatus;
    }

    public void setDeliveryStatus(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }


    public String getMediaPath() {
        return this.mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public String getId() {
        // Formats the int field, so an id that was never set reads as "0".
        return String.valueOf(this.id);
    }

    public void setId(String id) {
        // Parses the text. For example, "42" is stored as 42 and getId later returns "42". Null,
        // empty or non-numeric input throws NumberFormatException and leaves the old id in place.
        this.id = Integer.parseInt(id);
    }

    public String getUserId() {
        return uId;
    }

    public void setUserId(String userId) {
        this.uId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUnreadCounter() {
        // Formats the int counter, so an unset counter reads as "0".
        return String.valueOf(this.unreadCounter);
    }

    public void setUnreadCounter(String unreadCounter) {
        // Parses the same way as setId: "3" becomes 3, and non-numeric or null input throws
        // NumberFormatException.
        this.unreadCounter = Integer.parseInt(unreadCounter);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public int describeContents() {
        // Returns 0 because the parcel carries only strings and an int, with no file descriptors.
        return 0;
    }

    public void writeToParcel(Parcel dest, int flagd) {
        // Writes eight fields in a fixed order and type: String, String, String, int, then four
        // Strings. The Parcel constructor must read them in exactly this sequence, so any field
        // added here must be added there at the same position. The flags argument is not used.
        dest.writeString(this.reciever);
        dest.writeString(this.mediaPath);
        dest.writeString(this.PacketID);
        dest.writeInt(this.id);
        dest.writeString(this.deliveryStatus);
        dest.writeString(this.avatar);
        dest.writeString(this.isScrambleChat);
        dest.writeString(this.vcard);
    }

    /**
     * Leaves every field at its declared default, so the string flags without defaults must be set
     * before their boolean getters are called.
     */
    public RecentChat() {
    }

    public String getPublic_Key_RSA() {
        return public_key_RSA;
    }

    public void setPublic_key_RSA(String public_key_RSA) {
        this.public_key_RSA = public_key_RSA;
    }

    protected String public_key_RSA = null;

    public int getBlockStatus() {
        return blockStatus;
    }
    public void setBlockStatus(int blockStatus) {
        this.blockStatus = blockStatus;
    }
    private int blockStatus;

    public int getColoumnn1() {
        // Parses the stored string. setColoumnn1(7) stores "7", and this then returns 7. Before
        // any set the field is null, and Integer.parseInt(null) throws NumberFormatException.
        return Integer.parseInt(coloumnn1);
    }
    public void setColoumnn1(int coloumnn1) {
        this.coloumnn1 = String.valueOf(coloumnn1);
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

    public String getVcard(){
        return vcard;
    }
    public void setVcard(String vcard){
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

    public String getGrp_id() {
        return grp_id;
    }

    /**
     * This is the static creator Android looks up to unparcel the class. createFromParcel
     * delegates to the Parcel constructor, and newArray returns a null-filled array of the
     * requested size.
     */
    public static final Parcelable.Creator<RecentChat> CREATOR
            = new Parcelable.Creator<RecentChat>() {
        public RecentChat createFromParcel(Parcel in) {
            return new RecentChat(in);
        }

        public RecentChat[] newArray(int size) {
            return new RecentChat[size];
        }
    };

    /**
     * Field initializers run before this body, so fields outside the parcel keep their defaults:
     * publicstatus is "0", screenShot and public_key_RSA are null, ints are 0, and the rest are
     * null.
     */
    public RecentChat(Parcel in){
        this.reciever = in.readString();
        this.mediaPath = in.readString();
        this.PacketID = in.readString();
        this.id = in.readInt();
        this.deliveryStatus = in.readString();
        this.avatar = in.readString();
        this.isScrambleChat = in.readString();
        this.vcard = in.readString();
    }
}
