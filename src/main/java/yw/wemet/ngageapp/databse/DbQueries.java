package yw.wemet.ngageapp.databse;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.util.UtilFunctions;
import yw.wemet.ngageapp.xmpp_handler.xmpputil.StringUtils;
import com.owncloud.android.datamodel.OCFile;
import com.fsck.k9.mailstore.LocalStore;
import org.jivesoftware.smack.packet.Message;
import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.GroupRecentChat;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.groupChat.GroupConstants;
import yw.wemet.ngageapp.service.Subject;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.NgageSharePreferences;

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

    //ContentFeature Query
    public static String getContentFeatureQuery(String content_id,String type,String accountType,String uid,String cloudAccount) {
        String query = "";

        if (StringUtils.isNullOrEmpty(type)) {
            return query;
        }

        if (UtilFunctions.getInstance().isCloudAccountType(accountType)) {
            query = "select fn.uid uid, fn.contact_no contact_no, fn.contact_username contact_username, fn.email email, fn.block_status block_status," +
                    "fn.StealthMode StealthMode,\n" + "fn.public_key public_key,fn.xmpp_jid xmpp_jid, fn.nkoza_User nkoza_User, fn.message message,\n" +
                    "case when coalesce(nullif(fn.cf_status,''),(nullif(pf.cf_status,''))) = 1 then 1 else 0 end as cf_status, \n" +
                    " case when coalesce(nullif(fn.scramble_status,''),(nullif(pf.scramble_status,''))) = 1 then 1 else 0 end as scramble_status,\n" +
                    " case when coalesce(nullif(fn.screenshot_status,''),(nullif(pf.screenshot_status,''))) = 1 then 1 else 0 end as screenshot_status,\n" +
                    " case when coalesce(nullif(fn.chat_lock,''),(nullif(pf.chat_lock,''))) = 1 then 1 else 0 end  as chat_lock \n" +
                    "from(select * from(select c.time,c.reciever,n.*,c.message from chats as c \n" + "left join ngagecon as n  on  \n" +
                    "c.reciever = n.xmpp_jid where message='" + content_id + "') as cn\n" + "left join content_privacy as cf on cn.message = cf.[c_id] and cn.reciever = cf.jid)" +
                    " as fn left join user_privacy as pf on\n" + "fn.[reciever] = pf.to_jid group by fn.[reciever] order by fn.time DESC";
        } else if (type.equalsIgnoreCase("1")) {
            query = "select x.*,y.receiverEmail from (select m.message_id message, m.to_list,m.cc_list, m.bcc_list, coalesce(cf.jid,pf.to_jid) jid," +
                    "\nCASE WHEN COALESCE(NULLIF(cf.cf_status,''),(NULLIF(pf.cf_status,''))) = 1 then 1 else 0 end  as cf_status,\n" +
                    "CASE WHEN COALESCE(NULLIF(cf.screenshot_status,''),(NULLIF(pf.screenshot_status,''))) = 1 then 1 else 0 end  as screenshot_status,\n" +
                    "CASE WHEN COALESCE(NULLIF(cf.scramble_status,''),(NULLIF(pf.scramble_status,''))) = 1 then 1 else 0 end  as scramble_status,\n" +
                    "CASE WHEN COALESCE(NULLIF(cf.chat_lock,''),(NULLIF(pf.chat_lock,''))) = 1 then 1 else 0 end as chat_lock,\n" +
                    "CASE WHEN COALESCE(NULLIF(cf.auto_blink_time,''),(NULLIF(pf.auto_blink_time,''))) = 1 then 1 else 0 end as auto_blink,\n" +
                    "CASE WHEN COALESCE(NULLIF(cf.auto_expire_time,''),(NULLIF(pf.auto_expire_time,''))) = 1 then 1 else 0 end as auto_expire,\n " +
                    "CASE when c.sender in (select sender from chats where message=c.message) then c.reciever else c.sender end as partnerJid,\n " +
                    " COALESCE(cf.type , '0') content_type,c.id,c.subject \n" +
                    "from messages m left join chats c on m.message_id = c.message\n left join content_privacy cf on (m.message_id = cf.c_id and cf.jid=partnerJid)" +
                    "\n left join user_privacy pf on (pf.to_jid = partnerJid and pf.from_jid = c.sender)  \n  where (m.message_id =  '" + content_id + "' and m.deleted != '1') " +
                    "and (c.subject is null \n   or c.subject in ('ocfile', 'expire_nGageMail', 'nGageMail', 'blink_email', 'safe_email')) " +
                    "group by reciever,message\n   ) x left join (select case when (c.reciever=c.sender and n.email=c.receiver) then n.email else c.receiver end as receiverEmail," +
                    "sender, reciever,message,id,subject from chats c left join ngagecon n on c.reciever=n.xmpp_jid where c.message='" + content_id + "') y on \n" +
                    "   y.message=x.message and x.partnerJid=y.reciever and x.id=y.id and x.subject=y.subject";
        } else if (type.equalsIgnoreCase("2")) {
            query = "select * from (select fn.uid, fn.contact_username, fn.contact_no, fn.block_status,fn.StealthMode,fn.public_key,fn.xmpp_jid,fn.packetID,partnerJid,\n" +
                    "\nIFNULL(IFNULL(fn.cf_status, pf.cf_status),0) as cf_status,IFNULL(IFNULL(fn.auto_blink_time, pf.auto_blink_time),0) as auto_blink_time,IFNULL(IFNULL(fn.auto_expire_time, pf.auto_expire_time),0) as auto_expire_time,IFNULL(IFNULL(fn.auto_burn_time, pf.auto_burn_time),0) as auto_burn_time,IFNULL(IFNULL(fn.screenshot_status, pf.screenshot_status),0) as screenshot_status,IFNULL(IFNULL(fn.mark_as_safe, pf.mark_as_safe),0) as mark_as_safe " +
                    " from (select * from(select c.reciever,n.*,c.packetID,case when c.sender='" + uid + "' then c.reciever else c.sender end as partnerJid from chats as c \n" +
                    "\nleft join ngagecon as n on c.reciever = n.xmpp_jid where packetID ='" + content_id + "') as cn left join content_privacy as cf on \n" +
                    "\ncn.packetID = cf.c_id) as fn left join user_privacy as pf on fn.reciever = pf.to_jid)x";
        }

        return query;

    }



    //grouplistTable=====
    public  static   String grouplistTable_getGroupActualName_query(String roomId){
        return "SELECT groupname_actual from grouplist where roomid = '" + roomId +"' limit 1";
    }



    //ngageconTable=======
    public static String ngageconTable_getUserNgageId_query(String publicPrivatStatus){
        return "SELECT uid FROM ngagecon where xmpp_jid ='" + publicPrivatStatus + "'";
    }

    public static String getUserNameByJid_ngageconTable(String uid){
        return "SELECT contact_username FROM ngagecon where xmpp_jid ='" + uid + "'";
    }

    public static String getAllData_ByGroupName_grouplistTable(String groupId){
        return "select * from grouplist where groupName = '"+ groupId +"'  ";
    }

    public static String ngageconTable_getGrpSenderName_query(String xmpp_jid){
        return "select contact_username from ngagecon where [xmpp_jid] = '"+xmpp_jid+"'";
    }



    //recentTable==========
    public static String recentTable_delDuplicateRecent_query(String senderId, int on, String receiverId){
        return "select id from recent where (sender LIKE '" + senderId + "%' AND reciever LIKE '" + receiverId + "%') OR (sender LIKE '" + receiverId + "%' AND reciever LIKE '" + senderId + "%')";
    }

    public static String updateXMPPServerIP_recentTable(String oldXMPPIp, String newXMPPIp){
        return "UPDATE [recent] SET [packetID] = replace( [packetID],'" + oldXMPPIp + "' , '" + newXMPPIp + "'  ) , [sender] = replace( [sender],'" + oldXMPPIp + "' , '" + newXMPPIp + "'  ) , [reciever] = replace( [reciever],'" + oldXMPPIp + "' , '" + newXMPPIp + "'  ) WHERE packetID LIKE '%@" + oldXMPPIp + "' or  [sender] LIKE '%@" + oldXMPPIp + "' or  [reciever] LIKE '%@" + oldXMPPIp + "'";
    }


    //chatsTable==========
    public static String updateXMPPServerIP_chatsTable(String oldXMPPIp, String newXMPPIp){
        return "UPDATE [chats] SET sender = replace( sender,'" + oldXMPPIp + "' ,'" + newXMPPIp + "'   ) , reciever = replace( reciever,'" + oldXMPPIp + "' ,'" + newXMPPIp + "'   ) WHERE sender LIKE '%@" + oldXMPPIp + "' or  reciever LIKE '%@" + oldXMPPIp + "'";
    }



    //broadcastchattableTble========
    public static String updateXMPPServerIP_broadcastchattable(String oldXMPPIp, String newXMPPIp ){

        return "UPDATE broadcastchattable SET " + Chat_Db_Helper.XMPPIDSBROADCAST + " = replace( "+Chat_Db_Helper.XMPPIDSBROADCAST+",'" + oldXMPPIp + "' ,'" + newXMPPIp + "'  ) WHERE " + Chat_Db_Helper.XMPPIDSBROADCAST + " LIKE '%" + oldXMPPIp + "%'";
    }



    //chatThumbTable=====
    public  static   String updateXMPPServerIP_chatThumbTable(String oldXMPPIp, String newXMPPIp){
        return "UPDATE chatThumb SET sender_Jid = replace( sender_Jid,'" + oldXMPPIp + "' ,'" + newXMPPIp + "'   ) , receiver_Jid = replace( receiver_Jid,'" + oldXMPPIp + "' ,'" + newXMPPIp + "'   ) WHERE sender_Jid LIKE '%@" + oldXMPPIp + "' or  receiver_Jid LIKE '%@" + oldXMPPIp + "'";
    }


    //DelivarTable=========
    public  static   String updateXMPPServerIP_DelivarTable( String oldXMPPIp, String newXMPPIp ) {

        return "UPDATE Delivar SET "+
                "groupId = replace( groupId,'" + oldXMPPIp + "' ,'" + newXMPPIp + "'   )"+"  ,"+
                " tojid = replace( tojid,'" + oldXMPPIp + "' ,'" + newXMPPIp + "'   )"+
                " WHERE groupId LIKE '%@" + oldXMPPIp + "' or  tojid LIKE '%@" + oldXMPPIp + "'";
    }


    //ReceiptTable========
    public  static String updateXMPPServerIP_ReceiptTable(String oldXMPPIp , String newXMPPIp) {

        return "UPDATE  Receipt SET tojid = replace( tojid,'" + oldXMPPIp + "' ,'" + newXMPPIp + "'  ) WHERE tojid LIKE '%@" + oldXMPPIp + "'";
    }


    //blockTable=========
    public static String updateXMPPServerIP_block_table(String oldXMPPIp,String newXMPPIp){
        return "UPDATE " + DatabaseHandler.BLOCK_TABLE  + " SET "+DatabaseHandler.XMPP_ID +" = replace( "+DatabaseHandler.XMPP_ID+",'" + oldXMPPIp + "' , '" + newXMPPIp + "') WHERE "
                + DatabaseHandler.XMPP_ID + " LIKE '%@" + oldXMPPIp + "'";
    }


    //ngageconTable======
    public  static   String updateXMPPServerIP_ngageconTable(String oldXMPPIp, String newXMPPIp){
        return "UPDATE ngagecon SET xmpp_jid= replace( xmpp_jid, '" + oldXMPPIp + "' , '" + newXMPPIp + "'  ) WHERE xmpp_jid LIKE '%@" + oldXMPPIp + "'";
    }


    //checkUserType ngage table====
    public static String checkUserType_ngageconTable(String uid){
        return "select (status_table1),(case when (status_table1 is null) then (select `public_status` from recent where packetid= '" + uid + "') end) as status_table2 from (select (case when xmpp_jid='" + uid + "' then `public_privat_status` else null end)" +
                " as status_table1 from ngagecon group by 1)a order by 1 desc limit 1";
    }


    //grouplistTable=============
    public  static   String getGroupRecentChatList_grouplistTable(boolean isFlagTrue , int nFlagStatus){
        String strQuery;
        if (isFlagTrue) {
            strQuery = "select * from grouplist WHERE roomid IS NOT NULL AND groupName IS NOT NULL AND " + GroupConstants.COLUMN_GROUPNAME_ACTUAL + " IS NOT NULL AND (flag=0 OR flag='" + nFlagStatus + "') AND group_isstop = 0";

        } else {
            strQuery = "select * from grouplist WHERE roomid IS NOT NULL AND groupName IS NOT NULL AND " + GroupConstants.COLUMN_GROUPNAME_ACTUAL + " IS NOT NULL AND flag = 0 AND group_isstop = 0";
        }
        return strQuery;
    }



    //group_nameTable=========
    public  static String getGroupRecentChatList_group_nameTable(String strGroupJid ,String strSenderJid){
        String selectQuery = "SELECT * from " + GroupConstants.TABLE_CHATS_GROUPNAME + " where " + GroupConstants.COLUMN_GROUP_ID + " ='" + strGroupJid + "' AND " + GroupConstants.COLUMN_NGAGE_ID + " = '" + strSenderJid + "';";
        return selectQuery;
    }



    //grouplistTable===========
    public  static   String getThreadDetail_grouplistTable( String Jid){
        return "select " + GroupConstants.COLUMN_GROUPNAME_ACTUAL + ", Avatar, groupName, roomid, flag, public_key from grouplist where groupName = '" + Jid + "'";
    }


    //grouplistTable==========
    public static String getRecentThreadChat_grouplist_table(String strGroupJid){
        return "select * from grouplist WHERE roomid ='" + strGroupJid + "'";
    }


    //recentTable==========
       public static String getLastMessage_recentTable(GroupRecentChat groupRecentChat){
           return "select time,message,subject from recent where packetID in (select groupName from grouplist where roomid = " + groupRecentChat.getGrp_id() + " ) order by CAST([time] as INTEGER) DESC limit 1";
       }

       public static String getLastMessage_recentTable(GroupRecentChat groupRecentChat,String packetID){
        return    "select * from recent where packetID = '" + packetID +"' order by cast (time as integer) DESC limit 1";
       }


    //grouplistTable=======
     public static String getgroupNameFromGroup1_grouplistTable(String groupJid){
        return  "select groupName from grouplist where [roomid] = '"+groupJid+"'";
     }



    //grouplistTable==========
    public static String isThreadExist_grouplistTable(String groupJid){
        return "select roomid from grouplist WHERE groupName ='" + groupJid + "'";
    }


    //premium_featureTable======
    public static String isScrambleChat_premium_featureTable(String id){
        return "select " + DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS +
                " from " + DatabaseHandler.TABLE_PREMIUM_FEATURE + " where " + DatabaseHandler.COL_FEATURE_JID + " ='" + id + "'";
    }


    //premium_featureTable===========
     public static String isScreenshot_premium_featureTable(String receiverJid, String userJid, String packetId) {
        return " select COALESCE(cp.screenshot_status,up.screenshot_status) as screenshot_status from (select '" + userJid + "' as self_id, '" + receiverJid + "'as partner_id,'" + packetId + "' as content_id) as x left join content_privacy cp on (cp.c_id=x.content_id and cp.jid=x.self_id) left join user_privacy up on  (up.to_jid=self_id and up.from_jid=partner_id)";
    }


    //premium_feature_mineTable==============
    public static String isScreenshotMine_premium_feature_mineTable(String Jid){
        return "select " + DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS +
                " from " + DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE +
                " where " + DatabaseHandler.COL_FEATURE_JID + " ='" + Jid + "'";
    }


    //premium_feature_mineTable=========
    public static String isCopyForwardMine_premium_feature_mineTable(String to_xmppId){
        return "select " + DatabaseHandler.COL_FEATURE_CF_STATUS +
                " from " + DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE +
                " where " + DatabaseHandler.COL_FEATURE_JID + " ='" + to_xmppId + "'";
    }


    //premium_feature_mineTable=========
    public static String isChatLock_premium_feature_mineTable(String Jid){
        return "select " + DatabaseHandler.COL_FEATURE_CHAT_LOCK +
                " from " + DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE +
                " where " + DatabaseHandler.COL_FEATURE_JID + " = '" + Jid + "'";
    }


    //group_premium_feature_mine table
    public static String isGroupChatLock_group_premium_feature_mineTable(String Jid){
        return "select " + DatabaseHandler.COL_FEATURE_CHAT_LOCK +
                " from " + DatabaseHandler.TABLE_GROUP_PREMIUM_FEATURE_MINE +
                " where " + DatabaseHandler.COL_GROUP_ID + " = '" + Jid + "'";
    }


    //premium_feature_mineTable======
     public static String isAutoBlink_premium_feature_mineTable(String id){
        return "select " + DatabaseHandler.COL_FEATURE_AUTOBLINK +
                " from " + DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE +
                " where " + DatabaseHandler.COL_FEATURE_JID + " = '" + id + "'";
    }


    //premium_feature_mineTable======
     public static String isAutoSafe_premium_feature_mineTable(String to_xmppId){
        return "select " + DatabaseHandler.COL_FEATURE_AUTOSAFE +
                " from " + DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE +
                " where " + DatabaseHandler.COL_FEATURE_JID + " = '" + to_xmppId + "'";
    }


    //block_table=========
    public static String chkContactIfBlocked_block_table(String jid,DatabaseHandler db){
        return "Select " + DatabaseHandler.BLOCK_STATUS +
                " from " + DatabaseHandler.BLOCK_TABLE +
                " where " + DatabaseHandler.XMPP_ID + " = '" + jid + "'";
    }


    //premium_featureTable==============
     public static String enableDisableCopyForward_premium_featureTable(String toJid){
        return  "select *  from " + DatabaseHandler.TABLE_PREMIUM_FEATURE + " where "+ DatabaseHandler.COL_FEATURE_JID +" ='" + toJid + "'";
    }


    //premium_featureTable=========
    public static String enableDisableScreenShot_premium_featureTable(String toJid,DatabaseHandler db){
        return "select *  from " + DatabaseHandler.TABLE_PREMIUM_FEATURE + " where "+DatabaseHandler.COL_FEATURE_JID+" ='" + toJid + "'";
    }


    //recentTable========
    public static String getIdOfRecentChat_recentTable(String sender, String receiver){
        return  "SELECT  id from recent where (sender = " + sender + " and reciever = " + receiver + " ) and block_status=0 and public_status=0 and (blink_interval IS NOT 2  or blink_interval IS NULL) order by time DESC";
    }


    //chatsTable
     public static String isNonNgageUser_chatsTable(String to_xmppId){
        return "select subject from chats where sender='" + to_xmppId + "' ORDER BY time DESC limit 1";
    }

    public static String newsFeedsFromDB_newsfeedsTable(yw.wemet.ngageapp.know.DatabaseHandler db){
        return  "Select " + "attachment" + "," + "title" + "," + "wpid" + "," + "seen" + "," + "like_art_count" + "," + "share_art_count" +
                "," + "comment_art_count" + "," + "reward_points" + "," + "sponsorid" + "," + "like_count" + "," + "share_count" + "," + "advtid" +
                "," + "local_imagepath" + "," + "feed_url" + "," + "news_type" + "," + "created" + " from " + "newsfeeds" + " where "
                + "deleted" + " = '" + 0 + "' and " + "wpid" + " NOT IN (select " + "wpid" + " from " + "newsfav" +
                " where blockfolder = '1') order by created desc";
    }

    public static String lifeStyleFeedsFromDB_sfeedsTable(yw.wemet.ngageapp.know.DatabaseHandler db){
        return  "Select " + "attachment" + "," + "title" + "," + "wpid" + "," + "seen" + "," + "like_art_count" + "," + "share_art_count" +
                "," + "comment_art_count" + "," + "reward_points" + "," + "sponsorid" + "," + "like_count" + "," + "share_count" + "," + "advtid" +
                "," + "local_imagepath" + "," + "feed_url" + "," + "created" + " from " + "sfeeds" + " where "
                + "deleted" + " = '" + 0 + "' and " + "wpid" + " NOT IN (select " + "wpid" + " from " + "favfeeds" +
                " where blockfolder = '1') order by created desc";
    }

    public static String celebrityFeedsFromDB_celebfeedsTable(yw.wemet.ngageapp.know.DatabaseHandler db){
        return "Select " + "attachment" + "," + "title" + "," + "wpid" + "," + "seen" + "," + "like_art_count" + "," + "share_art_count" +
                "," + "comment_art_count" + "," + "reward_points" + "," + "sponsorid" + "," + "like_count" + "," + "share_count" + "," + "advtid" +
                "," + "local_imagepath" + "," + "feed_url" + "," + "created" + " from " + "celebfeeds" + " where "
                + "deleted" + " = '" + 0 + "' and " + "wpid" + " NOT IN (select " + "wpid" + " from " + "favcelebrity" + " where blockfolder = '1') order by created desc";

    }

    //chats=============
    public static String getLastReceiveTime_chatsTable(String str_xmppId){
    return "select CAST(time AS LONG) from [chats] WHERE [sender] LIKE '" + str_xmppId + "%' order by time DESC limit 1 ";
    }

    //groupname
    public static String insertThreadDetail_group_nameTable(String str_xmppId){
        return  "select * from group_name where group_id='"+str_xmppId+"';";
    }

    //master_premium_featureTable
    public static String getTranslateUsageCount_Master_Premium_featureTable(String str_xmppId){
        return  "select expiry_date from Master_Premium_feature where feature_id = "+str_xmppId+" and "+DatabaseHandler.COLUMN_APP_ID+" = "+ 6016;
    }

    //ngagecon
    public static String getContactDetails_ngageconTable(String str_xmppId){
        return  "select uid, contact_username, public_privat_status, xmpp_jid,public_key from ngagecon where xmpp_jid = '"+str_xmppId+"';";
    }

    //ngagecon
    public static String getPublicKeyFromXmppJid_ngageconTable(String xmppid){
        return "select public_key from ngagecon where xmpp_jid = '" + xmppid + "';";
    }

    //social_data_master
    public static String getShareDetails_social_data_masterTable(String selectedPkg){
       return "select * from social_data_master where package_name ='" + selectedPkg + "'";
    }

    //messages
    public static String requestKeyResponse_messagesTable(Message input){
        return "select to_list, uid from messages where message_id = '" + escapeLiteral(input.getBody()) + "' and empty = '0'";
    }

    public static String getThumbDatafromChats_chatsTable(String strMessage){
        return  "SELECT * from chats WHERE message = '" + strMessage + "' AND time is not null ORDER BY time DESC LIMIT 1";
    }

    public static String getThumbDatafromChats_chatThumbTable(String messageId){
        return "SELECT * from chatThumb WHERE packet_id = '" + messageId + "' LIMIT 1";
    }

    public static String isScrambleChatForNotification_grouplistTable(String groupJid,DatabaseHandler db){
        return "select " + DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS + " from "+DatabaseHandler.TABLE_GROUP_PREMIUM_FEATURE_MINE+" WHERE "+DatabaseHandler.COL_GROUP_ID+" = " +
                "(select roomid from grouplist where groupName = '" + groupJid + "' LIMIT 1)";
    }

    public static String isScrambleChatForNotification_premium_feature(String jid,DatabaseHandler db){
        return "select " + DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS + " from "+
                DatabaseHandler.TABLE_PREMIUM_FEATURE+" where "+DatabaseHandler.COL_FEATURE_JID+" ='" + jid + "'";
    }

    public static String groupMemberInfo_ngageconJoinpremium_featureTable(String jid) {
        String query = "SELECT  n.xmpp_jid, n.contact_username, n.avatar,n.contact_no, case when pf.scramble_status is null then 0 else pf.scramble_status end as scramble_status, case when pf.cf_status is null then 0 else pf.cf_status end as cf_status,case when pf.screenshot_status is null then 0 else pf.screenshot_status end as screenshot_status, case when n.[StealthMode] is null then 0 else n.[StealthMode]  end as StealthMode, case when n.[block_status] is null then 0 else n.[block_status]  end as block_status FROM ngagecon n LEFT OUTER JOIN premium_feature pf ON n.xmpp_jid = pf.Jid where n.[xmpp_jid] = '" + escape(jid) + "'";
        return query;

    }

    public static String getThumbBytes_chatThumbTable(OCFile file) {
        return "SELECT * from chatThumb WHERE packet_id = '" + escape(file.getmThumbnailLink()) + "'";
    }

    public static String getGroupData_grouplistTable(String groupId) {

        String selectQuery = "SELECT * from grouplist where groupName = '" + escape(groupId) + "';";
        return selectQuery;
    }

    public static String isAutoBurnStatus_premium_feature_mineTable(String jid) {
        String task_query = "select " + DatabaseHandler.COL_FEATURE_AUTOBURN + " from " + DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE + " where " + DatabaseHandler.COL_FEATURE_JID + " = '" + escape(jid) + "'";
        return task_query;
    }

    public static String isTableExist_sqlite_masterTable(String ALEADY_TABLE_NAME) {
        return "SELECT name FROM sqlite_master WHERE type='table' AND name='" + escape(ALEADY_TABLE_NAME) + "'";

    }

    public static String getCopyForwardStatus_premium_featureTable(String jid) {
        String task_query = " select " + DatabaseHandler.COL_FEATURE_CF_STATUS + " from " + DatabaseHandler.TABLE_PREMIUM_FEATURE + " where " + DatabaseHandler.COL_FEATURE_JID + " = '" + escape(jid) + "'";
        return task_query;
    }

    public static String getAutoburnFeature_premium_feature_mineTable(String jid) {
        String task_query = "SELECT " + DatabaseHandler.COL_FEATURE_ID + "," + DatabaseHandler.COL_AUTO_BURN_TIME + "," + DatabaseHandler.COL_BURN_TYPE + " FROM " + DatabaseHandler.USER_PRIVACY + " where " + DatabaseHandler.COL_TO_JID + "= '" + escape(jid) + "'";
        return task_query;
    }

    public static String getAutoburnFeatureGroup_group_premium_feature_mineTable(String jid) {
        String task_query = "SELECT " + DatabaseHandler.COL_FEATURE_ID + "," + DatabaseHandler.COL_AUTO_BURN_TIME + "," + DatabaseHandler.COL_BURN_TYPE + " FROM " + DatabaseHandler.USER_PRIVACY + " where " + DatabaseHandler.COL_TO_JID + "= '" + escape(jid) + "'";
        return task_query;
    }

    public static String isNgageUser_ngageconTable(String jid) {

        String selectQuery = "SELECT * FROM ngagecon where xmpp_jid = '" + escape(jid) + "'";
        return selectQuery;
    }

    public static String getAllngageContacts1_ngageconTable(String query) {
        String selectQuery = "SELECT * FROM ngagecon where  block_status=0 AND (StealthMode != 2 ) AND ( public_privat_status =" + MainApp.getInstance().getPrivateNo() + " OR public_privat_status = 0 )" + query + " ORDER BY LOWER(contact_username) ASC";
        return selectQuery;
    }

    public static String getAllngageContacts2_ngageconTable(String privatePublicOtherQuery) {
        String selectQuery = "SELECT * FROM ngagecon where public_privat_status='0' AND block_status=0 AND (StealthMode != 2 ) " + privatePublicOtherQuery + " ORDER BY LOWER(contact_username) ASC";

        return selectQuery;
    }

    public static String getMarketingShowStatusFlag_ngageconTable(String Recieverjid) {
        String selectQuery1 = "SELECT showstatus from ngagecon where xmpp_jid like'" + escape(Recieverjid) + "'";
        return selectQuery1;
    }

    public static String getAllngageContactspvt_ngageconTable(String pvtgrp, String privatePublicOtherQuery) {

        String selectQuery = "SELECT  * FROM ngagecon where (public_privat_status='0' or public_privat_status='" + escape(pvtgrp) + "') AND (block_status=0) AND (StealthMode!=2) " + privatePublicOtherQuery + " ORDER BY `contact_username` ASC";
        return selectQuery;
    }

    public static String getNgageUserId_ngageconTable(String isFromJid) {
        String selectQuery = "SELECT  uid  FROM ngagecon where xmpp_jid='" + escape(isFromJid) + "'";
        return selectQuery;
    }

    public static String getNgageUserName_ngageconTable(String contact) {
        String selectQuery = "SELECT  contact_username,contact_no  FROM ngagecon where xmpp_jid = '" + escape(contact) + "' limit 1";
        return selectQuery;
    }

    public static String getAllDataByXmppId_ngageconTable(String xmppId) {
        String selectQuery = "SELECT  *  FROM ngagecon where xmpp_jid='" + escape(xmppId) + "'";
        return selectQuery;
    }

    public static String getcontactsFor_ngageconTable(String contact_no) {
        return "select * from ngagecon where contact_no = '" + escape(contact_no) + "' OR email = '" + escape(contact_no) + "'";

    }

    public static String getAllDataByContact_no_ngageconTable(String no) {
        return "select * from ngagecon where contact_no = '" + escape(no) + "'";
    }

    public static String getAllData_fromDeviceDetail(String contact) {
        return "select * from device_detail where data = '" + escape(contact) + "'";
    }

    public static String insertngage_ngageconTable(boolean isemail) {
        String INSERT_OR_REPLACE_NGAGE_CONTACT =
                "INSERT OR REPLACE INTO ngagecon (uid,contact_no,contact_username,avatar,online_status,contact_type,isFriend,contact_description,contact_status_msg,public_privat_status,chat_theme,social_presence,xmpp_jid,private_token ,sequence_sent,sequence_received,contact_replyable,block_status , StealthMode  ,ngagecontact_type , contact_id , phonecode , app_version , hash , public_key , nkoza_User , reff_code" +
                        (isemail ? " ,email" : "") +
                        ")" +
                        (isemail ? " VALUES ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
                                : " VALUES ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
        return INSERT_OR_REPLACE_NGAGE_CONTACT;
    }

    public static String fetchEmails_ngageconTable(String key) {
        String SELECT_DISTINCT_EMAIL =
                "SELECT contact_username,email FROM ngagecon where email LIKE '" +
                        escape(key) +
                        "%'";
        return SELECT_DISTINCT_EMAIL;
    }

    public static String fetchSms_ngageconTable(String key) {
        String SELECT_DISTINCT_SMS =
                "SELECT contact_username,contact_no FROM ngagecon where contact_no LIKE '" +
                        "__" + escape(key) + "%' or " +
                        "contact_username like '" + escape(key) + "%' or " +
                        "contact_no like '" + escape(key) + "%' and " +
                        "contact_no Not NUll";

        return SELECT_DISTINCT_SMS;
    }

    public static String getIMcontacts_ngageconTable(String limit, String offset) {
        String query = "SELECT uid,avatar,xmpp_jid,contact_username,coalesce(nullif(contact_no,''),reff_code) AS contact_no ,public_key, nkoza_User, IFNULL(email,'') AS email,(CASE WHEN xmpp_jid  THEN '1'  ELSE '0' END) AS is_frnd, contact_type FROM ngagecon where  contact_no is not null and contact_type = 0 and IFNULL(email,'') = '' GROUP BY contact_no having contact_no <> '' UNION SELECT uid,avatar ,xmpp_jid , contact_username,coalesce(NULLIF(contact_no,''),reff_code) AS contact_no , public_key, nkoza_User,IFNULL(email,'') AS email, (CASE WHEN xmpp_jid  THEN '1'  ELSE '0' END) AS is_frnd, contact_type FROM ngagecon n where contact_no is not null  and contact_type = 0 and contact_no = '' and contact_type = 0 and IFNULL(email,'') = '' order by contact_username COLLATE NOCASE limit "
                + limit + " offset " + offset;
        return query;
    }

    public static String getIMcontactSearch_ngageconTable(String limit, String offset, String query_copy) {
        String query = "select contact_username,public_key,contact_no,contact_type,avatar,xmpp_jid,public_key,uid,nkoza_User from ngagecon  where contact_type != '1' and contact_no like '%"
                + escape(query_copy) + "%' or contact_username like '" + escape(query_copy)
                + "%' group by contact_no order by contact_username COLLATE NOCASE limit " + limit + " offset " + offset;
        return query;
    }

    public static String getIM_SMScontacts_ngagecon_deviceTables(String limit, String offset) {
        String SELECT_IM_CONTACTS =
                "SELECT * FROM (        select  n.[contact_username] as user_name,        n.[contact_no] as user_number,\n        n.[xmpp_jid],n.[public_key],n.[uid],n.[contact_type],n.[avatar],n.[nkoza_User] from ngagecon n         left join (select data,datahash from device d join device_detail dd on dd.parent_id=d.parent_id) d on d.[datahash] = n.hash        where n.[contact_type] != '1' and user_number is not null        and user_number !='null'        union all        select d.name as user_name,        d.data as user_number,        n.[xmpp_jid],n.[public_key],n.[uid],n.[contact_type],n.[avatar],n.[nkoza_User] from (select d.name,data,group_type,datahash from device d join device_detail dd on dd.parent_id=d.parent_id) d        left join ngagecon n on d.[datahash] = n.hash        where user_number is not null and user_number != '' and group_type='mobile'        and user_number !='null'        ) group by user_number order by user_name  COLLATE NOCASE limit "
                        + limit + " offset " + offset;
        return SELECT_IM_CONTACTS;
    }

    public static String getIM_SMScontactSearch_ngagecon_deviceTables(String limit, String offset, String query_copy) {
        String SEARCH_IM_CONTACTS =
                "SELECT * FROM (                select  n.[contact_username] as user_name,                n.[contact_no] as user_number,\n                n.[xmpp_jid],n.[public_key],n.[uid],n.[contact_type],n.[avatar],n.[nkoza_User] from ngagecon n                left join (select data,datahash from device d join device_detail dd on dd.parent_id=d.parent_id) d on d.[datahash] = n.hash                where n.[contact_type] != '1' and user_number is not null                 and user_number !='null'                union all                select d.name as user_name,                 d.data as user_number,                n.[xmpp_jid],n.[public_key],n.[uid],n.[contact_type],n.[avatar],n.[nkoza_User] from (select d.name,data,group_type,datahash from device d join device_detail dd on dd.parent_id=d.parent_id) d                left join ngagecon n on d.[datahash] = n.hash                where user_number is not null and user_number != '' and  group_type='mobile'                and user_number !='null'                )                WHERE user_number like '%"
                        + escape(query_copy) + "%' or user_name like '" + escape(query_copy)
                        + "%' group by user_number order by user_name COLLATE NOCASE limit " + limit + " offset " + offset;
        return SEARCH_IM_CONTACTS;
    }

    public static String getAllcontactsSearch_ngagecon_deviceTables(String query_copy) {
        String SEARCH_IM_CONTACTS =
                "SELECT * FROM (        select  n.[contact_username] as user_name,        n.[contact_no] as user_number,        n.[xmpp_jid],n.[public_key],n.[uid],n.[contact_type],n.[avatar],n.[nkoza_User] from ngagecon n         left join (select data,datahash from device d join device_detail dd on dd.parent_id=d.parent_id) d on d.[datahash] = n.hash         where n.[contact_type] != '1' and  user_number is not null         and user_number !='null'         union all         select d.name as user_name,         d.data as user_number,        n.[xmpp_jid],n.[public_key],n.[uid],n.[contact_type],n.[avatar],n.[nkoza_User] from (select d.name,data,group_type,datahash from device d join device_detail dd on dd.parent_id=d.parent_id) d         left join ngagecon n on d.[datahash] = n.hash         where user_number is not null and  group_type='mobile'        and user_number !='null'         )         WHERE user_number like '%"
                        + escape(query_copy) + "%' or user_name like '" + escape(query_copy)
                        + " %' group by user_number order by user_name COLLATE NOCASE limit 20";

        return SEARCH_IM_CONTACTS;
    }

    public static String emailContacts_ngageconTable(String limit, String offset) {
        String query = "select contact_username,email,xmpp_jid,public_key,uid,nkoza_User from ngagecon  where email is not null and email !='null' group by email order by contact_username COLLATE NOCASE limit "
                + limit + " offset " + offset;
        return query;
    }

    public static String getEmailcontactsFromAll_ngagecon_deviceTables(String limit, String offset) {
        String SELECT_EMAIL_CONTACTS = "SELECT * FROM \n        (select  n.[contact_username] as user_name,        n.[email] as user_email,        n.[xmpp_jid],n.[public_key],n.[uid], n.[nkoza_User] from ngagecon n left join (select data,datahash from device d join device_detail dd on dd.parent_id=d.parent_id) d on d.[datahash] = n.hash \n        where user_email is not null and         user_email !='null' union all select d.name as user_name,         d.data as user_email,n.[xmpp_jid],        n.[public_key],n.[uid],n.[nkoza_User] from (select d.name,data,group_type,datahash from device d join device_detail dd on dd.parent_id=d.parent_id) d left join ngagecon n on d.[datahash] = n.hash \n        where user_email is not null and d.group_type='email'        and user_email !='null'         ) group by user_email order by user_name COLLATE NOCASE limit "
                + limit + " offset " + offset;

        return SELECT_EMAIL_CONTACTS;
    }

    public static String getEmailcontactsFromAllSearch_ngagecon_deviceTables(String limit, String offset, String query_copy) {
        String SELECT_EMAIL_CONTACTS = "SELECT * FROM \n        (select  n.[contact_username] as user_name,\n        n.[email] as user_email,\n        n.[xmpp_jid],n.[public_key],n.[uid],n.[nkoza_User] from ngagecon n left join (select data,datahash from device d join device_detail dd on dd.parent_id=d.parent_id) d on d.[datahash] = n.hash \n        where user_email is not null and \n        user_email !='null' union all select d.name as user_name,\n         d.data as user_email,n.[xmpp_jid],\n        n.[public_key],n.[uid],n.[nkoza_User] from (select d.name,data,group_type,datahash from device d join device_detail dd on dd.parent_id=d.parent_id) d left join ngagecon n on d.[datahash] = n.hash \n        where user_email is not null \n        and user_email !='null'  and group_type='email'\n        ) WHERE user_email COLLATE NOCASE like '%"
                + escape(query_copy) + "%'         or user_name  COLLATE NOCASE like '" + escape(query_copy)
                + "%' group by user_email order by user_email COLLATE NOCASE, user_name COLLATE NOCASE limit " + limit
                + " offset " + offset;
        return SELECT_EMAIL_CONTACTS;
    }

    public static String getAllEmailcontactsSearch_ngagecon_deviceTables(String query_copy) {
        String SELECT_EMAIL_CONTACTS = "SELECT * FROM \n        (select  n.[contact_username] as user_name,\n        n.[email] as user_email,\n        n.[xmpp_jid],n.[public_key],n.[uid],n.[nkoza_User] from ngagecon n left join (select data,datahash from device d join device_detail dd on dd.parent_id=d.parent_id) d on d.[datahash] = n.hash \n        where user_email is not null and \n        user_email !='null' union all select d.name as user_name,\n         d.data as user_email,n.[xmpp_jid],\n        n.[public_key],n.[uid],n.[nkoza_User] from (select d.name,data,group_type,datahash from device d join device_detail dd on dd.parent_id=d.parent_id) d left join ngagecon n on d.[datahash] = n.hash \n        where user_email is not null \n        and user_email !='null' and group_type='email' \n      ) WHERE user_email like '%"
                + escape(query_copy) + "%'         or user_name like '" + escape(query_copy)
                + "%' group by user_email order by user_email COLLATE NOCASE, user_name COLLATE NOCASE limit 20";

        return SELECT_EMAIL_CONTACTS;
    }

    public static String getdeviceContactId_device_detailTable(String number) {
        String query = "SELECT parent_id FROM device_detail where data like '%" + escape(number) + "'";
        return query;
    }

    public static String chkifUserExists_ngageconTable(String xmpp) {
        String selectQuery = "select count(*) from ngagecon where  xmpp_jid='" + escape(xmpp) + "'";
        return selectQuery;
    }

    public static String getdeviceContactNameORDefaultName_device_detail_deviceTables(String number, String nameDefault) {
        String SELECT_DEVICE_NAME =
                "select case when exists(select d.name from device d join device_detail dd on dd.parent_id=d.parent_id where dd.data like '%"
                        + escape(number) + "%' LIMIT 1) then (select d.name from device d join device_detail dd on dd.parent_id=d.parent_id where dd.data like '%"
                        + escape(number) + "%' LIMIT 1) else '" + escape(nameDefault) + "' END";
        return SELECT_DEVICE_NAME;
    }

    public static String updateNgageName_ngageconTable(String userName, String chk) {
        String task_query = "update ngagecon set contact_username='" + escape(userName)
                + "' where xmpp_jid='" + escape(chk) + "'";

        return task_query;
    }

    public static String isContactPublic_ngageconTable(String recipient) {
        String selectQuery = "SELECT * FROM ngagecon where public_privat_status =0 AND xmpp_jid ='" + escape(recipient) + "'";
        return selectQuery;
    }

    public static String getContactType_ngageconTable(String quotelessFrom) {
        String SELECT_CONTACT_TYPE = "Select contact_type from ngagecon where contact_no like '%"
                + escape(quotelessFrom) + "%' or contact_username = '" + escape(quotelessFrom) + "'";
        return SELECT_CONTACT_TYPE;
    }

    public static String showNonNgageBlockedUser_recentTable(String packetId) {
        String taskquery = "SELECT * FROM recent where " + DatabaseHandler.COLUMN_PACKETID + " ='" + escape(packetId) + "'" + " AND " + DatabaseHandler.BLOCK_STATUS + " ='1'" + " AND public_status ='0'";
        return taskquery;
    }

    public static String getSequenceReceivedId_ngageconTable(String from, String jid_split) {
        String selectQuery = "SELECT  sequence_received FROM ngagecon where xmpp_jid = '" + escape(jid_split) + "'";
        return selectQuery;
    }

    // Only the jid goes into the query; the second argument is not used.
    public static String updateSequenceReceived_ngageconTable(String quotelessFrom, String sequenceReceived) {
        String selectQuery = "SELECT  sequence_received FROM ngagecon where xmpp_jid = '" + escape(quotelessFrom) + "'";
        return selectQuery;
    }

    public static String getUserNameGrpFrom1_device_detail_deviceTables(String admin) {
        String selectQuery = "SELECT `name` FROM device d join device_detail dd on dd.parent_id=d.parent_id where dd.data = '%"
                + escape(admin)
                + "%'";
        return selectQuery;
    }

    public static String getAvatar_ngageconTable(String recipient) {
        String selectQuery = "SELECT `avatar` FROM ngagecon where xmpp_jid='" + escape(recipient) + "'";
        return selectQuery;
    }

    public static String getChatTheme_ngageconTable(String from) {
        String selectQuery = "SELECT chat_theme FROM ngagecon where xmpp_jid='" + escape(from) + "'";
        return selectQuery;
    }

    public static String getJid_ngageconTable(String author) {
        String selectQuery = "SELECT xmpp_jid FROM ngagecon where uid='" + escape(author) + "'";
        return selectQuery;
    }

    public static String getxmppJidFromContactId_ngageconTable(String contactId) {

        String selectQuery = "SELECT xmpp_jid FROM ngagecon where contact_id = " + contactId;
        return selectQuery;
    }

    public static String getPublicKey_ngageconTable(String fromJid) {
        String selectPublicKeyQuery = "select public_key from ngagecon where xmpp_jid = '" + escape(fromJid) + "' ";
        return selectPublicKeyQuery;
    }

    public static String getAutoBlinkValues_premium_feature_mineTable(String jabberId) {
        String selectQuery = "select "
                + DatabaseHandler.COL_AUTO_BLINK_TIME + " from " + DatabaseHandler.TABLE_USER_PRIVACY
                + " where " + DatabaseHandler.COL_TO_JID + " = " + "'" + escape(jabberId) + "' ";
        return selectQuery;
    }

    public static String getAllDataNgageUsingjid_ngageconTable(String recipient) {
        String selectQuery = "select * from ngagecon where xmpp_jid = '" + escape(recipient) + "'";
        return selectQuery;
    }

    public static String getNameFromStealthMode_StealthModeTable(String senderJid) {
        return "Select " + DatabaseHandler.COLUMN_NAME + " from " + DatabaseHandler.TABLE_STEALTH + " where " + DatabaseHandler.COLUMN_JID + " ='" + escape(senderJid)
                + "'";
    }

    public static String getDeviceContactIdFromRawContactId_device_detailTable(long contactId) {
        String QUERY_DEVICE_CONTACT_ID = "SELECT parent_id FROM device_detail where parent_id='" + contactId
                + "'";
        return QUERY_DEVICE_CONTACT_ID;
    }

    public static String getAutoSafeValues_premium_feature_mineTable(String jabberId) {
        String selectQuery = "select "
                + DatabaseHandler.COL_MARK_AS_SAFE + " from " + DatabaseHandler.TABLE_USER_PRIVACY
                + " where " + DatabaseHandler.COL_TO_JID + " = '" + escape(jabberId) + "' ";
        return selectQuery;
    }

    public static String isNgageuserFromString_ngageconTable(String number) {
        return "select contact_no from ngagecon where xmpp_jid like " +
                "'%" + escape(number) + "@" + Constants.SERVER_IP + "' ";
    }

    public static String isNgageUserFromList_ngageconTable(String number, String jabberId) {
        return "select contact_no from ngagecon where contact_no in (" + number + ") or xmpp_jid in (" + jabberId + ") ";
    }

    public static String getStealthStatus_StealthModeTable(String senderJid) {
        String PREMIUM_FEATURE_SCREENSHOTBLOCK_QUERY = " select "
                + DatabaseHandler.COLUMN_STEALTH + " from "
                + DatabaseHandler.TABLE_STEALTH + " where "
                + DatabaseHandler.COL_FEATURE_JID + " = '"
                + escape(senderJid) + "'";

        return PREMIUM_FEATURE_SCREENSHOTBLOCK_QUERY;
    }

    public static String getScrambleStatusForGroup_group_premium_feature_mineTable(String groupid) {
        String query = " select " + DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS + " from " + DatabaseHandler.TABLE_GROUP_PREMIUM_FEATURE_MINE + " where " + GroupConstants.COLUMN_GROUP_ID + " = " + groupid;
        return query;
    }

    public static String getAutoSafeValuesGroup_group_premium_feature_mineTable(String groupId) {
        String selectQuery = "select "
                + DatabaseHandler.COL_FEATURE_AUTOSAFE + " from " + DatabaseHandler.TABLE_GROUP_PREMIUM_FEATURE_MINE
                + " where " + DatabaseHandler.COL_GROUP_ID + " = " + "'" + escape(groupId) + "' ";
        return selectQuery;
    }

    public static String getAutoBlinkValuesGroup_group_premium_feature_mineTable(String jabberId) {
        String selectQuery = "select "
                + DatabaseHandler.COL_AUTO_BLINK_TIME + " from " + DatabaseHandler.TABLE_USER_PRIVACY
                + " where " + DatabaseHandler.COL_TO_JID + " = " + "'" + escape(jabberId) + "' ";
        return selectQuery;
    }

    public static String getKeyFromChat_chatsTable(String packetId) {
        String SELECT_KEY_FROM_CHAT = "select yek, sender from chats where packetID = '" + escape(packetId) + "' limit 1";

        return SELECT_KEY_FROM_CHAT;
    }

    public static String insertFAstSms_smsTable(String col) {
        return "INSERT OR REPLACE INTO sms (" + col + ") VALUES ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ,?,?,?,?,?,?,?)";
    }

    public static String insertFastSmsNew_smsTable(String col) {
        return "INSERT INTO sms (" + col + ") VALUES ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ,?,?,?,?)";
    }

    public static String getThreadIdfromSMS_smsTable(String contactNumber) {
        String SELECT_THREAD_ID =
                "SELECT thread_id, _id from sms where address like '%" + escape(contactNumber) + "%' limit 1";
        return SELECT_THREAD_ID;
    }

    private static String escape(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    public static String getSmsData_smsTable(String packetId) {
        return "select body,account_display_name from sms " + "where packetId = '" + packetId + "'" + " limit 1";
    }

    public static String getDetailCredentials_password_storageTable(String coloumId) {
        return " SELECT * FROM password_storage WHERE   coloum_id = '" + coloumId + "'";
    }

    public static String getPasswordStorageValue_password_storageTable(String column, String coloumId) {
        return " SELECT " + column + " FROM password_storage WHERE   coloum_id = '" + coloumId + "'";
    }

    public static String getAllStoredCredentials_favourite_password_storageTable(String favorite, String offset, String limit) {
        return " SELECT * FROM password_storage WHERE favorite = '" + favorite + "'" +
                "  ORDER BY timestamp DESC LIMIT " + limit + " OFFSET " + offset;
    }

    public static String getAllStoredCredentials_sharedFile_password_storageTable(String share, String offset, String limit) {
        return " SELECT * FROM password_storage WHERE share = '" + share + "'" +
                "  ORDER BY timestamp DESC LIMIT " + limit + " OFFSET " + offset;
    }

    public static String getAllStoredCredentials_queryType_password_storageTable(String type, String offset, String limit) {
        return " SELECT * FROM password_storage WHERE type LIKE '" + type + "%'" +
                " ORDER BY timestamp DESC LIMIT " + limit + " OFFSET " + offset;
    }

    public static String getSpecificSms_smsTable(String packetId) {
        return  ("select * from sms" +
                " where packetid ='" + packetId + "'");
    }

    public static String getFeatureStatus_Master_Premium_featureTable(String featureId) {
        return  ("select activeStatus" +
                " from  Master_Premium_feature" +
                " where feature_id='" + featureId + "'") ;
    }

    public static String getFeatureCountByfeature_id_Master_Premium_featureTable(String featureId) {
        return ("select featurecount from  Master_Premium_feature" +
                " where feature_id='" + featureId + "'" +
                " and " + DatabaseHandler.COLUMN_APP_ID + "='6016'");
    }

    public static String getPasswordTableCryptKey_password_storageTable(String coloumId, String type) {
        return ("select crypt_key from  password_storage" +
                " where type='"+ type + "'"
                + " and coloum_id='" + coloumId + "'");
    }

    public static String creategroup_premium_feature_mine_table() {
        return "CREATE TABLE "  + DatabaseHandler.TABLE_GROUP_PREMIUM_FEATURE_MINE  + "("
                + DatabaseHandler.COL_GROUP_ID                           + " text primary key, "
                + DatabaseHandler.COL_THREAD_ID                          + " TEXT,"
                + DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS        + " TEXT, "
                + DatabaseHandler.COL_FEATURE_CF_STATUS                  + " TEXT , "
                + DatabaseHandler.COL_FEATURE_AUTOBURN                   + " TEXT , "
                + DatabaseHandler.COL_FEATURE_DELETE_STATUS              + " TEXT , "
                + DatabaseHandler.COL_FEATURE_AUTOBLINK                  + " TEXT , "
                + DatabaseHandler.COL_FEATURE_AUTOBLINK_TIMER            + " TEXT , "
                + DatabaseHandler.COL_FEATURE_AUTOBURN_TIME              + " text )";

    }

    public static String createPremium_feature_mine_table(){
        return "CREATE TABLE "  + DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE     + "("
                + DatabaseHandler.COL_FEATURE_ID                             + " INTEGER primary key autoincrement,"
                + DatabaseHandler.COL_FEATURE_JID                            + " TEXT,"
                + DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS            + " TEXT DEFAULT '0', "
                + DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS              + " TEXT DEFAULT '1', "
                + DatabaseHandler.COL_FEATURE_CF_STATUS                      + " TEXT DEFAULT '0', "
                + DatabaseHandler.COL_FEATURE_AUTOBURN                       + " INTEGER DEFAULT 0, "
                + DatabaseHandler.COL_FEATURE_DELETE_STATUS                  + " INTEGER DEFAULT 0, "
                + DatabaseHandler.COL_FEATURE_AUTOBLINK                      + " INTEGER DEFAULT 0, "
                + DatabaseHandler.COL_FEATURE_AUTOBLINK_TIMER                + " INTEGER DEFAULT 0, "
                + DatabaseHandler.COL_FEATURE_AUTO_EXPIRE                    + " INTEGER DEFAULT 0, "
                + DatabaseHandler.COL_FEATURE_EXPIRE                         + " INTEGER DEFAULT 0, "
                + DatabaseHandler.COL_FEATURE_AUTOBURN_TIME                  + " TEXT, "
                + DatabaseHandler.COL_FEATURE_CHAT_LOCK                      + " INTEGER DEFAULT 0 )";
    }

    public static String getEmailFromXmppJid_ngageconTable(String xmppJid) {
        return ("select email from ngagecon" +
                " where xmpp_jid"
                + " ='" + xmppJid + "'");
    }

    public static String getAddressFrom_smsTable(String id) {
        return ("select address" +
                " from sms" +
                " where _id = " + id);
    }

    public static String getFreindBlinkStatusBlink_email_chatsTable(String message) {
        return ("SELECT blink_interval,message,subject FROM chats WHERE message = '" +
                message + "'");
    }

    public static String getFreindBlinkStatusBlink_cloudAccount_chatsTable(String message) {
        return ("SELECT blink_interval,message,subject FROM chats WHERE message = '" +
                message + "' AND time is not null AND subject!='extract' ORDER BY time DESC LIMIT 1");
    }

    public static String getFreindBlinkStatusBlink_im_sms_chatsTable(String packetId) {
        return ("SELECT blink_interval,message,subject FROM chats" +
                " WHERE packetID = '" + packetId + "'");
    }

    public static String getFreindBlinkStatusBlink_imcloud_chatsTable(String message) {
        return ("SELECT blink_interval,message,subject FROM chats WHERE message = '" +
                message + "' AND time is not null AND subject!='extract' ORDER BY time DESC LIMIT 1");
    }

    public static String getPacketId_ByIdFrom_smsTable(String id) {
        return "select packetid" +
                " from sms" +
                " where _id" +
                " = '"      + id + "'";
    }

    public static String getBlinkByPacketId_chatsTable(String packetId) {
        return ("SELECT blink_interval,message" +
                " FROM chats" +
                " WHERE packetID = '" + packetId + "'");
    }

    public static String getcf_statusfFrom_premium_featureTable(String jid) {
        return "SELECT " + DatabaseHandler.COL_FEATURE_CF_STATUS +
                " FROM "    + DatabaseHandler.TABLE_PREMIUM_FEATURE +
                " WHERE jid" +
                " = '"      + jid   + "'";
    }

    public static String getPremiumFeatureMineData_premium_feature_mineTable(String jid) {
        return "SELECT " + DatabaseHandler.COL_FEATURE_CF_STATUS
                + ","           + DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS
                + ","           + DatabaseHandler.COL_FEATURE_AUTOBURN
                + ","           + DatabaseHandler.COL_FEATURE_AUTOBLINK
                + ","           + DatabaseHandler.COL_FEATURE_AUTOSAFE
                + ","           + DatabaseHandler.COL_FEATURE_CHAT_LOCK +
                " FROM "        + DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE +
                " WHERE jid" +
                " = '"          + jid   + "'";
    }

    public static String getAllPremiumFeatureMineExistsFromJid_premium_feature_mineTable(String jid) {
        return "select * "      +   " from "    +   DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE +
                " where "       + DatabaseHandler.COL_FEATURE_JID +" "
                + "='" + jid + "'";
    }

    public static String getpreviewFromMessageId_messagesTable(String messageId) {
        return ("select preview" +
                " from messages" +
                " where message_id = '" + messageId + "'" +
                " and empty = '0'");
    }

    public static String getTitleFromMessageId_messagesTable(String messageId) {
        return ("select subject" +
                " from messages" +
                " where message_id = '" + messageId + "'" +
                " and empty = '0'");

    }

    public static String getMineFeatureStatus_premium_feature_mineTable(String jid) {

        return "select "    + DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS              + ", "
                + DatabaseHandler.COL_FEATURE_CF_STATUS                      + ", "
                + DatabaseHandler.COL_FEATURE_AUTOBURN                       + ", "
                + DatabaseHandler.COL_FEATURE_AUTOBLINK                      + ", "
                + DatabaseHandler.COL_FEATURE_DELETE_STATUS                  + ", "
                + DatabaseHandler.COL_FEATURE_AUTOBLINK_TIMER                + ", "
                + DatabaseHandler.COL_FEATURE_AUTOBURN_TIME                  + ", "
                + DatabaseHandler.COL_FEATURE_CHAT_LOCK                      + ", "
                + DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS
                + " from "      + DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE +
                " where "       + DatabaseHandler.COL_FEATURE_JID + " "
                + "='" + jid + "'";
    }

    public static String getFeatureActivation_Master_Premium_featureTable() {
        return "SELECT feature_id,status,expiry_date" +
                " FROM Master_Premium_feature" +
                " where"
                +   " feature_id = 3"
                +   " or feature_id = 206"
                +   " or feature_id = 196"
                +   " or feature_id = 85"
                +   " or feature_id = 32"
                +   " or feature_id = 193"
                +   " or feature_id = 15"
                +   " or feature_id = 197"
                + " and "   +   DatabaseHandler.COLUMN_APP_ID + " = 6016";
    }

    public static String getSmsFeatureActivation_Master_Premium_featureTable() {
        return "SELECT feature_id,status,expiry_date" +
                " FROM Master_Premium_feature where"
                +   " feature_id = 3"
                +   " or feature_id = 206"
                +   " or feature_id = 196"
                +   " or feature_id = 85"
                +   " or feature_id = 32"
                +   " or feature_id = 193"
                +   " or feature_id = 15"
                +   " or feature_id = 197"
                +   " and " +   DatabaseHandler.COLUMN_APP_ID + " = 6016";
    }

    public static String extractAllSmsMail_join_sms_chatsTables(String sender) {
        return "select * from (select s.*,c.subject "
                + "as chat_subject,c.yek,c.sender"
                + ",c.deleted"
                + " FROM sms as s left join " +
                "chats as c on (s.packetid = c.packetID) where sender='" +
                sender + "' LIMIT 1 OFFSET 0)";
    }

    public static String getEmailandXmppJid_ngageconTable(String email) {
        return "SELECT email"
                + ",xmpp_jid"
                + " FROM ngagecon"
                + " WHERE email"
                + " ='" + email + "';";
    }

    public static String getAllData_byUid_ngageconTable(String uid) {
        return "select * from ngagecon" +
                " where uid" +
                " = '"          +   uid + "'";
    }

    public static String getAllData_byEmail_ngageconTable(String email) {
        return "select * from ngagecon" +
                " where email" +
                " IN  "    +   "('" + email + "')";
    }

    public static String getUidFromMessageId_messagesTable(String messageId) {
        return "select uid" +
                " from messages" +
                " where message_id" +
                " = '"      + messageId + "'" +
                " and empty = '0'";
    }

    public static String getdata_generateJsonForBridge_messages_folders_chatsTablesJoin(String messageId) {
        return "select c.sender as f_xmpp_id"
                + ", m.uid"
                + ", m.sender_list"
                + ", m.message_id"
                + ", m.folder_id"
                + ", f.name"
                +   " from messages as m left join " +
                "folders as f on f.id" +
                " = m.folder_id" +
                " left join chats" +
                " as c on m.message_id" +
                " = c.message"
                +    " where m.message_id"
                +    " = '"      +   messageId   +   "'" + " and "
                + "m.empty"
                + " = '0' and m.deleted"
                + " = '0'";
    }

    public static String getParentIdfromContact_device_detailTable(String contact) {
        return "SELECT parent_id" +
                " from device_detail" +
                " where data like '%" + contact + "'";
    }

    public static String getAllDatabyFeatureId_Master_Premium_featureTable(String featureIds) {
        return "select * from Master_Premium_feature" +
                " where feature_id in (" + featureIds + ")";
    }

    public static String getUserPrivacyStatus(String fromJid, String toJid) {
        return ("select case when count(1) > 0 then 1 else 0 end as active,\n" +
                "n.xmpp_jid, " +
                "pf.cf_status cf_status, " +
                "pf.screenshot_status screenshot_status, " +
                "pf.scramble_status scramble_status, " +
                " n.StealthMode StealthMode, " +
                " n.block_status block_status,\n" +
                "pf.auto_blink_time auto_blink_time, " +
                " pf.auto_burn_time auto_burn_time," +
                " pf.chat_lock chat_lock," +
                " pf.mark_as_safe mark_as_safe\n" +
                "from user_privacy as pf left join ngagecon n on n." +
                "xmpp_jid = to_jid\n" +
                "where (pf.to_jid='" + toJid + "' and " +
                "pf.from_jid = '" + fromJid + "')");
    }

    public static String getScreenshot_status_content_feature(String cId) {
        return ("select screenshot_status "
                + "from content_feature "
                + "where c_id= '" + cId + "'");
    }

    public static String getPacketIdByMsgId_chatsTable(String message) {
        return "select packetId " +
                "from chats " +
                "where message = '" + message + "'";
    }

    public static String getSingleExtractImorEmailOrSms_chatsTable(String sender, String packetId, String subject_in) {
        return "SELECT"
                + " *  FROM "
                + "chats"
                + " WHERE "
                + "subject"
                + " NOT IN ( "
                + subject_in
                + " ) AND "
                + "sender"
                + " = '"
                + sender
                + "' AND "
                + "deleted"
                + " = '2' AND " + "packetID"
                + " ='"
                + packetId
                + "'";
    }

    public static String getAllExtractImorEmailOrSms_chatsTable(String sender, String subject_in) {
        return "SELECT"
                + " *  FROM "
                + "chats"
                + " WHERE "
                + "subject"
                + " NOT IN ( "
                + subject_in
                + " ) AND "
                + "sender"
                + " = '"
                + sender
                + "' AND "
                + "deleted"
                + " = '2'";
    }

    public static String getAllMessagesWhoseDeletedis2_chatsTable(String subject_in) {
        return  "SELECT"
                + " *  FROM "
                + "chats"
                + " WHERE "
                + "subject"
                + " NOT IN ( "
                + subject_in
                + " )  AND "
                + "deleted"
                + " = '2'";

    }

    public static String getAllDataByPacketId_chatsTable(String packetId) {

        return "select * from chats "
                + "where packetID='" + packetId + "'";
    }

    public static String getAllDataByDomainName_domain_listTable(String domainName) {
        return  "select * from " +  DatabaseHandler.TABLE_DOMAIN_LIST + " " +
                "where " + DatabaseHandler.DOMAIN_NAME + " = '" + domainName + "'";
    }

    public static String getFolderNameIdBymessageId_messagesTable(String messageId) {
        return  ("select f.name, f.id from "
                + "messages m left join folders f on m.["
                + "folder_id] = f.id where "
                + "message_id ='" + messageId + "'" + " and m."
                + "empty = '0' and m.deleted = '0'");
    }

    public static String getMessageByPacketId_and_subject_chatsTable(String packetId) {
       return (
                "select message " +
                "from chats" +
                " where packetID= '" + packetId  + "' and " +
                "subject in ('nGageMail','blink_email','expire_nGageMail','safe_email')");
    }

    public static String getMessageId_ByUid_messagesTables(String uid) {
        return "select message_id " +
                "from messages " +
                "where uid = '" + uid + "'";
    }

    public static String getFeatureId_ByActiveStatus_activeStatusTable(String activeStatus) {
        return "select feature_id " +
                "from master_premium_feature " +
                "where activeStatus = " + activeStatus;

    }

    public static String getContactDataForCompose_query(String contactValue) {
        return  "select t.uid,\n" +
                "(case when t.contact_username is null then t.name else t.contact_username end) as contact_username,\n" +
                " (case when t.email is null then t.data else t.email end) as email\n" +
                " ,t.xmpp_jid, t.public_key,\n" +
                "t.nkoza_User, t.block_status, t.StealthMode,t.name,\n" +
                "t.data,t.servercheck from \n" +
                "(\n" +
                "select n.uid,\n" +
                "n.contact_username, n.email,n.xmpp_jid, n.public_key,\n" +
                "n.nkoza_User, n.block_status, n.StealthMode,d.name,\n" +
                "d.data,d.servercheck\n" +
                "from ngagecon n  left join (select datahash,data,name,type,servercheck from device_detail dd join device d on d.parent_id=dd.parent_id) d\n" +
                "on (n.hash=d.datahash and d.type=1)\n" +
                "where n.email in ('" + contactValue + "') \n" +
                "union\n" +
                " select n.uid,\n" +
                "n.contact_username, n.email,n.xmpp_jid, n.public_key,\n" +
                "n.nkoza_User, n.block_status, n.StealthMode,d.name,\n" +
                "d.data,d.servercheck\n" +
                "from (select datahash,data,name,type,servercheck from device_detail dd join device d on d.parent_id=dd.parent_id) d left join\n" +
                " ngagecon n on (n.hash=d.datahash and d.type=1)\n" +
                "where d.data in ('" + contactValue +"')\n" +
                ")t where servercheck=1";

    }

    public static String getReminderValue_reminderTable(String column, String reminderId) {
        return " SELECT " + column + " FROM " + DatabaseHandler.TABLE_REMINDER + " WHERE   reminder_id = '" + reminderId + "'";
    }

    public static String getReminderListing_reminderTable(String condition) {
        return "select * from " + "(select * from reminder " + condition + ")joinreminder " +
                "WHERE " + "joinreminder.reminder_status " + " = '1'"
                + " order by reminder_datetime desc";
    }

    private static String escapeLiteral(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    public static String insertOrReplace_ReceiptTable(String messageId, String receiptId, String toJid, String type) {
        return  "INSERT OR REPLACE INTO Receipt("
                + "messageId,"
                + "receipt_id,"
                + "tojid,"
                + "type"
                + ") VALUES" + " ('" +
                escapeLiteral(messageId)   + "', " + "'" +
                escapeLiteral(receiptId)   + "'  , " + "'" +
                escapeLiteral(toJid)       + "', " + "'" +
                escapeLiteral(type)        + "' );";
    }

    public static String getAllDataByJid_ReceiptTable(String jid, String limit, String offset) {
        return  "SELECT * from Receipt" +
                " where tojid!= '" +  jid  + "'" +
                " LIMIT " + limit + " OFFSET " + offset;
    }

    public static String getSubject_ByMediaLocalPath_chatsTable(String mediaLocalPath) {
        return  "select subject " +
                "from chats " +
                "where mediaLocalPath = '" + mediaLocalPath + "'";
    }

    public static String getAllData_BySenderOrReciverAndSubjectForGroup_chatsTable(String jid) {
        return  "SELECT * FROM chats"
                + " WHERE ("
                + "sender = '"
                + jid + "' OR reciever = '" + jid
                + "') and  subject <> 'extract-all' and "
                + "subject <> 'stealth-block' and "
                + "subject <> 'stealth-unblock' "
                +"  and subject <> '"
                + Subject.EXTRACTFAILURE + "' and "
                + "subject <> 'extract'" + " and "
                + "subject <> '" + Subject.EXTRACT_COMPLETE + "'" +"and "
                + "deleted  = 0 ORDER BY "
                + "id DESC limit 1";
    }

    public static String getMediaLocalPath_ByPacketIdAndcolumn1_recentTable(String packetId) {
        return  "SELECT mediaLocalPath "
                + "FROM recent "
                + "WHERE packetID = '" + packetId + "'" + " AND "
                + "column1 = '1'";
    }

    public static String getAllData_ByPartnerJidAndUnreadCount_recentTable(String packetId) {
        return "select * from recent where packetID"
                + " = '" + packetId + "'" +
                " and unread_count = 0" +" order by cast( time as integer) desc limit 1";
    }

    public static String getAllData_BySenderAndReceiverAndSubjectIN_chatsTable(String sender, String receiver) {
        return  "select * from chats where " +
                " ((sender = '" + sender +  "' and reciever = '" + receiver + "') " +
                " or " + " (sender = '" + receiver +"' and reciever = '" + sender + "')) " +
                " and " + subject_in +" and deleted = '0' " +
                " order by cast(time as INTEGER) desc limit 1";
    }

    public static String insertOrReplace_recentTable(int flag, String packetId, int unreadCount, ChatMessages messages, int column1, String avatar, String mediaLocalPath, int blockStatus, String column3) {
        return    ("INSERT OR REPLACE INTO [recent] ( " +
                "flag, " +
                "packetID, " +
                "sender, " +
                "reciever, " +
                "time, " +
                "message, " +
                "subject, " +
                "mediaLocalPath, " +
                "read_status, " +
                "unread_count, " +
                "delivery_status, " +
                "avatar, " +
                "chatId, " +
                "grp_sender, " +
                "public_status, " +
                "column1, " +
                "blink_interval, " +
                Chat_Db_Helper.BLOCK_STATUS + ", " +
                "column3) " +
                "  VALUES ( " +
                " " + flag + ", " +
                "'" + escapeLiteral(packetId) + "', " +
                "'" + escapeLiteral(messages.getSender()) + "', " +
                "'" + escapeLiteral(messages.getReciever()) + "', " +
                "'" + escapeLiteral(messages.getTime()) + "', " +
                "'" + escapeLiteral(messages.getMessage()) + "', " +
                "'" + escapeLiteral(messages.getSubject()) + "', " +
                "'" + escapeLiteral(mediaLocalPath) + "', " +
                "'" + escapeLiteral(messages.getReadStatus()) + "', " +
                "" + unreadCount + ", " +
                "'" + escapeLiteral(messages.getDeliveryStatus()) + "', " +
                "'" + escapeLiteral(avatar) + "', " +
                "'" + escapeLiteral(messages.getPacketID()) + "', " +
                "'" + escapeLiteral(messages.getGrpSender()) + "', " +
                "'" + escapeLiteral(messages.getPublicStatus()) +"', "+
                "" + column1 + ", " +
                "'" + escapeLiteral(messages.getBlinkinterval()) +"', "+
                "" + blockStatus + ", "+
                "'" + escapeLiteral(column3) +"'" +
                "          );");
    }

    public static String insertOrReplaceWithCryptKey_recentTable(int flag, String packetId, int unreadCount, ChatMessages messages, int column1, String avatar, String mediaLocalPath, int blockStatus, String column3) {
        return    ("INSERT OR REPLACE INTO [recent] ( " +
                "flag, " +
                "packetID, " +
                "sender, " +
                "reciever, " +
                "time, " +
                "message, " +
                "subject, " +
                "mediaLocalPath, " +
                "read_status, " +
                "unread_count, " +
                "delivery_status, " +
                "avatar, " +
                "chatId, " +
                "grp_sender, " +
                "public_status, " +
                "column1, " +
                "blink_interval, " +
                Chat_Db_Helper.BLOCK_STATUS + ", " +
                "column2, "+
                "column3) " +
                "  VALUES ( " +
                " " +  flag + ", " +
                "'" + escapeLiteral(packetId) + "', " +
                "'" + escapeLiteral(messages.getSender()) + "', " +
                "'" + escapeLiteral(messages.getReciever()) + "', " +
                "'" + escapeLiteral(messages.getTime()) + "', " +
                "'" + escapeLiteral(messages.getMessage()) + "', " +
                "'" + escapeLiteral(messages.getSubject()) + "', " +
                "'" + escapeLiteral(mediaLocalPath) + "', " +
                "'" + escapeLiteral(messages.getReadStatus()) + "', " +
                "" + unreadCount + ", " +
                "'" + escapeLiteral(messages.getDeliveryStatus()) + "', " +
                "'" + escapeLiteral(avatar) + "', " +
                "'" + escapeLiteral(messages.getPacketID()) + "', " +
                "'" + escapeLiteral(messages.getGrpSender()) + "', " +
                "'" + escapeLiteral(messages.getPublicStatus()) +"', "+
                "" + column1 + ", " +
                "'" + escapeLiteral(messages.getBlinkinterval()) +"', "+
                "" + blockStatus + ", "+
                "'" + escapeLiteral(messages.getCryptKey()) +"', "+
                "'" + escapeLiteral(column3) +"'" +
                "          );");
    }

    public static String getAllData_BySenderOrReciverAndSubjectFor1to1_chatsTable(String jid, String otherJid) {
        return  "SELECT * FROM chats"
                + " WHERE (" + "(sender = '" + jid + "' AND reciever = '" + otherJid + "') OR "
                + "(sender = '" + otherJid+ "' AND reciever = '" + jid + "'))  and "
                + "subject <> 'extract-all' and "
                + "subject <> 'stealth-block' and "
                + "subject <> 'stealth-unblock' "
                +"  and subject <> '"
                + Subject.EXTRACTFAILURE + "' and "
                + "subject <> 'extract'" + " and "
                + "subject <> '" + Subject.EXTRACT_COMPLETE + "'" +"and "
                + "deleted  = 0 ORDER BY "
                + "id DESC limit 1";
    }

    public static String getThumnail_ByPacketId_chats_chatThumbTables(String packetId) {
        return  "SELECT " + "t.[thumbData]" +
                ",c.[yek]" +
                ",c.[grp_sender]" +
                ",c.[sender]" +
                ",c.[reciever]" +
                ", c.[is_encrypted]" +
                " from chats as c left JOIN "
                + "chatThumb as t on c."
                + "[packetID] = t.[packet_id]" +
                " where packet_id = '" + packetId + "'";
    }

    public static String getBlinkInterval_blockStatus_column3_ByPacketId_recentTable(String packetId) {
        return  "select [blink_interval]," +
                " [" + Chat_Db_Helper.BLOCK_STATUS + "]," +
                " [column2]," +
                " [column3] " +
                "from recent where packetID = "+"'"+packetId+"' ";
    }

    public static String getBlinkInterval_blockStatus_column3_ByPacketId_ThemeIdrecentTable(String packetID) {
        String getAllData_BychatIdAndLanguage_blockstatuscolumn3themeIDrecentTable = "select [blink_interval], ["+ Chat_Db_Helper.BLOCK_STATUS+"], [column2], [column3], [theme_id] from recent where packetID = '"+escape(packetID)+"' ";
        return getAllData_BychatIdAndLanguage_blockstatuscolumn3themeIDrecentTable;
    }

    public static String getAllData_BychatIdAndLanguage_translation_table(String chatId,String language) {
        String getAllData_BychatIdAndLanguage_translation_table = "select * from translation_table where chatId='"+escape(chatId)+"' and language='"+escape(language)+"'";
        return getAllData_BychatIdAndLanguage_translation_table;
    }
    public static String getUnreadCount_ByPrivateNo_Group_recentTable() {
        String getUnreadCount_ByPrivateNo_Group_recentTable = "SELECT sum(unread_count) as sum from recent where block_status=0 and (public_status='" + MainApp.getInstance().getPrivateNo() + "' or public_status = '0') and unread_count > 0  and (blink_interval IS NOT 2  or blink_interval IS NULL) and grp_sender !='' and grp_sender not null";

        return getUnreadCount_ByPrivateNo_Group_recentTable;
    }
    public static String getUnreadCount_ByPrivateNo_chat_recentTable() {
        String getUnreadCount_ByPrivateNo_chat_recentTable = "SELECT  sum(unread_count) as sum from recent where block_status=0 and (public_status='" + MainApp.getInstance().getPrivateNo() + "'  or public_status = '0') and unread_count > 0  and (blink_interval IS NOT 2  or blink_interval IS NULL)  group by grp_sender having (grp_sender ='' or grp_sender is null)";

        return getUnreadCount_ByPrivateNo_chat_recentTable;
    }

    public static String getUnreadCount_ByPacketId_recentTable(String  packetID) {
        String getUnreadCount_ByPacketId_recentTable = "SELECT unread_count from recent where packetID = '"+escape(packetID)+"'";

        return getUnreadCount_ByPacketId_recentTable;
    }



    public static String getMessageYek_BySenderAndReceiverSubjectIsdeleted_chatsTable(String from, String to) {
        String getMessageYek_BySenderAndReceiverSubjectIsdeleted_chatsTable = "SELECT message, yek FROM chats where ((sender='" + escape(from) + "' and reciever= '" + escape(to) + "') or (sender='" + escape(to) + "' and reciever='" + escape(from) + "')) and subject='theme' and deleted != '1' ORDER BY time DESC LIMIT 1;";
        return getMessageYek_BySenderAndReceiverSubjectIsdeleted_chatsTable;

    }

    public static String getSendername_subject_time_packetId_BySenderAndReceiver_chatsTable(String sender, String recipient) {
        String getSendername_subject_time_packetId_BySenderAndReceiver_chatsTable = "select "+Chat_Db_Helper.COLUMN_SENDERNAME+" , subject , time , packetID from chats where (sender ='" + escape(sender) + "' and reciever ='" + escape(recipient) + "' and [schedule_status] = '1')";
        return getSendername_subject_time_packetId_BySenderAndReceiver_chatsTable;
    }

    public static String getAllScheduleData_ByJoin_chats_ngageconTables() {
        String getAllScheduleData_ByJoin_chats_ngageconTables = "select ch.reciever ,"+
                " ch."+Chat_Db_Helper.COLUMN_SENDERNAME+" , ch.subject , ch.time , ch.packetID , ng.contact_username from chats as ch left join ngagecon as ng on ch.reciever = ng.xmpp_jid" +
                " where ch.schedule_status = '1'" ;

        return getAllScheduleData_ByJoin_chats_ngageconTables;
    }

    public static String getDeliveryStatus_ByPacketId_recentTable(String packetID) {
        String getDeliveryStatus_ByPacketId_chatsTable = "select delivery_status from recent where packetID = '"+escape(packetID)+"'";

        return getDeliveryStatus_ByPacketId_chatsTable;
    }
    public static String getAllData_ByPacketIdOrderByDeliveryStatus_DelivarTable(String packetID) {
        String getAllData_ByPacketIdOrderByDeliveryStatus_DelivarTable = "SELECT * FROM Delivar" +
                " where packetId = '" + escape(packetID) +"'"+
                " order by Status ASC";

        return getAllData_ByPacketIdOrderByDeliveryStatus_DelivarTable;
    }

    public static String getRoomId_ByGroupName_grouplistTable(String groupName) {
        String getRoomId_ByGroupName_grouplistTable = "select roomid from grouplist WHERE groupName='" + escape(groupName) + "'";
        return getRoomId_ByGroupName_grouplistTable;
    }
    public static String getGroupActualNameAndRoomId_ByGroupName_grouplistTable(String groupName) {
        String getRoomId_ByGroupName_grouplistTable = "select "+ GroupConstants.COLUMN_GROUPNAME_ACTUAL+",roomid from grouplist WHERE groupName='" + escape(groupName) + "'";
        return getRoomId_ByGroupName_grouplistTable;
    }
    /***
     * Selects the actual group name, room id, privacy flag and avatar of a group from the grouplist table by group name.
     */

    public static String getGroupData(String groupName){
        String getGroupnameReplaceData = "select " + GroupConstants.COLUMN_GROUPNAME_ACTUAL + ",roomid,is_grp_private,is_grp_private,Avatar from grouplist WHERE groupName='" + escape(groupName) + "'";
        return getGroupnameReplaceData;
    }

    public static String getSelfPrivacyByPacketid(String packetId) {
        String getGroupnameReplaceData = "select self_privacy from chats where subject='user_privacy' and packetid='" + escape(packetId) + "'";
        return getGroupnameReplaceData;
    }

    public static String getMember_name_ByRoomId_group_nameTable(String groupRoomId) {
        String getMember_name_ByRoomId_group_nameTable = "select " + GroupConstants.COLUMN_MEMBER_NAME + " from " + GroupConstants.TABLE_CHATS_GROUPNAME + " WHERE roomid='" + escape(groupRoomId) + "'";

        return getMember_name_ByRoomId_group_nameTable;
    }
    public static String getUpcomingVideoCallList_BySubject_chatsTable() {
        String getUpcomingVideoCallList_BySubject_chatsTable = "SELECT  DISTINCT([packetID]) , message,sender,reciever,subject,yek,is_encrypted,grp_sender FROM chats where ( subject='"+ Subject.CONFERENCE_VIDEO_CALL+"'  or  subject='"+ Subject.CONFERENCE_AUDIO_CALL +"') order by CAST([time] as INTEGER) DESC";

        return getUpcomingVideoCallList_BySubject_chatsTable;
    }
    public static String getAllData_ById_logTable(int packetId) {
        String getAllData_ById_logTable = " SELECT * FROM log where id=" + packetId;

        return getAllData_ById_logTable;
    }


    public static String getOutoingVideoCallList_BySubjectAndXmppId(String packetId) {
        String getOutoingVideoCallList_BySubjectAndXmppId = " SELECT  DISTINCT([packetID]) , message,sender,subject  FROM chats where (subject='"+ Subject.CONFERENCE_VIDEO_CALL+"' or subject= '"+ Subject.CONFERENCE_AUDIO_CALL +"') and sender='" + escape(packetId) + "' " +
                "order by CAST([time] as INTEGER) DESC ";

        return getOutoingVideoCallList_BySubjectAndXmppId;
    }

    public static String getAllDataAndCountOfPacketId_ByPacketId_chatsTable(String packetID) {
        String getAllDataAndCountOfPacketId_ByPacketId_chatsTable = "Select count([packetID]) , * from chats where packetID='"+escape(packetID)+"'";

        return getAllDataAndCountOfPacketId_ByPacketId_chatsTable;
    }

    /**
     *   Conference video and audio call messages received by the given jid, newest first.
     */
    public static String getncomingVideoCallList_ByXmppId_Group_chatsTable(String xmppId) {
        String getncomingVideoCallList_ByXmppId_Group_chatsTable = "SELECT  DISTINCT([packetID]) , message,reciever,subject,yek,is_encrypted,grp_sender  FROM chats where (subject='"+ Subject.CONFERENCE_VIDEO_CALL+"' or subject= '"+ Subject.CONFERENCE_AUDIO_CALL +"') and reciever='" + escape(xmppId) + "' " +
                "order by CAST([time] as INTEGER) DESC ";

        return getncomingVideoCallList_ByXmppId_Group_chatsTable;
    }

    public static String getCountOfAll_ByCatId_And_SubcatId_subcategoryTable(String cat_id, String subcat_id) {

        String getCountOfAll_ByCatId_And_SubcatId_subcategoryTable = "SELECT count(*) FROM subcategory where cat_id"
                + "=" + cat_id + " AND subcat_id= " + subcat_id;

        return getCountOfAll_ByCatId_And_SubcatId_subcategoryTable;
    }

    /***
     * DELIVERY STATUS   OF PACKET ID BY TIME
     */
    public static String getDelivery_status_ByTime_chatsTable(String rereplyTime) {
        String getDelivery_status_ByTime_chatsTable = "SELECT  delivery_status  FROM chats where time ='" + escape(rereplyTime) + "' ";

        return getDelivery_status_ByTime_chatsTable;
    }

    public static String getCountOfAll_byLanCodeAndcolIsAppLang_language_table(String langcode) {
        String getCountOfAll_byLanCodeAndcolIsAppLang_language_table = "select COUNT(*)  from language_table where " + Chat_Db_Helper.LANG_CODE + " = '" + escape(langcode) + "'and " + Chat_Db_Helper.COL_IS_APPLANG + "= 1";

        return getCountOfAll_byLanCodeAndcolIsAppLang_language_table;
    }

    public static String getNonNgageEvents_NonNgageLogTable(String str) {
        String getNonNgageEvents_NonNgageLogTable = "select DISTINCT " + Chat_Db_Helper.TOPIC_NAME + "," + Chat_Db_Helper.SESSIONID + "," + Chat_Db_Helper.SHORTCODE_ISOTIME + "," + Chat_Db_Helper.SHARING_TYPE + "," + Chat_Db_Helper.LINK + " from " + Chat_Db_Helper.NON_NGAGE_LOG + " where (" + Chat_Db_Helper.SHARING_TYPE + "='Video_Call' OR " + Chat_Db_Helper.SHARING_TYPE + "='Audio_Call' ) AND " + Chat_Db_Helper.SESSIONID + " NOT IN(" + str + ")  ";

        return getNonNgageEvents_NonNgageLogTable;
    }

    public static String getPlusUnsentMedia_chatsTable() {
        String getPlusUnsentMedia = "SELECT * from chats where flag != '2' and (subject = '" + Subject.PLUSDATAIMAGE + "' or subject = '" + Subject.PLUSDATAAUDIO + "' or subject = '" +
                Subject.PLUSDATAVIDEO + "' or subject = '" + Subject.PLUSDATASTICKER + "' or subject = '" + Subject.PLUSDATASTICKEROTHER + "' or subject = '" + Subject.PLUSDATAGREETING + "' or subject = '" +
                Subject.PLUSDATAGREETINGOTHER + "' or subject = 'plus_collage' or subject = 'plus_photo_active' )";

        return getPlusUnsentMedia;
    }

    public static String getShortCode_ByShortCodeStatus_And_sharingType_NonNgageLogTable() {
        String getShortCode_ByShortCodeStatus_And_sharingType_NonNgageLogTable = "Select " + Chat_Db_Helper.SHORTCODE + " from " + Chat_Db_Helper.NON_NGAGE_LOG + " where " + Chat_Db_Helper.SHORTCODE_STATUS + "='1' and ( " + Chat_Db_Helper.SHARING_TYPE + "='Video_Call' or " + Chat_Db_Helper.SHARING_TYPE + "='Audio_Call')";

        return getShortCode_ByShortCodeStatus_And_sharingType_NonNgageLogTable;
    }

    public static String getAllData_ByshortCode_NonNgageLogTable(String shortCode) {
        String getAllData_ByshortCode_NonNgageLogTable = "select * from " + Chat_Db_Helper.NON_NGAGE_LOG + " where " + Chat_Db_Helper.SHORTCODE + " = '" + escape(shortCode) + "'";

        return getAllData_ByshortCode_NonNgageLogTable;
    }

    public static String getroomId_bygroupName_grouplist_table(String groupName) {
        String getroomId_bygroupName_grouplist_table = "select roomid from grouplist where groupName='" + escape(groupName) + "' ";

        return getroomId_bygroupName_grouplist_table;
    }

    public static String getFlag_ByRoomId_grouplistTable(String roomId) {
        String getFlag_ByRoomId_grouplistTable = "select flag from grouplist where roomid='" + escape(roomId) + "'";
        return getFlag_ByRoomId_grouplistTable;
    }

    public static String getFlag_ByGroupId_And_XmppId_group_nameTable(String xmppId, String groupName) {
        String getFlag_ByGroupId_And_XmppId_group_nameTable = "select flag from group_name where group_id = (" + DbQueries.getroomId_bygroupName_grouplist_table(groupName) + ") and xmpp_id = '" + escape(xmppId) + "'";

        return getFlag_ByGroupId_And_XmppId_group_nameTable;
    }

    public static String getId_ByPacketId_chatsTable(String packetId, String chatId) {
        String getId_ByPacketId_chatsTable ="select id from chats where packetID = '" + escape(packetId) + "' and version >= '" + escape(chatId) +"' order by id desc limit 1";
        return getId_ByPacketId_chatsTable;
    }

    public static String getDeliveryStatus_ByPacketId_chatsTable(String packetID) {
        String getDeliveryStatus_ByPacketId_chatsTable = "select delivery_status from chats where  packetID = '"+escape(packetID)+"'";

        return getDeliveryStatus_ByPacketId_chatsTable;
    }

    public static String getStatus_ByPacketId_and_ToJid_status_DelivarTable(String packetID, int status) {
        String getDeliveryStatus_ByPacketId_chatsTable = "select value  from ( select packetid as value,'chat' as data from chats where packetId = '"+escape(packetID)+"'\n" +
                "UNION select groupid as value,'group' as data from Delivar where  packetId = '"+escape(packetID)+"' and Status = "+status+") order by data";

        return getDeliveryStatus_ByPacketId_chatsTable;
    }


            public static String updateSingleTickForDelivarTable(String table, String packetID, String toJID, String eventTime, int status) {
                String updateSingleTickForDelivarTable = "INSERT INTO [Delivar] (" +
                        "[groupId]," +
                        "[packetId]," +
                        "[tojid]," +
                        "time," +
                        "status) " +
                        "SELECT '" + escape(table) + "','" + escape(packetID) + "','" + escape(toJID) + "','" + escape(eventTime) + "',"+status+" ON CONFLICT (" +
                        "[groupId]," +
                        "[packetId]," +
                        "[tojid])" +
                        " DO UPDATE SET [status] = (CASE when [status] > "+status+" THEN [status] else "+status+" end),time=" + "'" + escape(eventTime) + "'" + ";";

                return updateSingleTickForDelivarTable;
            }



    public static String getDeliveryStatus_ByChatId_recentTable(String chatId) {
        String getDeliveryStatus_ByChatId_recentTable = "select delivery_status from recent where  chatId = '"+escape(chatId)+"'";

        return getDeliveryStatus_ByChatId_recentTable;
    }
    public static String getFenceDetails_geo_info_table(long subjectTime) {
        String fencecheck =" select * from geo_info_table where "
                + " "+subjectTime+" >= start_date and "
                + subjectTime+" <= end_date" ;

        return fencecheck;
    }

    public static String getShortCode_ByshortCodeStatus_NonNgageLogTable() {
        String getShortCode_ByshortCodeStatus_NonNgageLogTable = "Select DISTINCT " + Chat_Db_Helper.SHORTCODE + " from " + Chat_Db_Helper.NON_NGAGE_LOG + " where " + Chat_Db_Helper.SHORTCODE_STATUS + "= 1";

        return getShortCode_ByshortCodeStatus_NonNgageLogTable;
    }


    public static String ForcloudAccount_getChatXmppInfo_fromMessage_chatsTable(String message) {
        String getChatXmppInfo_fromJidAndMessage = "select * from chats  where message = '" + escape(message) + "' and deleted != '1' order by time desc limit 1";

        return getChatXmppInfo_fromJidAndMessage;
    }

    public static String getChatXmppInfo_fromJidAndMessage_Foremail_chats_ngageconTables(String xmppIdChat, String message) {

        String getChatXmppInfo_fromJidAndMessage = "select * from chats as ch left join ngagecon as ng on " +
                "case when ch.sender = '" + escape(xmppIdChat) + "'" +
                "then ch.reciever else ch.sender end   = ng.xmpp_jid " +
                "    where message = '" + escape(message) + "' and ch.deleted != '1' order by id desc limit 1";
        return getChatXmppInfo_fromJidAndMessage;
    }

    public static String getChatXmppInfo_fromJidAndMessage_chats_ngageconTables(String packetId) {

        String getChatXmppInfo_fromJidAndMessage = "select * from chats as ch left join ngagecon as ng on " +
                "case when ch.sender = '" + UtilFunctions.getSelfXMPPID() + "'" +
                "then ch.reciever else ch.sender end   = ng.xmpp_jid " +
                "    left join chatThumb as ct on ct.packet_id = ch.packetID " +
                " where packetID = '" + escape(packetId) + "' order by id desc limit 1";
        return getChatXmppInfo_fromJidAndMessage;
    }

    public static String getMetadata_and_deleted_ByPacketId_chatsTable(String packetId) {
        String getChatXmppInfo_fromJidAndMessage = "select extra, deleted from chats where packetID = '" + escape(packetId) + "' ";

        return getChatXmppInfo_fromJidAndMessage;
    }

    public static String getMessageforRefid_ByMetadata_chats_ngageconTables(String metadata) {
        String getMessageforRefid_ByMetadata_chats_ngageconTables = "select con.[contact_username]," +
                "con.[avatar]," +
                "message,yek," +
                "is_encrypted," +
                "ch.sender," +
                "ch.packetID from chats as ch " +
                "LEFT JOIN ngagecon as con on ch.sender = con.[xmpp_jid]" +
                " where metadata = '" + escape(metadata) + "'";

        return getMessageforRefid_ByMetadata_chats_ngageconTables;

    }

    public static String getDeliveryMessages_ByPacketId_Delivar_ngagecon_StealthModeTables(String packetid) {
        String getDeliveryMessages_ByPacketId_Delivar_ngagecon_StealthModeTables = "SELECT " +
                "d.groupId," +
                "d.packetId," +
                "d.tojid," +
                "d.time," +
                "d.Status," +
                "c.contact_username," +
                "s." + DatabaseHandler.COLUMN_STEALTH + " from " +
                "Delivar d left join " +
                "ngagecon c on d.tojid =  c.xmpp_jid left join " +
                DatabaseHandler.TABLE_STEALTH + " s on d.tojid = s." + DatabaseHandler.COLUMN_JID +
                " where d.packetId = '" + escape(packetid) + "' order by Status DESC";

        return getDeliveryMessages_ByPacketId_Delivar_ngagecon_StealthModeTables;
    }

    public static String getSmsMineFeatureStatus_ByJid_premium_feature_mineTable(String xmpp_jid) {
        String getSmsMineFeatureStatus_ByJid_premium_feature_mineTable = "select " +
                DatabaseHandler.COL_FEATURE_AUTOBURN + ", " +
                DatabaseHandler.COL_FEATURE_AUTOBURN_TIME + ", " +
                DatabaseHandler.COL_FEATURE_DELETE_STATUS + ", " +
                DatabaseHandler.COL_FEATURE_AUTOBLINK + ", " +
                DatabaseHandler.COL_FEATURE_AUTOBLINK_TIMER + ", " +
                DatabaseHandler.COL_FEATURE_CHAT_LOCK + ", " +
                DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS + " from " +
                DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE + " where " +
                DatabaseHandler.COL_FEATURE_JID + " ='" + escape(xmpp_jid) + "'";

        return getSmsMineFeatureStatus_ByJid_premium_feature_mineTable;
    }
    public static String getGroupnameActual_Byroomid_grouplistTable(String roomId){
        String getGroupnameActual_Byroomid_grouplistTable = "select "+GroupConstants.COLUMN_GROUPNAME_ACTUAL+" from grouplist where roomid = '" + escape(roomId) + "'";
        return getGroupnameActual_Byroomid_grouplistTable;
    }

    public static String getPacketId_ByPacketId_And_scheduleStatus_chatsTable(String packetID){
        String getPacketId_ByPacketId_And_scheduleStatus_chatsTable = "SELECT packetID from chats where [packetID]='"+escape(packetID)+"' and [schedule_status] = '1' ";
        return getPacketId_ByPacketId_And_scheduleStatus_chatsTable;
    }
    public static String getAllData_ByUid_and_ContactNoNotnullorEmpty(String uid){
        String getAllData_ByUid_and_ContactNoNotnullorEmpty = "SELECT * from ngagecon WHERE (uid ='"+escape(uid)+"') AND (contact_no != null OR contact_no!='')";
        return getAllData_ByUid_and_ContactNoNotnullorEmpty;
    }
    public static String getPublicPrivateStatus_avtar_uid_ByXmppJid_ngageconTable(String xmppId){
        String getPublicPrivateStatus_avtar_uid_ByXmppJid_ngageconTable = "SELECT public_privat_status,avatar,uid, public_key FROM ngagecon where xmpp_jid = '" + escape(xmppId) + "'";
        return getPublicPrivateStatus_avtar_uid_ByXmppJid_ngageconTable ;
    }

    public static String getPublicPrivateStatus_avtar_uid_public_key_ByPacketId_recentTable(String packetId){
       String getPublicPrivateStatus_avtar_uid_public_key_ByPacketId_recentTable = "SELECT public_status as public_privat_status,'' as avatar, '' as uid, '' as public_key FROM recent where packetID like '" + escape(packetId) + "%'";
       return getPublicPrivateStatus_avtar_uid_public_key_ByPacketId_recentTable;
    }

    public static String getCategoryJson_ByCategoryType_category_masterTable(String categoryType)
    {
        String getCategoryJson_ByCategoryType_category_masterTable = "SELECT " +
                "category_json" +
                " FROM category_master WHERE " +
                "category_type = '"+escape(categoryType)+"'" +
                " ORDER BY category_last_used_date  DESC ";
        return getCategoryJson_ByCategoryType_category_masterTable;
    }


    public static String getCategoryJson_ByCategoryTypeWithLimit_category_masterTable(String categoryType, String limit, String offset)
    {
        // SQLite requires ORDER BY to come before LIMIT / OFFSET
        String getCategoryJson_ByCategoryTypeWithLimit_category_masterTable = "SELECT " +
                "category_json" +
                " FROM category_master WHERE " +
                "category_type = '"+escape(categoryType)+"' " +
                " ORDER BY category_last_used_date DESC " +
                " LIMIT " + limit + " OFFSET " + offset;
        return getCategoryJson_ByCategoryTypeWithLimit_category_masterTable;
    }

    public static String getAssetsDetailsJson_PriceDetails_Language_CatId_ByAssetsType_assets_masterTable(String assetsType){
       return "SELECT assets_details_json ,price_details, language, cat_id " +
                " FROM assets_master WHERE " +
                "assets_type = '"+escape(assetsType)+"' " ;

    }
    public static String getAssetsDetailsJson_PriceDetails_Language_CatId_ByAssetsType_And_catId_assets_masterTable(String assetsType,String catId){
        return "SELECT assets_details_json ,price_details, language, cat_id " +
                " FROM assets_master WHERE " +
                "assets_type = '"+escape(assetsType)+"' " +
                " AND cat_id = '"+escape(catId)+"'";

    }
    public static String getNgageId_ByGroupId_group_nameTable(String groupId){
        String getNgageId_ByGroupId_group_nameTable = "select ngage_id from group_name where group_id = '" + escape(groupId) + "'";
        return getNgageId_ByGroupId_group_nameTable;
    }
    public static String getMyFrindsList_PrivateArea_ngagecon_PrivacySetting_StealthMode_premium_featureTables(String columnNames,String UID) {
        String getMyFrindsList_PrivateArea_ngagecon_PrivacySetting_StealthMode_premium_featureTables = "SELECT " + columnNames + UID + " FROM ngagecon n  LEFT OUTER JOIN " + DatabaseHandler.TABLE_PRIVACY + " p\tON n.contact_no = p." + DatabaseHandler.COLUMN_MOBILE_NUMBER + " LEFT OUTER JOIN " + DatabaseHandler.TABLE_STEALTH + " s\tON n.xmpp_jid = s." + DatabaseHandler.COLUMN_JID + " LEFT OUTER JOIN " + DatabaseHandler.TABLE_PREMIUM_FEATURE + " pf ON n.xmpp_jid = pf." + DatabaseHandler.COLUMN_JID + " where n." + Chat_Db_Helper.BLOCK_STATUS + "=0 AND n.StealthMode != 2  AND (n.public_privat_status = " + MainApp.getInstance().getPrivateNo() + " OR n.public_privat_status = 0 )" +
                "AND n.contact_type != 1   ORDER BY LOWER(n.contact_username) ASC";
        return getMyFrindsList_PrivateArea_ngagecon_PrivacySetting_StealthMode_premium_featureTables;
    }
    public static String getMyFrindsList_ngagecon_PrivacySetting_StealthMode_premium_featureTables(String columnNames, String UID) {
        String getMyFrindsList_ngagecon_PrivacySetting_StealthMode_premium_featureTables = "SELECT " + columnNames + UID + " FROM ngagecon n  LEFT OUTER JOIN " + DatabaseHandler.TABLE_PRIVACY + " p\tON n.contact_no = p." + DatabaseHandler.COLUMN_MOBILE_NUMBER + " LEFT OUTER JOIN " + DatabaseHandler.TABLE_STEALTH + " s\tON n.xmpp_jid = s." + DatabaseHandler.COLUMN_JID + " LEFT OUTER JOIN " + DatabaseHandler.TABLE_PREMIUM_FEATURE + " pf ON n.xmpp_jid = pf." + DatabaseHandler.COLUMN_JID + " where n.public_privat_status='0' AND n." + DatabaseHandler.BLOCK_STATUS + "=0 AND n.StealthMode != 2  AND n.contact_type != 1   ORDER BY LOWER(n.contact_username) ASC";

        return getMyFrindsList_ngagecon_PrivacySetting_StealthMode_premium_featureTables;
    }
    public static String getContactListForForward_ngagecon_PrivacySetting_premium_feature_StealthModeTables(String xmppId ){
            String  getContactListForForward_ngagecon_PrivacySetting_premium_feature_StealthModeTables = "SELECT "+
                    " n.uid,"+
                    " n.contact_no,"+
                    " n.contact_username,"+
                    " n.avatar,"+
                    " n.xmpp_jid,"+
                    " n.public_privat_status,"+
                    " p.ProfilePhoto,"+
                    " s.Jid,"+
                    " n.contact_type,"+
                    " n.public_key,"+
                    " case when pf.scramble_status is null then 0 else pf.scramble_status end as scramble_status "+
                    " FROM ngagecon n"+
                    "  LEFT OUTER JOIN PrivacySetting p"+
                    "\tON n.contact_no = p.Number"+
                    " LEFT OUTER JOIN StealthMode s"+
                    "\tON n.xmpp_jid = s.Jid"+
                    " LEFT OUTER JOIN premium_feature pf"+
                    " ON n.xmpp_jid = pf.Jid"+
                    " where n.public_privat_status='0' AND n.block_status=0 AND n.StealthMode != 2  AND n.contact_type != 1 "+
                    "and case when "+"'"+escape(xmppId)+"'"+" is  not null then "+
                    "n.xmpp_jid = '"+escape(xmppId)+"'" +
                    " else 1=1 end " +
                    " ORDER BY LOWER(n.contact_username) ASC";
            return getContactListForForward_ngagecon_PrivacySetting_premium_feature_StealthModeTables  ;
    }

    public static String getAllImages_chats_chatThumbTables(String condition, String packetId, String xmppId) {
        String getAllImages_chats_chatThumbTables = "SELECT " +
                "c.*," +
                "t.[thumbData]" +
                " from chats as c left JOIN chatThumb as t " +
                "ON c.[packetID] = t.[packet_id]  " +
                "where ((c.sender = '" + escape(packetId) + "' and c.reciever = '" + escape(xmppId) + "') or (c.sender = '" + escape(xmppId) + "'" +
                "and c.reciever = '" + escape(packetId) + "')) and " + condition + " and  c.flag = 2 and (deleted = '0') order by time Asc";
        return getAllImages_chats_chatThumbTables;
    }


    public static String getAllData_ByGroupname_bradcast_and_sub_broadcast_broadcastchattable_chatsTables(String packetId) {

        String getAllData_ByGroupname_bradcast_and_sub_broadcast_broadcastchattable_chatsTables = "select c.* from chats c INNER JOIN broadcastchattable AS b" +
                " ON c.[packetID] = b.[packet_id]" +
                " WHERE b.[groupname_bradcast] = '" + escape(packetId) +
                "' and b.[sub_broadcast]" +
                " like '%image%' group by c.[packetID];";
        return getAllData_ByGroupname_bradcast_and_sub_broadcast_broadcastchattable_chatsTables;

    }


    public static String isTableExist_sqlite_ByTableName_masterTable(String tableName) {


        String isTableExist_sqlite_masterTable = "SELECT name FROM sqlite_master WHERE type='table' AND name='"+escape(tableName)+"'";

        return isTableExist_sqlite_masterTable;

    }


    /***
     * Subject and local media path of delivered, undeleted one-to-one messages sent by the given jid that match the condition
     */
    public static String deleteAllExtractedMsgs_chatsTable(String condition, String packetId) {
        String deleteAllExtractedMsgs_chatsTable = "SELECT subject ,mediaLocalPath FROM chats where " + condition + " AND grp_sender = ''  AND sender = '" + escape(packetId) + "' AND flag = '2' AND deleted = '0' ";

        return deleteAllExtractedMsgs_chatsTable;
    }


    /**
     * Sms rows of undeleted messages from sender to reciever that are newer than the given time
     */
    public static String getAllData_to_updatesentside_chats_smsTables(String sender, String reciever, String time) {
        String getAllData_to_updatesentside_chats_smsTables = "select s.* from sms s "
                + "left join chats c "
                + "on s.[packetID] = c.[packetID] "
                + " where sender ='" + escape(sender) + "'"
                + " AND reciever ='" + escape(reciever) + "'"
                + " AND deleted = '0' "
                + " AND cast(time as integer) > cast('" + escape(time) + "' as integer)";


        return getAllData_to_updatesentside_chats_smsTables;
    }

    /**
     * Sms rows of undeleted messages from the given sender that are newer than the given time
     */
    public static String getAllData_to_updatereceiverside_chats_smsTable(String reciever, String time) {
        String getAllData_to_updatereceiverside_chats_smsTable = "select s.* from sms s "
                + "left join chats c "
                + "on s.[packetID] = c.[packetID] "
                + " where sender ='" + escape(reciever) + "'"
                + " AND deleted = '0' "
                + " AND cast(time as integer) > cast('" + escape(time) + "' as integer) ";


        return getAllData_to_updatereceiverside_chats_smsTable;
    }

    private static String escape(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public static String getAllData_to_updatebothside_sms_chatsTables(String myJid, String friendJid, String time) {
        return "select s.* from sms s left join chats c on s.[packetID] = c.[packetID] "
                + " where ((sender ='" + escape(friendJid) + "' AND reciever ='" + escape(myJid) + "')"
                + " OR (sender ='" + escape(myJid) + "' AND reciever ='" + escape(friendJid) + "')) AND deleted = '0' "
                + " AND cast(time as integer) > cast('" + escape(time) + "' as integer)";
    }

    public static String getAllData_BySenderANdReceiver_recentTable(String sender, String receiver, String time) {
        return "select * from recent where sender = '" + escape(sender) + "' and reciever = '"
                + escape(receiver) + "' and unread_count = 0 "
                + " AND cast(time as integer) < cast('" + escape(time) + "' as integer) order by cast( time as integer) desc";
    }

    public static String getAllData_BySender_recentTable(String sender, String time) {
        return "select * from recent where sender = '" + escape(sender) + "' and unread_count = 0 "
                + " AND cast(time as integer) < cast('" + escape(time) + "' as integer) order by cast( time as integer) desc";
    }

    public static String getAllData_BypacketID_and_unread_count_recentTable(String packetId, String time) {
        return "select * from recent where packetID = '" + escape(packetId) + "' and unread_count = 0 "
                + " AND cast(time as integer) < cast('" + escape(time) + "' as integer) order by cast( time as integer) desc";
    }

    public static String deleteBurnedMsgsFromRecent_chats_ngageconTables(String firstId, String secondId) {
        return "select ch.*, ng.public_key from chats as ch left join ngagecon as ng "
                + " on  CASE WHEN ch.sender = '" + escape(UtilFunctions.getSelfXMPPID()) + "' then ch.reciever ELSE ch.sender END = ng.xmpp_jid"
                + " where  ((sender = '" + escape(secondId) + "' and reciever = '" + escape(firstId) + "') "
                + " or  (sender = '" + escape(firstId) + "' and reciever = '" + escape(secondId) + "'))  and " + subject_in
                + " and deleted = '0' "
                + " order by cast(time as INTEGER) desc limit 1";
    }

    public static String getSubject_MediaLocalPath_to_deleteAllMediaFrmMemoryForGrp_chatsTable(String condition, String id) {
        return "SELECT subject ,mediaLocalPath FROM chats where "
                + condition + " AND (sender = '" + escape(id) + "'  " + "OR reciever = '" + escape(id) + "') AND "
                + "flag = '2' AND deleted = '0' ";
    }

    public static String getSubject_MediaLocalPath_to_deleteMediaForEntireGRP_chatsTable(String condition, String senderId, String receiverId) {
        return "SELECT subject ,mediaLocalPath FROM chats where "
                + condition + " AND (sender = '" + escape(senderId)
                + "'  " + "OR reciever = '" + escape(receiverId) + "') AND "
                + "flag = '2' AND deleted = '0' ";
    }

    public static String getSubject_MediaLocalPath_to_deletespecificMediaFrmMemory_ByPacketID_chatsTable(String condition, String packetId) {
        return "SELECT subject ,mediaLocalPath FROM chats where "
                + condition + " AND flag = '2' AND deleted = '0'"
                + " AND packetID = '" + escape(packetId) + "' ";
    }

    public static String getSubject_MediaLocalPath_to_deleteAllMediaFrmMemory_chatsTable(String condition, String firstId, String secondId) {
        // both directions are grouped so that the condition and the flag apply to each of them
        return "SELECT subject ,mediaLocalPath FROM chats where "
                + condition + " AND ((sender = '" + escape(firstId)
                + "'  " + "AND reciever = '" + escape(secondId) + "') OR (sender = '" + escape(secondId)
                + "'  " + "AND reciever = '" + escape(firstId) + "')) " + " AND "
                + "flag = '2' AND deleted = '0' ";
    }

    public static String getSubject_MediaLocalPath_to_deleteExtractedMsgs_ByPacketId_chatsTable(String packetId) {
        return "SELECT subject ,mediaLocalPath FROM chats where "
                + "packetID = '" + escape(packetId) + "' AND flag = 2 ";
    }

    public static String getSubject_MediaLocalPath_to_deleteAllExtractedGroupMessages_chatsTable(String condition, String groupSender, String sender) {
        return "SELECT subject ,mediaLocalPath FROM chats where "
                + condition + " AND grp_sender = '"
                + escape(groupSender) + "' AND sender = '"
                + escape(sender) + "' AND flag = '2' AND deleted = '0' ";
    }

    public static String getSubject_MediaLocalPath_to_deleteMediaMessages_chatsTable(String condition) {
        return "SELECT subject ,mediaLocalPath FROM chats where "
                + condition + " AND "
                + "flag = '2' AND deleted = '0' ";
    }

    public static String getAllData_encrTable() {
        return "SELECT * FROM " + Chat_Db_Helper.TABLE_ENCR;
    }

    public static String getPrivateAreaNo_ByPassword_privateareaTable(String password) {
        return "Select private_area_no from privatearea where password='" + escape(password) + "'";
    }

    public static String updateBurnPassword_ByPrivateAreaNo_privateareaTable(String burnPassword, String privateAreaNo) {
        return "UPDATE privatearea SET burn_password = '" + escape(burnPassword) + "' WHERE private_area_no = '" + escape(privateAreaNo) + "'";
    }

    public static String alterNonNgageLogTable_addshortCodeStatusCol() {
        return "ALTER TABLE " + Chat_Db_Helper.NON_NGAGE_LOG + " ADD COLUMN " + Chat_Db_Helper.SHORTCODE_STATUS + " text";
    }

    public static String alterNonNgageLogTable_addshortCodeDescriptionCol() {
        return "ALTER TABLE " + Chat_Db_Helper.NON_NGAGE_LOG + " ADD COLUMN " + Chat_Db_Helper.SHORTCODE_DESCRIPTION + " text";
    }

    public static String alterNonNgageLogTable_addshortCodeIsoTimeCol() {
        return "ALTER TABLE " + Chat_Db_Helper.NON_NGAGE_LOG + " ADD COLUMN " + Chat_Db_Helper.SHORTCODE_ISOTIME + " text";
    }

    public static String alterNonNgageLogTable_addshortCodeLocalTimeCol() {
        return "ALTER TABLE " + Chat_Db_Helper.NON_NGAGE_LOG + " ADD COLUMN " + Chat_Db_Helper.SHORTCODE_LOCALTIME + " text";
    }

    public static String alterpremium_feature_mineTable_addautoburnCol() {
        return "ALTER TABLE " + DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE + " ADD COLUMN "
                + DatabaseHandler.COL_FEATURE_AUTOBURN + " INTEGER DEFAULT 0 ; ";
    }

    public static String alterpremium_feature_mineTable_adddelete_chatCol() {
        return "ALTER TABLE " + DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE + " ADD COLUMN "
                + DatabaseHandler.COL_FEATURE_DELETE_STATUS + " INTEGER DEFAULT 0 ; ";
    }

    public static String alterpremium_feature_mineTable_addauto_blinkCol() {
        return "ALTER TABLE " + DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE + " ADD COLUMN "
                + DatabaseHandler.COL_FEATURE_AUTOBLINK + " INTEGER DEFAULT 0 ; ";
    }

    public static String alterpremium_feature_mineTable_addauto_blink_timerCol() {
        return "ALTER TABLE " + DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE + " ADD COLUMN "
                + DatabaseHandler.COL_FEATURE_AUTOBLINK_TIMER + " INTEGER DEFAULT 0 ; ";
    }

    public static String alterpremium_feature_mineTable_addautoburn_timeCol() {
        return "ALTER TABLE " + DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE + " ADD COLUMN "
                + DatabaseHandler.COL_FEATURE_AUTOBURN_TIME + " TEXT ; ";
    }

    public static String altergroup_nameTable_addcf_statusCol() {
        return "ALTER TABLE " + GroupConstants.TABLE_CHATS_GROUPNAME + " ADD COLUMN "
                + GroupConstants.COL_CF_STATUS + "TEXT ," + GroupConstants.COL_GROUP_NAME + " text";
    }

    public static String alterpremium_feature_mineTable_addchat_lockCol() {
        return "ALTER TABLE " + DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE + " ADD COLUMN "
                + DatabaseHandler.COL_FEATURE_CHAT_LOCK + " INTEGER DEFAULT 0 ; ";
    }

    public static String altergroup_premium_feature_mineTable_addchat_lockCol() {
        return "ALTER TABLE " + DatabaseHandler.TABLE_GROUP_PREMIUM_FEATURE_MINE + " ADD COLUMN "
                + DatabaseHandler.COL_FEATURE_CHAT_LOCK + " INTEGER DEFAULT 0 ; ";
    }

    public static String alterpremium_feature_mineTable_addauto_safeCol() {
        return "ALTER TABLE " + DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE + " ADD COLUMN "
                + DatabaseHandler.COL_FEATURE_AUTOSAFE + " INTEGER DEFAULT 0 ; ";
    }

    public static String altergroup_premium_feature_mineTable_addauto_safeCol() {
        return "ALTER TABLE " + DatabaseHandler.TABLE_GROUP_PREMIUM_FEATURE_MINE + " ADD COLUMN "
                + DatabaseHandler.COL_FEATURE_AUTOSAFE + " INTEGER DEFAULT 0 ; ";
    }

    public static String alterMaster_Premium_featureTable_addAppIdCol() {
        return "ALTER TABLE Master_Premium_feature" +
                " ADD COLUMN " + DatabaseHandler.COLUMN_APP_ID + " integer default 0; ";
    }

    public static String alterNonNgageLogTable_addlinkCol() {
        return "ALTER TABLE " + Chat_Db_Helper.NON_NGAGE_LOG + " ADD COLUMN " + Chat_Db_Helper.LINK + " varchar(20) default null ; ";
    }

    public static String alterpremium_feature_mineTable_addauto_expireCol() {
        return " ALTER TABLE " + DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE
                + " ADD COLUMN " + DatabaseHandler.COL_FEATURE_AUTO_EXPIRE + " INTEGER DEFAULT 0 ";
    }

    public static String alterpremium_feature_mineTable_addauto_expire_timerCol() {
        return " ALTER TABLE " + DatabaseHandler.TABLE_PREMIUM_FEATURE_MINE
                + " ADD COLUMN " + DatabaseHandler.COL_FEATURE_EXPIRE + " INTEGER DEFAULT 0 ";
    }

    public static String alterfoldersTable_addsiccura_max_uidCol() {
        return "ALTER TABLE folders ADD COLUMN "
                + DatabaseHandler.COL_SICCURA_MAX_UID + " INTEGER DEFAULT 0 ";
    }

    public static String alterfoldersTable_addsiccura_min_uidCol() {
        return "ALTER TABLE folders ADD COLUMN "
                + DatabaseHandler.COL_SICCURA_MIN_UID + " INTEGER DEFAULT 0 ";
    }

    public static String altergroup_nameTable_addis_adminCol() {
        return "ALTER TABLE " + GroupConstants.TABLE_CHATS_GROUPNAME + " ADD COLUMN "
                + GroupConstants.COLUMN_IS_ADMIN + " INTEGER DEFAULT 0 ;";
    }

    public static String isColumnExist(String tableName) {
        return "SELECT * FROM " + tableName + " LIMIT 0";
    }

    public static String getIdJidScramble_statusScreenshot_statusCf_status_premium_featureTable() {
        return "select id, jid, scramble_status, screenshot_status, cf_status from " +
                DatabaseHandler.TABLE_PREMIUM_FEATURE + ";";
    }

    public static String drop_premium_featureTable() {
        return "drop table if exists " + DatabaseHandler.TABLE_PREMIUM_FEATURE + ";";
    }

    // contacts of the current private area and public contacts
    public static String getMyFrindsList_PrivateArea_ngagecon_PrivacySetting_StealthMode_premium_featureTables_searchString(String columns, String extraColumns, CharSequence searchText) {
        return "SELECT " + columns + extraColumns +
                " FROM ngagecon n " +
                " LEFT OUTER JOIN " + DatabaseHandler.TABLE_PRIVACY + " p" + "\tON n.contact_no = p." + DatabaseHandler.COLUMN_MOBILE_NUMBER +
                " LEFT OUTER JOIN " + DatabaseHandler.TABLE_STEALTH + " s" + "\tON n.xmpp_jid = s." + DatabaseHandler.COLUMN_JID +
                " LEFT OUTER JOIN " + DatabaseHandler.TABLE_PREMIUM_FEATURE + " pf" + " ON n.xmpp_jid = pf." + DatabaseHandler.COLUMN_JID +
                " where n." + DatabaseHandler.BLOCK_STATUS + "=0 AND n.StealthMode != 2  AND (n.public_privat_status = " + MainApp.getInstance().getPrivateNo() + " OR n.public_privat_status = 0 )" + "AND n.contact_type != 1"
                + "  AND n.xmpp_jid LIKE " + "'%" + escape(String.valueOf(searchText)) + "%'" + " ORDER BY LOWER(n.contact_username) ASC";

    }

    // public contacts only
    public static String getMyFrindsList_ngagecon_PrivacySetting_StealthMode_premium_featureTables_searchString(String columns, String extraColumns, CharSequence searchText) {
        return "SELECT " + columns + extraColumns +
                " FROM ngagecon n " +
                " LEFT OUTER JOIN " + DatabaseHandler.TABLE_PRIVACY + " p" + "\tON n.contact_no = p." + DatabaseHandler.COLUMN_MOBILE_NUMBER +
                " LEFT OUTER JOIN " + DatabaseHandler.TABLE_STEALTH + " s" + "\tON n.xmpp_jid = s." + DatabaseHandler.COLUMN_JID +
                " LEFT OUTER JOIN " + DatabaseHandler.TABLE_PREMIUM_FEATURE + " pf" + " ON n.xmpp_jid = pf." + DatabaseHandler.COLUMN_JID +
                " where n.public_privat_status=" + "'0'" + " AND n." + DatabaseHandler.BLOCK_STATUS + "=0 AND n.StealthMode != 2" + "  AND n.contact_type != 1"
                + "  AND n.xmpp_jid LIKE " + "'%" + escape(String.valueOf(searchText)) + "%'" + " ORDER BY LOWER(n.contact_username) ASC";

    }

    public static String getAllData_tableShortcode(String tableName) {
        return "SELECT * FROM " + tableName + " LIMIT 0";
    }

    public static String getAllData_bychatId_translation_table(String chatId) {
        return "SELECT * from translation_table where chatId=" + "'" + escape(chatId) + "'";
    }

    public static String getlanguage_code_Bylanguage_code_id_And_colIsAppLang_language_table(String langCodeId) {
        return "select " + Chat_Db_Helper.LANG_CODE + " from language_table where "
                + Chat_Db_Helper.LANG_CODE_ID + " = '" + escape(langCodeId) + "'" +
                "and " + Chat_Db_Helper.COL_IS_APPLANG + "= 1";
    }

    public static String getmediaLocalPath_toCheck_isMediaPathPresent_chatsTable(String path) {
        return "Select mediaLocalPath FROM chats WHERE mediaLocalPath LIKE '%" + escape(path) + "%'";
    }

    public static String getAllData_BymediaLocalPath_chatsTable(String path) {
        return "Select * FROM chats WHERE mediaLocalPath LIKE '%" + escape(path) + "%'";
    }

    public static String getCatIdThemeId_ngageconTable(String xmppJid) {
        return "SELECT theme_id" +
                " FROM ngagecon WHERE " +
                "xmpp_jid = '" + escape(xmppJid) + "'" +
                " LIMIT 1;";
    }

    public static String getCatIdThemeId_ByPacketId_recentTable(String packetId) {
        return "SELECT theme_id" +
                " FROM recent where " +
                "packetID = '" + escape(packetId) + "'" +
                " LIMIT 1;";
    }

    public static String getAllData_ByRoomId_grouplistTable(String roomId) {
        return "select * from grouplist where roomid = '" + escape(roomId) + "'" + "  ";
    }

    public static String getGroupIsStop_ByRoomId_grouplistTable(String roomId) {
        return "select group_isstop from grouplist where " +
                "roomid = '" + escape(roomId) + "'" + "  ";
    }

    public static String getGroupIsStop_ByGroupName_grouplistTable(String groupName) {
        return "select group_isstop from grouplist where groupName = '" + escape(groupName) + "'";
    }

    public static String getPublicKey_ByGroupName_grouplistTable(String groupName) {
        return "select public_key,aes_key from grouplist where groupName = '" + escape(groupName) + "'";
    }

    public static String getPrivateKey_ByGroupName_grouplistTable(String groupName) {
        return "select private_key,aes_key from grouplist where groupName = '" + escape(groupName) + "'";
    }

    public static String getGroupName_ByGroupName_grouplistTable(String groupName) {
        return "select groupName from grouplist where groupName='" + escape(groupName) + "' ";
    }

    public static String getAllData_ByGroupId_and_ngageId_group_nameTable(String groupId, String ngageId) {
        return "select * from " + GroupConstants.TABLE_CHATS_GROUPNAME + " where "
                + GroupConstants.COLUMN_GROUP_ID + "='" + escape(groupId) + "'" + " AND " + GroupConstants.COLUMN_NGAGE_ID + "='" + escape(ngageId) + "'";
    }

    public static String getAllData_ngageId_and_groupId_group_nameTable(String groupId) {
        return "select * from " + GroupConstants.TABLE_CHATS_GROUPNAME + " where "
                + GroupConstants.COLUMN_GROUP_ID + "='" + escape(groupId) + "'";
    }

    public static String update_grouplistTable_setStealthMode_ByRoomId(String userMobileNo) {
        return "update grouplist set StealthMode = 0  where roomid IN " + "(select " + GroupConstants.COLUMN_GROUP_ID +
                " from " + GroupConstants.TABLE_CHATS_GROUPNAME +
                " where " + GroupConstants.COLUMN_USER_MOBILE_NO + " =" + userMobileNo +
                " )";
    }

    public static String getAllThreadMemberXmppId_grouplist_group_nameTables(String groupName, String xmppId) {
        return "SELECT gn." + GroupConstants.COLUMN_XMPP_ID +
                " from grouplist th" +
                " left join " + GroupConstants.TABLE_CHATS_GROUPNAME + " gn" +
                " on th.roomid = gn." + GroupConstants.COLUMN_GROUP_ID +
                " where th.groupName='" + escape(groupName) + "'" +
                " and gn." + GroupConstants.COLUMN_XMPP_ID + " != '" + escape(xmppId) + "';";
    }

    public static String getGroupName_ByRoomId_grouplistTable(String roomId) {
        return "select groupName from grouplist where " +
                "roomid='" + escape(roomId) + "'";
    }


    public static String getGroupAdmin_ByRoomId_group_nameTable(String groupId, String xmppId) {
        return "select " + GroupConstants.COLUMN_IS_ADMIN + " from "
                + GroupConstants.TABLE_CHATS_GROUPNAME + " where " + GroupConstants.COLUMN_GROUP_ID
                + "='" + escape(groupId) + "'" + " and " + GroupConstants.COLUMN_XMPP_ID + "='" + escape(xmppId) + "'";
    }


    public static String getActualGroupName_ByRoomId_grouplistTable(String roomId) {
        return "select " + GroupConstants.COLUMN_GROUPNAME_ACTUAL + " from grouplist where roomid='" + escape(roomId) + "'";
    }

    public static String getGroupListDetails_ByGroupName_grouplistTable(String groupName) {
        return "select roomid,groupName,group_isstop,"
                + GroupConstants.GROUP_ISMUTED + ",StealthMode from " +
                "grouplist where groupName = '" + escape(groupName) + "';";
    }

    public static String getGroupListDetails_ByRoomId_grouplistTable(String roomId) {
        return "select roomid,groupName,group_isstop,"
                + GroupConstants.GROUP_ISMUTED + ",StealthMode from " +
                "grouplist where roomid = '" + escape(roomId) + "';";
    }

    public static String getGroupListInfo_ByGroupId_grouplist_ngagecon_Tables(String groupId) {
        return "select gl." + GroupConstants.COLUMN_GROUPNAME_ACTUAL + " ," +
                "gl.roomid ," +
                "gl.group_isstop ," +
                "gl." + GroupConstants.GROUP_ISMUTED + " ," +
                "gl.groupName ," +
                "gl.StealthMode ," +
                "gl.groupowener ," +
                "gl.Avatar ," +
                "gn." + GroupConstants.COLUMN_MEMBER_NAME + " ," +
                "gn." + GroupConstants.COLUMN_NGAGE_ID + " ," +
                "gn." + GroupConstants.COLUMN_MEMBER_AVATAR + " ," +
                "gn." + GroupConstants.COLUMN_XMPP_ID + " ," +
                "gn." + GroupConstants.COLUMN_IS_ADMIN +
                " ," + "nc.contact_username ," +
                "nc.StealthMode" +
                " from grouplist as gl" +
                " inner join " + GroupConstants.TABLE_CHATS_GROUPNAME + " as gn" +
                " on gl.roomid=gn." + GroupConstants.COLUMN_GROUP_ID +
                " left join ngagecon as nc" +
                " on nc.xmpp_jid = gn." + GroupConstants.COLUMN_XMPP_ID +
                " where " + GroupConstants.COLUMN_GROUP_ID + " = '" + escape(groupId) + "'";

    }

    public static String getGroupId_ByNgageId_group_nameTable(String ngageId) {
        return "select " + GroupConstants.COLUMN_GROUP_ID + " from "
                + GroupConstants.TABLE_CHATS_GROUPNAME + " where " + GroupConstants.COLUMN_NGAGE_ID
                + " ='" + escape(ngageId) + "'";
    }

    public static String getBlockegroupList_ByFlag_and_groupIsStop_grouplistTable() {
        return "SELECT roomid," + GroupConstants.COLUMN_GROUPNAME_ACTUAL + ",groupName ,Avatar , flag , group_isstop from grouplist where (flag = '"
                + MainApp.getInstance().getPrivateNo() + "' OR flag = '0') and group_isstop = '1'";
    }

    public static String update_group_nameTable_set_IsAdmin_ByGroupId_and_xmppId(String isAdmin,
                                                                                 String groupId, String xmppId) {

        return "UPDATE " + GroupConstants.TABLE_CHATS_GROUPNAME + " set " + GroupConstants.COLUMN_IS_ADMIN + " = '" + isAdmin
                + "' WHERE " + GroupConstants.COLUMN_GROUP_ID + " = " + groupId + " and " + GroupConstants.COLUMN_XMPP_ID
                + " = '" + xmppId + "';";
    }

    public static String getcf_status_ByGroupId_and_xmppId_group_nameTable(
            String groupId,String xmppId){
        return " select " + GroupConstants.COL_CF_STATUS + " from "+ GroupConstants.TABLE_CHATS_GROUPNAME +" where " + GroupConstants.COLUMN_GROUP_ID + " = "+ groupId+" and "+ GroupConstants.COLUMN_XMPP_ID +" = '"+xmppId+"'";
    }

    public static String getFolderCols_foldersTable(){
       return "SELECT " + LocalStore.GET_FOLDER_COLS + " FROM folders ";
    }

    public static String getMessagesCols_chats_messagesTables(String uid,String folderId){
        return "SELECT s.subject, sender_list, date, uid, flags,s.id, to_list, cc_list,bcc_list, reply_to_list," +
                " attachment_count, sent_date, s.message_id,folder_id, preview, threads.id, threads.root, s.deleted," +
                " read, flagged, answered,forwarded, message_part_id, s.mime_type, preview_type, header, encrypted," +
                " c.packetID, c.yek, c.sender, c.reciever, c.metadata, '' as cf_status,'' as scramble_status," +
                "'' as screenshot_status,'' as chat_lock,'' as auto_expire_time, '' as auto_burn_time," +
                "'' as auto_blink_time,IFNULL(sc.self_privacy_packetid,'') AS self_privacy_packetid," +
                "IFNULL(sc.self_privacy,'{}') as content_privacy_self,IFNULL(c.partner_privacy,'{}') as content_privacy_partner," +
                " IFNULL((select self_privacy from chats where subject='user_privacy'  and packetid =c.sender||'__'||c.reciever)" +
                ",'{}') as user_privacy_self, IFNULL((select partner_privacy from chats where subject='user_privacy'" +
                "  and packetid =c.sender||'__'||c.reciever),'{}') as user_privacy_partner," +
                "IFNULL(c1.self_privacy,'{}') as admin_privacy_self,IFNULL(c1.partner_privacy,'{}') as admin_privacy_partner" +
                " ,IFNULL(c.co_owner_json,'') as co_owner_json,IFNULL(c.iv_parameter,'') iv_parameter," +
                "IFNULL(c.enc_version,'') enc_version FROM messages as s left join chats as c on s.message_id = c.message " +
                " left join (select self_privacy,partner_privacy,grp_sender,packetid,reciever from chats" +
                " where subject='empcontentprivacy' order by id desc limit 1) c1 on" +
                " (c1.packetid='ad_empcontentprivacy_'||c1.reciever) " +
                " LEFT JOIN message_parts ON (message_parts.id = s.message_part_id) LEFT JOIN threads ON (threads.message_id" +
                " = s.id)  LEFT JOIN (SELECT self_privacy,packetid AS self_privacy_packetid,subject AS s_subject," +
                "message AS s_message FROM chats WHERE subject='self_privacy') sc ON (sc.s_message = s.message_id" +
                " AND sc.s_subject = 'self_privacy')" +
                "  where s.uid = '" + uid + "' and " + "folder_id ='"+folderId+ "' and ((c.subject is null or c.subject" +
                " in ('ocfile',"+ " 'expire_nGageMail', 'nGageMail','blink_email', 'safe_email'))) LIMIT 1";
    }

    public static String getMessagesCols_byincludeDeleted_chats_messagesTables(boolean includeDeleted){
       return "SELECT " + LocalStore.GET_MESSAGES_COLS +
                "FROM messages LEFT JOIN chats ON (chats.message = messages.message_id) "
                + " AND messages.encrypted = 1  AND chats.deleted != '1' "
                + "LEFT JOIN message_parts ON (message_parts.id = messages.message_part_id)" +
                " LEFT JOIN threads ON (threads.message_id = messages.id) " +
                "WHERE empty = 0 AND " + ((includeDeleted) ? "" : "messages.deleted = 0 AND ") +
                "folder_id = ? " +
                " group by messages.message_id ORDER BY date DESC";
    }

    public static String getThreadInfo_ByonlyEmpty_messagesTable(boolean onlyEmpty){
       return "SELECT t.id, t.message_id, t.root, t.parent FROM messages m " +
                "LEFT JOIN threads t ON (t.message_id = m.id) " +
                "WHERE m.folder_id = ? AND m.message_id = ? " +
                ((onlyEmpty) ? "AND m.empty = 1 " : "") +
                "ORDER BY m.id LIMIT 1";
    }

    public static String getAllData_ById_or_contentId_message_partsTable(String id, String contentId){
       return "select * from message_parts where id = '" + id + "' or" +
                " content_id ='" + contentId + "'";
    }
    public static String getUnreadCount_ById_foldersTable(long id){
       return  "select unread_count from folders where id ="+id;
    }

    public static String  getAllData_ByFlags_and_FolderId_messagesTable(String folderId){
        return "SELECT * from messages WHERE flags = 'X_DOWNLOAD_PENDING' AND " +
                "folder_id = " + folderId + " order by id desc limit 25";
    }
    public static String getFolderWiseMails_messages_chats_ngagecon_premium_feature_mine_ReminderTables(
            String selfJid, String folderId, String limit, String offset){
        return "select \n" +
                "  CASE WHEN\tCOALESCE(NULLIF(cf.cf_status,''),(NULLIF(pf.cf_status,''))) = 1 then 1 " +
                "else 0 end  as cf_status,\n" +
                "  CASE WHEN\tCOALESCE(NULLIF(cf.scramble_status,''),(NULLIF(pf.scramble_status,'')))" +
                " = 1 then 1 else 0 end  as scramble_status,\n" +
                "  CASE WHEN\tCOALESCE(NULLIF(cf.screenshot_status,''),(NULLIF(pf.screenshot_status,'')))" +
                " = 1 then 1 else 0 end  as screenshot_status, \n" +
                " CASE WHEN\tCOALESCE(NULLIF(cf.chat_lock,''),(NULLIF(pf.chat_lock,''))) = 1 then 1" +
                " else 0 end  as chat_lock,\n" +
                "f.*,u.block_status block_status, r.content_id,u.contact_username , r.reminder_status from\n" +
                "( select CASE WHEN c.sender in (select sender from chats where message=m.message_id)" +
                " THEN c.reciever ELSE c.sender end AS partnerJid,\n" +
                "case when c.sender='"+selfJid+"' then c.reciever else c.sender end as partner_ngage,m.msg_no," +
                "m.deleted,m.folder_id,m.sender_name,m.uid,m.subject,m.date,m.flags,m.sender_list,m.to_list," +
                "m.cc_list,m.bcc_list," +
                "m.reply_to_list,m.attachment_count,m.message_id," +
                "m.empty,m.read,m.flagged,m.answered,m.forwarded,m.message_part_id,m.encrypted,m.isServerUpdate," +
                "c.blink_interval,c.deleted as chat_deleted,c.yek, c.subject as chat_subject, c.sender, c.reciever " +
                "from messages m left join chats c on m.message_id = c.message " +
                " WHERE folder_id = "+folderId+" AND (IFNULL(sender_list,'') <> '' ) and " +
                "(c.subject IS NULL OR c.subject IN (" +
                "'ocfile', 'expire_nGageMail', 'nGageMail', 'blink_email', 'safe_email' )) group by m.uid) " +
                "f LEFT JOIN content_privacy cf \n" +
                " ON ( f.message_id = cf.c_id and f.partnerJid=cf.jid) \n" +
                " LEFT JOIN (select xmpp_jid,IFNULL(COALESCE(NULLIF(name,''),NULLIF(" +
                "contact_username,'')),NULLIF(data,'')) as contact_username,block_status" +
                " from device d join device_detail dd on dd.parent_id=d.parent_id left join ngagecon n" +
                " on n.hash=dd.datahash UNION\n" +
                "select xmpp_jid,IFNULL(COALESCE(NULLIF(name,''),NULLIF(contact_username,'')),NULLIF(data,''))" +
                " as contact_username,block_status from ngagecon n left join (select * from device_detail dd " +
                "join device d on d.parent_id=dd.parent_id)d on d.datahash=n.hash) u ON \n" +
                " ( u.xmpp_jid = partner_ngage)  LEFT JOIN user_privacy pf \n" +
                "  ON (pf.from_jid=f.sender and pf.to_jid=partnerJid) and (COALESCE(block_status,0) = 0)" +
                " LEFT JOIN reminder r on(f.message_id=r.content_id) group by f.uid  ORDER BY date DESC" +
                " LIMIT "+limit+" OFFSET " + offset;
    }

    public static String getFolderWiseSmsJson_sms_chats_Tables(String limit, String offset){
        return "select a.*, b.sender,b.reciever,b.yek from sms a left join chats b on a.packetid = " +
                "b.packetID  ORDER BY date DESC LIMIT "+limit+" OFFSET "+offset;
    }

    public static String getSmsGroupWiseListjson_sms_chats_premium_feature_mineTables(String selfJid, String limit, String offset){
        return "select case when b.sender = '"+selfJid+"' then b.reciever else b.sender end as partnerJid," +
                " pm.*, a.*, b.sender,b.reciever, b.yek,b.subject as chat_subject," +
                "b.deleted from sms a left join chats b on a.packetid = b.packetID " +
                "left join user_privacy pm on (partnerJid = pm.to_jid " +
                "or partnerJid = pm.from_jid) group by thread_id ORDER BY date " +
                "DESC LIMIT "+limit+" OFFSET "+offset;
    }

    public static String getFolderWiseSmsJsonDetail_sms_chatsTables(String id){
       return "SELECT chats.*, address,type,account_display_name," +
               "body,date FROM sms left join chats on " +
               "sms.packetid = chats.packetID where _id = "+id;
    }

    public static String getFolderWiseSmsJsonDetailMultiple_sms_chats_premium_feature_content_featureTables(
            String selfJid, String threadId, String limit, String offset){
        return "select * from ( select s.*,c.sender,c.reciever,c.metadata,c.deleted," +
                "c.yek,c.subject as chat_subject,\n " +
                "case when (cf.cf_status is null or (cf.cf_status = '' or cf.cf_status = '0')) " +
                "then COALESCE(pm.cf_status, '0') else COALESCE(cf.cf_status, '0') end as cf_status,\n   \n   " +
                "case when (cf.screenshot_status is null or (cf.screenshot_status = '' or cf.screenshot_status = '0')) " +
                "then COALESCE(pm.screenshot_status, '0') else COALESCE(cf.screenshot_status, '0') end as screenshot_status,\n  " +
                " \n case when (cf.jid = '"+selfJid+"' and s.packetid = cf.c_id) then \n " +
                "(case when (cf.scramble_status is null or (cf.scramble_status = '' or cf.scramble_status = '0'))" +
                "\n  then COALESCE(pf.scramble_status, '0') else COALESCE(cf.scramble_status, '0') end )" +
                " else COALESCE(pf.scramble_status, '0') \n  end as scramble_status,\n  " +
                "\n  case when (cf.jid = '"+selfJid+"' and s.packetid = cf.c_id) then \n " +
                "(case when (cf.chat_lock is null or (cf.chat_lock = '' or cf.chat_lock = '0'))\n  " +
                "then COALESCE(pm.chat_lock, '0') else COALESCE(cf.chat_lock, '0') end ) " +
                "else COALESCE(pm.chat_lock, '0') \n  end as chat_lock,\n  \n   " +
                "case when (cf.jid = '"+selfJid+"' and s.packetid = cf.c_id) then \n " +
                "(case when (cf.auto_blink is null or (cf.auto_blink = '' or cf.auto_blink = '0'))\n  " +
                "then COALESCE(pm.auto_blink, '0') else COALESCE(cf.auto_blink, '0') end ) " +
                "else COALESCE(pm.auto_blink, '0') \n  end as auto_blink,\n  \n " +
                "case when c.sender = '"+selfJid+"' then c.reciever else c.sender end as partnerJid,\n  " +
                "COALESCE(cf.type , '0') content_type \n from sms s left join chats c on s.packetid = c" +
                ".packetID \n left join content_feature cf on s.packetid = cf.c_id\n " +
                "left join premium_feature pf on partnerJid = pf.jid \n " +
                "left join premium_feature_mine pm on partnerJid = pm.jid \n where s.thread_id = " +
                "'"+threadId+"'  ORDER BY  _id DESC LIMIT "+limit+" OFFSET "+offset+" ) order by date asc";
    }

    public static String getSearchedListwiseSms_BySearchKey_sms_chatsTables(String searchKey, String limit, String offset){
        return  "SELECT sms.*, chats.yek, chats.sender FROM sms left join chats" +
                " on sms.packetid = chats.packetID WHERE (address LIKE '%"+searchKey+"%'" +
                " OR account_display_name LIKE '%"+searchKey+"%'OR body LIKE '%"+searchKey+"%')" +
                "  ORDER BY _id DESC LIMIT "+limit+" OFFSET "+offset;
    }

    public static String getSubMailQuery_whenFolderNameEqualssentFolderName_premium_feature_Reminder_content_feature_chats_messages_premium_feature_mineTables(String selfId,
            String partnerJid,String searchKey,String folderId,String limit,String offset){
       return "SELECT \n" +
                " '" + selfId + "' as self_id,'" + partnerJid + "' as partnerJid,\n" +
                "CASE WHEN\tCOALESCE(NULLIF(cf.cf_status,''),(NULLIF(pf.cf_status,''))) = 1 then 1" +
                " else 0 end  as cf_status,\n" +
                "CASE WHEN\tCOALESCE(NULLIF(cf.scramble_status,''),(NULLIF(pf.scramble_status,'')))" +
                " = 1 then 1 else 0 end  as scramble_status,\n" +
                "CASE WHEN\tCOALESCE(NULLIF(cf.screenshot_status,''),(NULLIF(pf.screenshot_status,'')))" +
                " = 1 then 1 else 0 end  as screenshot_status,\n" +
                "CASE WHEN\tCOALESCE(NULLIF(cf.chat_lock,''),(NULLIF(pf.chat_lock,''))) = 1 then 1" +
                " else 0 end  as chat_lock,\n" +
                "m.msg_no,m.deleted,m.folder_id,m.sender_name,m.uid,m.subject,m.date,m.flags,m.sender_list," +
                "m.to_list,m.cc_list,m.bcc_list,m.reply_to_list,m.attachment_count,m.message_id,m.empty," +
                "m.read,m.flagged,m.answered,m.forwarded,m.message_part_id,m.encrypted,m.isServerUpdate," +
                " c.blink_interval, c.deleted as chat_deleted, c.yek, c.subject as chat_subject, c.sender," +
                " u.contact_username,r.content_id, r.reminder_status,\n" +
                " CASE WHEN (pf.to_jid=c.reciever)" +
                " then COALESCE(NULLIF(pf.auto_blink_time,''),0) end as auto_blink_time," +
                " \n" +
                " CASE WHEN (pf.to_jid=c.reciever)" +
                " then COALESCE(NULLIF(pf.auto_burn_time,''),0) end as auto_burn_time,\n" +
                "u.block_status block_status, r.content_id, r.reminder_status FROM messages as m" +
                " left join chats c ON (m.message_id = c.message)" +
                " left join content_privacy cf on (m.message_id = cf.c_id and cf.jid=partnerJid)" +
                " left join reminder r on (m.message_id = r.content_id) \n" +
                " LEFT JOIN ngagecon u ON (u.xmpp_jid" +
                " = partnerJid) left join user_privacy pf on (pf.from_jid = self_id and pf.to_jid" +
                " = partnerJid)   WHERE (COALESCE(sender_list,'') !='')" +
                " and (COALESCE(block_status,0) == 0) and folder_id =" + folderId + " and (to_list " +
                "LIKE '%" + searchKey + "%'" + "or cc_list LIKE '%" + searchKey + "%'"
                + " " + " or bcc_list LIKE '%" + searchKey  + "%' ) " +
                "group by m.uid ORDER BY date DESC LIMIT "+limit+" OFFSET "+offset;
    }

    public static String getSubMailQuery_whenFolderNameNOTEqualssentFolderName_premium_feature_Reminder_content_feature_chats_messages_premium_feature_mineTables(String selfId,
                                                                                             String partnerJid,String searchKey,String folderId,String limit,String offset){
        return "SELECT '" + selfId + "'  as self_id,'" + partnerJid + "' as partnerJid,\n" +
                "CASE WHEN\tCOALESCE(NULLIF(cf.cf_status,''),(NULLIF(pf.cf_status,'')))" +
                " = 1 then 1 else 0 end  as cf_status,\n" +
                "CASE WHEN\tCOALESCE(NULLIF(cf.scramble_status,''),(NULLIF(pf.scramble_status,'')))" +
                " = 1 then 1 else 0 end  as scramble_status,\n" +
                "CASE WHEN\tCOALESCE(NULLIF(cf.screenshot_status,''),(NULLIF(pf.screenshot_status,'')))" +
                " = 1 then 1 " +
                "else 0 end  as screenshot_status,\n" +
                "CASE WHEN\tCOALESCE(NULLIF(cf.chat_lock,''),(NULLIF(pf.chat_lock,'')))" +
                " = 1 then 1 else 0 end  as chat_lock,\n" +
                "m.msg_no,m.deleted,m.folder_id,m.sender_name,m.uid,m.subject,m.date,m.flags," +
                "m.sender_list,m.to_list,m.cc_list,m.bcc_list,m.reply_to_list,m.attachment_count," +
                "m.message_id,m.empty,m.read,m.flagged,m.answered,m.forwarded,m.message_part_id," +
                "m.encrypted,m.isServerUpdate, c.blink_interval, c.deleted as chat_deleted," +
                " c.yek, c.subject as chat_subject, c.sender, u.contact_username,r.content_id," +
                " r.reminder_status,\n" +
                " CASE WHEN (pf.to_jid=c.reciever)" +
                " then COALESCE(NULLIF(pf.auto_blink_time,''),0) end as auto_blink_time," +
                " \n" +
                " CASE WHEN (pf.to_jid=c.reciever)" +
                " then COALESCE(NULLIF(pf.auto_burn_time,''),0) end as auto_burn_time," +
                "\n" +
                "u.block_status block_status, r.content_id, r.reminder_status" +
                " FROM messages as m left join chats c ON (m.message_id = c.message)" +
                " left join content_privacy cf on (m.message_id = cf.c_id and cf.jid=self_id) left " +
                "join reminder r on (m.message_id = r.content_id) \n" +
                " LEFT JOIN ngagecon u ON (u.xmpp_jid" +
                " = partnerJid) left join user_privacy pf on (pf.to_jid = self_id and pf.from_jid" +
                " =partnerJid)   WHERE (COALESCE(sender_list,'') !='')" +
                " and (COALESCE(block_status,0) == 0) and folder_id =" + folderId +
                " and sender_list LIKE '%" + searchKey + "%' " +
                " group by m.uid ORDER BY date DESC LIMIT "+limit+" OFFSET "+offset;
    }

    public static String getSubMailQuery_whenfinalSender_emailisNULL_premium_feature_Reminder_content_feature_chats_messages_premium_feature_mineTables(String selfJid,
            String searchValue,String folderId, String limit, String offset){
        return "SELECT \n" +
                "CASE WHEN c.sender in (select sender from" +
                " chats where message=m.message_id) THEN c.reciever ELSE c.sender end AS partnerJid,\n" +
                "CASE WHEN\tCOALESCE(NULLIF(cf.cf_status,''),(NULLIF(pf.cf_status,'')))" +
                " = 1 then 1 else 0 end  as cf_status,\n" +
                "CASE WHEN\tCOALESCE(NULLIF(cf.scramble_status,''),(NULLIF(pf.scramble_status,'')))" +
                " = 1 then 1 else 0 end  as scramble_status,\n" +
                "CASE WHEN\tCOALESCE(NULLIF(cf.screenshot_status,''),(NULLIF(pf.screenshot_status,'')))" +
                " = 1 then 1 else 0 end  as screenshot_status,\n" +
                "CASE WHEN\tCOALESCE(NULLIF(cf.chat_lock,''),(NULLIF" +
                "(pf.chat_lock,''))) = 1 then 1 else 0 end  as chat_lock,\n" +
                "m.msg_no,m.deleted,m.folder_id,m.sender_name,m.uid,m.subject,m.date,m.flags,m.sender_list," +
                "m.to_list,m.cc_list,m.bcc_list,m.reply_to_list,\n" +
                "m.attachment_count,m.message_id,m.empty,m.read,m.flagged,m.answered,m.forwarded," +
                "m.message_part_id,m.encrypted,m.isServerUpdate,\n" +
                "c.blink_interval, c.deleted as chat_deleted,c.yek, c.subject as chat_subject, c.sender," +
                " u.contact_username,r.content_id, r.reminder_status,\n" +
                "CASE WHEN (pf.to_jid=c.reciever)" +
                " then COALESCE(NULLIF(pf.auto_blink_time,''),0) end as auto_blink_time, \n" +
                "CASE WHEN (pf.to_jid=c.reciever)" +
                " then COALESCE(NULLIF(pf.auto_burn_time,''),0) end as auto_burn_time, \n" +
                "u.block_status block_status, r.content_id, r.reminder_status" +
                " FROM messages as m left join chats c ON (m.message_id = c.message) \n" +
                "left join content_privacy cf on (m.message_id = cf.c_id and cf.jid=partnerJid)" +
                " left join reminder r on (m.message_id = r.content_id) LEFT JOIN (select xmpp_jid,IFNULL(COALESCE(NULLIF(name,''),NULLIF(contact_username,'')),NULLIF(data,'')) as " +
                "contact_username,block_status from device d join device_detail dd on dd.parent_id=" +
                "d.parent_id left join ngagecon n on n.hash=dd.datahash \n" +
                "UNION select xmpp_jid,IFNULL(COALESCE(NULLIF(name,''),NULLIF(contact_username,''))," +
                "NULLIF(data,'')) as contact_username,block_status from ngagecon n left join " +
                "(select * from device_detail dd join device d on d.parent_id=dd.parent_id)d on " +
                "d.datahash=n.hash) u ON case when '"+selfJid+"'= c.reciever then (u.xmpp_jid = c.sender)" +
                " else (u.xmpp_jid=c.reciever) end \n" +
                "left join user_privacy pf on (pf.to_jid = partnerJid and pf.from_jid =c.sender)" +
                "   WHERE (COALESCE(sender_list,'') !='')" +
                " and (COALESCE(block_status,0) == 0)" +
                " and (sender_list LIKE '%" + "?search_value?" + "%' OR to_list LIKE" +
                " '%" + searchValue + "%' OR cc_list LIKE '%" + searchValue + "%' OR bcc_list LIKE" +
                " '%" + searchValue + "%' OR m.subject LIKE '%" + searchValue + "%')" +
                " and folder_id = " + folderId + "  group by m.uid" +
                " ORDER BY date DESC LIMIT "+limit+" OFFSET " + offset;
    }

    public static String getThreadId_Byaddress_smsTable(String address){
        return "SELECT thread_id, _id from sms where address like '%" + address + "%' limit 1";
    }

    public static String getEmailerListSentFolder(String folderId) {
        return "WITH RECURSIVE split(b,a,m) AS (\n" +
                "  SELECT REPLACE(REPLACE(to_list,'[',''),']','') as b,'' as a,message_id \n " +
                "FROM messages as s left join chats as c on s.message_id = c.message left join reminder r ON \n " +
                "(s.message_id = r.content_id)  and ((s.encrypted = 1 and c.message is not null and (c.yek is not\n " +
                "null and c.yek != ' ')) or  s.encrypted = 0) where  folder_id=" + folderId + " \n" +
                " UNION ALL\n" +
                " SELECT SUBSTR(b,INSTR(b,'}')+2),SUBSTR(b,INSTR(b,'}')+1,-(INSTR(b,'}')+2)),m\n" +
                " from split\n" +
                " where b <> ''\n" +
                "  )\n" +
                "  SELECT DISTINCT m.msg_no,m.deleted,m.folder_id,m.sender_name,m.uid,m.uid as user_id,m.subject,m.date,m.flags,m.sender_list,m.cc_list,m.bcc_list,m.reply_to_list,m.attachment_count,m.message_id,m.empty,m.read,m.flagged,\n" +
                "  m.answered,m.forwarded,m.message_part_id,m.encrypted,m.isServerUpdate,sp.a,json_extract(sp.a,'$.To-DispName') as to_list,c.deleted  ,c.subject as chat_subject,c.yek,c.reciever,c.sender, r.content_id, r.reminder_status,u.contact_no,u.contact_username,u.xmpp_jid,u.block_status,u.avatar \n" +
                "  FROM messages as m left join chats as c on m.message_id = c.message LEFT JOIN ngagecon u ON (u.xmpp_jid = c.sender) left join reminder r ON \n" +
                "  (m.message_id = r.content_id)  and ((m.encrypted = 1 and c.message is not null and \n" +
                "  (c.yek is not null and c.yek != ' ')) or  m.encrypted = 0) LEFT JOIN split sp on sp.m=m.message_id and\n" +
                "  folder_id=" + folderId +
                " where  folder_id=" + folderId +
                "  and a <> ''\n" +
                "  group by a having max(date) order by date desc ";
    }

    public static String getQueryString_CentralizedQuery(boolean query, String folderId,
                                                         boolean query1, String messageId, String dbColumnName) {
        messageId = sqlText(messageId);

        String centralizedQuery = "SELECT * FROM " +
                "(SELECT m.id AS id,m.uid," +
                "a.internal_date AS internal_date," +
                "m.subject AS subject,a.date AS date," +
                "m.sender_list  as sender_list," +
                " case when sender_list like '%;' then" +
                " SUBSTR(sender_list,1,LENGTH(sender_list)-1)else sender_list end as sender_list_org," +
                " case when to_list like '%;' then" +
                " SUBSTR(to_list,1,LENGTH(to_list)-1)else to_list end as to_list_org, " +
                " to_list," +
                "cc_list," +
                "bcc_list," +
                "a.read AS read," +
                "a.flagged AS flagged," +
                "a.answered AS answered," +
                "a.forwarded AS forwarded," +
                "a.attachment_count AS attachment_count," +
                "folder_id," +
                "preview_type," +
                "preview," +
                "root,name,\n"
                + "u.contact_no,u.block_status as block_status,m.encrypted,c.yek AS yek,c.packetID AS packetID,thread_count,"
                + "c.subject as chat_subject, c.deleted as deleted,c.message,c.sender,c.reciever,m.message_id,u.contact_username,"
                + "u.uid as user_id,u.xmpp_jid, u.avatar, r.content_id, r.reminder_status \n"
                + "FROM (SELECT t.root AS thread_root,"
                + "MAX(internal_date) AS internal_date,"
                + "MAX(date) AS date,"
                + "MIN(read) AS read,"
                + "MAX(flagged) AS flagged,"
                + "MIN(answered) AS answered,"
                + "MIN(forwarded) AS forwarded,"
                + "SUM(attachment_count) AS attachment_count,"
                + "COUNT(t.root) AS thread_count FROM "
                + "messages m JOIN threads t ON (t.message_id = m.id)"
                + (query1 ? " AND m.message_id = '" + messageId + "' " : " ") + " \n" +
                "JOIN folders f \n" +
                "ON (m.folder_id = f.id) " +
                "\nWHERE (t.root IN (SELECT root FROM messages m JOIN threads t ON (t.message_id = m.id) WHERE m.empty = 0 AND m.deleted = 0) "
                + (query ? " AND (folder_id = " + folderId + ") " : " ") + ") AND m.deleted = 0 AND empty = 0 GROUP BY t.root) a \n" +
                "JOIN threads t ON (t.root = a.thread_root) \n" +
                "JOIN messages m ON (m.id = t.message_id AND m.empty=0 AND m.deleted=0 AND m.date = a.date) \n" +
                "JOIN folders f ON (m.folder_id = f.id) \n" +
                "LEFT JOIN chats c ON (m.message_id = c.message) and encrypted='1' \n" +
                "LEFT JOIN reminder r ON (m.message_id = r.content_id) \n" +
                "LEFT JOIN ngagecon u ON (u.xmpp_jid = c.sender) \n" +
                "GROUP BY root ORDER BY a.date DESC, m.id DESC)z \n" +
                "WHERE  (sender_list is not null and sender_list != '') " + (query1 ? " AND message_id = '" + messageId + "' " : " ") +
                "GROUP BY " + dbColumnName + " HAVING MAX(z.date) \n" +
                "ORDER BY date DESC";
        return centralizedQuery;
    }


    public static String emailReportUserListDetails_emaillog_messagesTables(String reportId, String messageId) {
        return "select emaillog.*, date from emaillog left join messages on emaillog.messageID = messages.message_id where emailID = '" + sqlText(reportId) + "' and messageID = '" + sqlText(messageId) + "'" +
                " and date IS NOT NULL order by openTime desc ";
    }

    public static String getPublicKey_ByEmail_ngageconTable(String emailId) {
        String contactQuery = "select public_key from ngagecon where email = '" + sqlText(emailId) + "'";
        return contactQuery;
    }

    public static String getDate_ByMessageId_messagesTable(String messageId) {
        return "select date from messages where message_id = '" + sqlText(messageId) + "'";
    }

    public static String getXmppJid_and_publicKey_ByEmail_ngageconTable(String emailId) {
        return "select xmpp_jid,public_key from ngagecon where email = '" + sqlText(emailId) + "'";
    }

    public static String getSMSSingleNodeNative_Byaddress_sms_chatsTables(String phone) {
        return "select a.*, b.sender,b.reciever,b.yek,b.subject,b.deleted from sms a left join chats b on a.packetid = b.packetID where address like '%" + sqlText(phone) + "%' order by _id desc limit 1";
    }

    public static String getData_to_refreshSMSReaderSingleNodeFromNative_sms_chats_content_feature_premium_feature_premium_feature_mineTables(String contactId, String threadId, String sMSId) {
        contactId = sqlText(contactId);
        threadId = sqlText(threadId);
        sMSId = sqlText(sMSId);
        return "select * from ( select s.*,c.sender,c.reciever,c.metadata,c.deleted,c.yek,c.subject as chat_subject,\n" +
                " case when (cf.cf_status is null or (cf.cf_status = '' or cf.cf_status = '0')) then COALESCE(pm.cf_status, '0') else COALESCE(cf.cf_status, '0') end as cf_status,\n" +
                "   \n" +
                "   case when (cf.screenshot_status is null or (cf.screenshot_status = '' or cf.screenshot_status = '0')) then COALESCE(pm.screenshot_status, '0') else COALESCE(cf.screenshot_status, '0') end as screenshot_status,\n" +
                "   \n" +
                " case when (cf.jid = '" + contactId + "' and s.packetid = cf.c_id) then \n" +
                " (case when (cf.scramble_status is null or (cf.scramble_status = '' or cf.scramble_status = '0'))\n" +
                "  then COALESCE(pf.scramble_status, '0') else COALESCE(cf.scramble_status, '0') end ) else COALESCE(pf.scramble_status, '0') \n" +
                "  end as scramble_status,\n" +
                "  \n" +
                "  case when (cf.jid = '" + contactId + "' and s.packetid = cf.c_id) then \n" +
                " (case when (cf.chat_lock is null or (cf.chat_lock = '' or cf.chat_lock = '0'))\n" +
                "  then COALESCE(pm.chat_lock, '0') else COALESCE(cf.chat_lock, '0') end ) else COALESCE(pm.chat_lock, '0') \n" +
                "  end as chat_lock,\n" +
                "  \n" +
                "   case when (cf.jid = '" + contactId + "' and s.packetid = cf.c_id) then \n" +
                " (case when (cf.auto_blink is null or (cf.auto_blink = '' or cf.auto_blink = '0'))\n" +
                "  then COALESCE(pm.auto_blink, '0') else COALESCE(cf.auto_blink, '0') end ) else COALESCE(pm.auto_blink, '0') \n" +
                "  end as auto_blink,\n" +
                "  \n" +
                " case when c.sender = '" + contactId + "' then c.reciever else c.sender end as partnerJid,\n" +
                "  COALESCE(cf.type , '0') content_type \n" +
                " from sms s left join chats c on s.packetid = c.packetID \n" +
                " left join content_feature cf on s.packetid = cf.c_id\n" +
                " left join premium_feature pf on partnerJid = pf.jid \n" +
                " left join premium_feature_mine pm on partnerJid = pm.jid \n" +
                " where s.thread_id = '" + threadId + "' " +
                " and s._id = '" + sMSId + "' ) order by date asc";
    }

    public static String getYek_ByMessage_chatsTable(String preview) {
        return "select yek from chats where message = '" + sqlText(preview) + "'";
    }

    public static String getLastMessage_ByPacketId_recent_ngageconTables(String roomAddress) {
        return "select re.grp_sender,mediaLocalPath,time,message,subject,column2,ng.contact_username, ng.contact_no ,ng.[StealthMode],re.packetID, re.sender, re.reciever, re.delivery_status" +
                "  from recent re left join ngagecon ng on (re.grp_sender||'@im.messenger.example') = ng.[xmpp_jid]" +
                "  where packetID  in (" +
                " " + getGroupName_ByRoomId_grouplistTable(roomAddress) + " )";
    }

    public static String create_foldersTable() {
        return "CREATE TABLE folders"
                + " (id INTEGER PRIMARY KEY,"
                + "name TEXT, "
                + "last_updated INTEGER, "
                + "unread_count INTEGER, "
                + "visible_limit INTEGER, "
                + "status TEXT, "
                + "push_state TEXT, "
                + "last_pushed INTEGER, "
                + "flagged_count INTEGER default 0, "
                + "integrate INTEGER, "
                + "top_group INTEGER, "
                + "poll_class TEXT, "
                + "push_class TEXT, "
                + "display_class TEXT, "
                + "notify_class TEXT, "
                + "more_messages" + " TEXT default \"unknown\", "
                + DatabaseHandler.COL_SICCURA_MAX_UID + " INTEGER DEFAULT 0, "
                + DatabaseHandler.COL_SICCURA_MIN_UID + " INTEGER DEFAULT 0 )";

    }

    public static String create_email_database_infoTable() {
        return "CREATE TABLE " + DatabaseHandler.TABLE_EMAIL_DATABASE_INFO
                + " (" + DatabaseHandler.COL_ID + "  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + DatabaseHandler.COL_DB_PATH + " TEXT,"
                + DatabaseHandler.COL_TIME_IN + " TEXT,"
                + DatabaseHandler.COL_TIME_OUT + " TEXT)";
    }

    public static String drop_email_database_infoTable() {
        return "DROP TABLE IF EXISTS " + DatabaseHandler.TABLE_EMAIL_DATABASE_INFO;
    }

    public static String getChatCountQuery_chatsTable(String FULLusername, String partnerjid) {
        FULLusername = sqlText(FULLusername);
        partnerjid = sqlText(partnerjid);
        return "SELECT COUNT(id) from chats "
                + "where subject not in('callaccepted','callrejected', 'stealth-block','stealth-unblock','group_joined',"
                + "'extract_failure','new_thread_created','screen_shot','cf_disable','profile_avatar','amend')"
                + " and ((sender='" + FULLusername + "' and reciever= '" + partnerjid + "' " +
                "and subject not in " +
                " ('extract_all_complete', 'extract_complete', 'extract_all_failure','extract-all','extract')) or (sender='" + partnerjid +
                "'and reciever='" + FULLusername + "' and subject not in('extract-all','extract'))) and deleted = 0 ";

    }

    public static String getUserChatQuery_chats_chatsThumbTables(String FULLusername, String partnerjid) {
        FULLusername = sqlText(FULLusername);
        partnerjid = sqlText(partnerjid);
        return " SELECT c.*,t.[thumbData], " +
                "cm.playtime"
                + " from chats as c" +
                " left JOIN chatThumb as t ON c.[packetID] = t.[packet_id]" +
                " left JOIN  chat_metadata  as cm ON c.[packetID] = cm.packetID"
                + " where    subject not in "
                + "('callaccepted','callrejected','stealth-block','stealth-unblock','group_joined', "
                + "'new_thread_created','screen_shot','cf_disable','profile_avatar','amend') and "
                + "((sender='" + FULLusername + "' "
                + "and reciever= '" + partnerjid + "' " +
                "and subject not in " +
                "('extract_all_complete', 'extract_complete', 'extract_all_failure'))" +
                " or (sender='" + partnerjid +
                "'and reciever='" + FULLusername + "' and subject not in('extract-all','extract'))) " +
                "and " +
                "deleted = 0 order by CAST([time] as INTEGER) DESC LIMIT 25";

    }

    public static String getRecentChatQuery_chats_premium_feature_StealthMode_ngageconTables(String unScrambeLite) {
        unScrambeLite = sqlText(unScrambeLite);
        if (unScrambeLite != null)
            return "  select distinct re.[chatId], re.*,case when ch.sender in (select sender from chats where packetId=ch.packetId) then ch.reciever else ch.sender end as partnerjid, ch.[delivery_status],re.[delivery_status] as d," +
                    " pr.[scramble_status], pr.cf_status,ng.[contact_username], ng.[avatar] as pic, ng.[contact_type], pr.[screenshot_status], ng.public_key, ng.uid, rm.content_id, rm.reminder_status, COALESCE (pr.chat_lock, 0 ) as ch_lock from " +
                    " [chats] as ch INNER JOIN [recent] as re on re.[chatId] = ch.[packetID] " +
                    " LEFT JOIN [user_privacy] as pr on (pr.[to_jid] = partnerjid and pr.[from_jid] = ch.sender) " +
                    " LEFT JOIN [reminder] as rm on rm.[content_id] = re.[packetID] " +
                    " LEFT JOIN [ngagecon] as ng on lower(ng.[xmpp_jid]) = re.[packetID] " +
                    " where re.column1 = 0 and re.block_status=0 and (re.public_status=0 OR re.public_status=0) and (re.blink_interval IS NOT 2  or re.blink_interval IS NULL) " +
                    " and (re.[grp_sender] = '' OR re.[grp_sender] is null) " +
                    " and (ng.[public_privat_status] = 0 OR ng.[public_privat_status] is null OR ng.[public_privat_status] = 0 ) " +
                    " and (ng.[block_status] = 0 OR ng.[block_status] is null ) " +
                    " and (ng.[StealthMode] != 2 OR ng.[StealthMode] is null) and (re.[packetID] = ch.[sender] or re.[packetID] = ch.[reciever]) and case when '" + unScrambeLite + "' is not null then re.[packetID]  = '" + unScrambeLite + "' else 1=1 end " +
                    " order by re.time DESC ";
        else return
                "  select distinct re.[chatId], re.*,case when ch.sender in (select sender from chats where packetId=ch.packetId) then ch.reciever else ch.sender end as partnerjid, ch.[delivery_status],re.[delivery_status] as d," +
                        " pr.[scramble_status], pr.cf_status,ng.[contact_username], ng.[avatar] as pic, ng.[contact_type], pr.[screenshot_status], ng.public_key, ng.uid, rm.content_id, rm.reminder_status, COALESCE (pr.chat_lock, 0 ) as ch_lock from " +
                        " [chats] as ch INNER JOIN [recent] as re on re.[chatId] = ch.[packetID] " +
                        " LEFT JOIN [user_privacy] as pr on (pr.[to_jid] = partnerjid and pr.[from_jid] = ch.sender) " +
                        " LEFT JOIN [reminder] as rm on rm.[content_id] = re.[packetID] " +
                        " LEFT JOIN [ngagecon] as ng on lower(ng.[xmpp_jid]) = re.[packetID] " +
                        " where re.column1 = 0 and re.block_status=0 and (re.public_status=0 OR re.public_status=0) and (re.blink_interval IS NOT 2  or re.blink_interval IS NULL) " +
                        " and (re.[grp_sender] = '' OR re.[grp_sender] is null) " +
                        " and (ng.[public_privat_status] = 0 OR ng.[public_privat_status] is null OR ng.[public_privat_status] = 0 ) " +
                        " and (ng.[block_status] = 0 OR ng.[block_status] is null ) " +
                        " and (ng.[StealthMode] != 2 OR ng.[StealthMode] is null) and (re.[packetID] = ch.[sender] or re.[packetID] = ch.[reciever])" +
                        " order by re.time DESC ";
    }

    public static String getUnsentMessagesForRecentChat_chatsTable(String userjid) {
        return "Select delivery_status" +
                " from chats" +
                " where sender = '" + UtilFunctions.getSelfXMPPID() + "'" +
                " and reciever = '" + sqlText(userjid) + "'" +
                " and delivery_status = '0'" +
                " AND " + DROP_FOR_UNREAD_MESSAGES +
                " AND deleted = '0'" +
                " limit 1";
    }

    public static String getUserChatQuery_chats_chatThumbTables(String FULLusername, String partnerjid, String limit, String searchValue, String thresh) {
        FULLusername = sqlText(FULLusername);
        partnerjid = sqlText(partnerjid);
        thresh = sqlText(thresh);
        return "select * from (select c.*,t.thumbData, " +
                "cm.playtime," +
                "CASE WHEN COALESCE(NULLIF(cp.cf_status,''),(NULLIF(up.cf_status,''))) = 1  then 1 else 0 end as cf_status," +
                "case when cp1.scramble_status is not NULL then cp1.scramble_status when " +
                "up1.scramble_type='0' and c.sender='" + FULLusername + "' then COALESCE(NULLIF(cp1.scramble_status,''),(NULLIF(up1.scramble_status,''))) when " +
                "up1.scramble_type=1 and c.sender='" + partnerjid + "' then COALESCE(NULLIF(cp1.scramble_status,''),(NULLIF(up1.scramble_status,''))) when " +
                "up1.scramble_type=2 and c.sender in ('" + partnerjid + "','" + FULLusername + "') then COALESCE(NULLIF(cp1.scramble_status,''),(NULLIF(up1.scramble_status,''))) else 0 end as scramble_status," +
                "up1.scramble_type," +
                "CASE WHEN COALESCE(NULLIF(cp.screenshot_status,''),(NULLIF(up.screenshot_status,''))) = 1 then 1 else 0 end as screenshot_status," +
                "case when cp1.chat_lock is not NULL then cp1.chat_lock " +
                "when up1.chat_lock_type='0' and c.sender='" + FULLusername + "' then COALESCE(NULLIF(cp1.chat_lock,''),(NULLIF(up1.chat_lock,''))) " +
                "when up1.chat_lock_type=1 and c.sender='" + partnerjid + "' then COALESCE(NULLIF(cp1.chat_lock,''),(NULLIF(up1.chat_lock,''))) " +
                "when up1.chat_lock_type=2 and c.sender in ('" + partnerjid + "','" + FULLusername + "') then COALESCE(NULLIF(cp1.chat_lock,''),(NULLIF(up1.chat_lock,''))) else 0 end as  chat_lock," +
                "up1.chat_lock_type," +
                "CASE WHEN  COALESCE(NULLIF(cp.auto_expire_time,''),(NULLIF(up.auto_expire_time,''))) = 1 then 1 else 0 end as auto_expire_time," +
                "CASE WHEN COALESCE(NULLIF(cp.auto_blink_time,''),(NULLIF(up.auto_blink_time,''))) = 1  then 1 else 0 end as auto_blink_time," +
                "CASE WHEN COALESCE(NULLIF(cp.mark_as_safe,''),(NULLIF(up.mark_as_safe,''))) = 1  then 1 else 0 end as mark_as_safe," +
                "case when cp1.auto_burn_time is not NULL then cp1.auto_burn_time " +
                "when up1.burn_type='0' and c.sender='" + FULLusername + "' then COALESCE(NULLIF(cp1.auto_burn_time,''),(NULLIF(up1.auto_burn_time,''))) " +
                "when up1.burn_type=1 and c.sender='" + partnerjid + "' then COALESCE(NULLIF(cp1.auto_burn_time,''),(NULLIF(up1.auto_burn_time,''))) " +
                "when up1.burn_type=2 and c.sender in ('" + partnerjid + "','" + FULLusername + "') then COALESCE(NULLIF(cp1.auto_burn_time,''),(NULLIF(up1.auto_burn_time,''))) else 0 end as  auto_burn_time," +
                "up1.burn_type," +
                "case when sender in ('" + FULLusername + "') then c.reciever else c.sender end as partnerid" +
                " from chats c" +
                " left join chatThumb as t ON c.packetID = t.packet_id" +
                " left JOIN  chat_metadata  as cm ON c.packetID=cm.packetID" +
                " left join content_privacy cp on (cp.c_id=c.packetID and cp.jid=reciever)" +
                " left join content_privacy cp1 on (cp1.c_id=c.packetID and cp1.jid='" + FULLusername + "')" +
                " left join user_privacy up on (partnerid=up.from_jid and '" + FULLusername + "' =up.to_jid)" +
                " left join user_privacy up1 on ('" + FULLusername + "'=up1.from_jid and partnerid=up1.to_jid)" +
                " where ((sender = '" + partnerjid + "' and reciever = '" + FULLusername + "') " +
                "or (sender = '" + FULLusername + "' and reciever = '" + partnerjid + "')) and subject " +
                "NOT IN ('callaccepted','callrejected','stealth-block','stealth-unblock','new_thread_created','screen_shot'," +
                "'cf_disable','profile_avatar','amend','ca_res_update','sms_extract-all','sms_cf_disable','sms_screen_shot','blink_sms'," +
                "'sms_ex','blink_sms_ex','safe_sms_ex','ocfile','pass_ocfile','ocfile_delete','c_rsync')  " +
                "and ifnull(yek,'') <> '' and deleted <> '1' and case when 1= " + searchValue + " then time " +
                "< '" + thresh + "'when 0=" + searchValue + " then time > '" + thresh + "' " +
                " else 2=2 end group by c.packetid order by CAST(time as decimal) DESC LIMIT " + (StringUtils.isNullOrEmpty(limit) ? "25" : limit) + ") order by CAST( time as decimal) DESC";
    }

    private static String sqlText(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public static String getGroupChatQuery_chats_chatThumbTables(String senderLogInId, String grouoChatName,String LimitRowCount ,String TimeType,String MessageTime){
        senderLogInId = sqlText(senderLogInId);
        grouoChatName = sqlText(grouoChatName);
        TimeType = sqlText(TimeType);
        MessageTime = sqlText(MessageTime);


        String colCondtn="c.*,t.thumbData, cm.playtime,n.*," +
                "CASE WHEN COALESCE(NULLIF(cp.cf_status,''),(NULLIF(up.cf_status,'')))" +
                " = 1  then 1 else 0 end as cf_status,case when cp1.scramble_status is not NULL " +
                "then cp1.scramble_status when up1.scramble_type='0' and c.sender='" + senderLogInId + "' then " +
                "COALESCE(NULLIF(cp1.scramble_status,''),(NULLIF(up1.scramble_status,''))) when " +
                "up1.scramble_type=1 and c.sender='" + grouoChatName + "' then " +
                "COALESCE(NULLIF(cp1.scramble_status,''),(NULLIF(up1.scramble_status,''))) " +
                "when up1.scramble_type=2 and c.sender in ('" + grouoChatName +
                "','" + senderLogInId + "') then COALESCE(NULLIF(cp1.scramble_status,''),(NULLIF(up1.scramble_status,''))) " +
                "else 0 end as scramble_status,up1.scramble_type,CASE WHEN COALESCE(NULLIF(cp.screenshot_status,''),(NULLIF(up.screenshot_status,'')))" +
                " = 1 then 1 else 0 end as screenshot_status,case when cp1.chat_lock is not NULL then cp1.chat_lock " +
                "when up1.chat_lock_type='0' and c.sender='" + senderLogInId +
                "' then COALESCE(NULLIF(cp1.chat_lock,''),(NULLIF(up1.chat_lock,''))" +
                ")" +
                " when up1.chat_lock_type=1 and c.sender='" + grouoChatName + "' then COALESCE(NULLIF(cp1.chat_lock,''),(NULLIF(up1.chat_lock,'')))" +
                " when up1.chat_lock_type=2 and c.sender in ('" + grouoChatName + "','" + senderLogInId + "') " +
                "then COALESCE(NULLIF(cp1.chat_lock,''),(NULLIF(up1.chat_lock,'')))" +
                " else 0 end as  chat_lock,up1.chat_lock_type,CASE WHEN  COALESCE(NULLIF(cp.auto_expire_time,''),(NULLIF(up.auto_expire_time,''))) = 1" +
                " then 1 else 0 end as auto_expire_time,CASE WHEN COALESCE(NULLIF(cp.auto_blink_time,''),(NULLIF(up.auto_blink_time,'')))" +
                " = 1  then 1 else 0 end as auto_blink_time,CASE WHEN COALESCE(NULLIF(cp.mark_as_safe,''),(NULLIF(up.mark_as_safe,'')))" +
                " = 1  then 1 else 0 end as mark_as_safe,case when cp1.auto_burn_time is not NULL then cp1.auto_burn_time when" +
                " up1.burn_type='0' and c.sender='" + senderLogInId + "' then COALESCE(NULLIF(cp1.auto_burn_time,''),(NULLIF(up1.auto_burn_time" +
                ",''))) when up1.burn_type=1 and c.sender='" + grouoChatName + "' then COALESCE(NULLIF(cp1.auto_burn_time,''),(NULLIF(up1.auto_burn_time,'')))" +
                " when up1.burn_type=2 and c.sender in ('" + grouoChatName + "','" + senderLogInId + "')" +
                " then COALESCE(NULLIF(cp1.auto_burn_time,''),(NULLIF(up1.auto_burn_time" +
                ",'')))" +
                " else 0 end as  auto_burn_time,up1.burn_type,case when sender in ('" + senderLogInId + "') then c.reciever else c.sender end as partnerid";

        String query = "select * from (select "+colCondtn+" from chats c left join chatThumb as t ON c.packetID = t.packet_id left JOIN  chat_metadata  as cm ON c.packetID=cm.packetID left join content_privacy cp on (cp.c_id=c.packetID and cp.jid=reciever) left join content_privacy cp1 on (cp1.c_id=c.packetID and cp1.jid=partnerid) left join user_privacy up on (sender=up.from_jid and reciever=up.to_jid) left join user_privacy up1 on ('" + senderLogInId + "'=up1.from_jid and partnerid=up1.to_jid) left join ngagecon n ON c.grp_sender = n.xmpp_jid where ((sender = '" + grouoChatName + "'" + " and reciever = '" + senderLogInId + "')" + " or (sender = '" + senderLogInId + "' and reciever = '" + grouoChatName + "'))" + " and subject NOT IN ('callaccepted','callrejected','stealth-block','stealth-unblock','new_thread_created','screen_shot','cf_disable','profile_avatar','amend','ca_res_update','sms_extract-all','sms_cf_disable','sms_screen_shot','blink_sms','sms_ex','blink_sms_ex','safe_sms_ex','ocfile','pass_ocfile','ocfile_delete','c_rsync')" + " and ifnull(yek,'') <> ''" + " and deleted <> '1' and case when 1='" + TimeType + "'" + "then time < '" + MessageTime + "'when 0=" + TimeType + " then time > '" + MessageTime + "'else 2=2 end group by  c.packetID order by CAST(time as decimal) DESC LIMIT " + (StringUtils.isNullOrEmpty(LimitRowCount)?"25":LimitRowCount) + ") order by CAST( time as decimal) DESC";

        return query;
    }


    public static String getUserChatQuery_chats_chatThumbTables(String packetId, String chatUserId, long messageTime){
        packetId = sqlText(packetId);
        chatUserId = sqlText(chatUserId);
        String chatQuery = " SELECT c.*,t.[thumbData], cm.playtime from chats as c left JOIN chatThumb as t ON c.[packetID] = t.[packet_id] left JOIN  chat_metadata  as cm ON c.[packetID] = cm.packetID" +
                " where    subject not in ('callaccepted','callrejected','stealth-block','stealth-unblock','group_joined','new_thread_created','screen_shot','cf_disable','profile_avatar','amend') and " +
                "((sender='" + packetId + "'" +
                " and reciever= '" + chatUserId + "'" +
                " and subject not in ('extract_all_complete', 'extract_complete', 'extract_all_failure'))" +
                " or (sender='" + chatUserId + "'" +
                "and reciever='" + packetId + "'" +
                " and subject not in('extract-all','extract')))" +
                " and deleted = 0 And CAST([time] as INTEGER) < " + messageTime +
                " order by CAST([time] as INTEGER) DESC LIMIT 25";
        return chatQuery;
    }


    public static String getUserChatQuery1_chats_chatThumbTables(String packetID,String contact,String time, String limit){
        packetID = sqlText(packetID);
        contact = sqlText(contact);
        time = sqlText(time);

        String chatQry;
        if(!StringUtils.isNullOrEmpty(limit)){
             chatQry = " SELECT c.*,t.[thumbData], cm.playtime from chats as c left JOIN chatThumb as t ON c.[packetID] = t.[packet_id] left JOIN  chat_metadata  as cm ON c.[packetID] = cm.packetID" +
                    " where    subject not in ('callaccepted','callrejected','stealth-block','stealth-unblock', 'new_thread_created','screen_shot','cf_disable','profile_avatar','amend','ca_res_update','sms_extract-all','sms_cf_disable','sms_screen_shot','blink_sms','sms_ex','blink_sms_ex','safe_sms_ex','ocfile','pass_ocfile','ocfile_delete','c_rsync') and" +
                    " ((sender='" + packetID + "'" +
                    " and reciever= '" + contact + "'" +
                    " and subject not in ('extract_all_complete', 'extract_complete', 'extract_all_failure'))" +
                    " or (sender='" + contact + "'" +
                    "and reciever='" + packetID + "'" +
                    " and subject not in('extract-all','extract')))" +
                    " and deleted = 0 and time < '" + time + "'" +
                    "order by CAST([time] as INTEGER) DESC LIMIT " + limit;
        }else{
             chatQry = " SELECT c.*,t.[thumbData], cm.playtime from chats as c left JOIN chatThumb as t ON c.[packetID] = t.[packet_id] left JOIN  chat_metadata  as cm ON c.[packetID] = cm.packetID" +
                    " where    subject not in ('callaccepted','callrejected','stealth-block','stealth-unblock', 'new_thread_created','screen_shot','cf_disable','profile_avatar','amend','ca_res_update','sms_extract-all','sms_cf_disable','sms_screen_shot','blink_sms','sms_ex','blink_sms_ex','safe_sms_ex','ocfile','pass_ocfile','ocfile_delete','c_rsync') and" +
                    " ((sender='" + packetID + "'" +
                    " and reciever= '" + contact + "'" +
                    " and subject not in ('extract_all_complete', 'extract_complete', 'extract_all_failure'))" +
                    " or (sender='" + contact + "'" +
                    "and reciever='" + packetID + "'" +
                    " and subject not in('extract-all','extract')))" +
                    " and deleted = 0 and time < '" + time + "'" +
                    "order by CAST([time] as INTEGER) DESC ";

        }
        return chatQry;

    }

    public static String getUserChatQueryforstartdate_chats_chatThumbTables(String packetID,String chatUserId,String startDate, String limit){
        packetID = sqlText(packetID);
        chatUserId = sqlText(chatUserId);
        startDate = sqlText(startDate);

         String chatQry;
        if(!StringUtils.isNullOrEmpty(limit)){
             chatQry = " SELECT c.*,t.[thumbData], cm.playtime from chats as c left JOIN chatThumb as t ON c.[packetID] = t.[packet_id]" +
                    " left JOIN  chat_metadata  as cm ON c.[packetID] = cm.packetID" +
                    " where    subject not in ('callaccepted','callrejected','stealth-block','stealth-unblock', 'new_thread_created','screen_shot','cf_disable','profile_avatar','amend','ca_res_update','sms_extract-all','sms_cf_disable','sms_screen_shot','blink_sms','sms_ex','blink_sms_ex','safe_sms_ex','ocfile','pass_ocfile','ocfile_delete','c_rsync') " +
                    "and" +
                    " ((sender='" + packetID + "'" +
                    " and reciever= '" + chatUserId + "'" +
                    " and subject not in ('extract_all_complete', 'extract_complete', 'extract_all_failure'))" +
                    " or (sender='" + chatUserId + "'" +
                    "and reciever='" + packetID + "'" +
                    " and subject not in('extract-all','extract')))" +
                    " and deleted = 0 and time > '" + startDate + "'"+

                    "order by CAST([time] as INTEGER) DESC LIMIT " + limit;
        }else{
             chatQry = " SELECT c.*,t.[thumbData], cm.playtime from chats as c left JOIN chatThumb as t ON c.[packetID] = t.[packet_id]" +
                    " left JOIN  chat_metadata  as cm ON c.[packetID] = cm.packetID" +
                    " where    subject not in ('callaccepted','callrejected','stealth-block','stealth-unblock', 'new_thread_created','screen_shot','cf_disable','profile_avatar','amend','ca_res_update','sms_extract-all','sms_cf_disable','sms_screen_shot','blink_sms','sms_ex','blink_sms_ex','safe_sms_ex','ocfile','pass_ocfile','ocfile_delete','c_rsync') " +
                    "and" +
                    " ((sender='" + packetID + "'" +
                    " and reciever= '" + chatUserId + "'" +
                    " and subject not in ('extract_all_complete', 'extract_complete', 'extract_all_failure'))" +
                    " or (sender='" + chatUserId + "'" +
                    "and reciever='" + packetID + "'" +
                    " and subject not in('extract-all','extract')))" +
                    " and deleted = 0 and time > '" + startDate + "'" +
                    "order by CAST([time] as INTEGER) DESC ";

        }


        return chatQry;

    }

    public static String getAllData_BychatId_recentTable(String chatId){
        String strQry="select * from recent where chatId = '"+sqlText(chatId)+"';";
        return strQry;
    }

    public static String getAllData_ByPacketId_recentTable(String packetId){
        String strQry="select * from recent where packetID = '"+sqlText(packetId)+"'";
        return strQry;
    }
    public static String getSecondLastMessage_ByJid_chatsTable(String packetId){
        packetId = sqlText(packetId);
        String strQry="select * from chats where" +
                " ((sender = '"+packetId+"' and reciever = '"+UtilFunctions.getSelfXMPPID()+"') or" +
                " (sender = '"+UtilFunctions.getSelfXMPPID()+"' and reciever = '"+packetId+"')) and " +
                subject_in +" and deleted = '0' order by cast(time as INTEGER) desc limit 1,1";
        return strQry;
    }
    public static String getSecondLastMessage_ByJid_ForCallLog_chatsTable(String packetId){
        packetId = sqlText(packetId);
        String strQry="select * from chats where" +
                " ((sender = '"+packetId+"' and reciever = '"+UtilFunctions.getSelfXMPPID()+"') or" +
                " (sender = '"+UtilFunctions.getSelfXMPPID()+"' and reciever = '"+packetId+"')) and " +
                subject_in +" and deleted = '0' order by cast(time as INTEGER) desc limit 1";
        return strQry;
    }
    public static String delete_ByPacketId_recentTable(String packetId){
        String strQry="delete from recent where packetID = '"+sqlText(packetId)+"'";
        return strQry;
    }
    public static String getAllData_BySender_chatsTable(String sender){
        String strQry="select * from chats where sender = '"+sqlText(sender)+"' and deleted = '0'";
        return strQry;
    }
    public static String getAllData_BySender_recentTable(String sender){
        String strQry="select * from recent where sender = '"+sqlText(sender)+"'";
        return strQry;
    }

    public static String getthumbData_ByPacketId_chatThumbTable(String packet_id){
        String strQry="select thumbData from chatThumb where packet_id = '"+sqlText(packet_id)+"'";
        return strQry;
    }

    public static String getAllData_BySender_and_Receiver_and_deleted_chatsTable(String receiver){
        String strQry="select * from chats where sender = '"+UtilFunctions.getSelfXMPPID()+"' and reciever = '"+sqlText(receiver)+"' and deleted = '0' order by cast(time as INTEGER) desc limit 1";
        return strQry;
    }
    public static String getAllData_ById_chatsTable(String id){
        String strQry=" SELECT * from chats where id ="+id;
        return strQry;
    }

    public static String getofflineMsgQuery(String packetId)
    {
        packetId = sqlText(packetId);
        String query= "select json_object('datalist',(select case when count(1) > 0 then json('['||group_concat(data)||']') else json('[]') end as data from (select json_object(reciever,json('['||group_concat(json_object('flag',IFNULL(flag,0),'sender',IFNULL(sender,''),'reciever',IFNULL(reciever,''),'time',IFNULL(time,''),'body',IFNULL(message,''),'subject',IFNULL(subject,''),'packetid',IFNULL(packetID,''),'grpsender',IFNULL(grp_sender,''),'sequenceid',IFNULL(sequence_id,''),'blink_interval',IFNULL(blink_interval,''),'file_size',IFNULL(file_size,''),'enc_key',IFNULL(yek,'')" +
                ",'mediapath',IFNULL(mediaLocalPath,''),'id',IFNULL(id,''),'xmpp_is_enc',IFNULL(is_encrypted,''),'receiver',IFNULL(receiver,''),'modified_time',IFNULL(modified_time,''),'hash',IFNULL(metadata,''),'public_key_RSA',IFNULL(public_key,''),'email',IFNULL(email,''),'version',IFNULL(version,''),'s_privacy',IFNULL(self_privacy,'{}'),'f_privacy',IFNULL(partner_privacy,'{}'),'track',IFNULL(track,''),'co_owner_json',IFNULL(co_owner_json,''),'extra',IFNULL(extra,''),'enc_version',IFNULL(enc_version,'')" +
                ",'iv_parameter',IFNULL(iv_parameter,''),'thumbnail',IFNULL(thumbData,'')" +
                ",'cloud_version',IFNULL(cloud_version,''),'storage_type',IFNULL(storage_type,'')" +
                ",'grp_pub_key',grp_pub_key" +
                ",'grp_pr_key',grp_pr_key))||']')) as data from (Select c.flag,sender,reciever,time,message,subject,packetID,grp_sender,sequence_id,blink_interval,file_size,yek,mediaLocalPath,c.id,is_encrypted,receiver,modified_time,c.metadata, ng.public_key, ng.email, c.version," +
                "c.self_privacy, c.partner_privacy , c.track, c.co_owner_json,t.thumbData,IFNULL(gp.public_key,'') as grp_pub_key,IFNULL(gp.private_key,'') as grp_pr_key,c.extra,c.enc_version,c.iv_parameter,c.cloud_version,c.storage_type" +
                " from chats as c left join ngagecon as ng on (CASE WHEN c.sender = '"+packetId+"' then c.reciever ELSE c.sender END) = ng.xmpp_jid left join grouplist as gp on (CASE WHEN c.sender = '"+packetId+"' then c.reciever ELSE c.sender END) = gp.groupname LEFT JOIN [chatThumb] AS [t] ON [t].[packet_id] = [c].[packetID] where IFNULL(c.delivery_status,'0') = '0' AND IFNULL(c.deleted,'0') = '0' AND IFNULL(c.schedule_status,'0') = '0' AND IFNULL(c.message,'') != '' and IFNULL(c.subject,'') not in " +
                " ('ls_response','ls_request','videocall','app_theme','audiocall','plus_data_image','plus_data_audio','plus_data_video','plus_data_sticker','plus_sticker_other','plus_greeting_other','plus_greeting','plus_photo_active','plus_collage','callaccepted','callrejected','e2e_activate','e2e_accept','e2e_reject','broken_message','','blink-text','lock','pass_ocfile','scramble') and (case when c.subject in ('ocfile_instant','ocfile','image','audio','video','file','File') then c.flag=2 else 1=1 end)" +
                " ORDER BY c.id ASC) group by reciever) as data)) as final_db_json";

        return query;
    }
    public static String updateDeliveryStatus(String packetID,String deliveryStatus){
        packetID = sqlText(packetID);
        deliveryStatus = sqlText(deliveryStatus);
        return "update chats set delivery_status = (case when IFNULL(grp_sender,'') <> '' then '1' when '"+deliveryStatus+"' > delivery_status and IFNULL(grp_sender,'') = '' then '"+deliveryStatus+"' else delivery_status end) where packetID='"+packetID+"'";
    }

    public static String updateDeliveryStatusInChatDelivery(String packetID,String deliveryStatus){
        packetID = sqlText(packetID);
        deliveryStatus = sqlNumber(deliveryStatus);
        return "INSERT INTO [chat_delivery_status]([packet_id], [status]) SELECT '"+packetID+"', "+deliveryStatus+" "
                +"ON CONFLICT\n"
                +"([packet_id]) DO UPDATE SET [status] = (CASE WHEN [status] > "+deliveryStatus+" THEN [status] ELSE "+deliveryStatus+" END);";
    }

    public static String getRecentGroupChatQuery_group_premium_feature_mine_recentTables(String packetID) {
        packetID = sqlText(packetID);
        String query = "";
        if (packetID != null)
            query = "select gr.*,p.*,sum(ifnull(re.[unread_count], 0 )) as total_unread_count from [grouplist] as gr LEFT JOIN [user_privacy] as p ON (gr.[groupName] = p.[from_jid] or gr.[groupName] = p.[to_jid]" +
                    " and IFNULL(p.grp_sender,'') != '') LEFT JOIN [recent] as re ON re.[packetID] = gr.[groupName] where gr.[groupstatus] != '2' AND (gr.[flag] = 0 OR gr.[flag] = "+ MainApp.getInstance().getPrivateNo()+") AND gr.[group_isstop] " +
                    "= 0 and case when '"+packetID+"' is not null then re.[packetID] = '"+packetID+"' else 1=1 end GROUP BY gr.[roomid]";
            else
            query = "select gr.*,p.*,sum(ifnull(re.[unread_count], 0 )) as total_unread_count from [grouplist] as gr LEFT JOIN [user_privacy] as p ON (gr.[groupName] = p.[from_jid] or gr.[groupName] = p.[to_jid]" +
                    " and IFNULL(p.grp_sender,'') != '') LEFT JOIN [recent] as re ON re.[packetID] = gr.[groupName] where gr.[groupstatus] != '2' AND (gr.[flag] = 0 OR gr.[flag] = "+ MainApp.getInstance().getPrivateNo()+") AND gr.[group_isstop] = 0 GROUP BY gr.[roomid]";

        return query;
    }
    public static String getGroupRecentChatList_limit_offset_grouplist_group_premium_feature_mine_recentTables(String limit, String offset,String pstr) {
        String query="";
        if(pstr.equalsIgnoreCase("patch"))
        { query = "select gr.*,p.*,sum(ifnull(re.[unread_count], 0 )) as total_unread_count from [grouplist] as gr LEFT JOIN [user_privacy] as p ON (gr.[groupName] = p.[from_jid] or gr.[groupName] = p.[to_jid]" +
                " and IFNULL(p.grp_sender,'') != '') LEFT JOIN [recent] as re ON re.[packetID] = gr.[groupName] where gr.[groupstatus] = '3' AND (gr.[flag] = 0 OR gr.[flag] = "+ MainApp.getInstance().getPrivateNo()+") AND gr.[group_isstop] = 0 GROUP BY gr.[roomid] " +
                " LIMIT " + limit + " OFFSET " + offset;}
        else{ query = "select gr.*,p.*,sum(ifnull(re.[unread_count], 0 )) as total_unread_count from [grouplist] as gr LEFT JOIN [user_privacy] as p ON (gr.[groupName] = p.[from_jid] or gr.[groupName] = p.[to_jid]" +
                " and IFNULL(p.grp_sender,'') != '') LEFT JOIN [recent] as re ON re.[packetID] = gr.[groupName] where gr.[groupstatus] NOT IN (2,3) AND (gr.[flag] = 0 OR gr.[flag] = "+ MainApp.getInstance().getPrivateNo()+") AND gr.[group_isstop] = 0 GROUP BY gr.[roomid] " +
                " LIMIT " + limit + " OFFSET " + offset;}
        return query;
    }

    public static String getGroupRecentChatList_limit_grouplist_group_premium_feature_mine_recentTables(String limit,String pstr)
    {
        String query="";
        if(pstr.equalsIgnoreCase("patch"))
        { query = "select gr.*,p.*,sum(ifnull(re.[unread_count], 0 )) as total_unread_count from [grouplist] as gr LEFT JOIN [user_privacy] as p ON (gr.[groupName] = p.[from_jid] or gr.[groupName] = p.[to_jid]" +
                " and IFNULL(p.grp_sender,'') != '') LEFT JOIN [recent] as re ON re.[packetID] = gr.[groupName] where gr.[groupstatus] = '3' AND (gr.[flag] = 0 OR gr.[flag] = "+ MainApp.getInstance().getPrivateNo()+") AND gr.[group_isstop] = 0 GROUP BY gr.[roomid] " +
                " LIMIT " + limit; }
        else
        { query = "select gr.*,p.*,sum(ifnull(re.[unread_count], 0 )) as total_unread_count from [grouplist] as gr LEFT JOIN [user_privacy] as p ON (gr.[groupName] = p.[from_jid] or gr.[groupName] = p.[to_jid]" +
                " and IFNULL(p.grp_sender,'') != '') LEFT JOIN [recent] as re ON re.[packetID] = gr.[groupName] where gr.[groupstatus] NOT IN (2,3) AND (gr.[flag] = 0 OR gr.[flag] = "+ MainApp.getInstance().getPrivateNo()+") AND gr.[group_isstop] = 0 GROUP BY gr.[roomid] " +
                " LIMIT " + limit; }
        return query;
    }

    private static String sqlNumber(String value) {
        return String.valueOf(Long.parseLong(value.trim()));
    }

    public static String getGroupRecentChatList_offset_grouplist_group_premium_feature_mine_recentTables(String offset, String source) {
        String groupRecentChatList;
        if (source.equalsIgnoreCase("patch")) {
            groupRecentChatList = "select gr.*,p.*,sum(ifnull(re.[unread_count], 0 )) as total_unread_count from [grouplist] as gr LEFT JOIN [user_privacy] as p ON (gr.[groupName] = p.[from_jid] or gr.[groupName] = p.[to_jid] and IFNULL(p.grp_sender,'') != '') LEFT JOIN [recent] as re ON re.[packetID] = gr.[groupName] where gr.[groupstatus] = '3' AND (gr.[flag] = 0 OR gr.[flag] = "+ MainApp.getInstance().getPrivateNo()+") AND gr.[group_isstop] = 0 GROUP BY gr.[roomid]  LIMIT -1 OFFSET " +offset;
        } else {
            groupRecentChatList = "select gr.*,p.*,sum(ifnull(re.[unread_count], 0 )) as total_unread_count from [grouplist] as gr LEFT JOIN [user_privacy] as p ON (gr.[groupName] = p.[from_jid] or gr.[groupName] = p.[to_jid] and IFNULL(p.grp_sender,'') != '') LEFT JOIN [recent] as re ON re.[packetID] = gr.[groupName] where gr.[groupstatus] NOT IN (2,3) AND (gr.[flag] = 0 OR gr.[flag] = "+ MainApp.getInstance().getPrivateNo()+") AND gr.[group_isstop] = 0 GROUP BY gr.[roomid]  LIMIT -1 OFFSET " +offset;
        }
        return groupRecentChatList;
    }

    public static String getLastMessage_grouplistTable(String roomId) {
        String lastMessage = "select re.grp_sender,mediaLocalPath,time,message,subject,column2,ng.contact_username, ng.contact_no ,ng.[StealthMode],re.packetID, re.sender, re.reciever  from recent re left join ngagecon ng on (re.grp_sender||'@im.chatapp.example') = ng.[xmpp_jid]  where packetID  in (select groupName from grouplist where roomid = " + roomId + " )";
        return lastMessage;
    }

    public static String getUnDeliveredMessage_chatsTable(String curXmppJid) {
        return "Select flag,sender,reciever,time,message,subject,packetID,grp_sender,sequence_id,blink_interval,file_size from chats where reciever = '" + escapeQuotes(curXmppJid) + "' AND delivery_status = 0 AND deleted = 0 AND p2p = 1 AND grp_sender LIKE '' AND schedule_status = 0 AND message NOT LIKE '' AND message NOT NULL AND packetID NOT IN (Select packet_id from broadcastchattable)  AND subject != 'videocall' AND subject != 'audiocall'" + DROP_PLUS_MESSAGES + ";";

    }

    public static String getAllData_Byemail_emp_dataTable(String email) {
        String getAllData = "Select * FROM " + Chat_Db_Helper.TABLE_EMP_DATA + " WHERE " + Chat_Db_Helper.EMP_EMAIL + " LIKE '%" + escapeQuotes(email) + "%'";
        return getAllData;
    }

    public static String create_encrTable() {
        return "create table " + Chat_Db_Helper.TABLE_ENCR + "  (" + Chat_Db_Helper.COLUMN_ID + " INTEGER" + " primary key autoincrement, "
                + Chat_Db_Helper.COLUMN_PB_YEK + " text, " + Chat_Db_Helper.COLUMN_PR_YEK + " text);";
    }


    public static String create_Database() {
        return "create table chats(id integer primary key autoincrement,flag integer, sender text, reciever text, time text, message text, subject text, " +
                Chat_Db_Helper.COLUMN_SENDERNAME + " text, " + Chat_Db_Helper.COLUMN_RECEIVERNAME + " text, " +
                "mediaLocalPath text, read_status text, delivery_status text, packetID text, blink_interval text, chatId text, " +
                "grp_sender text, public_status text, greet_seen text,IsTranslated text, sequence_id text, show text DEFAULT '1' ," +
                "deleted text DEFAULT '0',schedule_status text, extract integer DEFAULT '0', file_size text  DEFAULT '0', " +
                "yek text, is_encrypted INTEGER DEFAULT 0 , metadata text ,track text DEFAULT null );";
    }

    public static String getvalue_ByPacketId_chatsTable(String column, String packetId) {
        return " SELECT " + column + " FROM chats WHERE " + "  packetID = '" + escapeQuotes(packetId) + "'";
    }

    public static String setChatsData_reminder_messageTables(String msg) {
        String query = "SELECT c.*,content_id,reminder_status from chats as c left join reminder as rm on c.message = rm.content_id WHERE message = '" + escapeQuotes(msg) + "' AND time is not null AND subject!='extract' ORDER BY time DESC LIMIT 1";
        return query;
    }

    public static String getContentId_reminderStatus_BycontentId_reminderTable(String content_id) {
        String query = "SELECT content_id,reminder_status from reminder WHERE content_id = '" + escapeQuotes(content_id) + "' LIMIT 1";
        return query;
    }

    public static String createContentPrivacyTable() {
        String queryString = "create table " + DatabaseHandler.TABLE_CONTENT_PRIVACY + "("
                + DatabaseHandler.COL_ID + " integer primary key autoincrement,"
                + DatabaseHandler.COL_CONTENT_ID + " text ,"
                + DatabaseHandler.COL_FEATURE_JID + " VARCHAR(100),"
                + DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS + " SMALLINT(1) DEFAULT '0',"
                + DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS + " SMALLINT(1) DEFAULT '0',"
                + DatabaseHandler.COL_FEATURE_CHAT_LOCK + " SMALLINT(1) DEFAULT '0',"
                + DatabaseHandler.COL_FEATURE_CF_STATUS + " SMALLINT(1) DEFAULT '0',"
                + DatabaseHandler.COL_AUTO_EXPIRE_TIME + " LARGEINT,"
                + DatabaseHandler.COL_AUTO_BLINK_TIME + " LARGEINT,"
                + DatabaseHandler.COL_TYPE + " VARCHAR(5),"
                + DatabaseHandler.COL_GRP_SENDER + " VARCHAR(100),"
                + DatabaseHandler.COL_MARK_AS_SAFE + " SMALLINT(1) DEFAULT 0,"
                + DatabaseHandler.COL_AUTO_BURN_TIME + " LARGEINT);";
        return queryString;
    }

    public static String contentPrivcyUniqueIndexTable() {
        String queryString = "CREATE UNIQUE INDEX uni_content_privacy_idx ON " + DatabaseHandler.TABLE_CONTENT_PRIVACY
                + "(" + DatabaseHandler.COL_CONTENT_ID + "," + DatabaseHandler.COL_FEATURE_ID + "," + DatabaseHandler.COL_GRP_SENDER
                + ");";
        return queryString;
    }

    public static String createUserPrivacyTable() {

        String queryString = "create table " + DatabaseHandler.TABLE_USER_PRIVACY + "("
                + DatabaseHandler.COL_ID + " integer primary key autoincrement,"
                + DatabaseHandler.COL_FRM_JID + " VARCHAR(100),"
                + DatabaseHandler.COL_TO_JID + " VARCHAR(100),"
                + DatabaseHandler.COL_SCRAMBLE_TYPE + " SMALLINT(1),"
                + DatabaseHandler.COL_FEATURE_SCRAMBLECHAT_STATUS + " SMALLINT(1) DEFAULT '0',"
                + DatabaseHandler.COL_FEATURE_SCREENSHOT_STATUS + " SMALLINT(1) DEFAULT '0',"
                + DatabaseHandler.COL_CHAT_LOCK_TYPE + " SMALLINT(1),"
                + DatabaseHandler.COL_FEATURE_CHAT_LOCK + " SMALLINT(1) DEFAULT '0',"
                + DatabaseHandler.COL_FEATURE_CF_STATUS + " SMALLINT(1) DEFAULT '0',"
                + DatabaseHandler.COL_AUTO_EXPIRE_TIME + " LARGEINT,"
                + DatabaseHandler.COL_AUTO_BLINK_TIME + " LARGEINT,"
                + DatabaseHandler.COL_TYPE + " VARCHAR(5),"
                + DatabaseHandler.COL_GRP_SENDER + " VARCHAR(100),"
                + DatabaseHandler.COL_MARK_AS_SAFE + " SMALLINT(1) DEFAULT 0,"
                + DatabaseHandler.COL_AUTO_BURN_TIME + " LARGEINT,"
                + DatabaseHandler.COL_BURN_TYPE + " SMALLINT(1));";

        return queryString;
    }

    public static String userPrivcyUniqueIndexTable() {
        String queryString = "CREATE UNIQUE INDEX uni_user_privacy_idx ON " + DatabaseHandler.TABLE_USER_PRIVACY
                + "(" + DatabaseHandler.COL_FRM_JID + "," + DatabaseHandler.COL_TO_JID + "," + DatabaseHandler.COL_GRP_SENDER
                + ");";
        return queryString;
    }

    public static String userPrivacyMigrationInsertQuery(String xmppJID) {

        String queryString = "INSERT INTO  user_privacy(from_jid,to_jid,scramble_status,screenshot_status,cf_status) SELECT " +
                " '" + escapeQuotes(xmppJID) + "',jid,scramble_status,screenshot_status,cf_status FROM premium_feature;";
        return queryString;
    }


    public static String userPrivacyMigrationInsertQuery2(String xmppJID) {

        String queryString = "INSERT INTO  user_privacy(from_jid,to_jid,scramble_status,screenshot_status,cf_status,chat_lock,auto_expire_time,auto_blink_time,auto_burn_time,mark_as_safe) SELECT " +
                " jid, '"+escapeQuotes(xmppJID)+"',scramble_status,screenshot_status,cf_status,chat_lock,auto_expire_timer,auto_blink_timer,autoburn_time,auto_safe FROM premium_feature_mine where IFNULL(chat_lock,0)=0 and IFNULL(auto_expire_timer,0)=0 and IFNULL(auto_blink_timer,0)=0 and IFNULL(autoburn_time,0)=0 and IFNULL(auto_safe,0)=0;";
        return queryString;
    }

    public static String userPrivacyMigrationInsertQuery3(String xmppJID) {

        String queryString = "INSERT INTO  user_privacy(from_jid,to_jid,scramble_status,screenshot_status,cf_status,chat_lock,auto_expire_time,auto_blink_time,auto_burn_time,mark_as_safe) SELECT '"+escapeQuotes(xmppJID)+"' ,jid,scramble_status,screenshot_status,cf_status,chat_lock,auto_expire_timer,auto_blink_timer,autoburn_time,auto_safe FROM premium_feature_mine where IFNULL(chat_lock,0) != 0 or IFNULL(auto_expire_timer,0) != 0 or IFNULL(auto_blink_timer,0) != 0 or IFNULL(autoburn_time,0)!= 0 or IFNULL(auto_safe,0) != 0;";
        return queryString;
    }
    public static String getReminderStatusForPassSrorage_reminder_passoword_storageTables(String coloum_id) {
        String query = "select reminder_status from reminder r join password_storage ps on ps.coloum_id=r.content_id and r.content_id='" + escapeQuotes(coloum_id)+"'";
        return query;
    }
    public static String getXmppJid_ByEmail_ngageconTable(String contact_no) {
        return  "SELECT xmpp_jid FROM ngagecon where contact_no = " + contact_no;
    }
    public static String getPrivacyStatusquery(String msgID,String xmppJid) {
        String query = "select \n" +
                " case when coalesce(nullif(cf.cf_status,''),(nullif(pf.cf_status,''))) = 1 then 1 else 0 end as cf_status, \n " +
                "case when coalesce(nullif(cf.scramble_status,''),(nullif(pf.scramble_status,''))) = 1 then 1 else 0 end as scramble_status,\n" +
                " case when coalesce(nullif(cf.screenshot_status,''),(nullif(pf.screenshot_status,''))) = 1 then 1 else 0 end as screenshot_status,\n" +
                " case when coalesce(nullif(cf.chat_lock,''),(nullif(pf.chat_lock,''))) = 1 then 1 else 0 end as chat_lock, \n" +
                "rm.content_id as content_id, rm.reminder_status as reminder_status\n" +
                "from (select case when c.sender in (select sender from chats where message=c.message)  then c.reciever else c.sender end as partnerjid, c.time, n.*,"
                + " c.reciever, c.sender, c.message\n" +
                "from chats c left join ngagecon n on n.xmpp_jid=partnerjid where message='" + escapeQuotes(msgID) + "'"+
                "  and subject != 'extract') cn left join content_privacy cf on cf.c_id=cn.message\n" +
                "and partnerjid=jid left join user_privacy pf on partnerjid=to_jid and cn.sender=from_jid left join reminder as rm on rm.content_id=cn.message\n" +
                "where cn.reciever='"+escapeQuotes(xmppJid)+"' group by message";
        return query;
    }

    public static String updateDeletedContactInDeviceDetailForSiccuraUsers(String uid, String xmppJid) {
        String query = "update device_detail set servercheck = '2' where datahash in (select datahash from (select * from device d \n" +
                "join device_detail dd on dd.parent_id = d.parent_id and servercheck = 1)dd inner join ngagecon n on \n" +
                "n.hash = dd.datahash where n.uid = '"+escapeQuotes(uid)+"' and n.xmpp_jid = '"+escapeQuotes(xmppJid)+"')";

        return query;
    }

    public static String deleteContactFromNgagecon(String uid, String xmppJid) {
        String query = "delete from ngagecon where uid = '"+escapeQuotes(uid)+"' and xmpp_jid = '"+escapeQuotes(xmppJid)+"'";

        return query;
    }

    public static String updateDeletedContactInDeviceDetailForNonSiccuraUsers(String datahash) {
        String query = "update device_detail set servercheck = '2' where datahash = '" + escapeQuotes(datahash) + "'";

        return query;
    }

    public static String dropTable(String tableName) {
        String query = "DROP TABLE IF EXISTS '" + escapeQuotes(tableName) + "'";

        return query;
    }

    public static String getChatsDataUsingMessageId(String msg) {
        String query = "SELECT * from chats WHERE message = '" + escapeQuotes(msg) + "' AND time is not null ORDER BY time DESC LIMIT 1";
        return query;
    }

    public static String getPrivacyStatusOfFile(String messageId, String xmppJid, String partnerJid) {
        String statusQuery = "select \n" +
                " case when coalesce(nullif(cf.cf_status,''),(nullif(pf.cf_status,''))) = 1 then 1 else 0 end as cf_status, \n " +
                "case when coalesce(nullif(cf.scramble_status,''),(nullif(pf.scramble_status,''))) = 1 then 1 else 0 end as scramble_status, \n " +
                "case when coalesce(nullif(cf.screenshot_status,''),(nullif(pf.screenshot_status,''))) = 1 then 1 else 0 end as screenshot_status, \n " +
                "case when coalesce(nullif(cf.chat_lock,''),(nullif(pf.chat_lock,''))) = 1 then 1 else 0 end as chat_lock, \n" +
                "rm.content_id as content_id, rm.reminder_status as reminder_status\n" +
                "from (select '" + escapeQuotes(xmppJid) + "' as selfjid,'" + escapeQuotes(partnerJid) + "' as partnerjid, c.time, c.reciever, c.sender, c.message from chats c \n" +
                "where message='" + escapeQuotes(messageId) + "' " +
                " and subject != 'extract') cn left join content_privacy cf on (cf.c_id=cn.message and selfjid=jid) \n" +
                "left join user_privacy pf on (cn.partnerjid=from_jid and cn.selfjid=to_jid) left join reminder as rm on rm.content_id=cn.message";
        return statusQuery;
    }

    public static String getRecentChatQuery(String xmppJID, String partnerJID) {
        String sqlQuery = "select (select value from user_info where key_data='jid') as self_xmpp, " +
                "json_patch(json_data,json_object('user_privacy_self',json(IFNULL(c.self_privacy,'{}')),'user_privacy_partner',json(IFNULL(c.partner_privacy,'{}'))))" +
                " json_data  from im_json_table ij left join " +
                "(select self_privacy,partner_privacy,grp_sender,packetid from chats where subject='user_privacy')c on (case " +
                "when (IFNULL(json_extract(json_data,'$.group_sender_db'),'') <> '' and c.grp_sender <> '') then c.packetID=json_extract" +
                "(ij.json_data,'$.group_sender_db')||'__'||(case when '" + escapeQuotes(partnerJID) + "'!=(select value from user_info where key_data='jid') then '" + escapeQuotes(partnerJID) +
                "' else '" + escapeQuotes(xmppJID) + "' end) else c.packetid='" + escapeQuotes(xmppJID) + "'||'__'||'" + escapeQuotes(partnerJID) +
                "' end) where partnerjid in (case when '" + escapeQuotes(partnerJID) + "'!=(select value from user_info where key_data='jid') then '" + escapeQuotes(partnerJID) +
                "' else '" + escapeQuotes(xmppJID) + "' end) order by date desc limit 1 offset 0";
        return sqlQuery;
    }

    public static String getContactName(String xmppJid) {
        String sqlQuery = "SELECT IFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], ''))" +
                " AS [contact_username] FROM   [ngagecon] [n] LEFT JOIN [device_detail] [dd] ON [dd].[datahash] = [n].[hash] where xmpp_jid='"+escapeQuotes(xmppJid)+"' " +
                "and public_privat_status='0' AND block_status=0 AND (StealthMode != 2 ) AND [contact_type] != 1 ORDER BY LOWER(contact_username) ASC";
        return sqlQuery;
    }

    public static String getContactNameAndUid(String xmppJid) {
        String sqlQuery = "SELECT IFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], ''))" +
                " AS [contact_username],\n" +
                "NULLIF ([uid], '0') AS [uid]  FROM   [ngagecon] [n] LEFT JOIN [device_detail] [dd] ON [dd].[datahash] = [n].[hash] where xmpp_jid='"+escapeQuotes(xmppJid)+"' " +
                "and public_privat_status='0' AND block_status=0 AND (StealthMode != 2 ) AND [contact_type] != 1 ORDER BY LOWER(contact_username) ASC";
        return sqlQuery;
    }

    public static String getContactData(String xmppJid) {
        String sqlQuery = "SELECT IFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], ''))" +
                ", NULLIF ([data], '')) AS [contact_username]," +
                " NULLIF ([uid], '0') AS [uid], " +
                "[public_privat_status] AS [public_privat_status], " +
                "[avatar] AS [avatar]," +
                " [public_key] AS [public_key] FROM  [ngagecon] [n] LEFT JOIN [device_detail] [dd] " +
                "ON [dd].[datahash] = [n].[hash] where xmpp_jid='"+escapeQuotes(xmppJid)+"' " +
                "AND block_status=0 AND (StealthMode != 2 ) ORDER BY LOWER(contact_username) ASC";
        return sqlQuery;
    }

    @Deprecated
    public static String getChatsData(String column, String packetId) {
        String query = "SELECT * from chats WHERE " + column + " = '" + escapeQuotes(packetId) + "' AND subject!='extract' order by time desc limit 1";
        return query;
    }

    public static String getChatsData(String column, String packetId, boolean isExclude) {
        String query;
        if (isExclude) {
            query = "SELECT * FROM chats WHERE " + column + " = '" + escapeQuotes(packetId) + "' AND subject!='extract' ORDER BY TIME DESC LIMIT 1";
        } else {
            query = "SELECT * FROM chats WHERE " + column + " = '" + escapeQuotes(packetId) + "' ORDER BY TIME DESC LIMIT 1";
        }
        return query;
    }
    public static String getChatsDataByRemoteId(String remoteId, String cloudVersion, boolean isExclude) {
        String query;
        if (isExclude) {
            query = "SELECT * FROM chats WHERE message = '" + escapeQuotes(remoteId) + "' AND ( cloud_version = '" + escapeQuotes(cloudVersion) + "' OR cloud_version = '0' )" +
                    " AND subject != 'extract' ORDER BY TIME DESC LIMIT 1";
        } else {
            query = "SELECT * FROM chats WHERE message = '" + escapeQuotes(remoteId) + "' " +
                    "AND ( cloud_version = '" + escapeQuotes(cloudVersion) + "' OR cloud_version = '0' ) ORDER BY TIME DESC LIMIT 1";
        }
        return query;
    }
    public static String getChatDataListByRemoteId(String remoteId, boolean isExclude) {
        String query;
        if (isExclude) {
            query = "SELECT * FROM chats WHERE message = '" + escapeQuotes(remoteId) + "' AND subject != 'extract' ORDER BY TIME DESC";
        } else {
            query = "SELECT * FROM chats WHERE message = '" + escapeQuotes(remoteId) + "' ORDER BY TIME DESC";
        }
        return query;
    }

    public static String getChatsDataByRemoteId(String remoteId, String cloudVersion, String chatUserJid, boolean isExclude) {
        String query;
        if (isExclude) {
            query = "SELECT * FROM chats WHERE message = '" + escapeQuotes(remoteId) + "' AND ( cloud_version = '" + escapeQuotes(cloudVersion) + "' OR cloud_version = '0' )" +
                    " AND reciever = '" + escapeQuotes(chatUserJid) + "' AND subject != 'extract' ORDER BY cloud_version DESC LIMIT 1";
        } else {
            query = "SELECT * FROM chats WHERE message = '" + escapeQuotes(remoteId) + "' " +
                    "AND ( cloud_version = '" + escapeQuotes(cloudVersion) + "' OR cloud_version = '0' ) AND reciever = '"+escapeQuotes(chatUserJid)+"' ORDER BY cloud_version DESC LIMIT 1";
        }
        return query;
    }
    public static String getChatDataListByRemoteId(String remoteId, String chatUserJid, boolean isExclude) {
        String query;
        if (isExclude) {
            query = "SELECT * FROM chats WHERE message = '" + escapeQuotes(remoteId) + "' " +
                    "AND reciever = '"+escapeQuotes(chatUserJid)+"' AND subject != 'extract' ORDER BY TIME DESC";
        } else {
            query = "SELECT * FROM chats WHERE message = '" + escapeQuotes(remoteId) + "' " +
                    "AND reciever = '"+escapeQuotes(chatUserJid)+"' ORDER BY TIME DESC";
        }
        return query;
    }

    public static String getAllCollaborationData(String ownerXmppId) {
        String collaborationChatData = "select message_id, json_data, yek from collaboration as col left join chats as ch on col.packetID = ch.packetID where owner_xmpp = '" + escapeQuotes(ownerXmppId) + "' group by message_id";
        return collaborationChatData;
    }

    public static String getChatThumbData(String packetId) {
        return "SELECT * FROM chatThumb WHERE packet_id = '" + escapeQuotes(packetId) + "'";
    }

    public static String getUserInfoFromNgagecon(String column, String value) {
        String query = "SELECT * FROM ngagecon WHERE " + column + " = '" + escapeQuotes(value) + "'";
        return query;
    }

    public static String getChatsDataForCollaborationLink(String msgID) {
        String query = "select * from chats where extra like '%" + escapeQuotes(msgID) + "%' and (subject = 'collaborationlink' or subject = 'collaborationdelete' ) order by time desc limit 1";
        return query;
    }

    public static String getCloudFile(String column, String value) {
        String sqlQuery = "SELECT * FROM filelist WHERE " + column + "='" + escapeQuotes(value) + "'";
        return sqlQuery;
    }
    public static String getFileList(long parentId) {
        String sqlQuery = "SELECT * FROM filelist WHERE parent=" + parentId;
        return sqlQuery;
    }

    public static String getFileListForDeletion(long parentId) {
        String sqlQuery = "SELECT _id, content_type FROM filelist WHERE parent=" + parentId;
        return sqlQuery;
    }
    public static String getFile(String path, String fileOwner, String accountType) {
        String sqlQuery = "SELECT * FROM filelist WHERE path='" + escapeQuotes(path) + "' AND file_owner='" + escapeQuotes(fileOwner) + "' AND account_type='" + escapeQuotes(accountType) + "'";
        return sqlQuery;
    }

    public static String getFile(String path) {
        String sqlQuery = "SELECT * FROM filelist WHERE path='" + escapeQuotes(path) + "'";
        return sqlQuery;
    }

    public static String getCloudFile(String remoteId) {
        String sqlQuery = "Select * from filelist WHERE remote_id='"+escapeQuotes(remoteId)+"'";
        return sqlQuery;
    }

    private static String escapeQuotes(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Doubles each single quote, the SQL rule for a quote inside a quoted literal, so O'Neil
     * becomes O''Neil. Null stays null, and string concatenation then writes the word null between
     * the quotes, so a null argument matches the text "null" rather than SQL NULL.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public static String getFileVersionList(String remote_id) {

        return "SELECT * from " + "file_version" + " WHERE " + "mRemoteId" + "=" + "\'" + escapeLiteral(remote_id) + "\'";

    }

    public static String getNkozaSharee(String path, String accessWith, String occurrenceJson, String shareAccount) {

        return "SELECT * FROM ocshares WHERE path = '" + escapeLiteral(path) + "' AND shate_with = '" + escapeLiteral(accessWith) + "' AND " +
                "owner_share = '" + escapeLiteral(occurrenceJson) + "' AND account_type = '" + escapeLiteral(shareAccount) + "'";
    }

    public static String getGShareeList(String accessWith) {

        return "SELECT * from shares WHERE remoteid= \'" + escapeLiteral(accessWith) + "\'";
    }

    public static String getCollabFile(String collab_link) {

        return "SELECT * FROM " + "collab_filelist" + " WHERE " + "collab_link" + " = '" + escapeLiteral(collab_link) + "'";

    }

    /**
     * Status values 0 and 4 are excluded, so every other status, including NULL under !=
     * comparison rules, is handled as follows. A NULL status is not returned, because NULL != '0'
     * evaluates to unknown.
     */
    public static String getPendingCollabFiles() {

        return "SELECT * FROM " + "collab_filelist" + " WHERE " + "collab_status"
                + " != '" + 0 + "' AND "
                + "collab_status" + " != '" + 4 + "'";

    }

    public static String getSiccuraFolderSyncData(String folderPath, String xmppId) {

        return "select * from " + "siccura_folder_sync" + " where " + "folder_path"
                + " = " + "\'" + escapeLiteral(folderPath) + "\'" + " and " + "xmpp_id" + " = " + "\'" + escapeLiteral(xmppId) + "\'";
    }

    /**
     * Only the rows flagged active, where active_status is '1', for this xmppId.
     */
    public static String getActiveSiccuraFolderSync(String xmppId) {

        return "select * from " + "siccura_folder_sync" + " where " + "xmpp_id"
                + " = " + "\'" + escapeLiteral(xmppId) + "\'" + " and " + "active_status" + " = " + "\'" + 1 + "\'";

    }

    public static String getAllSiccuraFolderSync(String xmppId) {
        return "select * from " + "siccura_folder_sync" + " where " + "xmpp_id"
                + " = " + "\'" + escapeLiteral(xmppId) + "\'";

    }

    /**
     * The value is escaped for quotes only. A % or _ inside cloudName still acts as a LIKE
     * wildcard, so "a_b" also matches "axb".
     */
    public static String getCustomCloudData(String cloudName) {

        return "SELECT native_tab FROM get_account_data WHERE native_tab LIKE '%"+escapeLiteral(cloudName)+"%'";

    }

    public static String getPrefData(String key) {

        return "SELECT value FROM "+ "pref_storage" + " WHERE "+"key"+" = '"+escapeLiteral(key)+"'";
    }

    /**
     * Returns the admin flag of every member of the room except xmpp itself. This lets a caller
     * check whether anyone else holds admin.
     */
    public static String getGrpAdminExceptSelf(String roomId, String xmpp) {
        return "select "+GroupConstants.COLUMN_IS_ADMIN+" from "+GroupConstants.TABLE_CHATS_GROUPNAME+" where "+
                GroupConstants.COLUMN_GROUP_ID+"=\'"+escapeLiteral(roomId)+"\'"+" and "+GroupConstants.COLUMN_XMPP_ID+" != '"+escapeLiteral(xmpp)+"'";

    }
    /**
     * Members of the room other than xmpp whose admin flag is the text '0'.
     */
    public static String getGrpMemberForAdmin(String roomId, String xmpp) {
        return "select * from "+GroupConstants.TABLE_CHATS_GROUPNAME+" where "+
                GroupConstants.COLUMN_GROUP_ID+"=\'"+escapeLiteral(roomId)+"\'"+" and "+GroupConstants.COLUMN_XMPP_ID+" != '"+escapeLiteral(xmpp)+"'"+" and "+GroupConstants.COLUMN_IS_ADMIN+"='0'";

    }

    public static final String getGroupMuteStatus(String jid) {
        String getGroupMuteStatus = "SELECT group_ismuted from grouplist" + " WHERE groupName = '" + escapeLiteral(jid) + "'";

        return getGroupMuteStatus;
    }

    public static final String getGroupBlockStatus_grouplist_table(String jid) {
        String GroupBlockStatus = "SELECT group_isstop from grouplist WHERE groupName = '" + escapeLiteral(jid) + "'";
        return GroupBlockStatus;
    }


    public static String getAllData_ByPacketId(String packet_id){
        String query = "select * from chats where packetID ='" + escapeLiteral(packet_id) + "' ";
        return query;
    }

    /**
     * grpparam is concatenated with no quoting and no escaping, unlike every other argument in
     * this class. Whatever the caller passes becomes part of the WHERE clause as written, so it
     * must already be a valid SQL expression for g_type.
     */
    public static String insertOrReplaceImJsonTable2(String grpparam) {

        // Rebuilds im_json_table from chats, one row per conversation. Rows are grouped by concat,
        // which joins sender and receiver with the local jid first, so both directions of one
        // conversation fall into the same group. The row picked within each group follows SQLite's
        // bare-column rule for max(time). The LEFT JOIN on user_info finds the local jid through
        // key_data='jid'. The inner join to group_name drops any group whose owner has no matching
        // group_name row. unread_count counts only unread rows that the local user did not send.
        return "insert or replace into im_json_table \n(\n\tcid ,\n\tpartnerjid ,\n\tChattype ,\n\tdate ,\n\tjson_data \n)\nSELECT\n" +
                "\tid,\n\tgroupName,\n\tg_type as chattype,\n\t[TIME] as date,\n\tjson_object\n\t(\n\t\t'Thread_jid',IFNULL(groupName,'')," +
                "\n\t\t'sendername',COALESCE(contact_username,'Anonymous'),\n\t\t'groupServerName',IFNULL(groupName,'')," +
                "'group_sender_db',grp_sender,\n\t\t'groupJidAvatar',IFNULL(pic,'') ,\n\t\t'groupOwner',IFNULL(groupowener,'') ," +
                "\n\t\t'grp_id',IFNULL(roomid,'') ,\n\t\t'groupName',groupname_actual ,\n\t\t'Thread_jid',IFNULL(groupName,'')," +
                "\n\t\t'deliveryStatus',IFNULL(status,delivery_status),\n\t\t'isStealth',IFNULL(StealthMode,'')" +
                ",\n\t\t'copyForwardStatus',cf_status,\n\t\t'deleteChatStatus','',\n\t\t'scrambleStatus',scramble_status" +
                ",\n\t\t'autoBlinkStatus','', \n\t\t'autoSafeStatus','', \n\t\t'autoBurnStatus','', \n\t\t'autoBlinkTimer'," +
                "auto_blink_time,\n\t\t'autoBurnTimer',auto_burn_time,\n\t\t'private_key_RSA','' ,\n\t\t'isMuted',IFNULL(group_ismuted,'')" +
                " ,\n\t\t'isBlocked',IFNULL(group_isstop,'') ,\n\t\t'id',roomid,\n\t\t'subject',subject,\n\t\t'datetime',[TIME]," +
                "\n\t\t'mediaPath',groupname_actual,\n\t\t'avatar',IFNULL(avatar,'') ,\n\t\t'unreadCounter',unread_count" +
                ",'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user,'n_private_status'," +
                "IFNULL(public_privat_status,''),'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter," +
                "''),'c_private_status',public_status,\n\t\t'publicstatus',IFNULL(public_status,'')," +
                "\n\t\t'randomColor',0,\n\t\t'sender',sender,\n\t\t'reciever',reciever,\n\t\t'isProfilePrivacy'," +
                "'',\n\t\t'isDeleted','',\n\t\t'is_grp_private',is_grp_private,\n\t\t'flag',IFNULL(CAST(flag as " +
                "varchar(10)),'') ,\n\t\t'grpSender',COALESCE(contact_username,'Anonymous')" +
                ",'xmpp_extra',IFNULL(extra,''),\n\t\t'isStealthModeOn',IFNULL(StealthMode,'')," +
                "\n\t\t'public_key_RSA',IFNULL(public_key,'') ,\n\t\t'isScrambleChat',scramble_status" +
                ",\n\t\t'is_reminder',IFNULL(reminder_status,''),\n\t\t'chatLockStatus',IFNULL(chat_lock,'')" +
                ",\n\t\t'selected',0,'self_privacy_packetid',self_privacy_packetid,\n\t\t'mIsFavorite',im_favorite," +
                "'enc_key',COALESCE(yek,''),\n\t\t'blockStatus',group_isstop,\n\t\t'coloumnn1','',\n\t\t'id',id,\n\t\t" +
                "'message',COALESCE(message,''),\n\t\t'content_privacy_self',json(self_privacy),\n\t\t\t\t\t'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}')," +
                "'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,'')\n" +
                "\t\t\t\t) as data \nfrom " +
                "\t(\n\t\tselect \n\t\t\tIFNULL(sc.self_privacy_packetid,'') as self_privacy_packetid," +
                "COALESCE(NULLIF(sc.self_privacy,''),'{}')self_privacy,COALESCE(NULLIF(partner_privacy,'')," +
                "'{}')partner_privacy,ui.value,\n\t\t\t'' as cf_status,\n\t\t\t'' as scramble_status,\n\t\t\t'' as " +
                "screenshot_status, \n\t\t\t'' as chat_lock,\n\t\t\t'' as auto_blink_time, \n\t\t   '' as " +
                "auto_burn_time,\n\t\t\t(case \n\t\t\t\twhen c.sender = ui.value then c.sender||c.reciever " +
                "\n\t\t\t\telse c.reciever||c.sender \n\t\t\tend) as concat, \n\t\t\t(case \n\t\t\t\twhen c.sender = ui.value then c.reciever \n" +
                "\t\t\t\telse c.sender \n\t\t\tend) as partnerJid ,\n\t\t\tsum(case when (c.read_status = 0 and c.sender != ui.value  )  then 1 else 0 end) as unread_count," +
                "\n\t\t\tgl.public_key,\n\t\t\tgl.group_isstop,gl.is_grp_private,\n\t\t\tgl.group_ismuted,\n\t\t\tgl.private_key,\n\t\t\tgl.StealthMode," +
                "\n\t\t\tgl.groupname_actual,\n\t\t\tgl.roomid,\n\t\t\tgl.groupowener,\n\t\t\tgl.groupName,\n\t\t\tgl.Avatar ,\n\t\t\tc.*,cds.*," +
                "\n\t\t\tng.avatar,ng.contact_favorite,is_lowgrade_user, " +
                "\n\t\t\tng.contact_type, " +
                "\n\t\t\tng.contact_username, \n\t\t\tng.public_key," +
                "\n\t\t\tng.[avatar] as pic," +
                "\n\t\t\tng.uid,ng.public_privat_status, " +
                "\n\t\t\tr.content_id, \n\t\t\tr.reminder_status," +
                "\n\t\t\tgl.g_type\n\t\tfrom \n" +
                "\t\t\tchats c LEFT JOIN (" +
                "select self_privacy,packetid as self_privacy_packetid,subject as s_subject," +
                "message as s_message from chats where subject='self_privacy') sc on (sc.s_message=c.packetID and sc.s_subject='self_privacy') LEFT JOIN \n\t\t\t" +
                "user_info ui on (ui.value in (c.sender,c.reciever) and ui.key_data='jid') LEFT JOIN \n\t\t\t" +
                "grouplist gl on partnerJid = gl.groupName inner join \t\n\t\t\tgroup_name gn on gl.roomid = gn.group_id and gn.xmpp_id=gl.groupowener LEFT JOIN \n\t\t\t(\n\t\t\t\t\t\t" +
                "SELECT \n\t\t\t\t\t\t\t[xmpp_jid], \n\t\t\t\t\t\t\tIFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) AS [contact_username],contact_favorite,is_lowgrade_user, \n" +
                "\t\t\t\t\t\t\t[block_status],\n\t\t\t\t\t\t\tavatar,\n\t\t\t\t\t\t\tcontact_type,\n\t\t\t\t\t\t\tpublic_key,\n\t\t\t\t\t\t\tStealthMode,\n\t\t\t\t\t\t\tuid, " +
                "\n\t\t\t\t\t\t\tpublic_privat_status\n\t\t\t\t\t\tFROM   \n\t\t\t\t\t\t\t[ngagecon] [n] LEFT JOIN device_detail d " +
                "ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash]\n" +
                "\t\t\t) ng on (ng.xmpp_jid=grp_sender) LEFT JOIN \n\t\t\t\n" +
                "\t\t\treminder r on(partnerJid=r.content_id) LEFT JOIN chat_delivery_status cds on cds.packet_id=c.packetid \n" +
                "\t\twhere gl.g_type = "+grpparam+" and \n" +
                "\t\t\tc.time !=0 and c.deleted != '1'  and c.sender !='(null)' and (ifnull(c.grp_sender,'') <> '') /* and concat NOT LIKE '%-otr%' */ and \n" +
                "\t\t\tc.subject NOT IN (select value from subject_list) and c.subject not in ('ocfile', 'expire_nGageMail', 'nGageMail', 'blink_email', 'safe_email','extract') and \n" +
                "\t\t\t(ng.public_privat_status = '0' OR ng.public_privat_status is null OR ng.public_privat_status = 0) /* and \n" +
                "\t\t\t(ng.block_status = 0 OR ng.block_status is null )*/ and \n" +
                "\t\t\t(ng.StealthMode != 2 OR ng.StealthMode is null) \n" +
                "\t\tgroup by concat \n" +
                "\t\thaving max(time) \n\t\t/* order by max(time) desc */ \n\t)c;";
    }

    /**
     * Rebuilds im_chatlist_json with one row per packetid. reply_bubble and privacy_bubble are
     * read from im_chatlist_json itself, so a reply only embeds its quoted message if that
     * message's row was already present before this statement ran. When extra is not valid JSON,
     * the reply bubble falls back to '{}' and the privacy bubble to '[]'.
     */
    public static String insertOrReplaceImChatlistTable(String filterChatType) {

        // c.time is in milliseconds. It is divided by 1000 and rounded before the unixepoch
        // conversion, so 1593424383499 ms becomes second 1593424383 and 1593424383500 ms becomes
        // 1593424384. displaytime uses local time, while utctime stays UTC. Because of the
        // rounding, the fractional part of utctime is always .000.
        return "insert OR REPLACE into [im_chatlist_json]\n(\n\tc_id,\n\tsender,\n\treciever,packetid,\n\tgrp_sender,\n\t" +
                "date,\n\tjson_data\n)\nselect \n\tid,\n\tsender ,\n\treciever,packetid,\n\tgrpsender,\n\tchattime,\n\tjson_object" +
                "\n\t(\n\t\t'groupServerName',IFNULL(grpservername,'')" +
                ",\n\t\t'subject',subject,\n\t\t'id',id,\n\t\t'sender',sender ,\n\t\t'ismine',IFNULL(ismine,''),\n" +
                "\t\t'reciever',reciever,\n\t\t'extract',extract,\n\t\t'chattime',chattime,'enc_version',IFNULL(enc_version,'')," +
                "'iv_parameter',IFNULL(iv_parameter,''),\n\t\t'displaytime',displaytime,\n\t\t'utctime',utctime,\n\t\t'isencrypted'" +
                ",isencrypted,\n\t\t'mIsFavorite',im_favorite,'enc_key',IFNULL(enc_key,''),\n\t\t'cryptkey',IFNULL(cryptkey,'')," +
                "\n\t\t'message',COALESCE(message,''),\n\t\t'readstatus',readstatus,\n\t\t'deliverystatus',deliverystatus,'xmpp_extra'," +
                "extra,\n\t\t'packetid',packetid,\n\t\t'publicstatus',publicstatus,'c_private_status',IFNULL(publicstatus,'')," +
                "'metadata',metadata,\n\t\t'grpSender',grpsender,\n\t\t'isseen',readstatus,\n\t\t'dummytimestamp'," +
                "chattime ,\n\t\t'blinkinterval',blinkinterval,\n\t\t'schedulestatus',schedulestatus,\n\t\t'flag'," +
                "IFNULL(CAST(flag as varchar(10)),'') ,'self_privacy_packetid',self_privacy_packetid,\n\t\t" +
                "'show',show,\n\t\t'filesize',filesize,\n\t\t'chattype',chattype,\n\t\t'blink_status',auto_blink_time," +
                "\n\t\t'burn_status',auto_burn_time,'burn_interval',auto_burn_time,\n\t\t'f_lock',chat_lock,\n\t\t" +
                "'f_scramble',scramble_status,\n\t\t'f_screenshot',screenshot_status ," +
                "\n\t\t'f_stopcopyforward',cf_status,\n\t\t'safe_lock',mark_as_safe ,\n\t\t'thumbnail'," +
                "IFNULL(thumbData,''),\n\t\t'encrypted_mediapath',IFNULL(mediaLocalPath,'')," +
                "\n\t\t'mediapath',IFNULL(mediaLocalPath,''),\n\t\t'content_privacy_self',json(self_privacy),\n\t\t\t\t\t'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}')," +
                "'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,''), 'privacy_bubble',privacy_bubble,'reply_chat_bubble', JSON_REPLACE ([reply_bubble], \'$.reply_chat_bubble\', \'{}\')) AS [json_db_data] FROM   (SELECT JSON (COALESCE ((SELECT [json_data] FROM [im_chatlist_json] WHERE JSON_VALID ([c].[extra]) = 1 AND [packetid] = JSON_EXTRACT ([c].[extra], '$.reply_packet_id')), '{}')) AS [reply_bubble],JSON (COALESCE ((SELECT '['||group_concat([json_data])||']' FROM [im_chatlist_json] WHERE JSON_VALID ([c].[extra]) = 1 AND [packetid] = JSON_EXTRACT ([c].[extra], '$.ref_packet_id')), '[]')) AS privacy_bubble, " +
                "\n\t\t\tIFNULL(sc.self_privacy_packetid,'') as self_privacy_packetid,COALESCE(NULLIF(sc.self_privacy,''),'{}')self_privacy,COALESCE(NULLIF(partner_privacy,''),'{}')partner_privacy,ui.value,\n\t\t\t" +
                "(case when IFNULL(c.grp_sender,'')<> '' then (case \n\t\t\t\twhen sender in (ui.value) then c.reciever \n\t\t\t\telse c.sender \n\t\t\tend) else '' end) as grpservername,c.co_owner_json,c.storage_type,c.enc_version,c.iv_parameter,c.publickey_hash,\n\t\t\t" +
                "ui.value,\n\t\t\tc.subject ,\n\t\t\tc.id,\n\t\t\t" +
                "c.sender,\n\t\t\t'' as ismine,IFNULL(c.metadata,'') as metadata,\n" +
                "\t\t\tc.reciever,\n\t\t\tc.time as chattime,c.im_favorite,\n\t\t\tstrftime('%H:%M'," +
                "DATETIME(ROUND(c.time / 1000), 'unixepoch','localtime')) as displaytime,\n\t\t\t" +
                "strftime('%Y-%m-%dT%H:%M:%fZ',DATETIME(ROUND(c.time / 1000), 'unixepoch')) as utctime," +
                "\n\t\t\t'' as extract,\n\t\t\t'' as schedulestatus," +
                "\n\t\t\t[c].[is_encrypted] AS [isencrypted], " +
                "\n\t\t\treplace([c].[yek],'',null) AS [enc_key], " +
                "\n\t\t\t'' as cryptkey," +
                "\n\t\t\tc.message," +
                "\n\t\t\tc.read_status as readstatus,\n" +
                "\t\t\tIFNULL(cds.status,c.delivery_status) as deliverystatus,IFNULL(c.extra,'') as extra," +
                "\n\t\t\tc.packetid as packetid," +
                "\n\t\t\tc.public_status as publicstatus," +
                "\n\t\t\tc.grp_sender as grpsender," +
                "\n\t\t\tc.blink_interval as blinkinterval," +
                "\n\t\t\tc.flag," +
                "\n\t\t\tc.show,\n\t\t" +
                "\tifnull(c.mediaLocalPath,'') as mediaLocalPath," +
                "\n\t\t\tc.file_size as filesize,\n\t\t\t'' as chattype," +
                "\n\t\t\tifnull(t.thumbData,'') as thumbData, \n" +
                "\t\t\t'' as playtime," +
                "\n\t\t\tcase \n\t\t\t\twhen sender in (ui.value) then c.reciever " +
                "\n\t\t\t\telse c.sender \n\t\t\tend as partnerid ,\n\t\t\t'' as cf_status," +
                "\n\t\t\t'' as scramble_status," +
                "\n\t\t\t'' scramble_type," +
                "\n\t\t\t'' as screenshot_status,\n\t\t\t'' as chat_lock," +
                "\n\t\t\t'' chat_lock_type,\n" +
                "\t\t\t'' as auto_expire_time," +
                "\n\t\t\t'' as auto_blink_time," +
                "\n\t\t\t'' as mark_as_safe," +
                "\n\t\t\t'' as auto_burn_time," +
                "\n\t\t\t'' burn_type\t\n\t\tfrom \n\t\t" +
                "\tchats c LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject," +
                "message as s_message from chats where subject='self_privacy') sc on (sc.s_message=c.packetID and sc.s_subject='self_privacy') " +
                "left join \n\t\t\tchatThumb as t ON c.packetID = t.packet_id " +
                "left join \n\t\t\tuser_info ui on (ui.value in (c.sender,c.reciever) and ui.key_data='jid')\n" +
                "\t\t LEFT JOIN chat_delivery_status cds on cds.packet_id=c.packetid where " +
                "(case when '"+escapeLiteral(filterChatType)+"'= '1' then ifnull(c.grp_sender,'') <> '' when '"+escapeLiteral(filterChatType)+"' = '2' then ifnull(c.grp_sender,'') = '' when '"+escapeLiteral(filterChatType)+"'='0' then 1=1 end) and" +
                " (case when ifnull(c.grp_sender,'') = '' then subject not in ('group_joined','add_remove_admin') else 1=1 end) and c.deleted != '1' and\n" +
                "\t\t\tsubject NOT IN (select value from subject_list) and c.subject not in ('ocfile', 'expire_nGageMail', 'nGageMail', 'blink_email', 'safe_email','extract') /* and deleted <> '1'*/\n" +
                "\t\tgroup by \n" +
                "\t\t\tc.packetid \n" +
                "\t\t\n" +
                "\t)c;";
    }

    /**
     * Counts messages this xmppId sent that are still at delivery status '0' and carry a non-empty
     * yek. A missing delivery_status counts as '0'. Only messages newer than the fixed millisecond
     * cutoff are counted.
     */
    public static String checkChatsNonDeliveredStatus(String xmppId) {
        String statusCount="0";
        // The subject list leaves out control, call and decoration messages. Media subjects are
        // counted only when flag=2. Rows with an empty receiver, or sent to oneself, are never
        // counted. The ORDER BY has no effect on a single count(*) row.
        return "select count(*) from chats c where (IFNULL(c.delivery_status,'0')='"+statusCount+"' " +
                "and IFNULL(c.yek,'') <> '') and c.time > " +
                "'1593424383000' and c.subject not in ('ls_response','ls_request','videocall'," +
                "'app_theme','audiocall','plus_data_image','plus_data_audio','plus_data_video'," +
                "'plus_data_sticker','plus_sticker_other','plus_greeting_other','plus_greeting'," +
                "'plus_photo_active','plus_collage','callaccepted','callrejected','e2e_activate'," +
                "'e2e_accept','e2e_reject','broken_message','','blink-text','lock'," +
                "'pass_ocfile','scramble') and (case when c.subject in ('ocfile_instant'," +
                "'ocfile','image','audio','video','file','File') then c.flag=2 else 1=1 end)" +
                " and IFNULL(c.reciever,'') <> '' and c.sender <> c.reciever and " +
                "c.sender='"+escapeLiteral(xmppId)+"' order by c.time desc";
    }

    /**
     * INSERT OR REPLACE overwrites the row that clashes on a unique key and inserts a new row when
     * nothing clashes, so calling this again updates the stored value.
     */
    public static String updateLastLogin(String lastLogin) {
        return "INSERT OR REPLACE INTO user_info(key_data, value) VALUES('last_login', '" + escapeLiteral(lastLogin) + "')";
    }

    // Function For Update Lastloginupdate API LogIn
    public static String setApiLastLogin(String yourApiLogin) {
        // Kept apart from 'last_login' under its own key_data, so the two values can be replaced
        // independently.
        return "insert or replace into user_info (key_data, value) values('api_last_login','" + escapeLiteral(yourApiLogin) + "') ";
    }

    public static String getMessageInTable(String uid, String id) {
        return "select * from messages where uid = '" + escapeLiteral(uid) + "' and folder_id = '" + escapeLiteral(id) + "'";
    }

    public static String checkIfGroupExists(String groupname) {
        return "select * from grouplist gl join group_name gn on gn.group_id=gl.roomid where groupName='" + escapeLiteral(groupname) + "'";
    }

    public static String getProfilePicImagePath(String adminID, String ngageProfileUrl) {
        return "SELECT download_path FROM ngage_profile_pic where xmpp_id ='" + escapeLiteral(adminID) + "' and avatar_url ='" + escapeLiteral(ngageProfileUrl) + "' ";
    }

    public static String getJSONForBusinessKeys_Byp_id_emp_dataTable(String key) {
        // PARENT_ID is pasted in as a column name without escaping, so it must stay a plain
        // identifier. GROUP BY e_id returns one row per e_id, and the rows come back ordered by
        // a_type.
        return "select ed.a_type,ed.ak,ed.email,ed.pb,ed.pr,ed.domain_id From emp_data ed where p_id in (select " + NgageSharePreferences.PARENT_ID + " from emp_ids where " + NgageSharePreferences.PARENT_ID + " = '" + escapeLiteral(key) + "') group by e_id order by a_type;";
    }

    public static String getChatsData(String sequenceId) {
        return "SELECT * FROM chats WHERE message = '" + escapeLiteral(sequenceId) + "'";
    }

    /**
     * The column list and the VALUES list must stay in the same order, 20 each. editable is
     * written to column edit, and lock_content_other_device is written to lock_content_device.
     * Only id is unquoted, so every other int is stored as a text literal, e.g. copy=1 becomes
     * '1'. reserved1 and reserved2 are not written.
     */
    public static String insertOrReplaceIntosiccura_extension_support(int id, String extension_key, String platform, int siccura_support, String viewer_type, int copy, int forward, int print, int export_download, int editable, int watermark, int expiry, int self_distruct, int password, int is_delete, int screen_grab, int is_revoke, int offline, int lock_content_other_device, String convert_to_os_name, String convert_to, String reserved1, String reserved2) {
        return "INSERT OR REPLACE INTO siccura_extension_support (id,extension_key , \n" +
                "  platform , \n" +
                "  siccura_support , \n" +
                "  viewer_type , \n" +
                "  copy , \n" +
                "  forward , \n" +
                "  print , \n" +
                "  export_download , \n" +
                "  edit , \n" +
                "  watermark , \n" +
                "  expiry , \n" +
                "  self_distruct , \n" +
                "  password , \n" +
                "  is_delete , \n" +
                "  screen_grab , \n" +
                "  is_revoke , \n" +
                "  offline , \n" +
                "  lock_content_device, \n" +
                "  convert_to_os_name , \n" +
                "  convert_to)" +
                "VALUES (" + id + ",'" + escapeLiteral(extension_key) + "','" + escapeLiteral(platform) + "','" + siccura_support + "','" + escapeLiteral(viewer_type) + "','" + copy + "'," +
                "'" + forward + "','" + print + "','" + export_download + "','" + editable + "','" + watermark + "','" + expiry + "','" + self_distruct + "'," +
                "'" + password + "','" + is_delete + "','" + screen_grab + "','" + is_revoke + "','" + offline + "','" + lock_content_other_device + "'," +
                "'" + escapeLiteral(convert_to_os_name) + "','" + escapeLiteral(convert_to) + "')";
    }

    /**
     * Both arguments are escaped once here, because each is pasted several times below. Escaping
     * again later would double the quotes twice.
     */
    public static String getRequestMessageQuery(String from, String uid) {
        from = escapeLiteral(from);
        uid = escapeLiteral(uid);

        // The CASE makes datalist always a JSON array. When no row matches, the result is
        // json('[]'), not null. grp_pub_key and grp_pr_key have no outer IFNULL because the inner
        // select already turns them into ''.
        return "select json_object('datalist',(select case when count(1) > 0 then json('['||group_concat(json_object('flag',IFNULL(flag,0),'sender',IFNULL(sender,''),'reciever',IFNULL(reciever,''),'time',IFNULL(time,''),'body',IFNULL(message,''),'subject',IFNULL(subject,''),'packetid',IFNULL(packetID,''),'grpsender',IFNULL(grp_sender,''),'sequenceid',IFNULL(sequence_id,''),'blink_interval',IFNULL(blink_interval,''),'file_size',IFNULL(file_size,''),'enc_key',IFNULL(yek,''),'mediapath',IFNULL(mediaLocalPath,''),'id',IFNULL(id,''),'xmpp_is_enc',IFNULL(is_encrypted,''),'receiver',IFNULL(receiver,''),'modified_time',IFNULL(modified_time,''),'hash',IFNULL(metadata,''),'public_key_RSA',IFNULL(public_key,''),'email',IFNULL(email,''),'version',IFNULL(version,''),'s_privacy',IFNULL(self_privacy,'{}'),'f_privacy',IFNULL(partner_privacy,'{}'),'track',IFNULL(track,''),'co_owner_json',IFNULL(co_owner_json,''),'extra',IFNULL(extra,''),'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'thumbnail',IFNULL(thumbData,''),'grp_pub_key',grp_pub_key,'grp_pr_key',grp_pr_key))||']') else json('[]') end as data from (Select c.flag,sender,reciever,time,message,subject,packetID,grp_sender,sequence_id,blink_interval,file_size,yek,mediaLocalPath,c.id,\n" +
                "is_encrypted,receiver,modified_time,c.metadata, ng.public_key, ng.email, c.version,c.self_privacy, c.partner_privacy , c.track, c.co_owner_json,t.thumbData,IFNULL(gp.public_key,'') as grp_pub_key,IFNULL(gp.private_key,'') as grp_pr_key,\n" +
                "c.extra,c.enc_version,c.iv_parameter from chats as c left join ngagecon as ng on (CASE WHEN c.sender = '" + from + "' then c.reciever ELSE c.sender END) = ng.xmpp_jid\n" +
                "left join grouplist as gp on (CASE WHEN c.sender = '" + from + "' then c.reciever ELSE c.sender END) = gp.groupname LEFT JOIN [chatThumb] AS [t] ON [t].[packet_id] = [c].[packetID] \n" +
                "where c.sender = '" + from + "' and (c.message='" + uid + "' or c.packetID = '" + uid + "') and (case when c.subject in ('ocfile_instant','ocfile','image','audio','video','file','File') then c.flag=2 else 1=1 end) ORDER BY c.id desc limit 1))) as final_db_json";
    }

    public static String getXmppCallCount(String packetId) {
        return "select call_count from xmpp_update where packet_id ='" + escapeLiteral(packetId) + "'";
    }

    public static String updateSingleTickforIm_chatsTable(String packetId) {
        // The status only moves up to '1'. A row already above '1' keeps its value, so a late
        // single tick cannot overwrite a later status.
        return "update chats set delivery_status = (case when '1' > delivery_status then '1' else delivery_status end) where packetID = '" + escapeLiteral(packetId) + "'";
    }

    /**
     * This is the same statement as the chats version above, so group rows are updated in the
     * chats table too.
     */
    public static String updateSingleTickforIm_Group(String packetId) {
        return "update chats set delivery_status = (case when '1' > delivery_status then '1' else delivery_status end) where packetID = '" + escapeLiteral(packetId) + "'";
    }

    /**
     * This sets '5' without comparing, unlike the tick updates, so it can replace a higher status.
     */
    public static String updateChatsTableToDeliveryStatusFive(String packetId) {
        return "UPDATE chats set delivery_status = '5' where packetID = '" + escapeLiteral(packetId) + "'";
    }

    public static String getPacketList(String from, String reciever) {
        // The group_concat list is turned into a JSON array by replacing every comma with ",",
        // e.g. a,b becomes ["a","b"]. Packet ids therefore must not contain commas or double
        // quotes. When there are no unread rows, the result is [].
        return "select case when count(1) > 0 then  json('[\"'||REPLACE(group_concat(packetid),',','\",\"')||'\"]') else json('[]') end as final_db_json from(select packetid from chats where sender='" + escapeLiteral(from) + "' and reciever='" + escapeLiteral(reciever) + "' and \n" +
                "read_status='0') ";
    }

    public static String calendarReminderQuery(String strRemindeId, String strReminderJson, long strReminderDateTime, long strCreatedTime,
                                               String contentId, String strStatus, String accountName, String accountType, String strDescrption, boolean isCalender, String reminder_editable, String userName) {

        // Both longs are written as quoted text. isCalender is written by Java as 'true' or
        // 'false', not as 1 or 0. The last two values fill reminder_type and packet_id, in that
        // order.
        return "INSERT OR REPLACE INTO reminder (reminder_id,reminder_json,reminder_datetime,created_datetime,content_id,reminder_status,account_address,account_type,reminder_notes,is_calender,reminder_type,packet_id) VALUES " +
                "('" + escapeLiteral(strRemindeId) + "','" + escapeLiteral(strReminderJson) + "','" + strReminderDateTime + "','" + strCreatedTime + "','" + escapeLiteral(contentId) + "','" + escapeLiteral(strStatus) + "','" +
                escapeLiteral(accountName) + "','" + escapeLiteral(accountType) + "','" + escapeLiteral(strDescrption) + "','" + isCalender + "','" + escapeLiteral(reminder_editable) + "','" + escapeLiteral(userName) + "')";
    }


    public static String getMessageId(String contentId) {
        // This returns a row only when a reminder already exists for contentId, so an empty cursor
        // means there is none.
        return "select content_id from " + DatabaseHandler.TABLE_REMINDER + " where content_id = '" + escapeLiteral(contentId) + "'";
    }

    public static String ifPacketIdExist_chatable(String packetId) {
        // Rows with subject nGageMail are left out, so a mail row with the same packetID does not
        // count as an existing chat.
        return "select * from chats where packetID ='" + escapeLiteral(packetId) + "'AND subject !='nGageMail'";
    }

    public static String getVersionbypatcketid_chatable(String packetId) {

        return "select version from chats where packetID ='" + escapeLiteral(packetId) + "'";
    }

    public static String getmetadatabypatcketid_chatable(String packetId) {
        return "select metadata from chats where packetID ='" + escapeLiteral(packetId) + "'AND subject !='nGageMail'";
    }

    public static String selectAutoEncryptionFor(String next, String autoEncType) {
        // The CASE is checked in order. Status 2 allows encryption only when next is in
        // autoenc_child for the same positive_type. Status 1 always allows it, and status 0 never
        // does. count(*) makes this an aggregate, so one row always comes back. With no master
        // row, status is null and allow_enc is 0.
        return "select case when status=2 and (select count(*) from autoenc_child where positive_type=am.positive_type and positive_list in \n('" + escapeLiteral(next) + "')) > 0 then 1 when status=1 then 1 when status=0 then 0 when count(*)=0 then 0 else 0 end as allow_enc from autoenc_master am where am.positive_type='" + escapeLiteral(autoEncType) + "';";
    }

    public static String InsertOrReplaceEmailJsonTable() {
        // A chat deleted value of "0" is turned into NULL below, so COALESCE falls back to the
        // message's own deleted value. Any other chat value wins over it.
        String DeletedMessage_str_alias = "0";

        //here we are adding correct self privacy packet id, only when subquery will summit filterdata

        String SelectString = "INSERT OR REPLACE INTO [email_json_table]\n" +
                "    ([mid],[uid], \n" +
                "    [folder_id], \n" +
                "    [date], \n" +
                "    [json_data])\n" +
                "    SELECT [id],[uid]," +
                "                [folder_id]," +
                "                [date]," +
                "                JSON_OBJECT ('blink_Status'," +
                "'0'," +
                "'blink_interval', '0', 'burn_Status'," +
                "'0'," +
                "'chat_subject'," +
                "COALESCE ([chat_subject], '')," +
                "'delete_status'," +
                "[deleted]," +
                "'reply_to_list'," +
                "case when json_valid(ifnull(NULLIF(reply_to_list,''),'[]'))=0 then json('[]') else json(ifnull(NULLIF(reply_to_list,''),'[]')) end," +
                "'email_bcc', (select group_concat(coj.value) from messages ce ,json_tree(ce.bcc_list) coj where ce.id=x.[id] and json_valid(ce.bcc_list)=1 and key='Bcc-MailID'), 'email_cc', (select group_concat(coj.value) from messages ce ,json_tree(ce.cc_list) coj where ce.id=x.[id] and json_valid(ce.cc_list)=1 and key='Cc-MailID'), 'email_to', (select group_concat(coj.value) from messages ce ,json_tree(ce.to_list) coj where ce.id=x.[id] and json_valid(ce.to_list)=1 and key='To-MailID')," +
                "" +
                "'email_to_list'," +
                "json(IFNULL(NULLIF(to_list,''),'[]'))," +
                "'email_cc_list'," +
                "json(IFNULL(NULLIF(cc_list,''),'[]'))," +
                "'email_bcc_list'," +
                "json(IFNULL(NULLIF(bcc_list,''),'[]'))," +
                "" +
                "'f_ScrambleEmail'," +
                "[scramble_status]," +
                "'f_avatar'," +
                "''," +
                "'f_block_status'," +
                "'0'," +
                "'f_emailLock'," +
                "[chat_lock]," +
                "'f_name'," +
                "COALESCE (sender_name, [sender_list])," +
                "" +
                "'f_number'," +
                "''," +
                "" +
                "'f_stopCopyForward'," +
                "(CASE WHEN [encrypted] = 0 or sender in (select value from user_info where key_data='jid')\t" +
                " THEN 1 ELSE [cf_status] END)," +
                "'f_user_id'," +
                "''," +
                "'f_xmpp_id'," +
                "IFNULL ([partner_ngage], '')," +
                "'from_email'," +
                "[sender_list]," +
                "" +
                "'sender'," +
                "IFNULL(sender,'')," +
                "'reciever'," +
                "IFNULL(reciever,'')," +

                "'is_attachment', (CASE WHEN ifnull([attachment_count],0)=0 THEN 0 ELSE 1 END), 'is_deleted'," +
                "[deleted], " +
                "" +
                "'is_enc'," +
                "[encrypted], " +
                "'is_key', (CASE WHEN IFNULL([yek],'') =''  THEN 0 ELSE 1 END), 'is_read'," +
                "[read], " +
                "'is_reminder', (CASE WHEN [content_id] IS NULL THEN 0 ELSE 1 END), " +
                "'mail_uid'," +
                "[uid]," +
                "'mIsFavorite',m_favorite," +
                "'meta_owner_id',meta_owner_id,'meta_creater_id',meta_creater_id," +
                "'m_private_status',private_status," +
                "'contact_favorite',IFNULL(contact_favorite,0)," +
                "'is_lowgrade_user',is_lowgrade_user," +
                "'enc_version',IFNULL(enc_version,'')," +
                "'iv_parameter',IFNULL(iv_parameter,'')," +
                "'c_private_status',public_status," +
                "'n_private_status',public_privat_status," +
                "" +
                "'message_id'," +
                "[message_id]," +
                "'self_privacy_packetid',self_privacy_packetid," +
                "" +
                "'message_no'," +
                "''," +
                "'xmpp_extra',extra," +
                "'safe_lock'," +
                "safe_lock," +
                "'sender_email'," +
                "[sender_list]," +
                "'packet_id'" +
                "," +
                "[packet_id]," +
                "" +
                "'subject'," +
                "COALESCE ([subject], '')," +
                "'timestamp'," +
                "[date]," +
                "'content_privacy_self',json(self_privacy)," +
                "'content_privacy_partner',json(partner_privacy)," +
                "'co_owner_json',IFNULL(co_owner_json,'{}')" +
                ",'publickey_hash',IFNULL(publickey_hash,'')" +
                ",'storage_type',IFNULL(storage_type,'')" +
                "" +
                ") AS [final_db_json]\n" +
                "                FROM   (SELECT '' AS [cf_status], \n" +
                "                               '' AS [scramble_status], \n" +
                "                               '' AS [screenshot_status], \n" +
                "                               '' AS [chat_lock],\n" +
                "\t\t\t\t\t\t\t\t0 AS [safe_lock],\n" +
                "\t\t\t\t\t\t\t\t[f].*,IFNULL(json_extract(preview,'$.owner_id'),'') as meta_owner_id,IFNULL(json_extract(preview,'$.creater_id'),'') as meta_creater_id, u.public_privat_status,u.contact_favorite,is_lowgrade_user,\n" +
                "                        CASE WHEN [u].[contact_username] like 'null%' then NULL else [u].contact_username end as contact_username, \n" +
                "                               [r].[content_id], \n" +
                "                               [r].[reminder_status]\n" +
                "                        FROM   (SELECT IFNULL(sc.self_privacy_packetid,'') as self_privacy_packetid,COALESCE(NULLIF(sc.self_privacy,''),'{}')self_privacy,COALESCE(NULLIF(partner_privacy,''),'{}')partner_privacy,\n" +
                "                               (select value from user_info where key_data='jid' limit 1) as value,\n" +
                "                               CASE WHEN [c].[sender] IN (SELECT [sender]\n" +
                "                               FROM   [chats]\n" +
                "                               WHERE  [message] = [m].[message_id]) THEN [c].[reciever] ELSE [c].[sender] END AS [partnerJid], \n" +
                "                               CASE WHEN [c].[sender] in (select value from user_info where key_data='jid') THEN [c].[reciever] ELSE [c].[sender] END AS [partner_ngage], \n" +
                "                               [m].[msg_no],(CASE WHEN IFNULL(c.message,'') <> '' and json_valid(m.preview)=1 then [m].preview ELSE '{}' end) as preview,[m].[id], \n" +
                "                               COALESCE(NULLIF([c].[deleted],'" + DeletedMessage_str_alias + "'), [m].[deleted]) as deleted," +
                "                [m].[folder_id], \n" +
                "                               NULLIF(NULLIF([m].[sender_name],''),'null') as sender_name, " +
                "                                  [m].[uid], " +
                "                               [m].[subject], " +
                "                               [m].[date], " +
                "                               [m].[flags], " +
                "                               case when sender_list like '%;%' then SUBSTR(sender_list,INSTR(sender_list,';'),-(INSTR(sender_list,';')+2)) else sender_list end as sender_list, " +
                "                           [m].[to_list], " +
                "                           [m].[cc_list], " +
                "                           [m].[bcc_list], " +
                "                           [m].[reply_to_list], " +
                "                           [m].[attachment_count], " +
                "                           COALESCE([m].[message_id],'') as message_id, " +
                "                           [m].[empty], " +
                "                           [m].[read], " +
                "                           [m].[flagged], " +
                "                           [m].[answered], " +
                "                           [m].[forwarded], \n" +
                "                           [m].[message_part_id], \n" +
                "                           [m].[encrypted], \n" +
                "                           [m].[isServerUpdate]," +
                "m.private_status," +
                "c.public_status," +
                "m.m_favorite, \n" +
                "                           [c].[blink_interval], \n" +
                "                           [c].[deleted] AS [chat_deleted], \n" +
                "                           [c].[yek], \n" +
                "                           [c].[subject] AS [chat_subject],COALESCE(packetid,'') as packet_id, \n" +
                "                           [c].[sender], \n" +
                "                           [c].[reciever],c.co_owner_json,c.storage_type,c.enc_version,c.iv_parameter,c.publickey_hash,IFNULL(c.extra,'') as extra\n" +
                "                FROM   [messages] [m]\n" +
                "                LEFT JOIN [chats] [c] ON [m].[message_id] = [c].[message] LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy') sc on (sc.s_message=m.message_id and sc.s_subject='self_privacy')" +  // for mail privacy
                "                WHERE  ([sender_list] <> '')  " +
                "                 AND ([c].[subject] IS NULL" +
                " OR [c].[subject] IN ('ocfile', 'expire_nGageMail', 'nGageMail', 'blink_email', 'safe_email','extract','blinked'))" +
                " AND [message_id] IS NOT NULL\n" +
                "                        GROUP  BY [m].[uid],[m].[folder_id]" +
                "" +
                "\t\t\t\t) f\n" +
                "                        " +
                "                        LEFT JOIN (\n" +
                "                         SELECT \n" +
                "                                [xmpp_jid],\n" +
                "\t\t\t\t\t\t\t\tIFNULL(public_privat_status,'') as public_privat_status,\n" +
                "                                IFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) AS [contact_username],contact_favorite,is_lowgrade_user, \n" +
                "                                [block_status]" +
                "                         FROM   [ngagecon] [n]" +
                "                                LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash]" +
                "                         ) u ON ([u].[xmpp_jid] = [partner_ngage])\n" +
                "                        " +
                "                        LEFT JOIN [reminder] [r] ON ([f].[message_id] = [r].[content_id])" +
                "                 GROUP  BY [f].[uid],[f].[folder_id]" +
                "                 ORDER  BY [date] DESC" +
                "                 LIMIT - 1" +
                "                offset 0)x;";


        return SelectString;

    }

    public static String addCloudIDInNgageconTable() {
        // SQLite fails ADD COLUMN when the column already exists, so each of these statements must
        // run only once per database. Rows that already exist get the default, here '0'.
        return "alter table ngagecon add column cloud_id varchar(50) default '0'";
    }

    public static String addNewColumnNameOfMessageTable() {
        return "alter table messages add column sent_date INTEGER;";
    }

    public static String alterChatTable() {
        // Renaming frees the name chats. Statements run after this must refer to the new table
        // name to reach the old rows.
        return "ALTER TABLE chats RENAME TO _sqliteexpert_temp_table_2;";
    }

    public static String alterExisting_reminderTable() {
        // The bracketed names are plain identifiers in SQLite. SQLite table names ignore case, so
        // this renames the reminder table.
        return "ALTER TABLE [Reminder] RENAME TO [_sqliteexpert_temp_table_1];";
    }

    public static String alterGroupNameTable() {
        return "ALTER TABLE group_name RENAME TO _sqliteexpert_table_1;";
    }

    public static String alterMaster_Premium_featureTable_addactiveStatusCol() {
        return " ALTER TABLE Master_Premium_feature ADD COLUMN activeStatus INTEGER DEFAULT 0 ";
    }

    public static String alterMaster_Premium_featureTable_addfeaturecountCol() {
        return " ALTER TABLE Master_Premium_feature ADD COLUMN featurecount INTEGER DEFAULT 0 ";
    }

    public static String alterMaster_Premium_featureTable_addsequenceCol() {
        return " ALTER TABLE Master_Premium_feature ADD COLUMN sequence INTEGER DEFAULT 0 ";
    }

    public static String alterMaster_Premium_featureTable_addtransactionIDCol() {
        return " ALTER TABLE Master_Premium_feature ADD COLUMN transactionID VARCHAR ";
    }

    public static String alteraltershortCodeTable_shortcodeTypeCol() {
        return "ALTER TABLE shortCodeTable ADD COLUMN shortcodeType text";
    }

    //here we alter chats table as per Our requirement
    public static String alterchatsTable_addis_encryptedCol() {
        return "ALTER TABLE chats ADD COLUMN is_encrypted INTEGER DEFAULT 0 ; ";
    }

    public static String alterchatsTable_addmetadataCol() {
        return "ALTER TABLE chats ADD COLUMN metadata TEXT ; ";
    }

    public static String alterchatsTable_addprivate_keyCol() {
        // Despite the chats prefix in the name, this adds the column to grouplist. Group keys are
        // read from grouplist in getRequestMessageQuery.
        return "ALTER TABLE grouplist ADD COLUMN private_key TEXT ; ";
    }

    public static String alterchatsTable_addpublic_keyCol() {
        return "ALTER TABLE grouplist ADD COLUMN public_key TEXT ; ";
    }

    public static String alterchatsTable_addtrackCol() {
        return "ALTER TABLE chats ADD COLUMN track text default null ; ";
    }

    public static String alterchatsTable_addyekCol() {
        return "ALTER TABLE chats ADD COLUMN yek TEXT ; ";
    }

    public static String altergeo_info_table_addfence_boundryCol() {
        return "ALTER TABLE geo_info_table ADD COLUMN fence_boundry text";
    }

    public static String alterngageconTable_addapp_versionCol() {
        return "ALTER TABLE ngagecon ADD COLUMN app_version TEXT ; ";
    }

    public static String alterngageconTable_addnkoza_UserCol() {
        return "alter table ngagecon add column nkoza_User VARCHAR(20) default null";
    }

    public static String alterngageconTable_addphonecodeCol() {
        return "ALTER TABLE ngagecon ADD COLUMN phonecode TEXT DEFAULT '0'  ";
    }

    public static String alterngageconTable_addpublic_keyCol() {
        return "ALTER TABLE ngagecon ADD COLUMN public_key TEXT ; ";
    }

    public static String alterngageconTable_addreff_codeCol() {
        return "ALTER TABLE  ngagecon ADD reff_code VARCHAR(20)";
    }

    public static String alterngagecon_addtheme_idCol() {
        return "ALTER TABLE ngagecon ADD COLUMN theme_id varchar(20) default null ; ";
    }

    public static String alterpassword_storageTable_addfavoriteCol() {
        return " ALTER TABLE password_storage ADD COLUMN favorite TEXT DEFAULT '0' ";
    }

    public static String alterpassword_storageTable_addshareCol() {
        // The default is the number 0, not the text '0' used for favorite. The stored type then
        // follows the column's TEXT affinity.
        return " ALTER TABLE password_storage ADD COLUMN share TEXT DEFAULT 0 ";
    }

    public static String alterpassword_storageTable_adduploadCol() {
        return " ALTER TABLE password_storage ADD COLUMN upload TEXT DEFAULT NULL ";
    }

    public static String alterrecentTable_addtheme_idCol() {
        return "ALTER TABLE recent ADD COLUMN theme_id varchar(20) default null ; ";
    }

    public static String altershortCodeTable_addshortcodeDateCol() {
        return "ALTER TABLE shortCodeTable ADD COLUMN shortcodeDate text";
    }

    public static String altershortCodeTable_addshortcodePcktIdCol() {
        return "ALTER TABLE shortCodeTable ADD COLUMN shortcodePcktId text";
    }

    /**
     * This is the same statement as alteraltershortCodeTable_shortcodeTypeCol. Running both on one
     * database fails at the second one because the column already exists.
     */
    public static String altershortCodeTable_addshortcodeTypeCol() {
        return "ALTER TABLE shortCodeTable ADD COLUMN shortcodeType text";
    }

    protected static String createTableGetAccountData() {
        return "CREATE TABLE get_account_data(a_id"
                + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "more_tab TEXT, "
                + "native_tab TEXT)";
    }

    public static String create_message_partsTable_ifNotexist() {
        return "CREATE TABLE IF NOT EXISTS message_parts( id INTEGER PRIMARY KEY, type INTEGER NOT NULL, root INTEGER, parent INTEGER NOT NULL, seq INTEGER NOT NULL, mime_type TEXT, decoded_body_size INTEGER, display_name TEXT, header TEXT, encoding TEXT, charset TEXT, data_location INTEGER NOT NULL, data BLOB, preamble TEXT, epilogue TEXT, boundary TEXT, content_id TEXT, server_extra TEXT)";
    }

    public static String create_trigger_set_message_part_root_message_partsTable() {
        // Sets root to the part's own id after insert when the caller left root NULL, so a
        // top-level part becomes the root of its own tree. This is the root that the
        // delete_message triggers match on.
        return "CREATE TRIGGER set_message_part_root AFTER INSERT ON message_parts BEGIN UPDATE message_parts SET root=id WHERE root IS NULL AND ROWID = NEW.ROWID; END;";
    }

    public static String create_message_partsTable() {
        return "CREATE TABLE message_parts (id INTEGER PRIMARY KEY, type INTEGER NOT NULL, root INTEGER, parent INTEGER NOT NULL, seq INTEGER NOT NULL, mime_type TEXT, decoded_body_size INTEGER, display_name TEXT, header TEXT, encoding TEXT, charset TEXT, data_location INTEGER NOT NULL, data BLOB, preamble TEXT, epilogue TEXT, boundary TEXT, content_id TEXT, server_extra TEXT)";
    }

    public static String drop_message_partsTable() {
        return "DROP TABLE IF EXISTS message_parts";
    }

    public static String create_trigger_delete_message_messagesTable() {
        // Deletes every part whose root matches the message's message_part_id before the message
        // row goes away. Without this trigger, parts would be left behind with no owning message.
        return "CREATE TRIGGER delete_message BEFORE DELETE ON messages BEGIN DELETE FROM message_parts WHERE root = OLD.message_part_id;END";
    }

    public static String create_messagesTable_ifNotexist() {
        return "CREATE TABLE IF NOT EXISTS messages( id INTEGER PRIMARY KEY, deleted INTEGER default 0, folder_id INTEGER, uid TEXT, subject TEXT, date INTEGER, flags TEXT, sender_list TEXT, to_list TEXT, cc_list TEXT, bcc_list TEXT, reply_to_list TEXT, attachment_count INTEGER, internal_date INTEGER, message_id TEXT, preview_type TEXT default 'none', preview TEXT, mime_type TEXT, normalized_subject_hash INTEGER, empty INTEGER default 0, read INTEGER default 0, flagged INTEGER default 0, answered INTEGER default 0, forwarded INTEGER default 0, message_part_id INTEGER,encrypted INTEGER default 0 )";
    }

    public static String create_messagesTable() {
        // The "none" default is in double quotes. SQLite reads an unresolved double-quoted
        // identifier as a string literal, so the default is the same as 'none' in the IF NOT
        // EXISTS variant.
        return "CREATE TABLE messages (id INTEGER PRIMARY KEY, deleted INTEGER default 0, folder_id INTEGER, uid TEXT, subject TEXT, date INTEGER, flags TEXT, sender_list TEXT, to_list TEXT, cc_list TEXT, bcc_list TEXT, reply_to_list TEXT, attachment_count INTEGER, internal_date INTEGER, message_id TEXT, preview_type TEXT default \"none\", preview TEXT, mime_type TEXT, normalized_subject_hash INTEGER, empty INTEGER default 0, read INTEGER default 0, flagged INTEGER default 0, answered INTEGER default 0, forwarded INTEGER default 0, message_part_id INTEGER,encrypted INTEGER default 0 )";
    }

    public static String create_messages_fulltext_Table() {
        // Copies into messages_fulltext only the rows whose docid matches messages older than the
        // 1000 newest by date. LIMIT -1 means there is no upper bound. This only runs where a
        // database is attached under the name myCurrentDb. IF NOT EXISTS means an existing table
        // is left untouched and nothing is copied.
        return "CREATE TABLE IF NOT EXISTS messages_fulltext AS select * from myCurrentDb.messages_fulltext where docid in(select id from myCurrentDb.messages order by date desc limit -1 offset 1000) ";
    }
    public static String create_password_managerTable(){
        return  "CREATE TABLE IF NOT EXISTS password_manager (_id INTEGER PRIMARY KEY, title TEXT, url TEXT, username TEXT, password TEXT, account_type TEXT, extra_comments TEXT, crypt_key TEXT )";
    }
    public static String drop_password_managerTable(){
        return  "DROP TABLE IF EXISTS 'password_manager'";
    }
    public static String create_password_storage_table(){
        return " CREATE TABLE IF NOT EXISTS password_storage (_id INTEGER PRIMARY KEY, coloum_id INT  UNIQUE, title TEXT, url TEXT, type TEXT, json TEXT, description TEXT, crypt_key TEXT, extra_comments TEXT, timestamp  VARCHAR(100), share TEXT, upload TEXT, favorite TEXT )";
    }
    public static String create_smsTable(){
        // SQLite ignores UNSIGNED, so sim_id keeps its default of -1.
        return   "create table sms (_id INTEGER PRIMARY KEY, thread_id INTEGER, address TEXT, m_size INTEGER, person INTEGER, date INTEGER, date_sent INTEGER DEFAULT 0, protocol INTEGER, read INTEGER DEFAULT 0, status INTEGER DEFAULT -1, type INTEGER, reply_path_present INTEGER, subject TEXT, body TEXT, service_center TEXT, locked INTEGER DEFAULT 0, sim_id INTEGER UNSIGNED DEFAULT -1, error_code INTEGER DEFAULT 0, seen INTEGER DEFAULT 0, ipmsg_id INTEGER DEFAULT 0, itemInfoid INTEGER DEFAULT 0, receive_date INTEGER DEFAULT 0, is_encrypted INTEGER DEFAULT 0, packetid VARCHAR(100), sms_type INTEGER, account_display_name VARCHAR(100) )";
    }

    public static String create_ReceiptTable() {
        return "create table Receipt(messageId text, receipt_id text primary key, tojid text, type text, Status text DEFAULT '0');";
    }

    public static String create_DelivarTable() {
        return "create table Delivar(id integer primary key autoincrement,groupId text, packetId text, tojid text, time text DEFAULT '0' , Status text DEFAULT '0');";
    }

    public static String create_categoryTable() {
        return "CREATE TABLE IF NOT EXISTS category_master ( cat_id INTEGER PRIMARY KEY  NOT NULL, category_type VARCHAR, category_name VARCHAR, category_description VARCHAR, category_last_used_date VARCHAR, category_json VARCHAR )";
    }

    public static String create_AssetsTable() {
        return "CREATE TABLE IF NOT EXISTS assets_master ( cat_id INTEGER NOT NULL,  assets_type VARCHAR, language VARCHAR, price_details VARCHAR , assets_details_json VARCHAR ) ";
    }

    public static String create_user_info_table() {
        return "CREATE TABLE IF NOT EXISTS user_info(id integer PRIMARY KEY AUTOINCREMENT, key_data VARCHAR(255) UNIQUE, value TEXT)";
    }

    public static String createUiniqueIndex_uid_ngageconTable() {
        // Creation fails if ngagecon already holds duplicate uid values, or if the index already
        // exists.
        return "CREATE UNIQUE INDEX ngagecon_uni ON ngagecon (uid)";
    }

    public static String deleteFromDeviceDetailTable() {
        return "delete from device_detail";
    }

    public static String deleteFromDeviceTable() {
        return "delete from device";
    }

    public static String deleteFromngageconTable() {
        return "delete from ngagecon";
    }

    public static String createNewDevice() {
        return "CREATE TABLE device("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE,"
                + "name TEXT,"
                + "dataversion TEXT,"
                + "parent_id VARCHAR(100) UNIQUE,"
                + "link_id INT)";
    }

    public static String createNewDeviceDetail() {
        return "CREATE TABLE device_detail("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE,"
                + "data varchar(50) NOT NULL,"
                + "datahash TEXT UNIQUE,"
                + "type varchar(50),"
                + "servercheck INTEGER,"
                + "group_type TEXT,"
                + "parent_id VARCHAR(100) CONSTRAINT fk_device REFERENCES device(parent_id))";

    }

    public static String dropDevideIndex() {
        return "DROP INDEX IF EXISTS device_detail_idx";
    }

    public static String dropDevideDetailIndex() {
        return "DROP INDEX IF EXISTS device_detail_parent_idx";
    }

    public static String createIndexOnDeviceDeatil() {
        // Recreating this fails if the index already exists. Run dropDevideIndex first.
        return "CREATE INDEX device_detail_idx ON device_detail"
                + "(datahash)";
    }

    public static String createIndexOnDevice() {
        // The name says parent_idx, and the index covers device_detail.parent_id, not the device
        // table. Its name must match the one in dropDevideDetailIndex so that drop and recreate
        // stay paired.
        return "CREATE INDEX device_detail_parent_idx ON device_detail"
                + "(parent_id)";
    }

    public static String dropTempMessageTableNew() {
        return " drop table if exists [_sqliteexpert_temp_table_1];";
    }

    public static String createMessageTableNew() {
        // The id column is AUTOINCREMENT here, unlike create_messagesTable, so ids are never
        // reused after a delete. This layout also adds msg_no, sender_name, isServerUpdate and
        // sent_date. Indexes and triggers on messages must be recreated after this table is
        // created.
        return "CREATE TABLE [messages]([msg_no] INTEGER,[id] INTEGER PRIMARY KEY AUTOINCREMENT,[deleted] INTEGER DEFAULT 0,[folder_id] INTEGER,[sender_name] TEXT,[uid] TEXT,[subject] TEXT,[date] INTEGER,[flags] TEXT,[sender_list] TEXT,[to_list] TEXT,[cc_list] TEXT,[bcc_list] TEXT,[reply_to_list] TEXT,[attachment_count] INTEGER,[internal_date] INTEGER,[message_id] TEXT,[preview_type] TEXT DEFAULT \"none\",[preview] TEXT,[mime_type] TEXT,[normalized_subject_hash] INTEGER,[empty] INTEGER DEFAULT 0,[read] INTEGER DEFAULT 0,[flagged] INTEGER DEFAULT 0,[answered] INTEGER DEFAULT 0,[forwarded] INTEGER DEFAULT 0,[message_part_id] INTEGER,[encrypted] INTEGER DEFAULT 0,[isServerUpdate] INTEGER DEFAULT 0,[sent_date] INTEGER DEFAULT 0);";
    }

    public static String dropTable_sqliteexpert_table_1() {
        return "DROP TABLE IF EXISTS _sqliteexpert_table_1;";
    }

    public static String createIndex_msg_composite() {
        return "CREATE INDEX [main].[msg_composite] ON [messages]([deleted], [empty], [folder_id], [flagged], [read]);";
    }

    public static String createIndex_msg_empty() {
        return "CREATE INDEX [main].[msg_empty] ON [messages]([empty]);";
    }

    public static String createIndex_msg_flagged() {
        return "CREATE INDEX [main].[msg_flagged] ON [messages]([flagged]);";
    }

    public static String createIndex_msg_folder_id_deleted_date() {
        return "CREATE INDEX [main].[msg_folder_id_deleted_date] ON [messages]([folder_id], [deleted], [internal_date]);\n";
    }

    public static String createIndex_msg_read() {
        return "CREATE INDEX [main].[msg_read] ON [messages]([read]);";
    }

    public static String createIndex_msg_uid() {
        return "CREATE INDEX [main].[msg_uid] ON [messages]([uid], [folder_id]);";
    }

    public static String dropTable_sqliteexpert_temp_table_2() {
        return "DROP TABLE IF EXISTS _sqliteexpert_temp_table_2;";
    }

    public static String createTrigger_delete_folder() {
        // Deleting a folder also deletes its messages. Each of those deletes then fires
        // delete_message, which in turn removes the message_parts rows.
        return "CREATE TRIGGER [main].[delete_folder] BEFORE DELETE ON [folders] BEGIN DELETE FROM [messages] WHERE [old].[id] = [folder_id]; END;";
    }

    public static String createTrigger_delete_message() {
        // Bracket-quoted form of the delete_message trigger. It has the same name as
        // create_trigger_delete_message_messagesTable, so only one of the two can exist at a time.
        // Drop the trigger with deleteTriggerDelete_message before creating it again.
        return "CREATE TRIGGER [main].[delete_message] BEFORE DELETE ON [messages] BEGIN DELETE FROM [message_parts] WHERE [root] = [OLD].[message_part_id]; END;";
    }

    public static String dropIndexIfExistsOfChats() {
        return "DROP INDEX IF EXISTS chat_pr_idx;";
    }


    public static String dropIndexIfExistsOfMsg() {
        return "DROP INDEX IF EXISTS msg_idx;";
    }

    public static String deleteIndexMsg_composite() {
        return "DROP INDEX if exists [main].[msg_composite];";
    }

    public static String deleteIndexMsg_empty() {
        return "DROP INDEX if exists [main].[msg_empty];";
    }

    public static String deleteIndexMsg_flagged() {
        return "DROP INDEX if exists [main].[msg_flagged];";
    }

    public static String deleteIndexMsg_folder_id_deleted_date() {
        return "DROP INDEX if exists [main].[msg_folder_id_deleted_date];";
    }

    public static String deleteIndexMsg_read() {
        return "DROP INDEX if exists [main].[msg_read];";
    }

    public static String deleteIndexMsg_uid() {
        return "DROP INDEX if exists [main].[msg_uid];";
    }

    public static String deleteTriggerDelete_folder() {
        return "DROP TRIGGER if exists [main].[delete_folder];";
    }

    public static String deleteTriggerDelete_message() {
        return "DROP TRIGGER if exists [main].[delete_message];";
    }

    public static String dropExistsUserPrivacy() {
        return "drop table if exists user_privacy";
    }

    public static String dropExistsIndexUserPrivacy() {
        return "drop index if exists uni_user_privacy_idx";
    }

    public static String dropIfExistsContentPrivacy() {
        return "drop table if exists content_privacy";
    }

    public static String dropIfExistsIndexContentPrivacy() {
        return "drop index if exists uni_content_privacy_idx";
    }


    public static String contentPrivacyMigration() {
        // Copies rows from content_feature into content_privacy. The source columns
        // auto_expire_timer and auto_blink_timer map by position onto auto_expire_time and
        // auto_blink_time. content_privacy and content_feature must both exist when this runs.
        return "INSERT INTO content_privacy(c_id,jid,"
                + "scramble_status,screenshot_status,chat_lock,"
                + "cf_status,auto_expire_time,auto_blink_time,type"
                + ")" + "\nSELECT  c_id,jid,scramble_status,screenshot_status,chat_lock,cf_status,auto_expire_timer,auto_blink_timer,type FROM content_feature;";
    }

    public static String createTableQueryInfo() {
        return "CREATE TABLE query_info(q_id"
                + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "shortcode TEXT UNIQUE,"
                + "query TEXT)";
    }

    public static String createTableDBInfo() {
        return "CREATE TABLE db_info(info_id"
                + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "db_name TEXT UNIQUE,"
                + "module TEXT,"
                + "db_version TEXT,"
                + "status TINYINT(1))";
    }

    public static String createChatTable() {
        return "CREATE TABLE chats (" +
                "id integer PRIMARY KEY AUTOINCREMENT," +
                "flag integer," +
                "sender varchar(100)," +
                "reciever varchar(100)," +
                "time varchar(20)," +
                "message text, " +
                "subject varchar(50)," +
                "sender_name varchar(100)," +
                "receiver varchar(100)," +
                "mediaLocalPath text," +
                "read_status varchar(5)," +
                "delivery_status varchar(5), " +
                "packetID varchar(100) UNIQUE," +
                "blink_interval varchar(100)," +
                "chatId varchar(100)," +
                "grp_sender varchar(100)," +
                "public_status varchar(5)," +
                "greet_seen varchar(5), " +
                "IsTranslated varchar(5)," +
                "sequence_id varchar(50),"+
                "show varchar(5) DEFAULT '1'," +
                "deleted varchar(5) DEFAULT '0'," +
                "schedule_status varchar(5)," +
                "extract integer DEFAULT 0, " +
                "file_size varchar(25)," +
                "yek text,"
                + "is_encrypted INTEGER DEFAULT '0',"
                + "metadata TEXT,"
                + "track text DEFAULT NULL,"
                + "extra TEXT);";
    }

    public static String createGroupNameTable() {
        return "CREATE TABLE group_name(id integer PRIMARY KEY AUTOINCREMENT," +
                "flag integer," +
                "group_id VARCHAR(20)," +
                "member_name VARCHAR(255)," +
                "member_avatar VARCHAR(255)," +
                "ngage_id VARCHAR(20)," +
                "xmpp_id VARCHAR(100)," +
                "is_admin integer);";
    }

    public static String createUniqueIndex_uni_chatsTable() {
        // Duplicates are checked on the (packetID, reciever) pair. Because SQLite treats NULLs as
        // distinct, rows with a NULL packetID or reciever never conflict. Building this index
        // fails if the table already holds duplicate pairs.
        return "CREATE UNIQUE INDEX uni on chats (packetID,reciever );";
    }

    public static String createUniqueIndexpacketId_copy_recentTable() {
        // This and createUniqueIndex_packetID_recentTable both put a unique index on
        // recent.packetID under different names. Each one fails if recent already holds duplicate
        // packetIDs, which is why deleteDuplicateEntriesFromRecentTable is there.
        return "CREATE UNIQUE INDEX packetId_copy on recent (packetID);";
    }

    public static String createNDirect_table() {
        // "auto increment" is not an SQLite keyword, so nDirect_id is a plain integer column. The
        // primary key, and so the uniqueness, is on nDirect_user.
        return "create table NDirect(nDirect_id integer auto increment,nDirect_user text primary key, nDirect_ip text, nDirect_port text, column1 text, column2 text, column3 text, column4 text, column5 integer );";
    }

    public static String createUniqueIndex_unimsginfo_message_info_table() {
        return "create unique index unimsginfo on [message_info_table] ([packet_id]);";
    }

    public static String createUniqueIndex_packetID_recentTable() {
        return "CREATE UNIQUE INDEX packetID on recent (packetID);";
    }

    public static String getAllData_ById_safeareaTable() {
        return "SELECT * FROM safearea WHERE id='1'";
    }

    public static String delete_recentTable() {
        return "delete from recent";
    }

    /**
     * Keeps only the highest id per packet key and deletes all other rows in recent. For a
     * packetID that contains '@', the key is the part before the '@'. For example, 'abc@host'
     * gives 'abc', because SUBSTR with a negative length of -(4-1) takes the 3 characters before
     * position 4. Rows without '@' use packetID as it stands. Rows with a NULL packetID fall into
     * the second branch and form a single NULL group.
     */
    public static String deleteDuplicateEntriesFromRecentTable() {
        return "delete from recent where id not in (select max(id) from (select id,SUBSTR(packetID,INSTR(packetID,'@'),'-'||(INSTR(packetID,'@')-1)) as packetid from recent where packetID like '%@%' UNION ALL select id,packetid from recent where id not in (select id from recent where packetID like '%@%')) group by packetid) ;";
    }

    public static String delete_otrEntriesFromRecentTable() {
        return "delete from recent where sender like '%otr%' or reciever like '%otr%'";
    }

    public static String delete_otrEntriesFromChatsTable() {
        return "delete from chats where sender like '%otr%' or reciever like '%otr%'";
    }

    public static String getAllData_DeliveryStatus_And_subject_chatsTable() {
        return "SELECT * from chats where delivery_status = '0' and subject = 'app_theme'";
    }

    public static String getAllData_BycolIsAppLang_language_table() {
        return "select * from language_table where colIsAppLang =1";
    }

    public static String getAllData_BycolIsTranslation_language_table() {
        return "select * from language_table where colIsTranslation =1";
    }

    public static String delete_chatThumbTable() {
        return "delete from chatThumb";
    }

    public static String getAllData_ByBlinkInterval_and_flag_chatsTable() {
        return "Select * from chats where blink_interval =? and flag='2'";
    }

    public static String delete_broadcastchattable() {
        return "delete from broadcastchattable";
    }

    public static String getAllData_OrderById_NonNgageLogTable() {
        return "SELECT * FROM NonNgageLogTable ORDER BY ID DESC LIMIT 1";
    }

    public static String getAllGroupThreadList_groupNameTable() {
        return "select groupName from grouplist WHERE group_isstop = '0' ";
    }

    public static String getApiRequests() {
        return "select * from api_update";
    }

    public static String getApiLastLogin() {
        return "SELECT * FROM user_info where key_data = 'api_last_login'";
    }

    public static String getAllContactsForServerCheckZeroCount() {
        return "select dd.id,dd.data,dd.datahash,dd.type,dd.servercheck,dd.group_type,dd.parent_id,d.name" + " from  " +
                "device_detail as dd left join device d on dd.parent_id = d.parent_id where dd.servercheck='0'";
    }

    public static String getAllMessages_sms_chatsTables() {
        // Includes encrypted sms rows only when a matching chats row with a non-null message
        // exists. Unencrypted rows are always kept, and their yek is NULL when no chat matches.
        // The unqualified _id in ORDER BY comes from sms, since chats has no _id column.
        return  "SELECT address,body, c.yek  FROM sms as s left join chats as c on  s.packetid = c.packetID where ((s.is_encrypted = 1 and c.message is not null) or  s.is_encrypted = 0)  ORDER BY _id DESC";
    }

    public static String createIndex_reminderTable() {
        return "CREATE INDEX [reminder_idx]\n" +
                "ON [reminder](\n" +
                "  [id], \n" +
                "  [reminder_id], \n" +
                "  [reminder_status]);";
    }

    public static String drop_ReminderTable() {
        // Despite its name, this drops the temporary table _sqliteexpert_temp_table_1 in main, not
        // the reminder table.
        return "DROP TABLE IF EXISTS [main].[_sqliteexpert_temp_table_1];";
    }

    /**
     * Returns one JSON object per row, built from the fixed columns merged with json_data by
     * json_patch, so keys in json_data override them. With an empty table the aggregate count
     * still yields exactly one row, '{}'. This needs an SQLite build that includes the JSON1
     * functions.
     */
    public static String getCloudBackupQuery() { return "select case when count(1) > 0 then json_patch(json_object('display_name',display_name,'db_name',db_name,'f_xmpp_id',f_xmpp_id,'backup_type',backup_type,'backup_frequency',backup_frequency,'is_table',is_table,'no_of_backup',no_of_backup,'status',status),json_data) else '{}' end as final_db_json from backup_details_user";}

    public static String getAllngageContactsWithRawContactId_ngagecon_deviceTables() {
        return "select d.rawcontactid , d.mobile1   from device d, [ngagecon] n where d.[id] = n." + "contact_id GROUP BY d.rawcontactid";
    }

    public static String drop_deviceTable(){
        return "DROP TABLE IF EXISTS device";
    }
    public static String dropRenamedDevice(){
        return "drop table if exists temp_device";
    }
    public static String dropRenamedDevaiceDetail(){
        return "drop table if exists temp_device_detail";
    }
    public static String deleteFromDeviceIfParentNotExists(){
        // Removes detail rows whose parent_id no longer appears in device, before they are copied
        // back. A NULL parent_id makes NOT IN unknown, so those rows are kept. Any NULL in
        // device.parent_id makes NOT IN unknown for every row, and then nothing is deleted.
        return "delete from temp_device_detail where parent_id not in (select parent_id from device)";
    }
    public static String emailAuditLog()  {
        return "select 'select ''INSERT OR REPLACE INTO email_audit_log('||group_concat(name)||') VALUES'' ||group_concat(''(''''''||'||group_concat('COALESCE('||name||','''')','||'''''',''''''||')||'||'''''')'') as data from (WITH RECURSIVE split(b,a,m,n,f) AS (SELECT IFNULL(tolist,'''')||'',''||IFNULL(cc,'''')||'',''||IFNULL(bcc,'''') as b,'''' as a,uid,message_id,folder_id FROM email_data_log s UNION SELECT SUBSTR(b,INSTR(b,'','')+1),SUBSTR(b,INSTR(b,'',''),-(INSTR(b,'',''))),m,n,f from split where b <> ''''   ) select uid,folder_id,message_type,folder_name,date,deleted,REPLACE(bcc,'''''''','''')bcc,REPLACE(cc,'''''''','''')cc,REPLACE(tolist,'''''''','''')tolist,sender_name,f_stopCopyForward,fxmpp,sender_email,sender,reciever,is_attachment,is_deleted,is_enc,message_id,packet_id,REPLACE(subject,'''''''','''''''''''') as subject,timestamp,content_privacy_partner,a as receiver_email from email_data_log e left join split s on (s.m=e.uid and s.n=e.message_id and s.f=e.folder_id) where date between COALESCE((select start_date from log_counter where log_type=''email''),0) and (SELECT strftime(''%s'', ''now'')*1000) and s.a <> '''' and s.a like ''%@%'' and s.a not like ''%(%'' and s.a not like ''%''''%''   group by s.a,s.m,s.n,e.folder_id  order by e.date desc)'  from pragma_table_info('email_data_log') order by cid";
    }

    /**
     * Declared INT, not INTEGER, so id is not an alias of rowid and is never assigned
     * automatically. Callers must supply it.
     */
    public static String getReminderTableQuery(){
        return "CREATE TABLE [main].[reminder](\n" +
                "  [id] INT PRIMARY KEY , \n" +
                "  [reminder_id] BIGINT, \n" +
                "  [reminder_json] TEXT, \n" +
                "  [reminder_datetime] BIGINT, \n" +
                "  [created_datetime] BIGINT, \n" +
                "  [content_id] VARCHAR(255), \n" +
                "  [reminder_status] SMALLINT, \n" +
                "  [account_address] VARCHAR(255), \n" +
                "  [account_type] VARCHAR(255), \n" +
                "  [reminder_notes] TEXT, \n" +
                "  [packet_id] VARCHAR(100), \n" +
                "  [is_calender] BINARY,\n" +
                "  [reminder_type] SMALLINT)";
    }

    /**
     * parent_id must stay UNIQUE, because device_detail declares a foreign key to it and SQLite
     * needs the referenced column to be unique.
     */
    public static String getDeviceTable() {
        return "CREATE TABLE device (\n" +
                "  [id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE, \n" +
                "  [name] TEXT, \n" +
                "  [dataversion] TEXT,\n" +
                "  [parent_id] varchar(100) NOT NULL UNIQUE,\n" +
                "  [link_id] INT)";
    }


    public static String getDeviceDetailTable() {
        return "CREATE TABLE device_detail (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE , data varchar(50) NOT NULL, datahash TEXT UNIQUE, type varchar(50), servercheck INTEGER,[group_type] TEXT, parent_id varchar(100) ," +
                "CONSTRAINT fk_device FOREIGN KEY (parent_id) REFERENCES device(parent_id))";
    }


    public static String getForumListData_grouplistTable() {
        return "select gr.* from grouplist gr  where gr.[groupstatus] = '2' AND gr.[group_isstop] = 0";
    }

    /**
     * parent_id is UNIQUE, so an existing device is replaced rather than duplicated. REPLACE
     * deletes the old row and inserts a new one, which gives that device a new id.
     */
    public static String insertFast_newquery_deviceTable() {
        return "INSERT OR REPLACE INTO 'device' (name,dataversion,parent_id,link_id)\n" +
                "VALUES (?,?,?,?)";
    }


    public static String getContactForServerCheckZero() {
        // Takes at most 150 unchecked contacts per call, so callers loop until the result comes
        // back empty. The left join keeps details whose device row is missing, with name NULL.
        return "select dd.id,dd.data,dd.datahash,dd.type,dd.servercheck,dd.group_type,dd.parent_id,d.name from device_detail as dd left join device d on dd.parent_id = d.parent_id where servercheck='0' limit 150";
    }

    public static String getContactForServerCheckZeroType2() {
        // Same columns as the batched query, but only types 0 and 2 and without a row limit.
        return "select dd.id,dd.data,dd.datahash,dd.type,dd.servercheck,dd.group_type,dd.parent_id,d.name from device_detail as dd left join device d on dd.parent_id = d.parent_id where type IN(0,2) and servercheck='0'";
    }

    /**
     * datahash is UNIQUE, so a contact whose hash already exists is skipped silently and its
     * servercheck is left as stored.
     */
    public static String insertFast_device_detailTableIgnore() {
        return "INSERT OR IGNORE INTO 'device_detail'(data,datahash,type,servercheck,group_type,parent_id) values(?,?,?,?,?,?)";
    }

    public static String insertFast_device_detailTableReplace() {
        return "INSERT OR REPLACE INTO 'device_detail'(data,datahash,type,servercheck,group_type,parent_id, user_name, device_contacttype) values(?,?,?,?,?,?,?,?)";
    }

    public static String getContactsCount_device_detailTable() {
        return "SELECT  COUNT(*) AS rowcount FROM device_detail ";
    }







    public static String getDomain_Listquery(String fileLocation) {
        return "CREATE TABLE [domain_list] (  [id] integer PRIMARY KEY AUTOINCREMENT,   [domain_name] VARCHAR(100) NOT NULL UNIQUE,  [imap_host] VARCHAR(100),  [imap_port] VARCHAR(20) NOT NULL DEFAULT 993,  [pop_host] VARCHAR(100),  [pop_port] VARCHAR(20) NOT NULL DEFAULT 995,  [smtp_host] VARCHAR(100),  [smtp_port] VARCHAR(20) DEFAULT 465,  [exchange_host] VARCHAR(40),  [exchange_port] VARCHAR(40));";
    }



    public static String insertIntoAuditEventMaster() {
        return "INSERT INTO audit_event_master (event_id,event_name) \n" +
                "VALUES (1, 'Content Created'), \n" +
                "(2, 'Content Opened'), \n" +
                "(3, 'Content Shared'), \n" +
                "(4, 'Content Unshared'), \n" +
                "(5, 'Content Privacy Change'), \n" +
                "(6, 'Content Privacy Request'), \n" +
                "(7, 'Content Deleted'), \n" +
                "(8, 'Content Downloaded'), \n" +
                "(9, 'Content Updated'), \n" +
                "(10, 'Content Copy'), \n" +
                "(11, 'Content Move'), \n" +
                "(12, 'Content Export'), \n" +
                "(13, 'Content Edit'), \n" +
                "(14, 'Content Print'), \n" +
                "(15, 'Content Encryption')," +
                "(16, 'Content Decryption');";
    }

    /**
     * INSERT OR REPLACE makes re-running safe, but it also resets every listed category's status
     * to '0'.
     */
    public static String insertIntoAdminCategoryMaster() {
        return "INSERT OR REPLACE INTO \"admin_category_master\" (\"id\",\"category_name\", \"status\") VALUES " +
                "(1,'Create Employees Group - Privacy', '0')," +
                "(2,'Create Employees Group - Department', '0')," +
                "(3,'Create Employees Group - Messages', '0')," +
                "(4,'Create Employees Group - Reporting', '0')," +
                "(5,'Create Employees Group - Cybershield', '0')," +
                "(6,'Create Employees Group - Awards and Recognitions', '0')," +
                "(7,'Create Employees Group - Backup Settings', '0');";
    }

    public static String inserOrReplace_privateareaTable() {
        return "INSERT OR REPLACE INTO privatearea (private_area_no ,password ,date_create,burn_password  ) VALUES (?,?,?,?)";
    }

    /**
     * Skips entries whose call_count equals 2. Any other value, including NULL-free counts above
     * 2, is returned again.
     */
    public static String getXmppJsonFromXmpp_Update() {
        return "select xmpp_json from xmpp_update where call_count !='2'";
    }

    public static String getPendingApiRequests() {
        return "select * from api_update where status = 0";
    }

    /**
     * Returns only the newest sms by date. The left join keeps an sms that has no chats row, in
     * which case yek and reciever are NULL.
     */
    public static String getData_to_sendSmsDisplayOnTop_sms_chatsTables() {
        return "SELECT sms.*, chats.yek, chats.reciever from sms left join chats on sms.packetid = chats.packetID ORDER BY date DESC LIMIT 1";
    }

    public static String getmaxThreadId_smsTable() {
        return "SELECT max(thread_id) from sms ";
    }

    /**
     * Both maxima come from the same scan. On an empty table they are NULL, not 0.
     */
    public static String getMaxThreadId_and_maxId_smsTable() {
        return "SELECT max(thread_id), max(_id) from sms ";
    }

    public static String insertIntoAuditLogTable() {
        return "INSERT INTO audit_log_detail(audit_id, content_id, content_type, event_id, self_xmpp, owner_xmpp, body, json_extra, creator, packet_id) VALUES(?,?,?,?,?,?,?,?,?,?)";
    }

    public static String getIMunreadCountQuery() {
        // Adds the unreadCounter field of every stored JSON row. Rows without that field
        // contribute nothing, and an empty table gives NULL.
        return "select sum(json_extract(json_data,'$.unreadCounter')) as count,'IM' as type from im_json_table";
    }

    public static String getEmailunreadCountQuery() {
        return "select sum(case when json_extract(json_data,'$.is_read')=1 then 0 when json_extract(json_data,'$.is_read')=0 then 1 end) as count,'EMAIL' as type from email_json_table where folder_id=1 in (select folder_id from folder_json where folder_name like 'INBOX')";
    }


    /**
     * Each category is a substring LIKE match on type, which is case-insensitive for ASCII in
     * SQLite. A type such as 'healthInsurance' therefore also adds to 'Insurance'. IFNULL turns
     * the NULL sums of an empty table into 0. The quoted aliases are the column names callers read
     * back.
     */
    public static String getFoldercount_passwordstorageTable() {
        return "select * from (select IFNULL(sum(case when share = 1 then 1 else 0 end),0)  as 'Shared With Me', IFNULL(sum(case when favorite = 1 then 1 else 0 end),0)  as 'Favorite', IFNULL(sum(case when type like '%sites%'  then 1 else 0 end),0)  as 'Sites', IFNULL(sum(case when type like '%creditCard%'  then 1 else 0 end),0)  as 'Credit Card', IFNULL(sum(case when type like '%bank%'  then 1 else 0 end),0)  as 'Bank Account', IFNULL(sum(case when type like '%drivingLicense%'  then 1 else 0 end),0)  as 'Drivers License', IFNULL(sum(case when type like '%wifiPassword%'  then 1 else 0 end),0)  as 'Wi-Fi Password', IFNULL(sum(case when type like '%emailAccount%'  then 1 else 0 end),0)  as 'Email Account', IFNULL(sum(case when type like '%instantMessage%'  then 1 else 0 end),0)  as 'Instant Messenger', IFNULL(sum(case when type like '%healthInsurance%'  then 1 else 0 end),0)  as 'Health Insurance', IFNULL(sum(case when type like '%insurance%'  then 1 else 0 end),0)  as 'Insurance', IFNULL(sum(case when type like '%membership%'  then 1 else 0 end),0)  as 'Membership', IFNULL(sum(case when type like '%passport%'  then 1 else 0 end),0)  as 'Passport', IFNULL(sum(case when type like '%socialSecurity%'  then 1 else 0 end),0)  as 'Social Security', IFNULL(sum(case when type like '%softwareLicense%'  then 1 else 0 end),0)  as 'Software License', IFNULL(sum(case when type like '%database%'  then 1 else 0 end),0)  as 'Database' , IFNULL(sum(case when type like '%generic%'  then 1 else 0 end),0)  as 'Generic' , IFNULL(sum(case when type like '%server%'  then 1 else 0 end),0)  as 'Server', IFNULL(sum(case when type like '%sshKey%'  then 1 else 0 end),0)  as 'SSH Key' from Password_Storage)";
    }

    public static String getNativeTabData() {
        return "SELECT native_tab FROM get_account_data";
    }


    public static String getNgageCount_ngageconTable() {
        return "SELECT  COUNT(*) AS rowcount FROM ngagecon";
    }

    public static String getUnreadCountSMS_smsTable() {
        return "select count(*) from sms where read = '0'";
    }

    /**
     * Only the listed feature ids are returned, in ascending sequence order. A module missing from
     * this list never appears, whatever its activeStatus.
     */
    public static String getModuleSeq_Master_Premium_featureTable() {
        return "select * from Master_Premium_feature where feature_id in ('219','265','258','237','240','243','244','263','290','333','334','304','343') and activeStatus <> '0' order by sequence ASC ";
    }

    public static String getPriorityList1_social_data_masterTable() {
        return "select package_name , logo , platform_name from social_data_master where ngage_family = '6'";
    }

    public static String getPriorityList2_social_data_masterTable() {
        return "select package_name , logo , platform_name from social_data_master ";
    }

    /**
     * Sums unread counts for one-to-one chats only. Grouping by grp_sender and keeping just the
     * empty or NULL sender collapses them into one row. Rows with blink_interval 2 are skipped,
     * and the NULL check keeps rows whose interval is unset. When nothing matches, the query
     * returns no row, not 0.
     */
    public static String getUnreadCount_chat_recentTable() {
        return "SELECT  sum(unread_count) as sum from recent where block_status=0 and public_status=0 and unread_count > 0  and (blink_interval IS NOT 2  or blink_interval IS NULL)  group by grp_sender having (grp_sender =''" +
                " or grp_sender is null)";
    }


    /**
     * Counterpart of the one-to-one count, limited to rows with a non-empty grp_sender. With no
     * matching rows, SUM yields a single NULL, which the caller must treat as zero.
     */
    public static String getUnreadCount_Group_recentTable() {
        return "SELECT sum(unread_count) as sum from recent where block_status=0 and public_status=0 and unread_count > 0  and (blink_interval IS NOT 2  or blink_interval IS NULL) and grp_sender !='' and grp_sender not null";
    }


    public static String getMarketingContacts_ngageconTable() {
        return "SELECT uid,contact_username,showstatus from ngagecon where contact_type =1";
    }


    /**
     * progress_status 2 marks a finished upload, and directories are excluded because they have no
     * content to send.
     */
    public static String getPendingUploadFiles() {
        return "SELECT * FROM filelist WHERE content_type != 'DIR' AND progress_status != '2'";
    }


    /**
     * Builds a single JSON document {"datalist":[...]} in which each element maps one tojid to an
     * array of its receipts ({packetid, amendid, sender, stype}). An empty Receipt table yields
     * {"datalist":[]} rather than no row, so callers always get one row.
     */
    public static String getUnsentReceiptQuery() {
        return "select json_object('datalist',(select case when count(1) > 0 then json('['||group_concat(data)||']') else json('[]') end as data from (select json_object(tojid,json('['||group_concat(json_object('packetid',messageId,'amendid',receipt_id,'sender',tojid,'stype',type))||']')) as data from (select * from Receipt) group by tojid) as data)) as final_db_json";
    }



    /**
     * Returns groups with groupstatus 0 as one JSON document, each group carrying its members
     * under group_member. The inner join on group_name means a group with no member rows is left
     * out entirely. The key and avatar columns are copied as stored.
     */
    public static String getOfflineGroupQuery() {
        return "select json_object('datalist',(select case when count(1) > 0 then json(json_group_array(json_object('id',id,'flag',flag,'groupName',groupName,'groupname_actual',groupname_actual,'Avatar',Avatar,'groupowener',groupowener,'groupstatus',groupstatus,'roomid',roomid,'group_isstop',group_isstop,'group_ismuted',group_ismuted,'StealthMode',StealthMode,'public_key',public_key,'private_key',private_key,'g_type',g_type,'is_grp_private',is_grp_private,'aes_key',aes_key,'group_member',json(json_data)))) else json('[]') end as data from (select gl.*,'['||group_concat(json_object('is_admin',gn.is_admin,'ngage_id',gn.ngage_id,'xmpp_id',gn.xmpp_id))||']' as json_data from grouplist gl join group_name gn  on gl.roomid=gn.group_id where groupstatus = 0 group by roomid))) as final_db_json";
    }


    public static String getmin_date_max_date_messagesTable() {
        return "select min(cast(date as integer)) as min_date ,max(cast(date as integer)) as max_date from messages";
    }


    /**
     * Restores device rows from temp_device with their original rowid and id. This keeps the
     * AUTOINCREMENT ids and the parent_id links used by device_detail unchanged.
     */
    public static String insertIntoDevice() {
        return "INSERT INTO device(rowid,id,name,dataversion,parent_id,link_id) SELECT rowid,id,name,dataversion,parent_id,link_id FROM temp_device";
    }

    /**
     * Copies rows from the temp table back into messages while keeping rowid and id. msg_no is
     * filled from uid, so uid appears twice in the select list. The column order in both lists
     * must stay aligned one to one.
     */
    public static String insertInMessageTableNew() {
        return "INSERT INTO [messages]([rowid],[msg_no],[id],[deleted],[folder_id],[uid],[subject],[date],[flags],[sender_list],[to_list],[cc_list],[bcc_list],[reply_to_list],[attachment_count],[internal_date],[message_id],[preview_type],[preview],[mime_type],[normalized_subject_hash],[empty],[read],[flagged],[answered],[forwarded],[message_part_id],[encrypted]) SELECT [rowid],[uid],[id],[deleted],[folder_id],[uid],[subject],[date],[flags],[sender_list],[to_list],[cc_list],[bcc_list],[reply_to_list],[attachment_count],[internal_date],[message_id],[preview_type],[preview],[mime_type],[normalized_subject_hash],[empty],[read],[flagged],[answered],[forwarded],[message_part_id],[encrypted]FROM [_sqliteexpert_temp_table_1];";
    }


    public static String insertIntoFileExtensionTable() {
        return "INSERT INTO siccura_file_extension (extension_key,extension_title,viewer_type,siccura_support,convert_to,os_name,platform,json_data,status) VALUES " +
                "('odg','odg','siccuraoffice','1','','','android','','1')," +
                "('odp','odp','siccuraoffice','1','','','android','','1')," +
                "('ods','ods','siccuraoffice','1','','','android','','1')," +
                "('odt','odt','siccuraoffice','1','','','android','','1')," +
                "('odg','odg','siccuraoffice','1','','','android','','1')," +
                "('odp','odp','siccuraoffice','1','','','android','','1')," +
                "('rtf','rtf','siccuraoffice','1','','','android','','1')," +
                "('docx','docx','siccuraoffice','1','','','android','','1')," +
                "('ppt','ppt','siccuraoffice','1','','','android','','1')," +
                "('xls','xls','siccuraoffice','1','xlsx','','android','','1')," +
                "('vsd','vsd','siccuraoffice','1','','','android','','1')," +
                "('vsdx','vsdx','siccuraoffice','1','','','android','','1')," +
                "('pub','pub','siccuraoffice','1','','','android','','1')," +
                "('xlsx','xlsx','siccuraoffice','1','','','android','','1')," +
                "('ppsx','ppsx','siccuraoffice','1','','','android','','1')," +
                "('doc','doc','siccuraoffice','1','','','android','','1')," +
                "('csv','csv','siccuraoffice','1','xlsx','','android','','1')," +
                "('wks','wks','siccuraoffice','1','','','android','','1')," +
                "('abw','abw','siccuraoffice','1','','','android','','1')," +
                "('pmd','pmd','siccuraoffice','1','','','android','','1')," +
                "('emf','emf','siccuraoffice','1','','','android','','1')," +
                "('svm','svm','siccuraoffice','1','','','android','','1')," +
                "('wmf','wmf','siccuraoffice','1','','','android','','1')," +
                "('svg','svg','siccuraoffice','1','','','android','','1')," +
                "('3gp','3gp','application','1','','','android','','1')," +
                "('asf','asf','application','1','','','android','','1')," +
                "('mp4','mp4','application','1','','','android','','1')," +
                "('gif','gif','application','1','','','android','','1')," +
                "('png','png','application','1','','','android','','1')," +
                "('pdf','pdf','application','1','','','android','','1')," +
                "('mp3','mp3','application','1','','','android','','1')," +
                " ('pptx','pptx','siccuraoffice','1','','','android','','1')," +
                "('jpg','jpg','application','1','','','android','','1')," +
                "('jpeg','jpeg','application','1','','','android','','1');";
    }

    //Insert into tables
    // Seeds safe_box_type_master with the default safe box types and their form definitions (JSON)
    public static String insertIntoSafeBoxTable() {

        String insertIntoSafeBoxTable = "INSERT INTO safe_box_type_master(id, title, description, icon, color_code, form_json, status) VALUES " +
                "('1', 'Sites', 'Sites', '', '', '[" +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Title\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Title\",\"Required\":true,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"sitesTitle\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Url\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"google.com\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"sitesUrl\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Username\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"username\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"sitesUsername\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Password\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"password\",\"key\":\"sitesPassword\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Notes\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Notes\",\"Required\":false,\"component\":\"textarea\",\"hidden\":false,\"key\":\"sitesNotes\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Editable\":true,\"Label\":\"Attachments\",\"Label_id\":\"\",\"PlaceHolder\":\"attachment\",\"Required\":false,\"component\":\"attachment\",\"fileTypes\":\"all\",\"hidden\":false,\"key\":\"sitesAttachments\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Require Reprompt\",\"Label_id\":\"\",\"Required\":false,\"component\":\"radio\",\"hidden\":false,\"inputType\":\"toggle\",\"key\":\"sitesReprompt\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Never Autofill\",\"Label_id\":\"\",\"Required\":false,\"component\":\"radio\",\"hidden\":false,\"inputType\":\"toggle\",\"key\":\"sitesAutofill\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"abc\",\"Editable\":true,\"Label\":\"Autologin\",\"Label_id\":\"\",\"Required\":false,\"component\":\"radio\",\"fileTypes\":\"toggle\",\"hidden\":false,\"key\":\"sitesAutologin\",\"onClick\":\"\",\"onchange\":\"\"}]', '1')," +

                "('2', 'Credit Card', 'Credit Card', '', '', '[" +
                "{\"key\":\"ccProvider\",\"hidden\":false,\"Default\":\"\",\"component\":\"input\",\"inputType\":\"text\",\"Editable\":true,\"Label_id\":\"\",\"Label\":\"Name of Provider\",\"PlaceHolder\":\"Name\",\"Required\":true,\"Pattern\":\"^. + $\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"key\":\"ccCardName\",\"hidden\":false,\"Default\":\"\",\"component\":\"input\",\"inputType\":\"text\",\"Editable\":true,\"Label_id\":\"\",\"Label\":\"Name on Card\",\"PlaceHolder\":\"Name\",\"Required\":false,\"Pattern\":\"^. + $\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"key\":\"ccType\",\"hidden\":false,\"Default\":\"\",\"component\":\"input\",\"inputType\":\"text\",\"Editable\":true,\"Label_id\":\"\",\"Label\":\"Type\",\"PlaceHolder\":\"Type\",\"Required\":false,\"Pattern\":\"^. + $\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"key\":\"ccNumber\",\"hidden\":false,\"Default\":\"\",\"component\":\"input\",\"inputType\":\"number\",\"Editable\":true,\"Label_id\":\"\",\"Label\":\"Number\",\"PlaceHolder\":\"\",\"Required\":false,\"Pattern\":\"^. + $\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"key\":\"ccSeCode\",\"hidden\":false,\"Default\":\"\",\"component\":\"input\",\"inputType\":\"text\",\"Editable\":true,\"Label_id\":\"\",\"Label\":\"Se Code\",\"PlaceHolder\":\"\",\"Required\":false,\"Pattern\":\"^. + $\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"key\":\"ccStartDate\",\"hidden\":false,\"Default\":\"\",\"component\":\"input\",\"inputType\":\"date\",\"Editable\":true,\"Label_id\":\"\",\"Label\":\"Start Date\",\"PlaceHolder\":\"\",\"Required\":false,\"Pattern\":\"^. + $\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"key\":\"ccExpDate\",\"hidden\":false,\"Default\":\"\",\"component\":\"input\",\"inputType\":\"date\",\"Editable\":true,\"Label_id\":\"\",\"Label\":\"Expiration Date\",\"PlaceHolder\":\"\",\"Required\":false,\"Pattern\":\"^. + $\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"key\":\"ccNotes\",\"hidden\":false,\"Default\":\"\",\"component\":\"textarea\",\"Editable\":true,\"Label_id\":\"\",\"Label\":\"Notes\",\"PlaceHolder\":\"Notes\",\"Required\":false,\"Pattern\":\"^. + $\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"key\":\"ccAttachments\",\"hidden\":false,\"component\":\"attachment\",\"fileTypes\":\"all\",\"Editable\":true,\"Label_id\":\"\",\"Label\":\"Attachments\",\"PlaceHolder\":\"attachment\",\"Required\":false,\"onClick\":\"\",\"onchange\":\"\"}]', '1')," +

                "('3', 'Bank', 'Bank', '', '', '[" +
                "{\"key\":\"bkName\",\"hidden\":false,\"Default\":\"\",\"component\":\"input\",\"inputType\":\"text\",\"Editable\":true,\"Label_id\":\"\",\"Label\":\"Name\",\"PlaceHolder\":\"Name\",\"Required\":true,\"Pattern\":\"^. + $\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"key\":\"bkBankName\",\"hidden\":false,\"Default\":\"\",\"component\":\"input\",\"inputType\":\"text\",\"Editable\":true,\"Label_id\":\"\",\"Label\":\"Bank Name\",\"PlaceHolder\":\"Name\",\"Required\":false,\"Pattern\":\"^. + $\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"key\":\"bkAccountType\",\"hidden\":false,\"Default\":\"\",\"component\":\"input\",\"inputType\":\"text\",\"Editable\":true,\"Label_id\":\"\",\"Label\":\"Account Type\",\"PlaceHolder\":\"Type\",\"Required\":false,\"Pattern\":\"^. + $\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"key\":\"bkRoutingNumber\",\"hidden\":false,\"Default\":\"\",\"component\":\"input\",\"inputType\":\"text\",\"Editable\":true,\"Label_id\":\"\",\"Label\":\"Routing Number\",\"PlaceHolder\":\"\",\"Required\":false,\"Pattern\":\"^. + $\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"key\":\"bkAccNumber\",\"hidden\":false,\"Default\":\"\",\"component\":\"input\",\"inputType\":\"text\",\"Editable\":true,\"Label_id\":\"\",\"Label\":\"Account Number\",\"PlaceHolder\":\"\",\"Required\":false,\"Pattern\":\"^. + $\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"key\":\"bkSwiftCode\",\"hidden\":false,\"Default\":\"\",\"component\":\"input\",\"inputType\":\"text\",\"Editable\":true,\"Label_id\":\"\",\"Label\":\"Swift Code\",\"PlaceHolder\":\"\",\"Required\":false,\"Pattern\":\"^. + $\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"key\":\"bkIban\",\"hidden\":false,\"Default\":\"\",\"component\":\"input\",\"inputType\":\"text\",\"Editable\":true,\"Label_id\":\"\",\"Label\":\"IBAN Number\",\"PlaceHolder\":\"\",\"Required\":false,\"Pattern\":\"^. + $\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"key\":\"bkPin\",\"hidden\":false,\"Default\":\"\",\"component\":\"input\",\"inputType\":\"text\",\"Editable\":true,\"Label_id\":\"\",\"Label\":\"Pin\",\"PlaceHolder\":\"\",\"Required\":false,\"Pattern\":\"^. + $\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"key\":\"bkAddress\",\"hidden\":false,\"Default\":\"\",\"component\":\"input\",\"inputType\":\"text\",\"Editable\":true,\"Label_id\":\"\",\"Label\":\"Branch Address\",\"PlaceHolder\":\"\",\"Required\":false,\"Pattern\":\"^. + $\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"key\":\"bkPhone\",\"hidden\":false,\"Default\":\"\",\"component\":\"input\",\"inputType\":\"text\",\"Editable\":true,\"Label_id\":\"\",\"Label\":\"Branch Phone\",\"PlaceHolder\":\"\",\"Required\":false,\"Pattern\":\"^. + $\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"key\":\"bkNotes\",\"hidden\":false,\"Default\":\"\",\"component\":\"textarea\",\"Editable\":true,\"Label_id\":\"\",\"Label\":\"Notes\",\"PlaceHolder\":\"Notes\",\"Required\":false,\"Pattern\":\"^. + $\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"key\":\"bkAttachments\",\"hidden\":false,\"component\":\"attachment\",\"fileTypes\":\"all\",\"Editable\":true,\"Label_id\":\"\",\"Label\":\"Attachments\",\"PlaceHolder\":\"attachment\",\"Required\":false,\"onClick\":\"\",\"onchange\":\"\"}]', '1')," +


                "('4', 'Database', 'Database', '', '', '[" +
                "{  \"key\": \"databaseProviderName\",  \"hidden\": false,  \"Default\": \"\",  \"component\": \"input\",  \"inputType\": \"text\",  \"Editable\": true,  \"Label_id\": \"\",  \"Label\": \"Name\",  \"PlaceHolder\": \"Name\",  \"Required\": true,  \"Pattern\": \"^. + $\",  \"onClick\": \"\",  \"onchange\": \"\"}," +
                "{  \"key\": \"databaseType\",  \"hidden\": false,  \"Default\": \"\",  \"component\": \"input\",  \"inputType\": \"text\",  \"Editable\": true,  \"Label_id\": \"\",  \"Label\": \"Type\",  \"PlaceHolder\": \"Type\",  \"Required\": true,  \"Pattern\": \"^. + $\",  \"onClick\": \"\",  \"onchange\": \"\"}," +
                "{  \"key\": \"databaseHostName\",  \"hidden\": false,  \"Default\": \"\",  \"component\": \"input\",  \"inputType\": \"text\",  \"Editable\": true,  \"Label_id\": \"\",  \"Label\": \"HostName\",  \"PlaceHolder\": \"HostName\",  \"Required\": true,  \"Pattern\": \"^. + $\",  \"onClick\": \"\",  \"onchange\": \"\"}," +
                "{  \"key\": \"databasePort\",  \"hidden\": false,  \"Default\": \"\",  \"component\": \"input\",  \"inputType\": \"text\",  \"Editable\": true,  \"Label_id\": \"\",  \"Label\": \"Port\",  \"PlaceHolder\": \"Port\",  \"Required\": true,  \"Pattern\": \"^. + $\",  \"onClick\": \"\",  \"onchange\": \"\"}," +
                "{  \"key\": \"databaseName\",  \"hidden\": false,  \"Default\": \"\",  \"component\": \"input\",  \"inputType\": \"text\",  \"Editable\": true,  \"Label_id\": \"\",  \"Label\": \"Database\",  \"PlaceHolder\": \"Database\",  \"Required\": true,  \"Pattern\": \"^. + $\",  \"onClick\": \"\",  \"onchange\": \"\"}," +
                "{  \"key\": \"databaseUsername\",  \"hidden\": false,  \"Default\": \"\",  \"component\": \"input\",  \"inputType\": \"text\",  \"Editable\": true,  \"Label_id\": \"\",  \"Label\": \"Username\",  \"PlaceHolder\": \"Username\",  \"Required\": true,  \"Pattern\": \"^. + $\",  \"onClick\": \"\",  \"onchange\": \"\"}," +
                "{  \"key\": \"databasePassword\",  \"hidden\": false,  \"Default\": \"\",  \"component\": \"input\",  \"inputType\": \"password\",  \"Editable\": true,  \"Label_id\": \"\",  \"Label\": \"Password\",  \"PlaceHolder\": \"Password\",  \"Required\": true,  \"Pattern\": \"^. + $\",  \"onClick\": \"\",  \"onchange\": \"\"}," +
                "{  \"key\": \"databaseSid\",  \"hidden\": false,  \"Default\": \"\",  \"component\": \"input\",  \"inputType\": \"text\",  \"Editable\": true,  \"Label_id\": \"\",  \"Label\": \"Sid\",  \"PlaceHolder\": \"Sid\",  \"Required\": true,  \"Pattern\": \"^. + $\",  \"onClick\": \"\",  \"onchange\": \"\"}," +
                "{  \"key\": \"databaseNotes\",  \"hidden\": false,  \"Default\": \"\",  \"component\": \"textarea\",  \"Editable\": true,  \"Label_id\": \"\",  \"Label\": \"Notes\",  \"PlaceHolder\": \"Notes\",  \"Required\": true,  \"Pattern\": \"^. + $\",  \"onClick\": \"\",  \"onchange\": \"\"}," +
                "{  \"key\": \"databaseAttachment\",  \"hidden\": false,  \"Default\": \"\",  \"component\": \"attachment\",  \"inputType\": \"text\",  \"Editable\": true,  \"Label_id\": \"\",  \"Label\": \"Attachments\",  \"PlaceHolder\": \"Attachments\",  \"Required\": true,  \"Pattern\": \"^. + $\",  \"onClick\": \"\",  \"onchange\": \"\"}]', '1')," +

                "('5', 'Generic', 'Generic', '', '', '[" +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Name\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Name\",\"Required\":true,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"genericName\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Notes\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Notes\",\"Required\":true,\"component\":\"textarea\",\"hidden\":false,\"key\":\"genericNotes\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Attachments\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Attachments\",\"Required\":true,\"component\":\"attachment\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"genericAttachment\",\"onClick\":\"\",\"onchange\":\"\"}]', '1')," +

                "('6', 'Server', 'Server', '', '', '[" +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Name\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Name\",\"Required\":true,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"serverName\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"HostName\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"HostName\",\"Required\":true,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"serverHostName\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Username\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Username\",\"Required\":true,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"serverUsername\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Password\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Password\",\"Required\":true,\"component\":\"input\",\"hidden\":false,\"inputType\":\"password\",\"key\":\"serverPassword\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Notes\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Notes\",\"Required\":true,\"component\":\"textarea\",\"hidden\":false,\"key\":\"serverNotes\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Attachments\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Attachments\",\"Required\":true,\"component\":\"attachment\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"serverAttachment\",\"onClick\":\"\",\"onchange\":\"\"}]', '1')," +

                "('7', 'Email Account', 'Email Account', '', '', '[" +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Name\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Name\",\"Required\":true,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"emailAccountName\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Username\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Username\",\"Required\":true,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"emailAccountUsername\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Password\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Password\",\"Required\":true,\"component\":\"input\",\"hidden\":false,\"inputType\":\"password\",\"key\":\"emailAccountPassword\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Server\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Server\",\"Required\":true,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"emailAccountServer\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Port\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Port\",\"Required\":true,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"emailAccountPort\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Address\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Address\",\"Required\":true,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"emailAccountAddress\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Type\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Type\",\"Required\":true,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"emailAccountType\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"SMTP Server\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"SMTP Server\",\"Required\":true,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"emailAccountSMTPServer\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"SMTP Port\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"SMTP Port\",\"Required\":true,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"emailAccountSMTPPort\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Notes\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Notes\",\"Required\":true,\"component\":\"textarea\",\"hidden\":false,\"key\":\"emailAccountNotes\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Attachments\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Attachments\",\"Required\":true,\"component\":\"attachment\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"emailAccountAttachment\",\"onClick\":\"\",\"onchange\":\"\"}]', '1')," +

                "('8', 'Drivers License', 'Drivers License', '', '', '[" +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Name\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Name\",\"Required\":true,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"licenseName\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"License Number\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"License Number\",\"Required\":true,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"licenseNumber\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Expiration Date\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Expiration Date\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"licenseExpireDate\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"License Class\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"License Class\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"licenseClass\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Name on License\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Name on License\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"nameOnLicense\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Address\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Address\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"licenseAddress\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"City\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"City/Town\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"licenseCity\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"State\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"State\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"licenseState\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Zipcode\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Zipcode\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"licenseZipcode\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Country\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Country\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"licenseCountry\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Date Of Birth\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Date Of Birth\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"licenseDOB\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Sex\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Sex\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"licenseGender\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Height\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Height\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"licenseHeight\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Notes\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Notes\",\"Required\":false,\"component\":\"textarea\",\"hidden\":false,\"key\":\"licenseNotes\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Editable\":true,\"Label\":\"Attachments\",\"Label_id\":\"\",\"PlaceHolder\":\"attachment\",\"Required\":false,\"component\":\"attachment\",\"fileTypes\":\"all\",\"hidden\":false,\"key\":\"licenseAttachments\",\"onClick\":\"\",\"onchange\":\"\"}]', '1')," +

                "('9', 'Instant Messenger', 'Instant Messenger', '', '', '[" +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Name\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Name\",\"Required\":true,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"instantMsgName\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Type\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Type\",\"Required\":true,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"instantMsgType\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Username\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Username\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"instantMsgUsername\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Password\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Password\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"password\",\"key\":\"instantMsgPassword\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Server\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Server\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"instantMsgServer\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Port\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Port\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"instantMsgPort\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Notes\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Notes\",\"Required\":false,\"component\":\"textarea\",\"hidden\":false,\"key\":\"instantMsgNotes\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Editable\":true,\"Label\":\"Attachments\",\"Label_id\":\"\",\"PlaceHolder\":\"attachment\",\"Required\":false,\"component\":\"attachment\",\"fileTypes\":\"all\",\"hidden\":false,\"key\":\"instantMsgAttachments\",\"onClick\":\"\",\"onchange\":\"\"}]', '1')," +

                "('10', 'Health Insurance', 'Health Insurance', '', '', '[" +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Name\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Name\",\"Required\":true,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"healthInsuranceName\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Company\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Company\",\"Required\":true,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"healthInsuranceCompany\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Company Phone\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Company Phone\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"healthInsuranceCompanyPhone\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Policy Type\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Policy Type\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"healthInsurancePolicyType\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Policy Number\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Policy Number\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"healthInsurancePolicyNumber\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Group ID\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Group ID\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"healthInsuranceGroupId\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Member Name\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Member Name\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"healthInsuranceMemberName\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Member ID\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Member ID\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"healthInsuranceMemberId\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Physician Name\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Physician Name\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"healthInsurancePhysicianName\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Physician Phone\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Physician Phone\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"healthInsurancePhysicianPhone\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Physician Address\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Physician Address\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"healthInsurancePhysicianAddress\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Co-Pay\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Co-Pay\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"healthInsuranceCoPay\",\"onClick\":\"\",\"onchange\":\"\"},"+
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Notes\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Notes\",\"Required\":false,\"component\":\"textarea\",\"hidden\":false,\"key\":\"healthInsuranceNotes\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Editable\":true,\"Label\":\"Attachments\",\"Label_id\":\"\",\"PlaceHolder\":\"attachment\",\"Required\":false,\"component\":\"attachment\",\"fileTypes\":\"all\",\"hidden\":false,\"key\":\"healthInsuranceAttachments\",\"onClick\":\"\",\"onchange\":\"\"}]', '1')," +

                "('11', 'Insurance', 'Insurance', '', '', '[" +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Name\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Name\",\"Required\":true,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"insuranceName\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Company\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Company\",\"Required\":true,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"insuranceCompany\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Policy Type\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Policy Type\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"insurancePolicyType\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Policy Number\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Policy Number\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"insurancePolicyNumber\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Expiration Date\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Expiration Date\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"insuranceExpirationDate\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Agent Name\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Agent Name\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"insuranceAgentName\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Agent Phone\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Agent Phone\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"insuranceAgentPhone\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"URL\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"URL\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"insuranceUrl\",\"onClick\":\"\",\"onchange\":\"\"},"+
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Notes\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Notes\",\"Required\":false,\"component\":\"textarea\",\"hidden\":false,\"key\":\"insuranceNotes\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Editable\":true,\"Label\":\"Attachments\",\"Label_id\":\"\",\"PlaceHolder\":\"attachment\",\"Required\":false,\"component\":\"attachment\",\"fileTypes\":\"all\",\"hidden\":false,\"key\":\"insuranceAttachments\",\"onClick\":\"\",\"onchange\":\"\"}]', '1')," +

                "('12', 'Membership', 'Membership', '', '', '[" +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Name\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Name\",\"Required\":true,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"membershipName\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Organisation\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Organisation\",\"Required\":true,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"membershipOrganisation\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Membership Number\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Membership Number\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"membershipNumber\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Member Name\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Member Name\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"memberName\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Start Date\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Start Date\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"memberStartDate\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"End Date\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"End Date\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"memberEndDate\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Website\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Website\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"memberWebsite\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Telephone\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Telephone\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"memberTelephone\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Password\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Password\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"memberPassword\",\"onClick\":\"\",\"onchange\":\"\"},"+
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Notes\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Notes\",\"Required\":false,\"component\":\"textarea\",\"hidden\":false,\"key\":\"memberNotes\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Editable\":true,\"Label\":\"Attachments\",\"Label_id\":\"\",\"PlaceHolder\":\"attachment\",\"Required\":false,\"component\":\"attachment\",\"fileTypes\":\"all\",\"hidden\":false,\"key\":\"memberAttachments\",\"onClick\":\"\",\"onchange\":\"\"}]', '1')," +

                "('13', 'Passport', 'Passport', '', '', '[" +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Name\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Name\",\"Required\":true,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"passportName\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Passport Type\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Passport Type\",\"Required\":true,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"passportType\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Country\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Country\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"passportCountry\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Number\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Number\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"passportNumber\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Sex\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Gender\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"passportGender\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Nationality\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Nationality\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"passportNationality\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Issuing Authority\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Issuing Authority\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"passportIssuingAuthority\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Date Of Birth\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Date Of Birth\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"passportDateOfBirth\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Issued Date\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Issued Date\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"passportIssuedDate\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Expiration Date\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Expiration Date\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"passportExpirationDate\",\"onClick\":\"\",\"onchange\":\"\"},"+
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Notes\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Notes\",\"Required\":false,\"component\":\"textarea\",\"hidden\":false,\"key\":\"passportNotes\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Editable\":true,\"Label\":\"Attachments\",\"Label_id\":\"\",\"PlaceHolder\":\"attachment\",\"Required\":false,\"component\":\"attachment\",\"fileTypes\":\"all\",\"hidden\":false,\"key\":\"passportAttachments\",\"onClick\":\"\",\"onchange\":\"\"}]', '1')," +

                "('14', 'Social Security', 'Social Security', '', '', '[" +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Name\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Name\",\"Required\":true,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"socialSecurityName\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Number\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Number\",\"Required\":true,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"socialSecurityNumber\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Notes\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Notes\",\"Required\":false,\"component\":\"textarea\",\"hidden\":false,\"key\":\"socialSecurityNotes\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Editable\":true,\"Label\":\"Attachments\",\"Label_id\":\"\",\"PlaceHolder\":\"attachment\",\"Required\":false,\"component\":\"attachment\",\"fileTypes\":\"all\",\"hidden\":false,\"key\":\"socialSecurityAttachments\",\"onClick\":\"\",\"onchange\":\"\"}]', '1')," +

                "('15', 'Software License', 'Software License', '', '', '[" +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Name\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Name\",\"Required\":true,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"softwareLicenseName\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"License Key\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"License Key\",\"Required\":true,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"softwareLicenseKey\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"License\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"License\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"softwareLicense\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Version\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Version\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"softwareLicenseVersion\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Publisher\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Publisher\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"softwareLicensePublisher\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Support Email\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Support Email\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"softwareLicenseSupportEmail\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Website\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Website\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"softwareLicenseWebsite\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Price\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Price\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"softwareLicensePrice\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Purchase Date\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Purchase Date\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"softwareLicensePurchaseDate\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Order Number\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Order Number\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"softwareLicenseOrderNumber\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Number Of License\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Number Of License\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"softwareLicenseNumOfLicense\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Order Total\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Order Total\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"softwareLicenseOrderTotal\",\"onClick\":\"\",\"onchange\":\"\"},"+
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Notes\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Notes\",\"Required\":false,\"component\":\"textarea\",\"hidden\":false,\"key\":\"softwareLicenseNotes\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Editable\":true,\"Label\":\"Attachments\",\"Label_id\":\"\",\"PlaceHolder\":\"attachment\",\"Required\":false,\"component\":\"attachment\",\"fileTypes\":\"all\",\"hidden\":false,\"key\":\"softwareLicenseAttachments\",\"onClick\":\"\",\"onchange\":\"\"}]', '1')," +

                "('16', 'SSH', 'SSH Key', '', '', '[" +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Public Key\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Public Key\",\"Required\":true,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"sshPublicKey\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Host Name\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Host Name\",\"Required\":true,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"sshHostName\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Date\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Date\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"sshDate\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Notes\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Notes\",\"Required\":false,\"component\":\"textarea\",\"hidden\":false,\"key\":\"sshNotes\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Editable\":true,\"Label\":\"Attachments\",\"Label_id\":\"\",\"PlaceHolder\":\"attachment\",\"Required\":false,\"component\":\"attachment\",\"fileTypes\":\"all\",\"hidden\":false,\"key\":\"sshAttachments\",\"onClick\":\"\",\"onchange\":\"\"}]', '1')," +

                "('17', 'WIFI Password', 'WIFI Password', '', '', '[" +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Name\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Name\",\"Required\":true,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"wifiName\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"SSID\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"SSID\",\"Required\":true,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"wifissid\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Password\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Password\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"password\",\"key\":\"wifiPassword\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Connection Type\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Connection Type\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"wifiConnectionType\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Connection Mode\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Connection Mode\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"wifiConnectionMode\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Authentication\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Authentication\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"wifiAuthentication\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Encryption\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Encryption\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"wifiEncryption\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Use 802.1X\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Use 802.1X\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"wifiUse802\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"FIPS mode\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"FIPS mode\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"wifiFipsMode\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Key Type\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Key Type\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"wifiKeyType\",\"onClick\":\"\",\"onchange\":\"\"},"+
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Protected\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Protected\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"wifiProtected\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Key Index\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Key Index\",\"Required\":false,\"component\":\"input\",\"hidden\":false,\"inputType\":\"text\",\"key\":\"wifiKeyIndex\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Default\":\"\",\"Editable\":true,\"Label\":\"Notes\",\"Label_id\":\"\",\"Pattern\":\"^. + $\",\"PlaceHolder\":\"Notes\",\"Required\":false,\"component\":\"textarea\",\"hidden\":false,\"key\":\"wifiNotes\",\"onClick\":\"\",\"onchange\":\"\"}," +
                "{\"Editable\":true,\"Label\":\"Attachments\",\"Label_id\":\"\",\"PlaceHolder\":\"attachment\",\"Required\":false,\"component\":\"attachment\",\"fileTypes\":\"all\",\"hidden\":false,\"key\":\"wifiAttachments\",\"onClick\":\"\",\"onchange\":\"\"}]', '1');";
        // Every part of the expression is a string literal, so Java joins them at compile time,
        // and each call returns the same text.
        return insertIntoSafeBoxTable;
    }

    /**
     * Returns one multi-row INSERT that seeds subject_list with every subject value. The list
     * holds 'admin_otp' twice and both 'deleted' and 'Deleted', so if subject_list.value carries a
     * UNIQUE constraint the whole statement fails and no row is inserted; keep each value once
     * before adding such a constraint.
     */
    public static String insertIntoSubjectListTable() {
        // Multi-row VALUES lists need SQLite 3.7.11 or later; on older engines the statement is a
        // syntax error.
        return "insert into  subject_list(value) VALUES ('admin_otp'),('amend'),('app_lang_add'),('app_lang_edit'),('app_setting'),('app_theme_change'),('app_theme_delete'),('app_theme_edit'),('asset_stck_chng'),('asset_stck_icon_chng'),('autoburn'),('autoburned'),('blink_sms'),('blink_sms_ex'),('block_group'),('block_user'),('c_rsync'),('ca_res_update'),('calendar_ics'),('callaccepted'),('callrejected'),('cf_disable'),('chat_theme_delete'),('chat_theme_edit'),('collaborationdelete'),('collaborationlink'),('conferencelink'),('delete_ngage'),('deleted'),('Deleted'),('e2e_activate'),('e2e_ngage'),('empcontentprivacy'),('extract_Done'),('extract_failure'),('extract-all'),('extract-all-complete'),('extract-complete'),('extract-failure'),('extracted'),('feature_change'),('geo_fence'),('greeting_delete'),('greeting_edit'),('join_ngage'),('lang_change'),('ls_request'),('ls_response'),('marketing_image'),('marketing_scratchcard'),('marketing_text'),('mute_group'),('new_thread_created'),('ngage_event_created'),('ocfile'),('ocfile_delete'),('pass_ocfile'),('profile_avatar'),('request_message'),('safe_sms_ex'),('save_public_key'),('screen_shot'),('screen_shot_ack'),('sms_cf_disable'),('sms_ex'),('sms_extract-all'),('sms_screen_shot'),('stealth-block'),('stealth-unblock'),('sticker_delete'),('sticker_edit'),('svg_decoration_change'),('theme'),('translate_usage'),('uninstall_user'),('update_webview'),('user_privacy'),('delete_conference'),('screenshare'),('app_update'),('admin_settings'),('admin_otp'),('html_notify'),('ocfile_instant');";
    }
    /**
     * Returns one INSERT that seeds trigger_flag with five trigger names, one row each. Running it
     * twice adds duplicate rows unless trigger_name is constrained, so callers should run it only
     * once, when the table is first created.
     */
    public static String insertIntoTriggerFlagTable() {
        return "insert into trigger_flag(trigger_name) values ('ngage_trg_insert'),('ngage_trg_update'),('chats_insert_trg'),('chats_update_trg'),('ngage_contact_delete_trg');";
    }
    /**
     * Copies every row of temp_device_detail into device_detail, keeping the source rowid. Because
     * rowid is copied explicitly, any rowid already present in device_detail makes the insert fail
     * with a constraint error, so device_detail must be emptied first. temp_device_detail must
     * already exist with all eight named columns.
     */
    public static String insertNewDataIntoDeviceDetail() {
        return "INSERT INTO device_detail(rowid,id,data,datahash,type,servercheck,group_type,parent_id) SELECT rowid,id,data,datahash,type,servercheck,group_type,parent_id FROM temp_device_detail";
    }
    /**
     * Rebuilds Cloud_json_table from filelist, joined with chats, chatThumb, user_info, ngagecon,
     * device_detail and reminder. Each output row keeps mId, parent, remote path, owner and
     * modified time as plain columns and packs every other field into one JSON object in
     * json_text. INSERT OR REPLACE means a row that clashes with an existing key on a unique or
     * primary key replaces the old row instead of failing, so the statement can be run again to
     * refresh the table. JSON_OBJECT and json() come from SQLite's JSON1 functions; without them
     * the statement fails to prepare.
     */
    public static String insertOrReplaceCloudJson(){
        return "INSERT OR REPLACE INTO [Cloud_json_table] \n" +
                "  (\n" +
                "  [mId], \n" +
                "  [parentid], \n" +
                "  mRemotePath,\n" +
                "  file_owner,modified,\n" +
                "  [json_text])\n" +
                "SELECT \n"+
                "\t\t[mId], \n" +
                "\t\t[mParentId], \n" +
                "\t\t[mRemotePath],\n" +
                "\t\tfile_owner,modified,\n" +
                "\t\tJSON_OBJECT ( 'chat_subject', [chat_subject], 'encryptFileKey', [encryptFileKey], 'f_email_id', [f_email_id], " +
                " 'f_xmpp_id', [f_xmpp_id], 'isLocal_enc', [isLocal_enc], 'isMine', [isMine],'contact_favorite',IFNULL(contact_favorite,0)," +
                "'is_lowgrade_user',is_lowgrade_user, 'is_deleted', [is_deleted], 'is_enc', [is_enc], 'is_key', [is_key], 'is_reminder', " +
                "[is_reminder], 'mCreationTimestamp', [mCreationTimestamp], 'mEtag', [mEtag],  'mId', [mId], 'mIsDownloading', " +
                "[mIsDownloading], 'mIsFavorite', [mIsFavorite], 'mLastSyncDateForData', [mLastSyncDateForData], 'mLastSyncDateForProperties', [mLastSyncDateForProperties], 'mLength', [mLength], 'mLocalPath', [mLocalPath],'thumbnail',IFNULL(thumbData,''), " +
                "'mMimeType', [mMimeType], 'mModifiedTimestamp', [mModifiedTimestamp], 'mModifiedTimestampAtLastSyncForData', [mModifiedTimestampAtLastSyncForData], " +
                " 'mParentId', [mParentId], 'mPermissions', [mPermissions], 'mPublicLink', [mPublicLink],'cloud_type',[cloud_type],'cloud_version',cloud_version,'cloud_extra',[cloud_extra], 'mRemoteId', [mRemoteId],'sender',IFNULL(sender,''),'reciever',IFNULL(reciever,''), 'mRemotePath', [mRemotePath],'account_type',c_account_type,'self_privacy_packetid',self_privacy_packetid, 'mShareByLink', [mShareByLink],'private_status',IFNULL(private_status,''),'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,''),'c_private_status',IFNULL(public_status,''),'n_private_status',IFNULL(public_privat_status,''), 'mShareWithSharee', [mShareWithSharee]," +
                "'progress_status', [progress_status], 'keep_original_file_cloud',keep_original,'temp_id', [temp_id], 'packetId', [packetId], 'safe_lock', [safe_lock],'f_scramble',scramble_status," +
                "'f_lock',chat_lock,'content_privacy_self',json(self_privacy),'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}')," +
                "'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,''),'is_collaboration',is_collab,'folder_privacy_self',json(IFNULL(folder_privacy_self,'{}')),'folder_privacy_partner',json(IFNULL(folder_privacy_partner,'{}')),'xmpp_extra',extra" +
                ") AS [json_text]\n" +
                "FROM   \t(\n" +
                "\t\t\tSELECT \n" +
                "\t\t\t\t'' AS [f_stopCopyForward], \n" +
                "\t\t\t\t'' AS [f_stopScreenshot], \n" +
                "\t\t\t\tIFNULL ([partner_ngage], '') AS [f_xmpp_id], \n" +
                "\t\t\t\t(CASE \n" +
                "\t\t\t\t\tWHEN [content_id] IS NULL THEN '0' \n" +
                "\t\t\t\t\tELSE '1' \n" +
                "\t\t\t\tEND) AS [is_reminder], \n" +
                "\t\t\t\t'' as chat_lock,\n" +
                "\t\t\t\t'' as scramble_status,\n" +
                "\t\t\t\t0 AS [safe_lock],\n" +
                "\t\t\t\t\n" +
                "\t\t\t\t\n" +
                "\t\t\t\t*\n" +
                "\t\t\tFROM   \t(\n" +
                "\t\t\t\t\t\tSELECT \n" +
                "\t\t\t\t\t\t\tIFNULL(sc.self_privacy_packetid,'') as self_privacy_packetid,COALESCE(NULLIF(sc.self_privacy,''),'{}') self_privacy,COALESCE(NULLIF(partner_privacy,''),'{}')partner_privacy,\n" +
                "\t\t\t\t\t\t\t\n" +
                "\t\t\t\t\t\t\tfl.cloud_version,[fl].[modified],is_collab,c.co_owner_json,c.storage_type,c.enc_version,c.iv_parameter,c.publickey_hash,\n" +
                "\t\t\t\t\t\t\tc.sender,\n" +
                "\t\t\t\t\t\t\tui.value,\n" +
                "\t\t\t\t\t\t\tc.reciever,\n" +
                "\t\t\t\t\t\t\tc.message as message_id, \n" +
                "\t\t\t\t\t\t\tIFNULL([c].subject,'') AS [chat_subject], \n" +
                "\t\t\t\t\t\t\tIFNULL([c].yek,'') AS [encryptFileKey], \n" +
                "\t\t\t\t\t\t\t[fl].file_creator AS [f_email_id], \n" +
                "\t\t\t\t\t\t\t'0' AS [isLocal_enc], \n" +
                "\t\t\t\t\t\t\tcase \n" +
                "\t\t\t\t\t\t\t\twhen [permissions] like '%S%' then '0' \n" +
                "\t\t\t\t\t\t\t\tELSE '1' \n" +
                "\t\t\t\t\t\t\tend AS [isMine], \n" +
                "\t\t\t\t\t\t\tIFNULL([c].[deleted],'0') AS [is_deleted], \n" +
                "\t\t\t\t\t\t\tcase \n" +
                "\t\t\t\t\t\t\t\twhen ([fl].[filename] like '%.siccura' or [fl].[filename] like '%.siccura.html' ) then '1'\n" +
                "\t\t\t\t\t\t\t\twhen ([fl].[isEncrypted] = 'true' or [fl].[isEncrypted]= 1) then '1' \n" +
                "\t\t\t\t\t\t\t\telse '0' \n" +
                "\t\t\t\t\t\t\tend AS [is_enc], \n" +
                "\t\t\t\t\t\t\tCASE \n" +
                "\t\t\t\t\t\t\t\tWHEN content_type like '%DIR%' THEN '1' WHEN IFNULL([yek],'') ='' THEN '0'  " +
                " \n" +
                "\t\t\t\t\t\t\t\tELSE '1' \n" +
                "\t\t\t\t\t\t\tEND AS [is_key], \n" +
                "\t\t\t\t\t\t\tcase \n" +
                "\t\t\t\t\t\t\t\twhen ([fl].keep_in_sync = 'true' or [fl].keep_in_sync = 1) then '1' \n" +
                "\t\t\t\t\t\t\t\telse '0' \n" +
                "\t\t\t\t\t\t\tend AS [mAvailableOffline], \n" +
                "\t\t\t\t\t\t\tcast([fl].[created] as varchar(10)) AS [mCreationTimestamp], \n" +
                "\t\t\t\t\t\t\tIFNULL([fl].[etag],'') AS [mEtag], \n" +
                "\t\t\t\t\t\t\tIFNULL([fl].[etag_in_conflict],'') AS [mEtagInConflict], \n" +
                "\t\t\t\t\t\t\tcast([fl].[_id] as varchar(10)) AS [mId], \n" +
                "\t\t\t\t\t\t\tcase \n" +
                "\t\t\t\t\t\t\t\twhen ([fl].[is_downloading] = 'true' or [fl].[is_downloading] = 1) then '1' \n" +
                "\t\t\t\t\t\t\t\telse '0' \n" +
                "\t\t\t\t\t\t\tend AS [mIsDownloading], \n" +
                "\t\t\t\t\t\t\tcase \n" +
                "\t\t\t\t\t\t\t\twhen ([fl].[favorite] = 'true' or [fl].[favorite] = 1) then '1' \n" +
                "\t\t\t\t\t\t\t\telse '0' \n" +
                "\t\t\t\t\t\t\tend AS [mIsFavorite], \n" +
                "\t\t\t\t\t\t\tcast([fl].[last_sync_date_for_data] as varchar(10)) AS [mLastSyncDateForData], \n" +
                "\t\t\t\t\t\t\tcast([fl].last_sync_date as varchar(10)) AS [mLastSyncDateForProperties], \n" +
                "\t\t\t\t\t\t\tcast([fl].[content_length] as varchar(10)) AS [mLength], \n" +
                "\t\t\t\t\t\t\tIFNULL([fl].media_path,'') AS [mLocalPath], \n" +
                "\t\t\t\t\t\t\t[fl].content_type AS [mMimeType],ifnull(t.thumbData,'') as thumbData, \n" +
                "\t\t\t\t\t\t\tcast([fl].[modified] as varchar(10)) AS [mModifiedTimestamp], \n" +
                "\t\t\t\t\t\t\tcast([fl].[modified_at_last_sync_for_data] as varchar(10))AS [mModifiedTimestampAtLastSyncForData], \n" +
                "\t\t\t\t\t\t\tcase \n" +
                "\t\t\t\t\t\t\t\twhen ([fl].[update_thumbnail] = 'true' or [fl].[update_thumbnail] = 1) then '1' \n" +
                "\t\t\t\t\t\t\t\telse '0' \n" +
                "\t\t\t\t\t\t\tend AS [mNeedsUpdateThumbnail], \n" +
                "\t\t\t\t\t\t\t'0' AS [mNeedsUpdating], \n" +
                "\t\t\t\t\t\t\tIFNULL([fl].[parent],'0') AS [mParentId], \n" +
                "\t\t\t\t\t\t\tIFNULL([fl].[permissions],'') AS [mPermissions], \n" +
                "\t\t\t\t\t\t\tIFNULL([fl].[public_link],'') AS [mPublicLink], \n" +
                "\t\t\t\t\t\t\t[fl].[remote_id] AS [mRemoteId], \n" +
                "\t\t\t\t\t\t\tIFNULL([fl].[path],'') AS [mRemotePath], \n" +
                "\t\t\t\t\t\t\tcase \n" +
                "\t\t\t\t\t\t\t\twhen ([fl].[share_by_link] = 'true' or [fl].[share_by_link] = 1) then '1' \n" +
                "\t\t\t\t\t\t\t\telse '0' \n" +
                "\t\t\t\t\t\t\tend AS [mShareByLink], \n" +
                "\t\t\t\t\t\t\tcase \n" +
                "\t\t\t\t\t\t\t\twhen ([fl].[shared_via_users] = 'true' or [fl].[shared_via_users] = 1) then '1' \n" +
                "\t\t\t\t\t\t\t\telse '0' \n" +
                "\t\t\t\t\t\t\tend AS [mShareWithSharee], \n" +
                "\t\t\t\t\t\t\tIFNULL(COALESCE(c.packetid,[fl].[file_packet_id]),'') AS [packetId], \n" +
                "\t\t\t\t\t\t\t[fl].[file_creator] AS [file_creator],fl.account_type as c_account_type, \n" +
                "\t\t\t\t\t\t\t[fl].[file_owner],[fl].[cloud_type],IFNULL([fl].[cloud_extra],'') as cloud_extra,IFNULL(c.extra,'') as extra,\n" +
                "\t\t\t\t\t\t\tCASE \n" +
                "\t\t\t\t\t\t\t\tWHEN [c].[sender] IN (SELECT [sender]\n" +
                "\t\t\t\t\t\t\t\t\t\t\t\t\t\tFROM   [chats]\n" +
                "\t\t\t\t\t\t\t\t\t\t\t\t\t\tWHERE  [message] = [fl].[remote_id]) THEN [c].[reciever] \n" +
                "\t\t\t\t\t\t\t\tELSE [c].[sender] \n" +
                "\t\t\t\t\t\t\tEND AS [partnerJid], \n" +
                "\t\t\t\t\t\t\tCASE \n" +
                "\t\t\t\t\t\t\t\tWHEN [c].[sender] IN (SELECT [value]\n" +
                "\t\t\t\t\t\t\t\t\t\t\t\t\t\tFROM   [user_info]\n" +
                "\t\t\t\t\t\t\t\t\t\t\t\t\t\tWHERE  [key_data] = 'jid') THEN [c].[reciever] \n" +
                "\t\t\t\t\t\t\t\tELSE [c].[sender] \n" +
                "\t\t\t\t\t\t\tEND as [partner_ngage],fl.private_status,c.public_status,COALESCE(fl.progress_status,'') as progress_status,COALESCE(fl.temp_id,'') as temp_id,fl.keep_original,(select partner_privacy from chats where case when fl.content_type like '%DIR%' then message=fl.remote_id when fl.content_type not like '%DIR%' then message in (select remote_id from filelist where _id=fl.parent) end order by id desc limit 1) as folder_privacy_partner,(select self_privacy from chats where case when fl.content_type like '%DIR%' then message=fl.remote_id when fl.content_type not like '%DIR%' then message in (select remote_id from filelist where _id=fl.parent) end order by id desc limit 1) as folder_privacy_self\n" +
                "\t\t\t\t\t\tFROM   \n" +
                "\t\t\t\t\t\t\t[filelist] [fl]  left join \n" +
                "\t\t\t\t\t\t\t[chats] [c] ON [fl].[remote_id] = [c].[message]  and c.deleted != '1' LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy') sc on (sc.s_message=c.message and sc.s_subject='self_privacy') LEFT JOIN chatThumb as t ON t.packet_id=c.packetID left join  \n" +
                "\t\t\t\t\t\t\tuser_info ui on (ui.value in (c.sender,c.reciever) and ui.key_data='jid') where IFNULL(account_type,'') <> '' and IFNULL(remote_id,'') <> '' \n" +
                "\t\t\t\t\t\tGROUP  BY \n" +
                "\t\t\t\t\t\t\t[remote_id],[file_owner],path,account_type having max(CASE WHEN [c].[subject] IN ('ocfile', 'ocfile_instant', 'blinked') AND [c].[reciever] = [ui].[value] and (c.cloud_version=fl.cloud_version or c.cloud_version = '0') and c.id IS NOT NULL then c.id else _id end) \n" +
                "\t\t\t\t\t\tORDER  BY [filename],c.time DESC\n" +
                "\t\t\t\t\t) f LEFT JOIN \n" +
                "\t\t\t\t\t\t\n" +
                "\t\t\t\t\t(\n" +
                "\t\t\t\t\t\tSELECT \n" +
                "\t\t\t\t\t\t\t[xmpp_jid], \n" +
                "\t\t\t\t\t\t\tIFNULL([public_privat_status],'') as public_privat_status,\n" +
                "\t\t\t\t\t\t\tIFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) AS [contact_username],contact_favorite,is_lowgrade_user, \n" +
                "\t\t\t\t\t\t\t[block_status]\n" +
                "\t\t\t\t\t\tFROM   \n" +
                "\t\t\t\t\t\t\t[ngagecon] [n] LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash]\n" +
                "\t\t\t\t\t) u ON ([u].[xmpp_jid] = [partner_ngage]) LEFT JOIN \n" +
                "\t\t\t\t\t\n" +
                "\t\t\t\t\t[reminder] [r] ON ([f].[mRemoteId] = [r].[content_id])\n" +
                "\t\t);";
    }

    public static String insertOrReplaceImJsonTable1()
    {
        // Builds one im_json_table row per one-to-one conversation, always with Chattype 0. INSERT
        // OR REPLACE means a rerun overwrites any existing row that has a conflicting key instead
        // of failing.
        String query= "INSERT OR REPLACE INTO im_json_table (\n" +
                "\t[cid],\n" +
                "\t[partnerjid], \n" +
                "    [Chattype], \n" +
                "    [date],\n" +
                "    [json_data]\n" +
                ")\n" +
                "select \n" +
                "\tid,\n" +
                "\tpartnerJid,\n" +
                "\t0 as chattype,\n" +
                "\ttime,\n" +
                "\tjson_object\t(\n" +
                "\t\t\t\t\t'isMuted',0,\n" +
                "\t\t\t\t\t'isBlocked',block_status,\n" +
                "\t\t\t\t\t'id',id,\n" +
                "\t\t\t\t\t'subject',subject,\n" +
                "\t\t\t\t\t'message',COALESCE(message,''),\n" +
                "\t\t\t\t\t'datetime',time,\n" +
                "\t\t\t\t\t'readStatus',read_status,\n" +
                "\t\t\t\t\t'deliveryStatus',IFNULL(status,delivery_status),\n" +
                "\t\t\t\t\t'PacketID',packetID,\n" +
                "\t\t\t\t\t'mediaPath',coalesce(contact_username,'Anonymous'),\n" +
                "\t\t\t\t\t'avatar',IFNULL(avatar,''),\n" +
                "\t\t\t\t\t'unreadCounter',unread_count," +
                "'contact_favorite',IFNULL(contact_favorite,0),'is_lowgrade_user',is_lowgrade_user,'n_private_status',IFNULL(public_privat_status,''),'enc_version',IFNULL(enc_version,''),'iv_parameter',IFNULL(iv_parameter,'')," +
                "'c_private_status',public_status,\n" +
                "\t\t\t\t\t'publicstatus',IFNULL(public_status,''),\n" +
                "\t\t\t\t\t'randomColor',0,\n" +
                "\t\t\t\t\t'sender',sender,\n" +
                "\t\t\t\t\t'reciever',reciever,\n" +
                "\t\t\t\t\t'isProfilePrivacy',0,\n" +
                "\t\t\t\t\t'isDeleted',deleted,\n" +
                "\t\t\t\t\t'isprivate',0,\n" +
                "\t\t\t\t\t'flag',IFNULL(CAST(flag as varchar(10)),''),\n" +
                "\t\t\t\t\t'chatId',IFNULL(chatId,''),\n" +
                "\t\t\t\t\t'marketingContact',0,\n" +
                "\t\t\t\t\t'isStealthModeOn',IFNULL(StealthMode,''),\n" +
                "\t\t\t\t\t'public_key_RSA',IFNULL(public_key,''),\n" +
                "\t\t\t\t\t'isScrambleChat',scramble_status ,\n" +
                "\t\t\t\t\t'is_reminder',case when IFNULL(content_id,0)=0 then 0 else 1 end,\n" +
                "\t\t\t\t\t'chatLockStatus',IFNULL(chat_lock,''),\n" +
                "\t\t\t\t\t'selected',0,'self_privacy_packetid',self_privacy_packetid,\n" +
                "\t\t\t\t\t'uId',IFNULL(uid,''),\n" +
                "\t\t\t\t\t'mIsFavorite',im_favorite,'enc_key',(case when yek = '' then null else yek end),\n" +
                "\t\t\t\t\t'blockStatus',IFNULL(block_status,''),\n" +
                "\t\t\t\t\t'coloumnn1',0,'xmpp_extra',IFNULL(extra,''),\n" +
                "\t\t\t\t\t'content_privacy_self',json(self_privacy),\n" +
                "\t\t\t\t\t'content_privacy_partner',json(partner_privacy),'co_owner_json',IFNULL(co_owner_json,'{}'),'publickey_hash',IFNULL(publickey_hash,''),'storage_type',IFNULL(storage_type,'')\n" +
                "\t\t\t\t) as data \n" +
                "from \t(\n" +
                "\t\tselect \n" +
                "\t\t\tIFNULL(sc.self_privacy_packetid,'') as self_privacy_packetid,COALESCE(NULLIF(sc.self_privacy,''),'{}')self_privacy,COALESCE(NULLIF(partner_privacy,''),'{}')partner_privacy,ui.value,\n" +
                "\t\t\t'' as cf_status,\n" +
                "\t\t\t'' as scramble_status,\n" +
                "\t\t\t'' as screenshot_status, \n" +
                "\t\t\t'' as chat_lock,\n" +
                "\t\t\t'' as auto_blink_time, \n" +
                "\t\t\tsum(case when (c.read_status = 0 and c.sender != ui.value  )  then 1 else 0 end) as unread_count,\n" +
                "\t\t\t'' as auto_burn_time,\n" +
                "\t\t\tcase \n" +
                "\t\t\t\twhen c.sender = ui.value then c.sender||c.reciever \n" +
                "\t\t\t\telse c.reciever||c.sender \n" +
                "\t\t\tend as concat, \n" +
                "\t\t\t(case \n" +
                "\t\t\t\twhen c.sender = ui.value then c.reciever \n" +
                "\t\t\t\telse c.sender \n" +
                "\t\t\tend) as partnerJid ,\n" +
                "\t\t\tc.*,cds.*,\n" +
                "\t\t\tng.avatar,ng.contact_favorite,is_lowgrade_user, \n" +
                "\t\t\tng.contact_type, \n" +
                "\t\t\tng.contact_username, \n" +
                "\t\t\tng.public_key, \n" +
                "\t\t\tng.block_status,\n" +
                "\t\t\tng.StealthMode,\n" +
                "\t\t\tng.uid,ng.public_privat_status,\n" +
                "\t\t\tr.content_id, \n" +
                "\t\t\tr.reminder_status \n" +
                "\t\tfrom \n" +
                "\t\t\tchats c LEFT JOIN (select self_privacy,packetid as self_privacy_packetid,subject as s_subject,message as s_message from chats where subject='self_privacy') sc on (sc.s_message=c.packetID and sc.s_subject='self_privacy') LEFT JOIN \n" +
                "\t\t\tuser_info ui on (ui.value in (c.sender,c.reciever) and ui.key_data='jid') LEFT JOIN \n" +
                "\t\t\t(\n" +
                "\t\t\t\t\t\tSELECT \n" +
                "\t\t\t\t\t\t\t[xmpp_jid], \n" +
                "\t\t\t\t\t\t\tIFNULL (COALESCE (NULLIF ([user_name], ''), NULLIF ([contact_username], '')), NULLIF ([data], '')) AS [contact_username],contact_favorite,is_lowgrade_user, \n" +
                "\t\t\t\t\t\t\t[block_status],\n" +
                "\t\t\t\t\t\t\tavatar,\n" +
                "\t\t\t\t\t\t\tcontact_type,\n" +
                "\t\t\t\t\t\t\tpublic_key,\n" +
                "\t\t\t\t\t\t\tStealthMode,\n" +
                "\t\t\t\t\t\t\tuid, \n" +
                "\t\t\t\t\t\t\tpublic_privat_status\n" +
                "\t\t\t\t\t\tFROM   \n" +
                "\t\t\t\t\t\t\t[ngagecon] [n] LEFT JOIN device_detail d ON IFNULL(NULLIF(n.cloud_id,''),'0')='0' and [d].[datahash] = [n].[hash]\n" +
                "\t\t\t) ng on (ng.xmpp_jid=partnerJid) LEFT JOIN \n" +
                "\t\t\t \n" +
                "\t\t\treminder r on(partnerJid=r.content_id) LEFT JOIN chat_delivery_status cds on cds.packet_id=c.packetid \n" +
                "\t\twhere \n" +
                "\t\t\tc.time !=0 and c.deleted != '1'  and c.sender !='(null)' and (IFNULL(c.grp_sender,'') = '' and c.subject not in ('group_joined','add_remove_admin')) /* and concat NOT LIKE '%-otr%' */ \n" +
                "\t\t\tand c.subject NOT IN (select value from subject_list) and c.subject not in ('ocfile', 'expire_nGageMail', 'nGageMail', 'blink_email', 'safe_email','extract') \n" +
                "\t\tgroup by concat \n" +
                "\t\thaving max(time) \n" +
                "\t\t/* order by max(time) desc */\n" +
                "\t\t)c;";
        return query;
    }

    public static String insertValuesIntoGroupNameTable()
    {
        // Copies rowid explicitly so existing member row ids survive the table rebuild. Reads from
        // _sqliteexpert_table_1, which must exist when this runs.
        String query= "INSERT INTO group_name(rowid,id,flag,group_id,member_name,member_avatar,ngage_id,xmpp_id,is_admin) SELECT rowid,id,flag,group_id,member_name,member_avatar,ngage_id,xmpp_id,is_admin FROM _sqliteexpert_table_1;";
        return query;
    }

    public static String insert_message_partsTable()
    {
        // "limit -1 offset 1000" skips the 1000 newest messages by date and takes every older one.
        // For example, 1500 messages give the 500 oldest. The myCurrentDb database must already be
        // attached under that name.
        String query= " INSERT INTO  message_parts SELECT * from myCurrentDb.message_parts where root in(select message_part_id from myCurrentDb.messages order by date desc limit -1 offset 1000) ";
        return query;
    }

    public static String insert_messagesTable()
    {
        // Copies every message except the 1000 newest by date from the attached myCurrentDb.
        // SELECT * needs both messages tables to have the same column count and order.
        String query= "INSERT INTO  messages SELECT * from myCurrentDb.messages WHERE id in(select id from myCurrentDb.messages order by date desc limit -1 offset 1000)";
        return query;
    }

    public static String insert_oldTonew_reminderTable()
    {
        // Maps the old column names to the new ones: alarm_date to reminder_datetime,
        // remider_type_status to reminder_status, and remind_type to reminder_type. The old rowid
        // becomes id.
        String query= "INSERT INTO [main].[reminder]([id],[reminder_id],[reminder_json],[reminder_datetime],[created_datetime],[content_id],[reminder_status],[account_address],[account_type],[reminder_notes],[packet_id],[is_calender],[reminder_type] )\n" +
                "SELECT [rowid],[reminder_id],[reminder_json],[alarm_date],[created_date],[content_id],[remider_type_status],[account_address],[account_type],[reminder_note],[packet_id],[is_calender],[remind_type]\n" +
                "FROM [main].[_sqliteexpert_temp_table_1];";
        return query;
    }

    public static String insertngageForEMail_ngageconTable()
    {
        // Uses 31 placeholders, and values bind in the listed column order. hash, public_key,
        // nkoza_User, reff_code, json_data, current_status and cloud_id are placeholders 25 to 31.
        String query= "INSERT OR REPLACE INTO ngagecon (uid,contact_no,contact_username ,email,avatar,online_status,contact_type,isFriend,contact_description,contact_status_msg,public_privat_status,chat_theme,social_presence,xmpp_jid,private_token ,sequence_sent,sequence_received,contact_replyable,block_status , StealthMode  ,ngagecontact_type , contact_id , phonecode , app_version , hash , public_key,nkoza_User,reff_code,json_data, current_status, cloud_id) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        return query;
    }

    public static String insertngage_ngageconTable()
    {
        // Uses 25 placeholders, and public_key is the last one. This form leaves hash, json_data,
        // cloud_id and the other extra columns out.
        String query= "INSERT OR REPLACE INTO ngagecon (uid,contact_no,contact_username ,email,avatar,online_status,contact_type,isFriend,contact_description,contact_status_msg,public_privat_status,chat_theme,social_presence,xmpp_jid,private_token ,sequence_sent,sequence_received,contact_replyable,block_status , StealthMode  ,ngagecontact_type , contact_id , phonecode , app_version , public_key) VALUES ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        return query;
    }

    public static String messageTableMigrationQuery()
    {
        // Moves the old table aside so messages can be re-created with a new schema. The copy
        // statements then read from _sqliteexpert_temp_table_1.
        String query= "ALTER TABLE [messages] RENAME TO [_sqliteexpert_temp_table_1];";
        return query;
    }

    public static String reIndexOfChats()
    {
        // Plain CREATE INDEX fails if chat_pr_idx already exists. Run it only after the table has
        // been re-created.
        String query= "CREATE INDEX [main].[chat_pr_idx]\n" +
                "ON [chats](\n" +
                "  [message],\n" +
                "  [yek],  \n" +
                "  [subject] \n" +
                "  );";
        return query;
    }

    public static String reIndexOfMsg()
    {
        // Plain CREATE INDEX fails if msg_idx already exists.
        String query= "CREATE INDEX [main].[msg_idx]\n" +
                "ON [messages](\n" +
                "  [id], \n" +
                "  [sender_name], \n" +
                "  [uid], \n" +
                "  [message_id], \n" +
                "  [subject], \n" +
                "  [msg_no]);";
        return query;
    }
    public static String recentTable_getRecentGroupChatReadCount_query(boolean ignorePublicStatus)
    {
        String query="";
         // When ignorePublicStatus is true, the public_status=0 filter is dropped. Both variants
         // keep only read rows with a non-empty grp_sender, one per packetID, newest first.
         if(ignorePublicStatus)
             query="SELECT * from recent where block_status=0  and  read_status='1' and grp_sender !=\"\" group by packetID order by time DESC";
         else
            query = "SELECT * from recent where block_status=0 and public_status=0 and  read_status='1' and grp_sender !=\"\" group by packetID order by time DESC";
        return query;
    }

    public static String renameDevice()
    {
        String query= "ALTER TABLE device RENAME TO temp_device";
        return query;
    }

    public static String renameDeviceDetail()
    {
        String query= "ALTER TABLE device_detail RENAME TO temp_device_detail";
        return query;
    }
    public static String updateBlockInNgageContact_block_table()
    {
        // Despite the name, this only reads user_id and xmpp_id from block_table. It changes
        // nothing.
        return "select user_id,xmpp_id from [block_table] ";
    }

    public static String updateChatTableColumn()
    {
        // Keeps the rowid from _sqliteexpert_temp_table_2 so existing chat row ids stay stable.
        // The two column lists must stay in the same order.
        String query= "INSERT INTO chats (rowid,id,flag,sender,reciever,time,message,subject,sender_name,receiver,mediaLocalPath,read_status,delivery_status,packetID,blink_interval,chatId, grp_sender,public_status,greet_seen,IsTranslated,sequence_id,show,deleted,schedule_status,extract,file_size,yek,is_encrypted,metadata,track) SELECT rowid,id,flag,sender,reciever,time,message,subject,sender_name,receiver,mediaLocalPath,read_status,delivery_status,packetID,blink_interval,chatId,grp_sender, public_status,greet_seen,IsTranslated,sequence_id,show,deleted,schedule_status,extract,file_size,yek,is_encrypted,metadata,track FROM _sqliteexpert_temp_table_2;";
        return query;
    }

    public static String updateColumnInternalDateOfMessageTable()
    {
        // The subquery matches each row to itself by id, so every row gets date = internal_date.
        // The EXISTS always holds for a row's own id.
        String query= " UPDATE messages\n" +
                "SET date = (SELECT d.internal_date\n" +
                "                 FROM messages d\n" +
                "                 WHERE messages.id = d.id\n" +
                "                 )\n" +
                "WHERE exists (SELECT d.id\n" +
                "                 FROM messages d\n" +
                "                 WHERE messages.id = d.id );";
        return query;
    }

    public static String updateColumnSentDateOfMessageTable()
    {
        // Copies each row's current date into sent_date. If this runs after
        // updateColumnInternalDateOfMessageTable, sent_date receives the internal_date value
        // instead of the original date.
        String query= " UPDATE messages SET sent_date = (SELECT d.date FROM messages d\n" +
                "                 WHERE messages.id = d.id\n" +
                "                 )\n" +
                "WHERE exists (SELECT d.id\n" +
                "                 FROM messages d\n" +
                "                 WHERE messages.id = d.id);";
        return query;
    }

    public static String update_chatsTable_set_message_deleted_read_status_mediaLocalPath_BydeletedZero() {
        // Affects every row with deleted '0'. It marks them deleted and read and blanks both
        // message and mediaLocalPath.
        String query= "update chats set message ='', deleted ='1', read_status ='1', mediaLocalPath ='' where deleted ='0' ";
        return query;
    }

    public static String updaterecentTable_setcolumn2_null() {
        // No WHERE clause, so column2 is cleared on every recent row.
        String query= "UPDATE recent SET column2 = null";
        return query;
    }

    public static String updaterecentTable_setmediaLocalPath_BypacketId() {
        // The first placeholder binds the path and the second binds the packetID.
        String query= "update recent set mediaLocalPath= ? where packetID= ? ";
        return query;
    }

}
