package yw.wemet.ngageapp.databse;

import yw.wemet.ngageapp.groupChat.GroupConstants;

/**
 * Builds raw SQL text for SQLite queries on the local store. Every caller-supplied string goes
 * through escapeLiteral before it is spliced between single quotes; any new method that embeds a
 * value inside quotes must do the same, or a value holding a quote ends the literal early.
 */
public class DbQueries {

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

}
