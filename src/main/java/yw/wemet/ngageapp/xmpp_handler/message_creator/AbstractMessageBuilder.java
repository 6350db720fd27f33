/*
 * Carries the settings of one chat message as plain fields with defaults, which a message store
 * reads while saving the message, sending its receipt and deciding on UI and notification work. It
 * holds no logic of its own, so a concrete subclass fills the fields before a store uses them.
 */
package yw.wemet.ngageapp.xmpp_handler.message_creator;

import yw.wemet.ngageapp.account.NgageAccount;
import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.xmpp_handler.receiver.task.Task;

public abstract class AbstractMessageBuilder {

    public int recentFlag;
    public int category;
    public int chatFlag;
    public boolean isGroupChat;

    //boolean for process incoming message
    public boolean uiUpdate = true;
    public boolean updateRecent = true;
    public boolean showCallCounter = false;
    public boolean showNotification = true;
    public boolean showCounter = true;
    /**
     * The store runs its extra task only when this is true, the task it was given through
     * setAdditionalTask is non-null and its state is not ERROR.
     */
    public boolean performTask = false;

    public Task task = null;

    public NgageAccount.Type accountType = NgageAccount.Type.ngage;


    public SmsDatabaseHelper databaseHelper;

    public String message;
    public String recentMessage;
    public String sequenceId;
    public String sender;
    public String blinkInterval;
    public String isoTime;
    public String receiver;
    public String subject;
    /**
     * Serves both as the key for the duplicate check against chats.packetID and as the id that the
     * delivery receipt acknowledges.
     */
    public String packetId;
    public String isPrivate = "0";
    /**
     * Stays empty for one-to-one chats; for group chats the delivery receipt is addressed here
     * instead of to sender.
     */
    public String grpSender = "";
    public String grpSenderName;
    public String deliveryStatus;
    public String readStatus;
    public String track;
    public String publicStatus = "0";
    public int uid = 0;
    public String self_privacy;

    public String show = "1";
    public String deleted = "0";

    public String fileSize = "0";
    public int extract = 0;

    public int stealth = 0;
    public int mute = 0;

    public String time;
    public String column2;
    public String column3;
    public String greetSeen;
    public boolean isMute;

    public int unreadCount;
    public int blockStatus;

    public String senderPublicKey;
    public int companyId = 0;
    public String chatPartnerJid;
    public String chatPartnerName;
    public String groupActualName;

    /**
     * When true, the store sends no delivery receipt for the message.
     */
    public boolean isMine;

    //for media data
    public String chatMediaPath;
    public String thumbnail;
    public String extra;
    public String version;

    public String avatar;
    public String roomId = "";
    public String original_message = "";
    public String email;

    public String groupName = "";
    public String threadName = "";

    public int encVersion = 1;
    public String cryptKey = null;
    public String iv_parameter;
    public int isEncrypted = 0;

    public boolean isDelay = false;
    public int mediaPlayTime=0;

    public String theme_id = null;


    public String extras;
    /**
     * These fields are package-private; selfXmpp names the local account, which decides whether
     * ticks may be sent and is the account that sends receipts.
     */
    String selfXmpp, parentGroupJid, s_privacy, f_privacy, scheduleTime, translated, cloud_version, co_owner, storage_type, amendid,metaData;
    int insertId1;
    boolean isTimeChat = false;
    public String scheduleStatus ;

    boolean isTranslated;

    String modified_time = null;
    boolean isFromCentraliseDb = false;
    boolean allowToSendReceipt = true;
    boolean repairedMessage = false;

}
