package yw.wemet.ngageapp.databse;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.groupChat.GroupConstants;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.UtilFunctions;

public class DbQueries {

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

}
