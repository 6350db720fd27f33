/*
 * Gathers the settings for a message the local user sends through a fluent Builder, then copies
 * them into a SentMessageConfiguration whose fields are inherited from AbstractMessageBuilder. The
 * Builder constructor records who sent the message, who receives it, and its body, packet id and
 * time. It marks the message as the user's own, with the receiver as chat partner and read status
 * "1". Some setters also set a second field: isGroupChat(true) fills grpSender,
 * setIsTranslated(true) sets translated, and isTimeChat(true) sets scheduleStatus, so their order
 * against the plain setters decides which value is kept. build() passes the Builder to the
 * constructor, which copies every value.
 */
package yw.wemet.ngageapp.xmpp_handler.message_creator;

import yw.wemet.ngageapp.sms.SmsDatabaseHelper;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.MessageStatus;

public class SentMessageConfiguration extends AbstractMessageBuilder {

    public static class Builder {

        /**
         * Only companyId is explicitly initialised, but all these ints start at 0 as instance
         * fields.
         */
        int blockStatus, category, unreadCount, encVersion, companyId = 0, chatFlag;
        /**
         * Unlike the receive side, uiUpdate and showNotification default to false, and isMine is
         * fixed at true with no setter.
         */
        boolean isTranslated = false, uiUpdate = false, updateRecent = false, showNotification = false,
                showCounter = false, isGroupChat, isTimeChat, isMine = true;
        /**
         * deliveryStatus has no initializer, so it stays null unless setDeliveryStatus is called;
         * scheduleStatus, scheduleTime and translated start as "0", and readStatus is set in the
         * constructor.
         */
        String amendid = "", chatPartnerJid, selfXmpp, grpSender = "", recentMessage = null, chatMediaPath = "",
                blinkInterval = "", chatPartnerName, scheduleStatus = "0", avatar, deleted = "0", storage_type,
                show = "1", thumbnail = "", groupName, cryptKey = null, readStatus, deliveryStatus, track, time,
                sender, receiver, message, subject, co_owner, packetId, fileSize = "0", column2, column3, greetSeen =
                MessageStatus.UNREAD, modified_time = null, s_privacy = "", f_privacy = "", version = "0", cloud_version = null,
                scheduleTime = "0", translated = "0", extra, sequenceId, iv_parameter, metaData = null;
        String publicStatus = "0", original_message = "";
        int recentFlag, extract = 0, stealth = 0, isEncrypted = 0;

        /**
         * Copied into databaseHelper by the constructor.
         */
        SmsDatabaseHelper dbHelper = null;


        /**
         * Arguments are stored without null checks; sender must be non-null if isGroupChat(true)
         * will be called later.
         */
        public Builder(String sender, String receiver, String message, String subject,
                       String packetId, String time, SmsDatabaseHelper dbHelper ,String co_owner, String selfXmpp,String groupName,String metaData) {

            this.dbHelper = dbHelper;
            this.chatFlag = chatFlag;
            this.recentFlag = recentFlag;
            this.track = track;
            this.time = time;
            this.receiver = receiver;
            this.message = message;
            this.subject = subject;
            this.packetId = packetId;
            this.sender = sender;
            // Outgoing messages start with read status "1"; no setter in this Builder changes it.
            this.readStatus = "1";
            // The partner of an outgoing message is always the receiver, since isMine is always
            // true here.
            this.chatPartnerJid = receiver;
            this.dbHelper = dbHelper;
            this.co_owner = co_owner;
            this.selfXmpp = selfXmpp;
            this.groupName = groupName;
            this.metaData = metaData;
        }

        public Builder setChatFlag(int chatFlag) {
            this.chatFlag = chatFlag;
            return this;
        }


        public Builder setRecentFlag(int recentFlag) {
            this.recentFlag = recentFlag;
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


        public Builder setAmendid(String amendid) {
            this.amendid = amendid;
            return this;
        }


        /**
         * Accepts any value, null included, with none of the checks the receive-side builder
         * applies.
         */
        public Builder setDeliveryStatus(String deliveryStatus) {
            this.deliveryStatus = deliveryStatus;
            return this;
        }


        public Builder setModified_time(String modified_time) {
            this.modified_time = modified_time;
            return this;
        }


        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }


        public Builder setBlinkInterval(String blinkInterval) {
            this.blinkInterval = blinkInterval;
            return this;
        }


        public Builder isGroupChat(boolean isGroupChat) {
            this.isGroupChat = isGroupChat;
            // Derives grpSender from the part of sender before the first '@': "user7@host/res"
            // gives "user7", a sender with no '@' is kept whole, and a null sender throws
            // NullPointerException. Passing false leaves any earlier grpSender in place, and a
            // later setGrpSender replaces the derived value.
            if (isGroupChat)
                this.grpSender = sender.split("@")[0];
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


        public Builder setcategory(int category) {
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
            // Only true writes translated, so setIsTranslated(false) after true leaves translated
            // at "1" while isTranslated becomes false.
            if (isTranslated)
                this.translated = "1";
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


        public Builder setScheduleStatus(String scheduleStatus) {
            this.scheduleStatus = scheduleStatus;
            return this;
        }


        /**
         * Stores scheduleTime, default "0"; the message time set by the constructor is not
         * touched.
         */
        public Builder setScheduleTime(String time) {
            this.scheduleTime = time;
            return this;
        }


        public Builder isTimeChat(boolean isTimeChat) {
            this.isTimeChat = isTimeChat;
            // Marks the message as scheduled by forcing scheduleStatus to "1"; a later
            // setScheduleStatus replaces it, and passing false leaves scheduleStatus as it was.
            if (isTimeChat)
                this.scheduleStatus = "1";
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


        public Builder setShowNotification(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }

        /**
         * @param showCounter true if you want to update the counter
         * @default false
         */
        public Builder doYouWantToUpdateCounter(boolean showCounter) {
            // Only stores the flag; unlike the receive side, no setter here depends on it.
            this.showCounter = showCounter;
            return this;
        }

        public Builder setStealthMode(int stealthValue) {
            this.stealth = stealthValue;
            return this;
        }

        public Builder setRecentMessage(String recentMessage) {
            this.recentMessage = recentMessage;
            return this;
        }

        public Builder setOriginalMessage(String original_message) {
            this.original_message = original_message;
            return this;
        }

        public Builder setcompanyId(int companyId) {
            this.companyId = companyId;
            return this;
        }

        public Builder setKeyForCryptography(String key) {
            this.cryptKey = key;
            return this;
        }

        /**
         * isEncrypted is an int flag, separate from the key set by setKeyForCryptography.
         */
        public Builder setEncryption(int encVal) {
            this.isEncrypted = encVal;
            return this;
        }

        public Builder setTrack(String track) {
            this.track = track;
            return this;
        }

        public Builder setS_privacy(String s_privacy) {
            this.s_privacy = s_privacy;
            return this;
        }

        public Builder setF_privacy(String f_privacy) {
            this.f_privacy = f_privacy;
            return this;
        }

        public Builder setGrpSender(String grpSender) {
            this.grpSender = grpSender;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        /**
         * Declared to return AbstractMessageBuilder, so callers need a cast to use it as a
         * SentMessageConfiguration; the setters placed below build() must still be called before
         * it.
         */
        public AbstractMessageBuilder build() {
            return new SentMessageConfiguration(this);
        }

        public Builder setEncVersion(int encVersion){
            this.encVersion = encVersion;
            return this;
        }

        public Builder setIv_Parameter(String iv_Parameter){
            this.iv_parameter = iv_Parameter;
            return this;
        }

        public Builder setStorageType(String storageType){
            this.storage_type = storageType;
            return this;
        }

        public Builder setCloudVersion(String version){
            this.cloud_version = version;
            return this;
        }
    }


    /**
     * Copies each Builder field into the inherited fields with no validation; the database helper
     * arrives as databaseHelper, and references such as it are shared with the Builder, not
     * duplicated.
     */
    public SentMessageConfiguration(Builder builder) {

        chatFlag = builder.chatFlag;
        // track is copied only by this sent-side constructor, as are scheduleTime, isTimeChat and
        // translated further down; ReceiveMessageConfiguration's constructor does not assign any
        // of them.
        track = builder.track;
        recentFlag = builder.recentFlag;
        time = builder.time;
        sender = builder.sender;
        receiver = builder.receiver;
        message = builder.message;
        recentMessage = builder.recentMessage;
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
        isMine = builder.isMine;
        category = builder.category;
        uiUpdate = builder.uiUpdate;
        updateRecent = builder.updateRecent;
        showNotification = builder.showNotification;
        showCounter = builder.showCounter;
        scheduleTime = builder.scheduleTime;
        isTimeChat = builder.isTimeChat;
        original_message = builder.original_message;
        translated = builder.translated;
        companyId = builder.companyId;
        cryptKey = builder.cryptKey;
        isEncrypted = builder.isEncrypted;
        amendid = builder.amendid;
        s_privacy = builder.s_privacy;
        f_privacy = builder.f_privacy;
        databaseHelper = builder.dbHelper;
        co_owner = builder.co_owner;
        selfXmpp = builder.selfXmpp;
        groupName = builder.groupName;
        modified_time = builder.modified_time;
        extra = builder.extra;
        version = builder.version;
        metaData = builder.metaData;
        encVersion = builder.encVersion;
        iv_parameter = builder.iv_parameter;
        storage_type = builder.storage_type;
        cloud_version = builder.cloud_version;
    }
}
