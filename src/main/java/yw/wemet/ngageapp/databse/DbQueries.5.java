package yw.wemet.ngageapp.databse;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.groupChat.GroupConstants;
import yw.wemet.ngageapp.service.Subject;
import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Static helper methods that build the SQL query strings used for reading and updating
 * the local database tables (chats, recent, grouplist, ngagecon and related tables).
 */
public class DbQueries {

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

}
