/*
 * Collects the settings for handling one incoming or stored chat message in a fluent Builder, then
 * copies them into a ReceiveMessageConfiguration whose fields are inherited from
 * AbstractMessageBuilder. The Builder constructor fixes who sent the message, who received it, its
 * body, packet id, time and database helper, and works out the chat partner from isMine. Setters
 * then adjust optional columns and flags, each returning the same Builder so calls can be chained.
 * Two setters enforce call order: setReadStatus needs doYouWantToUpdateCounter(true) first, and
 * setDeliveryStatus accepts values other than "3" only after fromCentraliseDb(true). build() hands
 * the Builder to the constructor, which copies the values without further checks.
 */
package yw.wemet.ngageapp.xmpp_handler.message_creator;

import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.xmpp_handler.receiver.task.Task;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.MessageStatus;

/**
 * Declares no fields of its own; every value the constructor stores goes into fields inherited
 * from AbstractMessageBuilder.
 */
public class ReceiveMessageConfiguration extends AbstractMessageBuilder {


    /**
     * Fields are package-private except isoTime and roomId, which are public, so code in this
     * package can assign them directly and so bypass the checks in setReadStatus and
     * setDeliveryStatus.
     */
    public static class Builder {

        /**
         * isoTime stays null unless setIsoTime is called, while roomId starts as the empty string.
         */
        public String isoTime = null;
        public String roomId = "";
        /**
         * Only companyId has an explicit initializer, but as instance fields all six ints start at
         * 0 anyway.
         */
        int chatFlag, blockStatus, category, encVersion, unreadCount, companyId = 0;
        /**
         * Defaults suit a visible incoming message: uiUpdate and showNotification start true,
         * while counters, recent-list updates and task execution stay false until their setters
         * enable them.
         */
        boolean isTranslated = false, uiUpdate = true, updateRecent = false, showCallCounter = false,
                showNotification = true, showCounter = false, performTask = false, isMine, isGroupChat, isDelay = false;
        /**
         * readStatus defaults to MessageStatus.READ and deliveryStatus to "1", and changes to both
         * are guarded by their setters; greetSeen starts as MessageStatus.UNREAD.
         */
        String selfXmpp, sequenceId = "1", amendid = null, chatPartnerJid, chatMediaPath = "", blinkInterval = "", chatPartnerName, scheduleStatus, avatar = null, deleted = "0", show = "1", thumbnail,
                groupName = "", cryptKey = null, readStatus = MessageStatus.READ, deliveryStatus = "1", time, sender, receiver, message, subject, extras, metaData = null, extra = null, co_owner,
                packetId, fileSize = "0", column2, column3, greetSeen = MessageStatus.UNREAD, modified_time = null, s_privacy = "", f_privacy = "", version = "0", iv_parameter, cloud_version = null,
                storagType = null;
        /**
         * recentMessage stays null unless setRecentMessage is called, while grpSender starts empty
         * and is never derived from the sender on this side.
         */
        String recentMessage = null, grpSender = "", parentGroupJid;
        String publicStatus = "0", original_message = "", threadName = "";
        int recentFlag, extract = 0, stealth = 0, mute = 0, isEncrypted = 0;
        /**
         * isFromCentraliseDb relaxes setDeliveryStatus; allowToSendReceipt starts true, so
         * receipts are allowed unless setAllowedToSendReceipts(false) is called.
         */
        boolean isFromCentraliseDb = false, allowToSendReceipt = true, repairedMessage = false;
        /**
         * Passed through unchanged and copied into databaseHelper by the constructor.
         */
        SmsDatabaseHelper dbNmae = null;
        /**
         * Only stored here and copied by build(); nothing in this class runs it.
         */
        Task task;
        String email = null;

        /**
         * Every positional argument is stored as given with no null checks; a null sender or
         * receiver shows up only later, through chatPartnerJid.
         */
        public Builder(boolean isMine, String sender, String receiver, String message, String subject, String packetId,
                       String time, SmsDatabaseHelper dbNmae, String email, String metaData, String version, String s_privacy,
                       String f_privacy, String extra, String co_owner) {

            this.dbNmae = dbNmae;
            this.email = email;
            this.version = version;
            this.s_privacy = s_privacy;
            this.f_privacy = f_privacy;
            this.metaData = metaData;
            this.extra = extra;
            this.co_owner = co_owner;
            this.isMine = isMine;
            this.chatFlag = chatFlag;
            this.recentFlag = recentFlag;
            this.time = time;
            this.sender = sender;
            this.receiver = receiver;
            this.message = message;
            this.subject = subject;
            this.packetId = packetId;
            // Re-applies the field default, so every new Builder begins with delivery status "1"
            // whatever the arguments.
            this.deliveryStatus = "1";
            // The partner is whoever is not the local user: with isMine true, sender me@x and
            // receiver you@x, chatPartnerJid becomes you@x; with isMine false it becomes the
            // sender.
            this.chatPartnerJid = isMine ? receiver : sender;

        }


        public Builder setChatFlag(int chatFlag) {
            this.chatFlag = chatFlag;
            return this;
        }


        public Builder setChatMediaPath(String chatMediaPath) {
            this.chatMediaPath = chatMediaPath;
            return this;
        }


        public Builder setChatPartnerName(String chatPartnerName) {
            this.chatPartnerName = chatPartnerName;
            return this;
        }

        public Builder setEncVersion(int encVersion){
            this.encVersion = encVersion;
            return this;
        }

        public Builder setIv_Parameter(String iv_Parameter){
            this.iv_parameter = iv_Parameter;
            return this;
        }

        /**
         * @param readStatus
         * @throws Exception : if method doYouWantToUpdateCounter is set to false
         * @link Builder#doYouWantToUpdateCounter(boolean)
         */
        public Builder setReadStatus(String readStatus) throws Exception {
            // Order matters: with the default showCounter of false this throws even when the value
            // is unchanged, so call doYouWantToUpdateCounter(true) first; the exception thrown is
            // an unchecked IllegalStateException despite the broader throws clause.
            if (showCounter)
                this.readStatus = readStatus;
            else throw new IllegalStateException(" set showcounter flag to true to update read status of a message");
            return this;
        }


        public Builder setAmendid(String amendid) {
            this.amendid = amendid;
            return this;
        }


        public Builder setDeliveryStatus(String deliveryStatus) throws Exception {
            // A null argument is ignored and keeps the current value, which is "1" unless it was
            // changed earlier.
            if (deliveryStatus != null) {

                // Messages from the centralised DB may carry any status; otherwise only "3" is
                // accepted. Without fromCentraliseDb(true), setDeliveryStatus("3") stores "3" and
                // setDeliveryStatus("2") throws IllegalStateException, so fromCentraliseDb must be
                // called before this setter.
                if (isFromCentraliseDb)
                    this.deliveryStatus = deliveryStatus;
                else if (deliveryStatus.equalsIgnoreCase("3"))
                    this.deliveryStatus = deliveryStatus;
                else
                    throw new IllegalStateException(" You can only set delivery status as \"any\" only if the message is from" +
                            " centralise DB or set delivery status as 3. You looser...!!! Stop coding. Start thinking.");
            }
            return this;
        }


        public Builder setBlinkInterval(String blinkInterval) {
            this.blinkInterval = blinkInterval;
            return this;
        }


        /**
         * Only flips the flag; unlike the sent-side builder it does not derive grpSender, so group
         * messages need setGrpSender as well.
         */
        public Builder isGroupChat(boolean groupChat) {
            isGroupChat = groupChat;
            return this;
        }


        public Builder setGrpSender(String grpSender) {
            this.grpSender = grpSender;
            return this;
        }

        public Builder setPublicStatus(String publicStatus) {
            this.publicStatus = publicStatus;
            return this;
        }


        public Builder setUnreadCount(int unreadCount) {
            this.unreadCount = unreadCount;
            return this;
        }


        public Builder setBlockStatus(int blockStatus) {
            this.blockStatus = blockStatus;
            return this;
        }


        public Builder setAvatar(String avatar) {
            this.avatar = avatar;
            return this;
        }


        public Builder setModified_time(String modified_time) {
            this.modified_time = modified_time;
            return this;
        }


        public Builder setCategory(int category) {
            this.category = category;
            return this;
        }


        public Builder setColumn2(String column2) {
            this.column2 = column2;
            return this;
        }


        public Builder setColumn3(String column3) {
            this.column3 = column3;
            return this;
        }


        public Builder setGreetSeen(String greetSeen) {
            this.greetSeen = greetSeen;
            return this;
        }


        public Builder setIsTranslated(boolean isTranslated) {
            this.isTranslated = isTranslated;
            return this;
        }


        public Builder setSequenceId(String sequenceId) {
            this.sequenceId = sequenceId;
            return this;
        }


        public Builder setShow(String show) {
            this.show = show;
            return this;
        }


        public Builder setDeleted(String deleted) {
            this.deleted = deleted;
            return this;
        }


        public Builder setCloudVersion(String cloud_version) {
            this.cloud_version = cloud_version;
            return this;
        }


        public Builder setStorageType(String storagType) {
            this.storagType = storagType;
            return this;
        }


        public Builder setScheduleStatus(String scheduleStatus) {
            this.scheduleStatus = scheduleStatus;
            return this;
        }


        public Builder setExtract(int extract) {
            this.extract = extract;
            return this;
        }


        public Builder setFileSize(String fileSize) {
            this.fileSize = fileSize;
            return this;
        }


        public Builder setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
            return this;
        }


        /**
         * Set to true - if you want to update the Screen or UI
         *
         * @param uiUpdate
         * @return
         */
        public Builder setUIUpdate(boolean uiUpdate) {
            this.uiUpdate = uiUpdate;
            return this;
        }

        /**
         * @param updateRecent true if you want to update the recent list
         * @default false
         */
        public Builder doYouWantToUpdateRecent(boolean updateRecent) {
            this.updateRecent = updateRecent;
            return this;
        }

        /**
         * @param doYouWantToUpdateRecentCall
         * @return true if you want to update the counter in recent call page
         * @default false
         */
        public Builder doYouWantToUpdateRecentCall(boolean doYouWantToUpdateRecentCall) {
            // Stores the flag in showCallCounter and returns this Builder for chaining.
            this.showCallCounter = doYouWantToUpdateRecentCall;
            return this;
        }

        public Builder setShowNotification(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }

        /**
         * Must be set to true before calling setReadStatus.
         *
         * @param showCounter true if you want to update the counter
         * @default false
         */
        public Builder doYouWantToUpdateCounter(boolean showCounter) {
            // Also unlocks setReadStatus; passing false later does not undo a read status that was
            // already stored.
            this.showCounter = showCounter;
            return this;
        }

        /**
         * Writes the same updateRecent field as doYouWantToUpdateRecent, so whichever of the two
         * is called last wins.
         */
        public Builder doYouWantToUpdateRecentSection(boolean updateRecent) {
            this.updateRecent = updateRecent;
            return this;
        }

        public Builder setStealthMode(int stealth) {
            this.stealth = stealth;
            return this;
        }

        public Builder setMuteMode(int mute) {
            this.mute = mute;
            return this;
        }

        /**
         * Room id the message belongs to.
         *
         * @param roomId
         * @return
         */
        public Builder setRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }


        public Builder setGroupName(String groupName) {
            this.groupName = groupName;
            return this;
        }


        public Builder setThreadName(String threadName) {
            this.threadName = threadName;
            return this;
        }

        public Builder setcompanyId(int companyId) {
            this.companyId = companyId;
            return this;
        }

        /**
         * Set to true if the task set with setTaskToPerform needs to be performed.
         *
         * @param performTask
         * @return
         */
        public Builder performTask(boolean performTask) {
            // Only a flag: the task itself comes from setTaskToPerform, and neither call checks
            // that the other was made.
            this.performTask = performTask;
            return this;
        }

        /**
         * Returns whatever setTaskToPerform stored, or null; the performTask flag is separate and
         * neither call changes it.
         */
        public Task getTaskToPerform() {
            return task;
        }

        public Builder setTaskToPerform(Task task) {
            this.task = task;
            return this;
        }

        public Builder setIsoTime(String isoTime) {
            this.isoTime = isoTime;
            return this;
        }

        public Builder setRecentMessage(String recentmessage) {
            this.recentMessage = recentmessage;
            return this;
        }

        public Builder setExtras(String extras) {
            this.extras = extras;
            return this;
        }

        public Builder setOriginalMessage(String original_message) {
            this.original_message = original_message;
            return this;
        }

        public Builder setParentGroupJid(String parentGroupJid) {
            this.parentGroupJid = parentGroupJid;
            return this;
        }

        /**
         * The key is stored as a String in cryptKey; the isEncrypted int is set separately by
         * setEncryption.
         */
        public Builder setKeyForCryptography(String key) {
            this.cryptKey = key;
            return this;
        }

        public Builder setEncryption(int encVal) {
            this.isEncrypted = encVal;
            return this;
        }

        /**
         * Set this to true when the message is imported from the centralise DB.
         * This lets setDeliveryStatus accept any delivery status.
         *
         * @param fromCentraliseDb
         * @return
         */
        public Builder fromCentraliseDb(boolean fromCentraliseDb) {
            this.isFromCentraliseDb = fromCentraliseDb;
            return this;
        }

        /**
         * Set this to false if you dont want to send a read receipt to partner.
         *
         * @param allowed
         * @return
         */
        public Builder setAllowedToSendReceipts(boolean allowed) {
            this.allowToSendReceipt = allowed;
            return this;
        }

        /**
         * Set this to true if you see this message as a repair message
         *
         * @param repairedMessage
         * @return
         */
        public Builder isRepairedMessage(boolean repairedMessage) {
            this.repairedMessage = repairedMessage;
            return this;
        }

        public Builder setS_privacy(String status) {
            this.s_privacy = status;
            return this;
        }

        public Builder setF_privacy(String status) {
            this.f_privacy = status;
            return this;
        }

        /**
         * Returns the concrete type, so callers need no cast; the constructor copies each field,
         * so setter calls made on this Builder after build() do not change an already built
         * configuration.
         */
        public ReceiveMessageConfiguration build() {
            return new ReceiveMessageConfiguration(this);
        }

        /**
         * Although it appears after build(), it must be called before build() to have any effect.
         */
        public Builder setSelfXmpp(String selfXmpp) {
            this.selfXmpp = selfXmpp;
            return this;
        }
    }

    /**
     * Copies the builder field by field; dbNmae arrives as databaseHelper and storagType as
     * storage_type.
     */
    public ReceiveMessageConfiguration(Builder builder) {
        // No validation happens here: the read and delivery status rules apply only in the
        // setters, and the Task and database helper references are shared with the Builder, not
        // duplicated.
        chatFlag = builder.chatFlag;
        selfXmpp = builder.selfXmpp;
        recentFlag = builder.recentFlag;
        time = builder.time;
        sender = builder.sender;
        receiver = builder.receiver;
        message = builder.message;
        recentMessage = builder.recentMessage;
        extras = builder.extras;
        subject = builder.subject;
        packetId = builder.packetId;
        chatMediaPath = builder.chatMediaPath;
        chatPartnerName = builder.chatPartnerName;
        deliveryStatus = builder.deliveryStatus;
        readStatus = builder.readStatus;
        chatPartnerJid = builder.chatPartnerJid;
        blinkInterval = builder.blinkInterval;
        isGroupChat = builder.isGroupChat;
        grpSender = builder.grpSender;
        publicStatus = builder.publicStatus;
        unreadCount = builder.unreadCount;
        blockStatus = builder.blockStatus;
        avatar = builder.avatar;
        isTranslated = builder.isTranslated;
        sequenceId = builder.sequenceId;
        show = builder.show;
        deleted = builder.deleted;
        scheduleStatus = builder.scheduleStatus;
        thumbnail = builder.thumbnail;
        fileSize = builder.fileSize;
        column2 = builder.column2;
        column3 = builder.column3;
        greetSeen = builder.greetSeen;
        extract = builder.extract;
        stealth = builder.stealth;
        mute = builder.mute;
        roomId = builder.roomId;
        isMine = builder.isMine;
        category = builder.category;
        uiUpdate = builder.uiUpdate;
        updateRecent = builder.updateRecent;
        showCallCounter = builder.showCallCounter;
        showNotification = builder.showNotification;
        showCounter = builder.showCounter;
        companyId = builder.companyId;
        performTask = builder.performTask;
        task = builder.task;
        isoTime = builder.isoTime;
        original_message = builder.original_message;
        groupName = builder.groupName;
        threadName = builder.threadName;
        parentGroupJid = builder.parentGroupJid;
        cryptKey = builder.cryptKey;
        isEncrypted = builder.isEncrypted;
        isDelay = builder.isDelay;
        isFromCentraliseDb = builder.isFromCentraliseDb;
        amendid = builder.amendid;
        allowToSendReceipt = builder.allowToSendReceipt;
        repairedMessage = builder.repairedMessage;
        databaseHelper = builder.dbNmae;
        metaData = builder.metaData;
        email = builder.email;
        version = builder.version;
        s_privacy = builder.s_privacy;
        f_privacy = builder.f_privacy;
        extra = builder.extra;
        co_owner = builder.co_owner;
        modified_time = builder.modified_time;
        encVersion = builder.encVersion;
        iv_parameter = builder.iv_parameter;
        cloud_version = builder.cloud_version;
        storage_type = builder.storagType;
    }
}
