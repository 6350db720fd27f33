package yw.wemet.ngageapp.databse;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;

public class DbQueries {

    /**
     * This fragment begins with " AND", so it may only be appended after a complete WHERE
     * condition, never used as the first condition. Each clause is a plain != test. A row whose
     * subject is NULL makes the comparison NULL rather than true, so such rows are dropped too.
     */
    public static String DROP_PLUS_MESSAGES = " AND subject != 'plus_data_image' AND subject != 'plus_data_audio' AND subject != 'plus_data_video' AND  subject != 'plus_data_sticker' " +
            "AND subject != 'plus_sticker_other' AND subject != 'plus_greeting_other' AND subject != 'plus_greeting' AND subject != 'plus_photo_active'" +
            " AND subject != 'plus_collage'  " +
            "AND subject != 'callaccepted' AND subject != 'callrejected' AND subject != 'e2e_activate' AND subject != 'e2e_accept' AND subject != 'e2e_reject' ";

    /**
     * Built once, when the class is first loaded, so the self XMPP id read by getSelfXMPPID() at
     * that moment stays in the string for the life of the process. The CASE picks the other party
     * of each chat row: if we sent it, the receiver, otherwise the sender. That value is then
     * matched against grouplist.groupName. The LEFT JOIN keeps chats that have no grouplist row,
     * and for those g.public_key comes back NULL. delivery_status and deleted are varchar columns,
     * so SQLite applies text affinity to the literal 0, and the stored text '0' still matches.
     */
    public static String OFFLINEMESSAGE_GRP = "Select c.flag,sender,reciever,time,message,subject,packetID,grp_sender,sequence_id,blink_interval,file_size,yek," +
            "mediaLocalPath"+",c.metadata,c.id,c.extra,is_encrypted"+","+" g."+"public_key"+" ,c.track, c.version,c.self_privacy, c.partner_privacy from "
            + "chats AS c" + " LEFT JOIN grouplist AS g ON CASE WHEN c.sender = '" + StringUtils.parseName(UtilFunctions.getSelfXMPPID()) + "' THEN" +
            " c.reciever ELSE c.sender END " + " = g.groupName where c.delivery_status = 0 AND c.deleted = 0 AND c.grp_sender NOT LIKE '' AND " + "c.schedule_status = 0"
            + " AND " + "c.message" + " NOT LIKE '' AND c.message NOT NULL " + DbQueries.DROP_PLUS_MESSAGES + ";";

    // Subjects left out when counting unread messages
    public static String DROP_FOR_UNREAD_MESSAGES = "subject not in ('callaccepted','callrejected','stealth-block','stealth-unblock','group_joined','new_thread_created','screen_shot',"
            + "'cf_disable','profile_avatar','amend'," + "'extract_all_complete', 'extract_complete', 'extract_all_failure','extract-all','extract'," +
            "'p2p_accept','p2p_activate','p2p_reject','videocall','audiocall')";

    /**
     * An IN list with no leading AND, meant to be combined by the caller. Only the subjects
     * written here pass, and a NULL subject never matches. Adding a new message subject means
     * adding it here or it will be filtered out.
     */
    public static String subject_in = "subject IN ('text'" + "," + "'poke'," + "'image'," + "'blink-image'," + "'safe_image',"
            + "'audio'," + "'blink-audio'," + "'safe_audio'," + "'attach_audio', " + "'safe_attach_audio'," + "'blink_attach_audio',"
            + "'video'," + "'blink-video'," + "'safe_video',"
             + "'file'," + "'safe_file'," + "'blink-file',"
            + "'personal_greetings_other',"
            + "'greetings'," + "'personal_greetings',"
            + "'safe_greetings',"

            + "'safe_personal_greetings_other'," + "'safe_personal_greetings',"

            + "'personal_stickers_other'," + "'stickers'," + "'personal_stickers'," + "'safe_personal_stickers',"
            + "'safe_personal_stickers_other',"

            + "'audiocall'," + "'videocall'," + "'missedaudiocall'," + "'missedcall',"

            // for photo collage
            + "'collage'," + "'photo_active'," + "'safe_collage'," + "'safe_photo_active',"

            + "'discover_me'," + "'safe_discover_me',"
            + "'plus_discover_me')";
    /**
     * The table name is placed verbatim inside square brackets, so it may contain characters that
     * would otherwise need quoting, but not a closing bracket. The same pattern holds for every
     * bracketed create method below.
     */
    public static String getChatTableCreateQuery(final String chatTable){
        // Many status columns are varchar yet hold numbers. With text affinity, a stored '0' still
        // equals a numeric 0 literal in comparisons, as OFFLINEMESSAGE_GRP relies on. show
        // defaults to '1' and deleted to '0', so a row inserted without them is visible and not
        // deleted.
        String CREATE_CHAT_TABLE = "CREATE TABLE [" + chatTable + "] (" +
                "  [id] integer PRIMARY KEY AUTOINCREMENT," +
                "   [flag] integer," +
                "    [sender] varchar(100)," +
                "    [reciever] varchar(100)," +
                "    [time] varchar(20)," +
                "    [message] text," +
                "    [subject] varchar(50)," +
                "    [sender_name] varchar(100)," +
                "    [receiver] varchar(100)," +
                "    [mediaLocalPath] text," +
                "    [read_status] varchar(5)," +
                "    [delivery_status] varchar(5)," +
                "    [packetID] varchar(100)," +
                "    [blink_interval] varchar(100)," +
                "    [chatId] varchar(100)," +
                "    [grp_sender] varchar(100)," +
                "    [public_status] varchar(5)," +
                "    [greet_seen] varchar(5)," +
                "    [IsTranslated] varchar(5)," +
                "    [sequence_id] varchar(50)," +
                "    [show] varchar(5) DEFAULT '1'," +
                "    [deleted] varchar(5) DEFAULT '0'," +
                "    [schedule_status] varchar(5)," +
                "    [extract] integer DEFAULT 0," +
                "   [file_size] varchar(25)," +
             "    [yek] text," +
                "    [is_encrypted] INTEGER DEFAULT '0'," +
                "   [metadata] TEXT " +
                ", [track] text DEFAULT null, [extra] TEXT" +
                ");";

        return CREATE_CHAT_TABLE;
    }

    public static String getDeviceTableQuery(String device){
        // mobile1 is UNIQUE: a second insert with the same mobile1 fails unless the insert names a
        // conflict clause. Several rows with a NULL mobile1 are still allowed. The mobile2 to
        // mobile10 and email columns carry no such constraint.
        String COLUMNStorage="CREATE TABLE ["+device+"] (" +
                "  [id] INTEGER," +
                "   [name] VARCHAR(255)," +
                "   [mobile1] VARCHAR(20) UNIQUE," +
                "   [mobile2] VARCHAR(20)," +
                "   [mobile3] VARCHAR(20)," +
                "   [mobile4] VARCHAR(20)," +
                "   [mobile5] VARCHAR(20)," +
                "   [mobile6] VARCHAR(20)," +
                "   [mobile7] VARCHAR(20)," +
                "   [mobile8] VARCHAR(20)," +
                "   [mobile9] VARCHAR(20)," +
                "   [mobile10] VARCHAR(20)," +
                "   [mobile_hash] VARCHAR(100)," +
                "   [email1] VARCHAR(100)," +
                "   [email2] VARCHAR(100)," +
                "   [email3] VARCHAR(100)," +
                "   [email4] VARCHAR(100)," +
                "   [email5] VARCHAR(100)," +
                "   [email6] VARCHAR(100)," +
                "   [email7] VARCHAR(100)," +
                "   [email8] VARCHAR(100)," +
                "   [email9] VARCHAR(100)," +
                "   [email10] VARCHAR(100)," +
                "   [email_hash] VARCHAR(100)," +
                "   [fbid] VARCHAR(255)," +
                "   [gmailid] VARCHAR(255)," +
                "   [servercheck] VARCHAR(5)," +
                "   [version] VARCHAR(255)," +
                "   [datacontactid] VARCHAR(20)," +
                "   [rawcontactid] VARCHAR(20)," +
                "   [dataversion] VARCHAR(20)" +
                ");";

        return COLUMNStorage;
    }

    public static String getContactsTableQuery(String contact){

        // The last four columns are declared without brackets, so their names must stay plain
        // identifiers. Numeric-looking flags default to the text '0'. block_status and StealthMode
        // are integer columns defaulting to 0.
        String CREAT_CONTACT_TABLE = "CREATE TABLE [" + contact + "] (" +
                "  [uid] VARCHAR(20)," +
                "   [contact_no] VARCHAR(50)," +
                "   [contact_username] VARCHAR(100)," +
                "   [email] VARCHAR(100)," +
                "   [hash] VARCHAR(100)," +
                "   [avatar] VARCHAR(255)," +
                "   [online_status] VARCHAR(5)," +
                "   [contact_type] VARCHAR(5)," +
                "   [isFriend] VARCHAR(5)," +
                "   [contact_description] VARCHAR(255)," +
                "   [contact_status_msg] VARCHAR(255)," +
                "   [public_privat_status] VARCHAR(5)," +
                "   [chat_theme] VARCHAR(5)," +
                "   [social_presence] VARCHAR(5)," +
                "   [xmpp_jid] VARCHAR(100)," +
                "   [Private_token] VARCHAR(10)," +
                "   [block_status] INTEGER DEFAULT 0," +
                "   [StealthMode] INTEGER DEFAULT 0," +
                "   [sequence_sent] VARCHAR(10) DEFAULT '0'," +
                "   [sequence_received] VARCHAR(10) DEFAULT '0'," +
                "   [contact_replyable] VARCHAR(10) DEFAULT '0'," +
                "   [contact_id] VARCHAR(20) DEFAULT '0'," +
                "   [ngagecontact_type] VARCHAR(10) DEFAULT '0'," +
                "   [showstatus] VARCHAR(10) DEFAULT '0'," +
                "   [phonecode] VARCHAR(5) DEFAULT '0'," +
                "   [app_version] VARCHAR(20)," +
                "   [public_key] TEXT," +

                "  theme_id varchar(20) default null, nkoza_User varchar(20) default null," +
                " reff_code varchar(20) default null, " +
                " [cloud_id] varchar(50) default '0'" +

                ");";

        return CREAT_CONTACT_TABLE;
    }

    public static String getEmailTableQuery(String table){
        // email is the primary key, so this table holds at most one uid and public_key per email,
        // and a duplicate insert fails without a conflict clause.
        String TABLE_E2E="CREATE TABLE [" + table + "] (" +
                "  [email] VARCHAR(20) PRIMARY KEY," +
                "   [uid] VARCHAR(50)," +
                "   [public_key] TEXT " +
                ");";

        return TABLE_E2E;
    }

    public static String getBlockTableQuery(String tableName){
        // The statement ends with newlines after the closing semicolon. SQLite ignores trailing
        // whitespace, so this is a single statement.
        String TABLE_BLOCKD_REQUEST_NKOZA = "CREATE TABLE [" + tableName + "] (\n" +
                "  [id] integer PRIMARY KEY AUTOINCREMENT, \n" +
                "  [user_id] integer, \n" +
                "  [xmpp_id] VARCHAR(100), \n" +
                "  [username] VARCHAR(255), \n" +
                "  [mobile_no] VARCHAR(100), \n" +
                "  [avatar] VARCHAR(255), \n" +
                "  [block_status] INTEGER DEFAULT 0" +
                ");\n" +
                "\n";

        return TABLE_BLOCKD_REQUEST_NKOZA;
    }

    public static String getBroadcastChatQuery(String table){
        String TABLE_BROADCAST_CHAT="CREATE TABLE [" + table + "] (\n" +
                "  [id] integer PRIMARY KEY AUTOINCREMENT, \n" +
                "  [time_broadcast] VARCHAR(25), \n" +
                "  [groupname_bradcast] VARCHAR(255), \n" +
                "  [xmpp_broadcast] text, \n" +
                "  [sub_broadcast] VARCHAR(255), \n" +
                "  [message_broadcast] text, \n" +
                "  [packet_id] VARCHAR(100), \n" +
                "  [delivery_status] VARCHAR(10), \n" +
                "  [mediaLocalPath] VARCHAR(255), \n" +
                "  [broadcast_pvt_no] VARCHAR(10)" +
                ");\n" +
                "\n";

        return TABLE_BROADCAST_CHAT;
    }

    public static String getBroadcastListQuery(String table){
        String TABLE_BROADCAST_LIST="CREATE TABLE [" + table + "] (\n" +
                "  [id] integer PRIMARY KEY AUTOINCREMENT, \n" +
                "  [broadcast_groupname] VARCHAR(255), \n" +
                "  [grp_name_changed] VARCHAR(255), \n" +
                "  [receiver_userid] text, \n" +
                "  [receiver_name] text, \n" +
                "  [receiver_number] text, \n" +
                "  [receiver_xmppid] text, \n" +
                "  [broadcast_pvt_no] VARCHAR(50)" +
                ");\n" +
                "\n";

        return TABLE_BROADCAST_LIST;
    }

    public static String getEmailLogQuery(String table){
        String TABLE_EMAIL="CREATE TABLE [" + table + "] (\n" +
                "  [packetID] VARCHAR(100), \n" +
                "  [emailID] VARCHAR(100), " +
                "  [imeiNo] VARCHAR(100), \n" +
                "  [latitude] VARCHAR(100), \n" +
                "  [longitude] VARCHAR(100), \n" +
                "  [ip] VARCHAR(100), \n" +
                "  [openTime] VARCHAR(100), \n" +
                "  [closeTime] VARCHAR(100), \n" +
                "  [receiveTime] VARCHAR(100), \n" +
                "  [replyTo] VARCHAR(100), \n" +
                "  [forwardTo] VARCHAR(100), \n" +
                "  [attachmentViewTime] VARCHAR(500), \n" +
                "  [deleteMail] VARCHAR(50), \n" +
                "  [messageID] VARCHAR(100), \n" +
                "  [keyRequestedReceiver] text, \n" +
                "  [keyRequestReceivedSender] text, \n" +
                "  [encryptionKeySent] text, \n" +
                "  [EncryptionKeyReceived] text, \n" +
                "  [senderJid] VARCHAR(100), \n" +
                "  [receiverJid] VARCHAR(50)" +
                ");\n" +
                "\n";
        return TABLE_EMAIL;
    }

    public static String getChatMetaDataQuery(String Mymetadata){
       String TABLE_GET_PLAY_TIME = "CREATE TABLE [" + Mymetadata + "] (\n" +
                "  [packetID] VARCHAR(100), \n" +
                "  [playtime] VARCHAR(50)" +
                ");\n" +
                "\n";

        return TABLE_GET_PLAY_TIME;
    }

    public static String getThumbnailTableQuery(String tableName){
        // The declared type "long" contains no "INT", so SQLite gives id NUMERIC affinity, not
        // INTEGER. The primary key is therefore a separate unique index, not the rowid, and a
        // duplicate id is rejected on insert.
        String TABLE_CREATE_CHAT_THUMBNAIL = "CREATE TABLE [" + tableName + "] (\n" +
                "  [id] long, \n" +
                "  [packet_id] VARCHAR(100), \n" +
                "  [sender_Jid] VARCHAR(100), \n" +
                "  [receiver_Jid] VARCHAR(100), \n" +
                "  [thumbData] text, \n" +
                "  CONSTRAINT [sqlite_autoindex_chatThumb_1] PRIMARY KEY ([id])" +
                ");\n" +
                "\n";

        return TABLE_CREATE_CHAT_THUMBNAIL;
    }

    public static String getGroupTableQuery(String tableName){
        String TABLE_CREATE_GROUP = "CREATE TABLE [" + tableName + "] (\n" +
                "  [id] integer PRIMARY KEY AUTOINCREMENT, \n" +
                "  [flag] integer, \n" +
                "  [group_id] VARCHAR(20), \n" +
                "  [member_name] VARCHAR(255), \n" +
                "  [member_avatar] VARCHAR(255), \n" +
                "  [ngage_id] VARCHAR(20), \n" +
                "  [xmpp_id] VARCHAR(100), \n" +
                "  [is_admin] integer" +
                ");\n" +
                "\n";

        return TABLE_CREATE_GROUP;
    }

    public static String getGroupPremiumTable(String tableName){
        // group_id is the primary key, so each group has at most one row. The two DatabaseHandler
        // column names are spliced in without brackets and must be plain identifiers, defaulting
        // to 0.
        String TABLE_GROUP_PREMIUM_FEATURE_MINE="CREATE TABLE [" + tableName + "] (\n" +
                "  [group_id] text, \n" +
                "  [thread_id] VARCHAR(20), \n" +
                "  [scramble_status] VARCHAR(20), \n" +
                "  [cf_status] VARCHAR(20), \n" +
                "  [autoburn] VARCHAR(20), \n" +
                "  [delete_chat] VARCHAR(20), \n" +
                "  [auto_blink] VARCHAR(20), \n" +
                "  [auto_blink_timer] VARCHAR(20), \n" +
                "  [autoburn_time] VARCHAR(25), \n" +
                DatabaseHandler.COL_FEATURE_CHAT_LOCK + " INTEGER DEFAULT 0, \n" +
                DatabaseHandler.COL_FEATURE_AUTOSAFE + " INTEGER DEFAULT 0, \n" +
                "  CONSTRAINT [sqlite_autoindex_group_premium_feature_mine_1] PRIMARY KEY ([group_id])" +
                ");\n" +
                "\n";

        return TABLE_GROUP_PREMIUM_FEATURE_MINE;
    }

    public static String getGroupListTable(String tableName){
        String TABLE_GROUP="CREATE TABLE [" + tableName + "] (\n" +
                "  [id] INTEGER PRIMARY KEY AUTOINCREMENT, \n" +
                "  [flag] integer, \n" +
                "  [groupName] VARCHAR(255), \n" +
                "  [groupname_actual] VARCHAR(255), \n" +
                "  [Avatar] VARCHAR(255), \n" +
                "  [groupowener] text, \n" +
                "  [groupstatus] Integer DEFAULT 0, \n" +
                "  [roomid] VARCHAR(50), \n" +
                "  [group_isstop] Integer DEFAULT 0, \n" +
                "  [group_ismuted] Integer DEFAULT 0, \n" +
                "  [StealthMode] Integer DEFAULT 0, \n" +
                "  [public_key] text, \n" +
                "  [private_key] text" +
                ");\n" +
                "\n";
        return TABLE_GROUP;
    }

    public static String getPremiumFeatureTable(String tableName){
        // ID autoincrements, so feature rows may repeat feature_id. sequence, activeStatus and
        // featurecount default to 0. transactionID has no length and no default.
        String TABLE_PREMIUM_FEATURE = "CREATE TABLE [" + tableName + "] (\n" +
                "  [ID] INTEGER PRIMARY KEY AUTOINCREMENT, \n" +
                "  [feature_id] VARCHAR(20), \n" +
                "  [feature_skuid] VARCHAR(20), \n" +
                "  [feature_name] VARCHAR(255), \n" +
                "  [product_id] VARCHAR(20), \n" +
                "  [product_image] VARCHAR(255), \n" +
                "  [status] VARCHAR(5) DEFAULT '0', \n" +
                "  [expiry_date] VARCHAR(25), \n" +
                "  [renewation_date] VARCHAR(25), \n" +
                "  [activation_date] VARCHAR(25), \n" +
                "  [activation_type] VARCHAR(25), \n" +
                "  [subscription_period] VARCHAR(25), " +
                " " + DatabaseHandler.COLUMN_APP_ID + " integer, " +
                " sequence INTEGER DEFAULT 0, activeStatus INTEGER DEFAULT 0, transactionID VARCHAR, featurecount INTEGER DEFAULT 0 " +
                ");\n" +
                "\n";

        return TABLE_PREMIUM_FEATURE;
    }

    public static String getMsgInfoTable(String tableName){
        String TABLE_MESSAGE_INFO = "CREATE TABLE [" + tableName + "] (\n" +
                "  [id] integer PRIMARY KEY AUTOINCREMENT, \n" +
                "  [notification_status] integer, \n" +
                "  [packet_id] VARCHAR(100), \n" +
                "  [message_info_1] VARCHAR(50), \n" +
                "  [message_info_2] VARCHAR(50), \n" +
                "  [message_info_3] VARCHAR(50), \n" +
                "  [message_info_4] VARCHAR(50), \n" +
                "  [message_info_5] VARCHAR(50), \n" +
                "  [message_info_6] VARCHAR(50), \n" +
                "  [message_info_7] VARCHAR(50)" +
                ");\n ";

        return TABLE_MESSAGE_INFO;
    }

    public static String getNUTableQeury(String tableName){
        String TABLE_NU = "CREATE TABLE [" + tableName + "] (\n" +
                "  [id] integer PRIMARY KEY AUTOINCREMENT, \n" +
                "  [msgSentCount] VARCHAR(100), \n" +
                "  [msgRecCount] VARCHAR(100), \n" +
                "  [msgByteSent] VARCHAR(100), \n" +
                "  [msgByteRec] VARCHAR(100), \n" +
                "  [mediaByteSent] VARCHAR(100), \n" +
                "  [mediabyterec] VARCHAR(100), \n" +
                "  [totalByteSent] VARCHAR(100), \n" +
                "  [totalByteRec] VARCHAR(100)" +
                ");\n" +
                "\n";

        return TABLE_NU;
    }

    public static String getLogTableQuery(String tableName){
        String LOG_TABLE_NAME  = "CREATE TABLE [" + tableName + "] (\n" +
                "  [id] integer PRIMARY KEY AUTOINCREMENT, \n" +
                "  [sharing_type] VARCHAR(25), \n" +
                "  [topicName] VARCHAR(255), \n" +
                "  [shortCode] text, \n" +
                "  [sessionId] VARCHAR(255), \n" +
                "  [shortCodeDescription] VARCHAR(255), \n" +
                "  [shortCodeIsoTime] VARCHAR(25), \n" +
                "  [shortCodeLocalTime] VARCHAR(25), \n" +
                "  [shortCodeStatus] VARCHAR(5), \n" +
                "  [platform] VARCHAR(20),[link] VARCHAR(30)" +
                ");\n" +
                "\n";

        return LOG_TABLE_NAME;
    }

    public static String getPremFTable(String tableName){
        // All three status flags default to the text '0'.
        String TABLE_PREMIUM_FEATURE_MINE = "CREATE TABLE [" + tableName + "] (\n" +
                "  [id] INTEGER PRIMARY KEY AUTOINCREMENT, \n" +
                "  [jid] VARCHAR(100), \n" +
                "  [scramble_status] VARCHAR(10) DEFAULT '0', \n" +
                "  [screenshot_status] VARCHAR(10) DEFAULT '0', \n" +
                "  [cf_status] VARCHAR(10) DEFAULT '0'" +
                ");\n" +
                "\n";

        return TABLE_PREMIUM_FEATURE_MINE;
    }

    public static String getContentFeatureTable(String tableName){
        // The status columns here have no defaults and stay NULL unless written. Only delete_chat
        // defaults to 0.
        String TABLE_CONTENT_FEATURE = "CREATE TABLE [" + tableName + "] (\n" +
                "  [id] INTEGER PRIMARY KEY AUTOINCREMENT, \n" +
                "  [c_id] VARCHAR(100), \n" +
                "  [jid] VARCHAR(100), \n" +
                "  [scramble_status] VARCHAR(10) , \n" +
                "  [screenshot_status] VARCHAR(10) , \n" +
                "  [chat_lock] VARCHAR(10) , \n" +
                "  [cf_status] VARCHAR(10) ," +
                " " +
                " [delete_chat] INTEGER DEFAULT 0, " +
                " [auto_blink] INTEGER, \n" +
                "  [auto_blink_timer] INTEGER," +
                "\n" + "  [auto_expire] INTEGER, \n" +
                "  [auto_expire_timer] INTEGER, " +
                "  type VARCHAR(5)" +
                ");\n" +
                "\n";

        return TABLE_CONTENT_FEATURE;
    }


    public static String getPFMineTable(String tableName) {
        // screenshot_status defaults to '1' here, while getPremFTable defaults the same column to
        // '0'. A new row without the value therefore differs between the two tables. The trailing
        // four names come from DatabaseHandler constants and are unbracketed.
        String TABLE_PREMIUM_FEATURE_MINE_INBOX = "CREATE TABLE [" + tableName + "] (\n" +
                "  [id] INTEGER PRIMARY KEY AUTOINCREMENT, \n" +
                "  [jid] VARCHAR(100), \n" +
                "  [scramble_status] VARCHAR(5) DEFAULT '0', \n" +
                "  [screenshot_status] VARCHAR(5) DEFAULT '1', \n" +
                "  [cf_status] VARCHAR(5) DEFAULT '0', \n" +
                "  [autoburn] INTEGER DEFAULT 0, \n" +
                "  [delete_chat] INTEGER DEFAULT 0, \n"+
                "  [auto_blink] INTEGER DEFAULT 0, \n"+
                "  [auto_blink_timer] INTEGER DEFAULT 0, \n"+
                "  [autoburn_time] VARCHAR(25), \n" +
                DatabaseHandler.COL_FEATURE_AUTO_EXPIRE + " INTEGER DEFAULT 0, "+
                DatabaseHandler.COL_FEATURE_EXPIRE + " INTEGER DEFAULT 0, "+
                DatabaseHandler.COL_FEATURE_CHAT_LOCK + " INTEGER DEFAULT 0, "+
                DatabaseHandler.COL_FEATURE_AUTOSAFE + " INTEGER DEFAULT 0); \n";

        return TABLE_PREMIUM_FEATURE_MINE_INBOX;
    }

    public static String getPrivacySetting(String tableName){
        // UserID is the primary key, so there is one privacy row per user, and a duplicate insert
        // fails without a conflict clause.
        String TABLE_PRIVACY_SETTING = "CREATE TABLE [" + tableName + "] (\n" +
                "  [UserID] VARCHAR(100), \n" +
                "  [Number] VARCHAR(100), \n" +
                "  [LastSeen] INTEGER, \n" +
                "  [ProfilePhoto] INTEGER, \n" +
                "  [ProfileStatus] INTEGER, \n" +
                "  [NameVisibility] INTEGER, \n" +
                "  [TypingStatus] INTEGER, \n" +
                "  [PresenceVisibility] INTEGER, \n" +
                "  [Block] INTEGER, \n" +
                "  [Interest] INTEGER, \n" +
                "  CONSTRAINT [sqlite_autoindex_PrivacySetting_1] PRIMARY KEY ([UserID])" +
                ");\n" +
                "\n";


        return TABLE_PRIVACY_SETTING;
    }

    public static String getReceiptTable(String tableName){
        // receipt_id is the primary key, not messageId, so one message may have several receipts,
        // each with a distinct receipt_id. Status defaults to the text '0'.
        String TABLE_RECEIPT = "CREATE TABLE [" + tableName + "] (\n" +
                "  [messageId] VARCHAR(100), \n" +
                "  [receipt_id] VARCHAR(100), \n" +
                "  [tojid] VARCHAR(100), \n" +
                "  [type] VARCHAR(50), \n" +
                "  [Status] VARCHAR(5) DEFAULT '0', \n" +
                "  CONSTRAINT [sqlite_autoindex_Receipt_1] PRIMARY KEY ([receipt_id])" +
                ");\n" +
                "\n";

        return TABLE_RECEIPT;
    }

    public static String getRecentTableQuery(String tableName){
        // unread_count has INTEGER affinity, so its default '0' is stored as the integer 0, and
        // increments in SQL work without casting. column1 also defaults to 0.
        String TABLE_RECENT_CHAT = "CREATE TABLE [" + tableName + "] (\n" +
                "  [id] integer PRIMARY KEY AUTOINCREMENT, \n" +
                "  [flag] integer, \n" +
                "  [packetID] VARCHAR(100), \n" +
                "  [sender] VARCHAR(100), \n" +
                "  [reciever] VARCHAR(100), \n" +
                "  [time] VARCHAR(25), \n" +
                "  [message] text, \n" +
                "  [subject] VARCHAR(50), \n" +
                "  [mediaLocalPath] VARCHAR(255), \n" +
                "  [read_status] VARCHAR(5), \n" +
                "  [unread_count] INTEGER DEFAULT '0', \n" +
                "  [delivery_status] VARCHAR(5), \n" +
                "  [avatar] VARCHAR(255), \n" +
                "  [blink_interval] VARCHAR(10), \n" +
                "  [chatId] VARCHAR(100), \n" +
                "  [grp_sender] VARCHAR(100), \n" +
                "  [block_status] INTEGER DEFAULT 0, \n" +
                "  [public_status] VARCHAR(5), \n" +
                "  [column1] INTEGER DEFAULT 0, \n" +
                "  [column2] VARCHAR(100), \n" +
                "  [column3] VARCHAR(100), " +

                " theme_id varchar(20) default null " +

                ");";

        return TABLE_RECENT_CHAT;
    }

    public static String getStealthModeTableQuery(String tableName){
        String CREATE_STEALTH_MODE_TABLE = "CREATE TABLE [" + tableName + "] (\n" +
                "  [id] INTEGER PRIMARY KEY AUTOINCREMENT, \n" +
                "  [UserId] VARCHAR(100), \n" +
                "  [Number] VARCHAR(100), \n" +
                "  [Name] VARCHAR(255), \n" +
                "  [Jid] VARCHAR(100), \n" +
                "  [StealthStatus] INTEGER, \n" +
                "  [PacketId] VARCHAR(100), \n" +
                "  [MessageSent] INTEGER, \n" +
                "  [Extra] VARCHAR(255), \n" +
                "  [Extra1] VARCHAR(100), \n" +
                "  [Extra2] VARCHAR(100), \n" +
                "  [Extra3] VARCHAR(100), \n" +
                "  [Extra4] VARCHAR(100)" +
                ");\n" +
                "\n";


        return CREATE_STEALTH_MODE_TABLE;
    }

    public static String getThreadUserTable(String tableName){
        String TABLE_THREAD_USER = "CREATE TABLE [" + tableName + "] (\n" +
                "  [Table_id] INTEGER PRIMARY KEY AUTOINCREMENT, \n" +
                "  [Thread_id] VARCHAR(100), \n" +
                "  [ngage_id] VARCHAR(100), \n" +
                "  [xmpp_id] VARCHAR(100), \n" +
                "  [member_name] VARCHAR(100), \n" +
                "  [member_avatar] VARCHAR(255)" +
                ");\n" +
                "\n";

        return TABLE_THREAD_USER;
    }

    public static String getTranslationTable(String tableName){
        String TABLE_TRANSLATED_MESSAGE="CREATE TABLE [" + tableName + "] (\n" +
                "  [id] integer PRIMARY KEY AUTOINCREMENT, \n" +
                "  [language] VARCHAR(50), \n" +
                "  [language_code] VARCHAR(20), \n" +
                "  [chatId] VARCHAR(100), \n" +
                "  [translated_text] text" +
                ");\n" +
                "\n";

        return TABLE_TRANSLATED_MESSAGE;
    }

    public static String getRequestTableQuery(String tableName){
        // This name is not wrapped in brackets, unlike the other create methods. It must therefore
        // be a plain identifier with no spaces or reserved words.
        String TABLE_USER_REQUEST_NKOZA = "CREATE TABLE "+tableName+"(id integer primary key autoincrement," +
                "user_id integer," +
                " SenderXmppId text," +
                " ReceiverXmpp text," +
                " username text," +
                " mobile_no text," +
                " avatar text," +
                " Subject text," +
                " Message text," +
                " block_status INTEGER DEFAULT 0 ," +
                "FlagSendRequset INTEGER DEFAULT 0 ," +
                "FlagAcceptStatus INTEGER DEFAULT 0 ,Time text );";

        return TABLE_USER_REQUEST_NKOZA;
    }

}
