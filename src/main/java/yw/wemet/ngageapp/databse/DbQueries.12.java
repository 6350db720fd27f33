package yw.wemet.ngageapp.databse;
import yw.wemet.ngageapp.friends.DatabaseHandler;
import yw.wemet.ngageapp.util.NgageSharePreferences;

public class DbQueries {
    /**
     * Doubles each single quote so the value stays inside one SQLite string literal, e.g. O'Brien
     * becomes O''Brien. A null stays null, and Java concatenation then writes the text null
     * between the quotes, so the query matches or stores 'null', not SQL NULL.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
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
}
