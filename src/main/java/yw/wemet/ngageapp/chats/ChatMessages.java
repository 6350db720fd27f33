/*
 * Holds one chat message's data for list display, media playback, JSON exchange and passing
 * between Android components. Fields marked @Expose are the ones a Gson instance built to require
 * that annotation reads or writes, each under its @SerializedName key when one is given, while
 * unmarked fields stay on the object. writeToParcel and the Parcel constructor move a fixed subset
 * of fields in one shared order, ending with the nested E2E object, and CREATOR rebuilds instances
 * from that stream. The getters and setters only read and store fields, apart from getViewType,
 * which computes and caches a value on first use.
 */
package yw.wemet.ngageapp.chats;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jivesoftware.smack.packet.id.StandardStanzaIdSource;

import yw.wemet.ngageapp.chats.adapter.ViewType;
import yw.wemet.ngageapp.progressbar.Progress;
import yw.wemet.ngageapp.util.GifAnimationDrawable;

/**
 * Extends Smack's StandardStanzaIdSource, so instances inherit its stanza id generation.
 * Implementing Cloneable lets clone() use Object's field-by-field copy.
 */
public class ChatMessages extends StandardStanzaIdSource implements Parcelable, Cloneable{
    int id;
    /**
     * Exposed in both JSON directions and parceled second, right after id.
     */
    @Expose(serialize = true, deserialize = true)
    int flag;
    /**
     * Of these Strings only dateSection and isSeen are parceled; the rest come back null after a
     * Parcel round trip, except isDeletedYm, whose "0" initializer runs in every constructor.
     */
    String xmppId,chatID, senderName, receiverName,isDeletedYm="0", dataSection, dateSection, isSeen;
    /**
     * JSON key is "deleted". The Parcel path does not carry this field, so a copy rebuilt from a
     * Parcel always reads "0" from the initializer.
     */
    @Expose(serialize = true, deserialize = true)
    @SerializedName("deleted")
    String isDeleted="0";
    @Expose(serialize = true, deserialize = true)
    String thumbnail;
    @Expose(serialize = true, deserialize = true)
    public String groupName;
    /**
     * Read and written only through getExtractStatus and setExtractStatus, whose names differ from
     * the field name.
     */
    int extract;
    public boolean isOpened;
    public String track;
    public  String stype;
    boolean isPlaying;
    @Expose(serialize = true, deserialize = true)
    private String enc_key_result;
    /**
     * Has a getter but no setter in this class, so apart from JSON reading it keeps its null
     * default.
     */
    @Expose(serialize = true, deserialize = true)
    private String iv_parameter_result;
    /**
     * Integer interval, separate from the String blinkinterval field declared later; only the
     * String one is parceled, and neither is exposed.
     */
    public int blinkInterval;
    /**
     * Kept as an int with default 0, and isGroup() returns this int rather than a boolean, so
     * callers compare it to a number.
     */
    @Expose(serialize = true, deserialize = true)
    public int isGroup=0;
    int lastVideoSeekpoint;
    @Expose(serialize = true, deserialize = true)
    String co_owner_json;

    /**
     * Live player attached to this message; it is neither exposed nor parceled, and clone() copies
     * the reference, so a clone and its source share one player.
     */
    private MediaPlayer mediaPlayer;

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }
    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }
    public int getLastVideoSeekpoint() {
        return lastVideoSeekpoint;
    }
    public void setLastVideoSeekpoint(int lastVideoSeekpoint) {
        this.lastVideoSeekpoint = lastVideoSeekpoint;
    }
    public boolean isPlaying() {
        return isPlaying;
    }
    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public String getEnc_key_result() {
        return enc_key_result;
    }

    public String getIv_parameter_result() {
        return iv_parameter_result;
    }

    public void setEnc_key_result(String enc_key_result) {
        this.enc_key_result = enc_key_result;
    }


    public String getCo_owner_json() {
        return co_owner_json;
    }

    public void setCo_owner_json(String co_owner_json) {
        this.co_owner_json = co_owner_json;
    }

    /**
     * Defaults to "1". Its getter isXmpp_is_enc returns this String, not a boolean, and since the
     * field is not parceled, a rebuilt copy carries "1".
     */
    @Expose(serialize = true, deserialize = true)
    String xmpp_is_enc="1";

    public String isXmpp_is_enc() {
        return xmpp_is_enc;
    }

    public void setXmpp_is_enc(String xmpp_is_enc) {
        this.xmpp_is_enc = xmpp_is_enc;
    }

    /**
     * Written to JSON but ignored when JSON is read, so an expose-aware Gson reader, which builds
     * the object through the no-arg constructor, leaves "0" here whatever the JSON holds.
     */
    @Expose(serialize = true, deserialize = false)
    String is_onmessage="0";
    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }



    public String getPublic_Key_RSA() {
        return public_Key_RSA;
    }

    /**
     * The setter spells the name with a lower-case k while the getter uses K; both reach the same
     * field.
     */
    public void setPublic_key_RSA(String public_key_RSA) {
        public_Key_RSA = public_key_RSA;
    }

    @Expose(serialize = true, deserialize = true)
    String public_Key_RSA;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }


    /**
     * Parceled but not exposed, so it survives passing between components but never goes into
     * JSON.
     */
    private String localMediaPath;



    public String getLocalMediaPath() {
        return localMediaPath;
    }

    public void setLocalMediaPath(String localMediaPath) {
        this.localMediaPath = localMediaPath;
    }
    private String co_owner;

    public String getCo_owner() {
        return co_owner;
    }

    public void setCo_owner(String co_owner) {
        this.co_owner = co_owner;
    }

    /**
     * Read from the "s_privacy" key but never written to JSON; the Parcel path carries it in both
     * directions, right after fPrivacy.
     */
    @Expose(serialize = false, deserialize = true)
    @SerializedName("s_privacy")
    private String sPrivacy;

    public String getsPrivacy() {
        return sPrivacy;
    }

    public void setsPrivacy(String sPrivacy) {
        this.sPrivacy = sPrivacy;
    }

    public String getfPrivacy() {
        return fPrivacy;
    }

    public void setfPrivacy(String fPrivacy) {
        this.fPrivacy = fPrivacy;
    }

    /**
     * Exposed both ways under "f_privacy" and parceled just before sPrivacy.
     */
    @Expose(serialize = true, deserialize = true)
    @SerializedName("f_privacy")
    private String fPrivacy;
    private String action_canvas_json;

    public String getAction_canvas_json() {
        return action_canvas_json;
    }

    public void setAction_canvas_json(String action_canvas_json) {
        this.action_canvas_json = action_canvas_json;
    }

    String modified_time;

    public String getModified_time() {
        return modified_time;
    }

    public void setModified_time(String modified_time) {
        this.modified_time = modified_time;
    }

    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCryptKey() {
        return cryptKey;
    }

    public void setCryptKey(String cryptKey) {
        this.cryptKey = cryptKey;
    }

    int isEncrypted;

    public int getIsEncrypted() {
        return isEncrypted;
    }

    public void setIsEncrypted(int isEncrypted) {
        this.isEncrypted = isEncrypted;
    }

    public int getNoOfUnreadMessages() {
        return noOfUnreadMessages;
    }

    public void setNoOfUnreadMessages(int noOfUnreadMessages) {
        this.noOfUnreadMessages = noOfUnreadMessages;
    }

    int noOfUnreadMessages;
    /**
     * Spelled with a lower-case c; it pairs with getChatTime.
     */
    public void setchatTime(long chatTime) {
        this.chatTime = chatTime;
    }

    public long getChatTime() {
        return chatTime;
    }
    public int getBlinkInterval() {
        return blinkInterval;
    }
    public void setBlinkInterval(int blinkInterval) {
        this.blinkInterval = blinkInterval;
    }

    /**
     * Defaults to false and is neither parceled nor exposed, so it lives only on this instance and
     * its clones.
     */
    boolean thisIsSelectedForForward=false;

    public boolean isUnreadSection() {
        return unreadSection;
    }

    public void setUnReadSection(boolean unreadSection) {
        this.unreadSection = unreadSection;
    }


    boolean unreadSection;

    public String getTrack() {
        return track;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    public String getBroadcastGroupname() {
        return broadcastgroupname;
    }

    public void setBroadcastGroupname(String broadcastgroupname)
    {
        this.broadcastgroupname=broadcastgroupname;
    }

    public String broadcastgroupname;

    boolean isSafe;

    public boolean isSafe() {
        return isSafe;
    }

    public void setSafe(boolean safe) {
        isSafe = safe;
    }

    public int getExtractStatus() {
        return extract;
    }

    public void setExtractStatus(int status)
    {
        extract=status;
    }

    String deliveryStatus="0";
    /**
     * All three are exposed and parceled; subject also feeds getViewType whenever no view type is
     * stored.
     */
    @Expose(serialize = true, deserialize = true)
    String subject,message,body;
    @Expose(serialize = true, deserialize = true)
    @SerializedName("mediapath")
    String mediaPath;
    String time,readStatus,blinkinterval;
    @Expose(serialize = true, deserialize = true)
    @SerializedName("packetid")
    String packetID;
    /**
     * The "" default means a fresh message returns an empty string rather than null; a copy
     * rebuilt from a Parcel gets whatever was written, which may be null.
     */
    @Expose(serialize = true, deserialize = true)
    @SerializedName("grpsender")
    String grpSender="";
    public boolean isDelay=false; //has message delayed tag

    public boolean getIsDelay() {
        return isDelay;
    }

    public void setIsDelay(boolean delay) {
        isDelay = delay;
    }

    /**
     * Read by both isTranslated() and getTranslated(); unlike translatedCount it is not parceled.
     */
    public boolean isTranslated=false;

    @Expose(serialize = true, deserialize = true)
    private String sender;


    @Expose(serialize = true, deserialize = true)
    private String reciever;
    String publicStatus;
    @Expose(serialize = true, deserialize = true)
    private transient Progress progress;
    /**
     * Held in memory only: neither exposed nor parceled, and shared by reference with clones.
     */
    Bitmap bitmap;
    /**
     * Public and also reached through getCryptKey and setCryptKey; its JSON key is "cryptkey" and
     * it is parceled right after Filesize.
     */
    @Expose(serialize = true, deserialize = true)
    @SerializedName("cryptkey")
    public String cryptKey=null;
    boolean stealth;

    public boolean isStealth() {
        return stealth;
    }

    public void setStealth(boolean stealth) {
        this.stealth = stealth;
    }

    String scheduleStatus;

    public String getScheduleStatus() {
        return scheduleStatus;
    }

    public void setScheduleStatus(String scheduleStatus) {
        this.scheduleStatus = scheduleStatus;
    }

    public List<String> getBroadcastTo() {
        return broadcastTo;
    }

    public void setBroadcastTo(List<String> broadcastTo) {
        this.broadcastTo = broadcastTo;
    }

    /**
     * The setter stores the list reference as given, so callers and clones share it; it is not
     * parceled.
     */
    List<String> broadcastTo;
    String chatSequence;

    String show;

    public String[] getBroadcastFrndId() {
        return broadcastFrndId;
    }

    public void setBroadcastFrndId(String[] broadcastFrndId) {
        this.broadcastFrndId = broadcastFrndId;
    }

    public String[] getBroadcastMemberName() {
        return broadcastMemberName;
    }

    public void setBroadcastMemberName(String[] broadcastMemberName) {
        this.broadcastMemberName = broadcastMemberName;
    }

    String[] broadcastFrndId;
    String[] broadcastMemberName;


    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getChatSequence() {
        return chatSequence;
    }

    public void setChatSequence(String chatSequence) {
        this.chatSequence = chatSequence;
    }
    public boolean isTranslated() {
        return isTranslated;
    }
    public boolean getTranslated() {
        return isTranslated;
    }
    public void setTranslated(boolean translated) {
        this.isTranslated = translated;
    }
    @Expose(serialize = true, deserialize = true)
    @SerializedName("utctime")
    String utcTime;
    public String getUtcTime() {
        return utcTime;
    }
    public void setUtcTime(String utcTime) {
        this.utcTime = utcTime;
    }
    public String getDateTime() {
        return dateTime;
    }
    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
    @SerializedName("chattime")
    public long chatTime;
    String dateTime ;
    boolean timeChat;
    String chatType;
    /**
     * Exposed under "ismine" and parceled as one byte, 1 for true and 0 for false.
     */
    @Expose(serialize = true, deserialize = true)
    @SerializedName("ismine")
    public boolean isMine;
    /**
     * Reached through getOldPacketID and setOldPacketID; it is not parceled, so a rebuilt copy has
     * null here.
     */
    String oldPacketId;
    public boolean isTimeChat() {
        return timeChat;
    }
    public void setTimeChat(boolean timeChat) {
        this.timeChat = timeChat;
    }
    public String getChatType() {
        return chatType;
    }
    public void setChatType(String chatType) {
        this.chatType = chatType;
    }
    public String getPublicStatus() {
        return publicStatus;
    }
    public void setPublicStatus(String publicStatus) {
        this.publicStatus = publicStatus;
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
    public String getGrpSender() {
        return grpSender;
    }
    public void setGrpSender(String grpSender) {
        this.grpSender = grpSender;
    }
    public String getBlinkinterval() {
        return blinkinterval;
    }
    public void setBlinkinterval(String blinkinterval) {
        this.blinkinterval = blinkinterval;
    }
    public String getPacketID() {
        return packetID;
    }
    /**
     * Defaults to 1 and is parceled as an int right after isMine.
     */
    int translatedCount=1;

    public int getTranslatedCount() {
        return translatedCount;
    }

    public void setTranslatedCount(int translatedCount) {
        this.translatedCount = translatedCount;
    }

    public void setPacketID(String packetID) {
        this.packetID = packetID;
    }

    public String getOldPacketID() {
        return oldPacketId;
    }

    public void setOldPacketID(String oldpacketId) {
        this.oldPacketId = oldpacketId;
    }


    public String getTick() {
        return tick;
    }

    public void setTick(String tick) {
        this.tick = tick;
    }

    String tick;
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getMediaPath() {
        return mediaPath;
    }
    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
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
    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public boolean isMine() {
        return isMine;
    }
    public void setMine(boolean mine) {
        isMine = mine;
    }

    public boolean isOpened() {
        return isOpened;
    }
    public void setOpened(boolean opened) {
        isOpened = opened;
    }
    public String getSeen() {
        return isSeen;
    }
    public void setSeen(String seen) {
        isSeen = seen;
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
    public void setMessage(String message) {
        this.message = message;
    }
    String amendid;
    public String getAmendId() {
        return amendid;
    }

    public void setAmendId(String amendid) {
        this.amendid = amendid;
    }

    public String getDateSection() {
        return dateSection;
    }
    public void setDateSection(String dateSection) {
        this.dateSection = dateSection;
    }
    public long getDummyTimestamp() {
        return dummyTimestamp;
    }

    public void setDummyTimestamp(long dummyTimestamp) {
        this.dummyTimestamp = dummyTimestamp;
    }

    /**
     * Parceled as a long right after dateSection, but not exposed.
     */
    long dummyTimestamp;


    public Progress getProgressObject() {
        return progress;
    }

    public void setProgressObject(Progress progress)
    {
        this.progress=progress;
    }

    public int getReceiver_eng_id() {
        return receiver_eng_id;
    }

    public void setReceiver_eng_id(int receiver_eng_id) {
        this.receiver_eng_id = receiver_eng_id;
    }

    int  receiver_eng_id;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
    /**
     * This and the other playback fields (seekBarProgress, isPaused, currentPlayTime) are neither
     * exposed nor parceled, so playback state stays on this instance and its clones.
     */
    int playTime;

    /**
     * Shared by reference with clones.
     */
    GifAnimationDrawable gif;


    public GifAnimationDrawable getGif() {
        return gif;
    }

    public void setGif(GifAnimationDrawable gif) {
        this.gif = gif;
    }

    public String getPvtNo()
    {
        return pvtNo;
    }
    public void setPvtNo(String pvtNo)
    {
        this.pvtNo=pvtNo;
    }

    String pvtNo;

    public String getFilesize() {
        return Filesize;
    }

    public void setFilesize(String filesize) {
        Filesize = filesize;
    }
    /**
     * Capitalised field name; parceled right after thumbnail.
     */
    String Filesize;

    public boolean isThisIsSelectedForForward() {
        return thisIsSelectedForForward;
    }

    public void setThisIsSelectedForForward(boolean thisIsSelectedForForward) {
        this.thisIsSelectedForForward = thisIsSelectedForForward;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getStype() {
        return stype;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public String getMetaData() {
        return metaData;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }

    /**
     * Returns the superclass clone, which copies fields shallowly: mediaPlayer, bitmap, gif,
     * progress, e2E, broadcastTo and the broadcast arrays are shared between the copy and its
     * source, so changing one through either object affects both.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getXmppId() {
        return xmppId;
    }

    public void setXmppId(String xmppId) {
        this.xmppId = xmppId;
    }public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Returns isamend, which setAmendFlag writes; the accessor names do not follow the field name.
     */
    public int IsAmend() {
        return isamend;
    }

    public void setAmendFlag(int isamend) {
        this.isamend = isamend;
    }
    int isamend;

    public String getChatID() {
        return chatID;
    }

    public void setChatID(String chatID) {
        this.chatID = chatID;

    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }



    public String getIsDeleted() { return isDeleted; }

    public void setIsDeleted(String isDeleted) { this.isDeleted = isDeleted; }

    public String getIsDeletedYm() { return isDeletedYm; }

    public void setIsDeletedYm(String isDeletedYm) { this.isDeletedYm = isDeletedYm; }

    public String getThumbnail() { return thumbnail; }

    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }


    /**
     * Reads fields in exactly the order writeToParcel writes them; each read must match the type
     * of the write at the same position, or every later field receives shifted data. Booleans come
     * back from single bytes, where any non-zero byte means true. Field initializers run before
     * this body, so fields not read here keep their defaults, for example isDeleted "0",
     * xmpp_is_enc "1", storage_type "2" and encBody true.
     */
    public ChatMessages(Parcel in) {
        id = in.readInt();
        flag = in.readInt();
        subject = in.readString();
        message = in.readString();
        body = in.readString();
        time = in.readString();
        readStatus = in.readString();
        deliveryStatus = in.readString();
        mediaPath = in.readString();
        blinkinterval = in.readString();
        packetID = in.readString();
        grpSender = in.readString();
        dateSection = in.readString();
        dummyTimestamp = in.readLong();
        isSeen = in.readString();
        sender = in.readString();
        reciever = in.readString();
        publicStatus = in.readString();
        chatType = in.readString();
        timeChat = in.readByte() != 0;
        isMine = in.readByte() != 0;
        translatedCount=in.readInt();
        stealth=in.readByte()!=0;
        thumbnail = in.readString();
        Filesize = in.readString();
        cryptKey = in.readString();
        iv_parameter_ym= in.readString();
        iv_parameter= in.readString();
        chatTime=in.readLong();
        isEncrypted = in.readInt();
        isamend = in.readInt();
        amendid = in.readString();
        vcard=in.readString();
        metaData= in.readString();
        displaytime = in.readString();
        version=in.readString();
        fPrivacy=in.readString();
        sPrivacy=in.readString();
        action_canvas_json=in.readString();
        localMediaPath=in.readString();
        modified_time=in.readString();
        public_Key_RSA=in.readString();
        enc_version=in.readInt();
        // The nested E2E state is read last by its own Parcel constructor, matching the final
        // e2E.writeToParcel call.
        e2E=new E2E(in);
    }

    /**
     * Static factory that Android's Parcelable contract requires; createFromParcel hands the
     * stream to the Parcel constructor, and newArray returns an array of nulls of the given size.
     */
    public static final Creator<ChatMessages> CREATOR = new Creator<ChatMessages>() {
        @Override
        public ChatMessages createFromParcel(Parcel in) {
            return new ChatMessages(in);
        }

        @Override
        public ChatMessages[] newArray(int size) {
            return new ChatMessages[size];
        }
    };

    /**
     * Writes the parceled subset in a fixed order mirrored by the Parcel constructor, so a new
     * field must go at the same position in both. Strings may be null because writeString and
     * readString carry null. mediaPlayer, bitmap, gif, progress, the broadcast fields and several
     * status fields are not written, so a rebuilt copy lacks them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(flag);
        dest.writeString(subject);
        dest.writeString(message);
        dest.writeString(body);
        dest.writeString(time);
        dest.writeString(readStatus);
        dest.writeString(deliveryStatus);
        dest.writeString(mediaPath);
        dest.writeString(blinkinterval);
        dest.writeString(packetID);
        dest.writeString(grpSender);
        dest.writeString(dateSection);
        dest.writeLong(dummyTimestamp);
        dest.writeString(isSeen);
        dest.writeString(sender);
        dest.writeString(reciever);
        dest.writeString(publicStatus);
        dest.writeString(chatType);
        // Each boolean goes out as one byte: 1 for true, 0 for false.
        dest.writeByte((byte) (timeChat ? 1 : 0));
        dest.writeByte((byte) (isMine ? 1 : 0));
        dest.writeInt(translatedCount);
        dest.writeByte((byte) (stealth ? 1 : 0));
        dest.writeString(thumbnail);
        dest.writeString(Filesize);
        dest.writeString(cryptKey);
        dest.writeString(iv_parameter_ym);
        dest.writeString(iv_parameter);
        dest.writeLong(chatTime);
        dest.writeInt(isEncrypted);
        dest.writeInt(isamend);
        dest.writeString(amendid);
        dest.writeString(vcard);
        dest.writeString(metaData);
        dest.writeString(displaytime);
        dest.writeString(version);
        dest.writeString(fPrivacy);
        dest.writeString(sPrivacy);
        dest.writeString(action_canvas_json);
        dest.writeString(localMediaPath);
        dest.writeString(modified_time);
        dest.writeString(public_Key_RSA);
        dest.writeInt(enc_version);
        // e2E must be non-null here or this call throws NullPointerException; both constructors
        // set it, but the field is public and can be replaced.
        e2E.writeToParcel(dest, flags);
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isPlusMsg() {
        return isPlusMsg;
    }

    public void setIsPlusMsg(boolean isPlusMsg) {
        this.isPlusMsg = isPlusMsg;
    }

    /**
     * Computes lazily: 0 means unset, so the first call with viewType 0 asks ViewType for a value
     * from subject and stores it. If that value is itself 0 the lookup repeats on every call, and
     * a later change to subject does not refresh a stored non-zero value unless setViewType(0)
     * clears it first.
     */
    public int getViewType() {
        if(viewType==0){
            viewType=ViewType.getViewType(subject);
        }
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }


    boolean isPlusMsg;
    /**
     * Not parceled, so a copy rebuilt from a Parcel recomputes it from subject on its first
     * getViewType call.
     */
    private int viewType=0;//identifies which item in list
    public E2E getE2E() {
        return e2E;
    }

    /**
     * Created in each constructor; it is the only member written by delegating to another object's
     * writeToParcel.
     */
    public E2E e2E;

    /**
     * Creates e2E up front so writeToParcel finds it non-null on a default-made message unless the
     * field is later replaced with null.
     */
    public ChatMessages() {
        this.e2E=new E2E();
    }

    public int getSeekBarProgress() {
        return seekBarProgress;
    }

    public void setSeekBarProgress(int seekBarProgress) {
        this.seekBarProgress = seekBarProgress;
    }

    private int seekBarProgress;

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public void setPaused(boolean paused) {
        isPaused = paused;
    }

    boolean isPaused;

    public int getCurrentPlayTime() {
        return currentPlayTime;
    }

    public void setCurrentPlayTime(int currentPlayTime) {
        this.currentPlayTime = currentPlayTime;
    }

    int currentPlayTime;

    public String getVcard() {
        return vcard;
    }

    public void setVcard(String vcard) {
        this.vcard = vcard;
    }

    private String vcard;
    public String getDisplaytime() {
        return displaytime;
    }

    public void setDisplaytime(String displaytime) {
        this.displaytime = displaytime;
    }

    @Expose(serialize = true, deserialize = true)
    String displaytime;
    String metaData;

    public String getHash() {
        return hash;
    }

    /**
     * Stores the argument into hash, not into the separate yek field, whatever the parameter is
     * called.
     */
    public void setHash(String yek) { this.hash = yek; }

    private String hash;

    public void setEncKey(String ek) { this.encKey = ek;

    }
    /**
     * Exposed under "enc_key" but not parceled, so a copy rebuilt from a Parcel has null here.
     */
    @Expose(serialize = true, deserialize = true)
    @SerializedName("enc_key")
    private String encKey;

    public String getYek() {
        return yek;
    }

    public void setYek(String yek) {
        this.yek = yek;
    }

    private String yek;

    public String getEncKey() {
        return encKey;
    }

    public String getVersion() { return version; }

    public void setVersion(String version) { this.version = version; }

    /**
     * Defaults to "0" and is parceled right after displaytime, so a rebuilt copy keeps the value
     * written.
     */
    private String version="0";

    public String getIs_onmessage() {
        return is_onmessage;
    }

    public void setIs_onmessage(String is_onmessage) {
        this.is_onmessage = is_onmessage;
    }

    public int getEnc_version() {
        return enc_version;
    }

    public void setEnc_version(int enc_version) {
        this.enc_version = enc_version;
    }

    /**
     * Defaults to 1 and is exposed; the Parcel path writes it as an int just before the E2E block.
     */
    @Expose(serialize = true, deserialize = true)
    int enc_version=1;

    public String getIv_parameter() {
        return iv_parameter;
    }

    public void setIv_parameter(String iv_parameter) {
        this.iv_parameter = iv_parameter;
    }

    public String getIv_parameter_ym() {
        return iv_parameter_ym;
    }

    public void setIv_parameter_ym(String iv_parameter_ym) {
        this.iv_parameter_ym = iv_parameter_ym;
    }


    /**
     * Both IV fields are exposed and parceled, iv_parameter_ym before iv_parameter; that order
     * must stay the same in both Parcel methods.
     */
    @Expose(serialize = true, deserialize = true)
    String iv_parameter_ym;

    @Expose(serialize = true, deserialize = true)
    String iv_parameter;

    /**
     * Exposed in both directions but not parceled, so it is lost when the message passes through a
     * Parcel.
     */
    @Expose(serialize = true, deserialize = true)
    String extra;


    public boolean isEncBody() {
        return encBody;
    }

    public void setEncBody(boolean encBody) {
        this.encBody = encBody;
    }

    /**
     * Defaults to true and is neither exposed nor parceled, so rebuilt copies always start with
     * true.
     */
    boolean encBody=true;

    public String getStorageType() {
        return storage_type;
    }

    public void setStorageType(String storage_type) {
        this.storage_type = storage_type;
    }

    /**
     * Defaults to "2" and is neither exposed nor parceled, so every rebuilt or JSON-read copy
     * starts with "2".
     */
    private String storage_type = "2";


    public String getCloud_version() {
        return cloud_version;
    }

    public void setCloud_version(String cloud_version) {
        this.cloud_version = cloud_version;
    }

    /**
     * Exposed in both directions but not parceled.
     */
    @Expose(serialize = true, deserialize = true)
    String cloud_version;

    public int isGroup() {
        return isGroup;
    }

    public void setGroup(int group) {
        isGroup = group;
    }



}
