package yw.wemet.ngageapp.databse;

/**
 * Static helper methods that return SQL statements for the app's local database:
 * table creation, selects, counts and inserts for devices, messages, groups,
 * reminders and related data.
 */
public class DbQueries {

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


}
