package yw.wemet.ngageapp.databse;

import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.chats.ChatMessages;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.service.Subject;

public class DbQueries {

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


}
