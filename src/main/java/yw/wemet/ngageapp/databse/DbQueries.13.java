package yw.wemet.ngageapp.databse;

/**
 * Static factory methods that return SQL text for creating, migrating, indexing,
 * triggering, deleting, dropping and reading the app's database tables.
 */
public class DbQueries {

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
}
