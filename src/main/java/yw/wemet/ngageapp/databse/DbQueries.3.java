package yw.wemet.ngageapp.databse;
import com.brivivel.android.datamodel.OCFile;

import yw.wemet.ngageapp.Constants;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.groupChat.GroupConstants;
import yw.wemet.ngageapp.util.MainApp;

// Static helpers that build SQL query strings for the ngagecon, device and chat tables.
public class DbQueries {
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
}
