package yw.wemet.ngageapp.databse;

/**
 * SQL query strings for the database layer: inserting and migrating rows
 * into chat, group, message, reminder and contact tables, re-creating indexes,
 * renaming tables, and a few updates.
 */
public class DbQueries {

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
