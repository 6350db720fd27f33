CREATE TABLE sms (_id INTEGER PRIMARY KEY, thread_id INTEGER, address TEXT, m_size INTEGER, person INTEGER, date INTEGER, date_sent INTEGER DEFAULT 0, protocol INTEGER, read INTEGER DEFAULT 0, status INTEGER DEFAULT -1, type INTEGER, reply_path_present INTEGER, subject TEXT, body TEXT, service_center TEXT, locked INTEGER DEFAULT 0, sim_id INTEGER UNSIGNED DEFAULT -1, error_code INTEGER DEFAULT 0, seen INTEGER DEFAULT 0, ipmsg_id INTEGER DEFAULT 0, itemInfoid INTEGER DEFAULT 0, receive_date INTEGER DEFAULT 0, is_encrypted INTEGER DEFAULT 0, packetid VARCHAR(100), sms_type INTEGER, account_display_name VARCHAR(100) );

CREATE TABLE password_manager (_id INTEGER PRIMARY KEY, title TEXT, url TEXT, username TEXT, password TEXT, account_type TEXT, extra_comments TEXT, crypt_key TEXT );

CREATE TABLE password_storage (_id INTEGER PRIMARY KEY, coloum_id INT  UNIQUE, title TEXT, url TEXT, type TEXT, json TEXT, description TEXT, crypt_key TEXT, extra_comments TEXT, timestamp  VARCHAR(100), share TEXT, upload TEXT, favorite TEXT );

CREATE TABLE [broadcastchattable] (
  [id] integer PRIMARY KEY AUTOINCREMENT, 
  [time_broadcast] VARCHAR(25), 
  [groupname_bradcast] VARCHAR(255), 
  [xmpp_broadcast] text, 
  [sub_broadcast] VARCHAR(255), 
  [message_broadcast] text, 
  [packet_id] VARCHAR(100), 
  [delivery_status] VARCHAR(10), 
  [mediaLocalPath] VARCHAR(255), 
  [broadcast_pvt_no] VARCHAR(10));

CREATE TABLE [broadcastlisttable] (
  [id] integer PRIMARY KEY AUTOINCREMENT, 
  [broadcast_groupname] VARCHAR(255), 
  [grp_name_changed] VARCHAR(255), 
  [receiver_userid] text, 
  [receiver_name] text, 
  [receiver_number] text, 
  [receiver_xmppid] text, 
  [broadcast_pvt_no] VARCHAR(50));

CREATE TABLE Delivar(id integer primary key autoincrement,groupId text, packetId text, tojid text, time text DEFAULT '0' , Status text DEFAULT '0');

CREATE TABLE [Receipt] (
  [messageId] VARCHAR(100), 
  [receipt_id] VARCHAR(100), 
  [tojid] VARCHAR(100), 
  [type] VARCHAR(50), 
  [Status] VARCHAR(5) DEFAULT '0', 
  CONSTRAINT [sqlite_autoindex_Receipt_1] PRIMARY KEY ([receipt_id]));

CREATE TABLE [recent] (
  [id] integer PRIMARY KEY AUTOINCREMENT, 
  [flag] integer, 
  [packetID] VARCHAR(100), 
  [sender] VARCHAR(100), 
  [reciever] VARCHAR(100), 
  [time] VARCHAR(25), 
  [message] text, 
  [subject] VARCHAR(50), 
  [mediaLocalPath] VARCHAR(255), 
  [read_status] VARCHAR(5), 
  [unread_count] INTEGER DEFAULT '0', 
  [delivery_status] VARCHAR(5), 
  [avatar] VARCHAR(255), 
  [blink_interval] VARCHAR(10), 
  [chatId] VARCHAR(100), 
  [grp_sender] VARCHAR(100), 
  [block_status] INTEGER DEFAULT 0, 
  [public_status] VARCHAR(5), 
  [column1] INTEGER DEFAULT 0, 
  [column2] VARCHAR(100), 
  [column3] VARCHAR(100),  theme_id varchar(20) default null );

CREATE TABLE [chats] (  [id] integer PRIMARY KEY AUTOINCREMENT,   [flag] integer,    [sender] varchar(100),    [reciever] varchar(100),    [time] varchar(20),    [message] text,    [subject] varchar(50),    [sender_name] varchar(100),    [receiver] varchar(100),    [mediaLocalPath] text,    [read_status] varchar(5),    [delivery_status] varchar(5),    [packetID] varchar(100),    [blink_interval] varchar(100),    [chatId] varchar(100),    [grp_sender] varchar(100),    [public_status] varchar(5),    [greet_seen] varchar(5),    [IsTranslated] varchar(5),    [sequence_id] varchar(50),    [show] varchar(5) DEFAULT '1',    [deleted] varchar(5) DEFAULT '0',    [schedule_status] varchar(5),    [extract] integer DEFAULT 0,   [file_size] varchar(25),    [yek] text,    [is_encrypted] INTEGER DEFAULT '0',   [metadata] TEXT , [track] text DEFAULT null, [extra] TEXT);

CREATE TABLE category(id integer primary key autoincrement,cat_id text, cat_name text, cat_icon text );

CREATE TABLE subcategory(id integer primary key autoincrement,cat_id text, subcat_id text unique, subcat_name text, subcat_icon text, downloadflag text, description text );

CREATE TABLE [networkusage] (
  [id] integer PRIMARY KEY AUTOINCREMENT, 
  [msgSentCount] VARCHAR(100), 
  [msgRecCount] VARCHAR(100), 
  [msgByteSent] VARCHAR(100), 
  [msgByteRec] VARCHAR(100), 
  [mediaByteSent] VARCHAR(100), 
  [mediabyterec] VARCHAR(100), 
  [totalByteSent] VARCHAR(100), 
  [totalByteRec] VARCHAR(100));

CREATE TABLE language_table(id integer primary key autoincrement,language text, language_code text ,language_code_id text ,colIsTranslation INTEGER  DEFAULT 0,  colIsAppLang INTEGER  DEFAULT 0 );

CREATE TABLE subcategoryImages(id integer primary key autoincrement,assetname text, assetpath text Unique, imagename text, editable text, audstatus text, audiopath text, paidstatus text, price text, available text, subcat_id text, cat_id text, assetid text, envelope text, rawdata text, thumbnail_local_path text, asset_localpath text, country_id text, field5 text, defaulttxt text, maxlen text );

CREATE TABLE recentstickers(id integer primary key autoincrement,message text, subcat_name text, subcat_id text);

CREATE TABLE MyEvents(id integer primary key autoincrement,JsonEvent text, sender text, receiver text );

CREATE TABLE shortCodeTable(shortCodeId integer primary key autoincrement,shortCode text ,shortcodeDate text ,shortcodeType text ,shortcodePcktId text ,updatedStatus text );

CREATE TABLE geo_info_table( id integer primary key autoincrement,start_date text, end_date text, monday text, tuesday text, wednesday text, thursday text, friday text, saturday text, sunday text, interval text, fence_id text, geo_id text, bound_id text, fence_boundry text, app_id text, device_id text, no_of_fences text, p_ngage_id text, c_ngage_id text, c_username text, battery text  );

CREATE TABLE encr  (id INTEGER primary key autoincrement, pb_yek text, pr_yek text);

CREATE TABLE [translation_table] (
  [id] integer PRIMARY KEY AUTOINCREMENT, 
  [language] VARCHAR(50), 
  [language_code] VARCHAR(20), 
  [chatId] VARCHAR(100), 
  [translated_text] text);

CREATE TABLE [NonNgageLogTable] (
  [id] integer PRIMARY KEY AUTOINCREMENT, 
  [sharing_type] VARCHAR(25), 
  [topicName] VARCHAR(255), 
  [shortCode] text, 
  [sessionId] VARCHAR(255), 
  [shortCodeDescription] VARCHAR(255), 
  [shortCodeIsoTime] VARCHAR(25), 
  [shortCodeLocalTime] VARCHAR(25), 
  [shortCodeStatus] VARCHAR(5), 
  [platform] VARCHAR(20),[link] VARCHAR(30));

CREATE TABLE [message_info_table] (
  [id] integer PRIMARY KEY AUTOINCREMENT, 
  [notification_status] integer, 
  [packet_id] VARCHAR(100), 
  [message_info_1] VARCHAR(50), 
  [message_info_2] VARCHAR(50), 
  [message_info_3] VARCHAR(50), 
  [message_info_4] VARCHAR(50), 
  [message_info_5] VARCHAR(50), 
  [message_info_6] VARCHAR(50), 
  [message_info_7] VARCHAR(50));

CREATE TABLE [chatThumb] (
  [id] long, 
  [packet_id] VARCHAR(100), 
  [sender_Jid] VARCHAR(100), 
  [receiver_Jid] VARCHAR(100), 
  [thumbData] text, 
  CONSTRAINT [sqlite_autoindex_chatThumb_1] PRIMARY KEY ([id]));

CREATE TABLE [chat_metadata] (
  [packetID] VARCHAR(100), 
  [playtime] VARCHAR(50));

CREATE TABLE log(id integer, log text );

CREATE UNIQUE INDEX uni on chats (packetID,reciever );

CREATE UNIQUE INDEX packetID on recent (packetID);

CREATE UNIQUE INDEX unimsginfo on [message_info_table] ([packet_id]);

CREATE TABLE folders (id INTEGER PRIMARY KEY,name TEXT, last_updated INTEGER, unread_count INTEGER, visible_limit INTEGER, status TEXT, push_state TEXT, last_pushed INTEGER, flagged_count INTEGER default 0, integrate INTEGER, top_group INTEGER, poll_class TEXT, push_class TEXT, display_class TEXT, notify_class TEXT, more_messages TEXT default "unknown", siccura_max_uid INTEGER DEFAULT 0, siccura_min_uid INTEGER DEFAULT 0 );

CREATE INDEX folder_name ON folders (name);

CREATE TABLE [messages]([msg_no] INTEGER,[id] INTEGER PRIMARY KEY AUTOINCREMENT,[deleted] INTEGER DEFAULT 0,[folder_id] INTEGER,[sender_name] TEXT,[uid] TEXT,[subject] TEXT,[date] INTEGER,[flags] TEXT,[sender_list] TEXT,[to_list] TEXT,[cc_list] TEXT,[bcc_list] TEXT,[reply_to_list] TEXT,[attachment_count] INTEGER,[internal_date] INTEGER,[message_id] TEXT,[preview_type] TEXT DEFAULT "none",[preview] TEXT,[mime_type] TEXT,[normalized_subject_hash] INTEGER,[empty] INTEGER DEFAULT 0,[read] INTEGER DEFAULT 0,[flagged] INTEGER DEFAULT 0,[answered] INTEGER DEFAULT 0,[forwarded] INTEGER DEFAULT 0,[message_part_id] INTEGER,[encrypted] INTEGER DEFAULT 0,[isServerUpdate] INTEGER DEFAULT 0,[sent_date] INTEGER DEFAULT 0);

CREATE TABLE message_parts (id INTEGER PRIMARY KEY, type INTEGER NOT NULL, root INTEGER, parent INTEGER NOT NULL, seq INTEGER NOT NULL, mime_type TEXT, decoded_body_size INTEGER, display_name TEXT, header TEXT, encoding TEXT, charset TEXT, data_location INTEGER NOT NULL, data BLOB, preamble TEXT, epilogue TEXT, boundary TEXT, content_id TEXT, server_extra TEXT);

CREATE TRIGGER set_message_part_root AFTER INSERT ON message_parts BEGIN UPDATE message_parts SET root=id WHERE root IS NULL AND ROWID = NEW.ROWID;
END
;
CREATE INDEX msg_uid ON messages (uid, folder_id);

CREATE INDEX msg_folder_id_deleted_date ON messages (folder_id,deleted,internal_date);

CREATE INDEX msg_empty ON messages (empty);

CREATE INDEX msg_read ON messages (read);

CREATE INDEX msg_flagged ON messages (flagged);

CREATE INDEX msg_composite ON messages (deleted, empty,folder_id,flagged,read);

CREATE TABLE threads (id INTEGER PRIMARY KEY, message_id INTEGER, root INTEGER, parent INTEGER);

CREATE INDEX threads_message_id ON threads (message_id);

CREATE INDEX threads_root ON threads (root);

CREATE INDEX threads_parent ON threads (parent);

CREATE TRIGGER set_thread_root AFTER INSERT ON threads BEGIN UPDATE threads SET root=id WHERE root IS NULL AND ROWID = NEW.ROWID;
END
;
CREATE TABLE pending_commands (id INTEGER PRIMARY KEY, command TEXT, arguments TEXT);

CREATE TRIGGER delete_folder BEFORE DELETE ON folders BEGIN DELETE FROM messages WHERE old.id = folder_id;
END
;
CREATE TRIGGER delete_message BEFORE DELETE ON messages BEGIN DELETE FROM message_parts WHERE root = OLD.message_part_id;
END
;
CREATE VIRTUAL TABLE messages_fulltext USING fts4 (fulltext);

CREATE TABLE email_database_info (id  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, db_path TEXT,time_in TEXT,time_out TEXT);

CREATE TABLE filelist(_id INTEGER PRIMARY KEY, filename TEXT, path TEXT, parent INTEGER, created INTEGER, modified INTEGER, content_type TEXT, content_length INTEGER, media_path TEXT, file_owner TEXT, account_type TEXT, file_creator TEXT, file_creator_xmpp_id TEXT, file_packet_id TEXT, last_sync_date INTEGER, last_sync_date_for_data INTEGER, modified_at_last_sync_for_data INTEGER, keep_in_sync INTEGER, etag TEXT, etag_in_conflict TEXT, share_by_link INTEGER, public_link TEXT, shared_via_users INTEGER, permissions TEXT, remote_id TEXT, update_thumbnail INTEGER, is_downloading INTEGER, favorite INTEGER, isencrypted INTEGER, is_collab INTEGER, keep_original INTEGER, source_file_path TEXT, delete_source_file INTEGER, cloud_type TEXT, cloud_version TEXT, cloud_extra TEXT, filekey TEXT, iconlink TEXT, thumbnaillink TEXT, temp_id TEXT, progress_status TEXT, private_status TEXT);

CREATE TABLE ocshares(_id INTEGER PRIMARY KEY, file_source INTEGER, item_source INTEGER, share_type INTEGER, shate_with TEXT, path TEXT, permissions INTEGER, shared_date INTEGER, expiration_date INTEGER, token TEXT, shared_with_display_name TEXT, is_directory INTEGER, user_id TEXT, id_remote_shared INTEGER, owner_share TEXT, account_type TEXT);

CREATE TABLE shares(_id INTEGER PRIMARY KEY, remoteid TEXT, share_type INTEGER, share_with TEXT, path TEXT, permissions TEXT, permission_id TEXT, shared_date INTEGER, expiration_date INTEGER, shared_with_display_name TEXT, is_directory INTEGER, user_id TEXT, owner_share TEXT, account_type TEXT, subject TEXT);

CREATE TABLE capabilities(_id INTEGER PRIMARY KEY, account TEXT, version_mayor INTEGER, version_minor INTEGER, version_micro INTEGER, version_string TEXT, version_edition TEXT, core_pollinterval INTEGER, sharing_api_enabled INTEGER, sharing_public_enabled INTEGER, sharing_public_password_enforced INTEGER, sharing_public_expire_date_enabled INTEGER, sharing_public_expire_date_days INTEGER, sharing_public_expire_date_enforced INTEGER, sharing_public_send_mail INTEGER, sharing_public_upload INTEGER, sharing_user_send_mail INTEGER, sharing_resharing INTEGER, sharing_federation_outgoing INTEGER, sharing_federation_incoming INTEGER, files_bigfilechunking INTEGER, files_undelete INTEGER, files_versioning INTEGER, files_drop INTEGER, external_links INTEGER, server_name TEXT, server_color TEXT, server_text_color TEXT, server_element_color TEXT, server_slogan TEXT, background_url TEXT);

CREATE TABLE list_of_uploads(_id INTEGER PRIMARY KEY, local_path TEXT, remote_path TEXT, account_name TEXT, account_type TEXT, file_size INTEGER, status INTEGER, local_behaviour INTEGER, upload_time INTEGER, force_overwrite INTEGER, is_create_remote_folder INTEGER, upload_end_timestamp INTEGER, last_result INTEGER, is_while_charging_only INTEGER, is_wifi_only INTEGER, created_by INTEGER, packet_id TEXT, filekey TEXT, parent_file_id INTEGER, parent_remote_id TEXT);

CREATE TABLE synced_folders(_id INTEGER PRIMARY KEY, local_path TEXT, remote_path TEXT, wifi_only INTEGER, charging_only INTEGER, enabled INTEGER, subfolder_by_date INTEGER, account TEXT, upload_option INTEGER, type INTEGER);

CREATE TABLE external_links(_id INTEGER PRIMARY KEY, icon_url TEXT, language TEXT, type INTEGER, name TEXT, url TEXT, redirect INTEGER);

CREATE TABLE arbitrary_data(_id INTEGER PRIMARY KEY, cloud_id TEXT, key TEXT, value TEXT);

CREATE TABLE virtual(_id INTEGER PRIMARY KEY, type TEXT, ocfile_id INTEGER);

CREATE TABLE filesystem(_id INTEGER PRIMARY KEY, local_path TEXT, is_folder INTEGER, found_at INTEGER, upload_triggered INTEGER, syncedfolder_id TEXT, crc32 TEXT, modified_at INTEGER);

CREATE TABLE file_version(_id INTEGER PRIMARY KEY, version_id TEXT, mRemoteId TEXT, mRemotePath TEXT, version_url TEXT, version_localPath TEXT, content_type TEXT, content_length INTEGER, modified_date INTEGER);

CREATE TABLE collab_filelist(_id INTEGER PRIMARY KEY, remote_id TEXT, remote_path TEXT, account_type TEXT, account_xmpp_id TEXT, collab_key TEXT, collab_link TEXT, collab_status TEXT, is_custom_cloud INTEGER, is_enc INTEGER, cloud_extra TEXT, created_date INTEGER, modified_date INTEGER);

CREATE TABLE [emaillog] (
  [packetID] VARCHAR(100), 
  [emailID] VARCHAR(100),   [imeiNo] VARCHAR(100), 
  [latitude] VARCHAR(100), 
  [longitude] VARCHAR(100), 
  [ip] VARCHAR(100), 
  [openTime] VARCHAR(100), 
  [closeTime] VARCHAR(100), 
  [receiveTime] VARCHAR(100), 
  [replyTo] VARCHAR(100), 
  [forwardTo] VARCHAR(100), 
  [attachmentViewTime] VARCHAR(500), 
  [deleteMail] VARCHAR(50), 
  [messageID] VARCHAR(100), 
  [keyRequestedReceiver] text, 
  [keyRequestReceivedSender] text, 
  [encryptionKeySent] text, 
  [EncryptionKeyReceived] text, 
  [senderJid] VARCHAR(100), 
  [receiverJid] VARCHAR(50));

CREATE TABLE [ngagecon] (  [uid] VARCHAR(20),   [contact_no] VARCHAR(50),   [contact_username] VARCHAR(100),   [email] VARCHAR(100),   [avatar] VARCHAR(255),   [online_status] VARCHAR(5),   [contact_type] VARCHAR(5),   [isFriend] VARCHAR(5),   [contact_description] VARCHAR(255),   [contact_status_msg] VARCHAR(255),   [public_privat_status] VARCHAR(5),   [chat_theme] VARCHAR(5),   [social_presence] VARCHAR(5),   [xmpp_jid] VARCHAR(100),   [Private_token] VARCHAR(10),   [block_status] INTEGER DEFAULT 0,   [StealthMode] INTEGER DEFAULT 0,   [sequence_sent] VARCHAR(10) DEFAULT '0',   [sequence_received] VARCHAR(10) DEFAULT '0',   [contact_replyable] VARCHAR(10) DEFAULT '0',   [contact_id] VARCHAR(20) DEFAULT '0',   [ngagecontact_type] VARCHAR(10) DEFAULT '0',   [showstatus] VARCHAR(10) DEFAULT '0',   [phonecode] VARCHAR(5) DEFAULT '0',   [app_version] VARCHAR(20),   [public_key] TEXT,  theme_id varchar(20) default null, nkoza_User varchar(20) default null, reff_code varchar(20) default null,  [cloud_id] varchar(50) default '0',   [hash] VARCHAR(100),   [json_data] TEXT,   [current_status] TEXT);

CREATE TABLE [block_table] (
  [id] integer PRIMARY KEY AUTOINCREMENT, 
  [user_id] integer, 
  [xmpp_id] VARCHAR(100), 
  [username] VARCHAR(255), 
  [mobile_no] VARCHAR(100), 
  [avatar] VARCHAR(255), 
  [block_status] INTEGER DEFAULT 0);

CREATE TABLE [premium_feature] (
  [id] INTEGER PRIMARY KEY AUTOINCREMENT, 
  [jid] VARCHAR(100), 
  [scramble_status] VARCHAR(10) DEFAULT '0', 
  [screenshot_status] VARCHAR(10) DEFAULT '0', 
  [cf_status] VARCHAR(10) DEFAULT '0');

CREATE TABLE [content_feature] (
  [id] INTEGER PRIMARY KEY AUTOINCREMENT, 
  [c_id] VARCHAR(100), 
  [jid] VARCHAR(100), 
  [scramble_status] VARCHAR(10) , 
  [screenshot_status] VARCHAR(10) , 
  [chat_lock] VARCHAR(10) , 
  [cf_status] VARCHAR(10) ,  [delete_chat] INTEGER DEFAULT 0,  [auto_blink] INTEGER, 
  [auto_blink_timer] INTEGER,
  [auto_expire] INTEGER, 
  [auto_expire_timer] INTEGER,   type VARCHAR(5));

CREATE TABLE [premium_feature_mine] (
  [id] INTEGER PRIMARY KEY AUTOINCREMENT, 
  [jid] VARCHAR(100), 
  [scramble_status] VARCHAR(5) DEFAULT '0', 
  [screenshot_status] VARCHAR(5) DEFAULT '1', 
  [cf_status] VARCHAR(5) DEFAULT '0', 
  [autoburn] INTEGER DEFAULT 0, 
  [delete_chat] INTEGER DEFAULT 0, 
  [auto_blink] INTEGER DEFAULT 0, 
  [auto_blink_timer] INTEGER DEFAULT 0, 
  [autoburn_time] VARCHAR(25), 
auto_expire INTEGER DEFAULT 0, auto_expire_timer INTEGER DEFAULT 0, chat_lock INTEGER DEFAULT 0, auto_safe INTEGER DEFAULT 0);

CREATE TABLE [Master_Premium_feature] (
  [ID] INTEGER PRIMARY KEY AUTOINCREMENT, 
  [feature_id] VARCHAR(20), 
  [feature_skuid] VARCHAR(20), 
  [feature_name] VARCHAR(255), 
  [product_id] VARCHAR(20), 
  [product_image] VARCHAR(255), 
  [status] VARCHAR(5) DEFAULT '0', 
  [expiry_date] VARCHAR(25), 
  [renewation_date] VARCHAR(25), 
  [activation_date] VARCHAR(25), 
  [activation_type] VARCHAR(25), 
  [subscription_period] VARCHAR(25),  AppId integer,  sequence INTEGER DEFAULT 0, activeStatus INTEGER DEFAULT 0, transactionID VARCHAR, featurecount INTEGER DEFAULT 0 );

CREATE TABLE [PrivacySetting] (
  [UserID] VARCHAR(100), 
  [Number] VARCHAR(100), 
  [LastSeen] INTEGER, 
  [ProfilePhoto] INTEGER, 
  [ProfileStatus] INTEGER, 
  [NameVisibility] INTEGER, 
  [TypingStatus] INTEGER, 
  [PresenceVisibility] INTEGER, 
  [Block] INTEGER, 
  [Interest] INTEGER, 
  CONSTRAINT [sqlite_autoindex_PrivacySetting_1] PRIMARY KEY ([UserID]));

CREATE TABLE [StealthMode] (
  [id] INTEGER PRIMARY KEY AUTOINCREMENT, 
  [UserId] VARCHAR(100), 
  [Number] VARCHAR(100), 
  [Name] VARCHAR(255), 
  [Jid] VARCHAR(100), 
  [StealthStatus] INTEGER, 
  [PacketId] VARCHAR(100), 
  [MessageSent] INTEGER, 
  [Extra] VARCHAR(255), 
  [Extra1] VARCHAR(100), 
  [Extra2] VARCHAR(100), 
  [Extra3] VARCHAR(100), 
  [Extra4] VARCHAR(100));

CREATE TABLE [group_premium_feature_mine] (
  [group_id] text, 
  [thread_id] VARCHAR(20), 
  [scramble_status] VARCHAR(20), 
  [cf_status] VARCHAR(20), 
  [autoburn] VARCHAR(20), 
  [delete_chat] VARCHAR(20), 
  [auto_blink] VARCHAR(20), 
  [auto_blink_timer] VARCHAR(20), 
  [autoburn_time] VARCHAR(25), 
chat_lock INTEGER DEFAULT 0, 
auto_safe INTEGER DEFAULT 0, 
  CONSTRAINT [sqlite_autoindex_group_premium_feature_mine_1] PRIMARY KEY ([group_id]));

CREATE TABLE [domain_list] (  [id] integer PRIMARY KEY AUTOINCREMENT,   [domain_name] VARCHAR(100) NOT NULL UNIQUE,  [imap_host] VARCHAR(100),  [imap_port] VARCHAR(20) NOT NULL DEFAULT 993,  [pop_host] VARCHAR(100),  [pop_port] VARCHAR(20) NOT NULL DEFAULT 995,  [smtp_host] VARCHAR(100),  [smtp_port] VARCHAR(20) DEFAULT 465,  [exchange_host] VARCHAR(40),  [exchange_port] VARCHAR(40));

CREATE TABLE user_info(id integer PRIMARY KEY AUTOINCREMENT, key_data VARCHAR(255) UNIQUE, value TEXT);

CREATE TABLE [reminder](
  [id] INT PRIMARY KEY , 
  [reminder_id] BIGINT, 
  [reminder_json] TEXT, 
  [reminder_datetime] BIGINT, 
  [created_datetime] BIGINT, 
  [content_id] VARCHAR(255), 
  [reminder_status] SMALLINT, 
  [account_address] VARCHAR(255), 
  [account_type] VARCHAR(255), 
  [reminder_notes] TEXT, 
  [packet_id] VARCHAR(100), 
  [is_calender] BINARY,
  [reminder_type] SMALLINT);

CREATE INDEX [reminder_idx]
ON [reminder](
  [id], 
  [reminder_id], 
  [reminder_status]);

CREATE TABLE device (
  [id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE, 
  [name] TEXT, 
  [dataversion] TEXT,
  [parent_id] varchar(100) NOT NULL UNIQUE,
  [link_id] INT);

CREATE TABLE device_detail (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE , data varchar(50) NOT NULL, datahash TEXT UNIQUE, type varchar(50), servercheck INTEGER,[group_type] TEXT, parent_id varchar(100), user_name TEXT, device_contacttype INTEGER,CONSTRAINT fk_device FOREIGN KEY (parent_id) REFERENCES device(parent_id));

CREATE INDEX device_detail_idx on device_detail(datahash);

CREATE INDEX device_detail_parent_idx on device_detail(parent_id);

CREATE TABLE content_privacy(id integer primary key autoincrement,c_id text ,jid VARCHAR(100),scramble_status SMALLINT(1) DEFAULT '0',screenshot_status SMALLINT(1) DEFAULT '0',chat_lock SMALLINT(1) DEFAULT '0',cf_status SMALLINT(1) DEFAULT '0',auto_expire_time LARGEINT,auto_blink_time LARGEINT,type VARCHAR(5),grp_sender VARCHAR(100),mark_as_safe SMALLINT(1) DEFAULT 0,auto_burn_time LARGEINT);

CREATE UNIQUE INDEX uni_content_privacy_idx ON content_privacy(c_id,id,grp_sender);

CREATE TABLE user_privacy(id integer primary key autoincrement,from_jid VARCHAR(100),to_jid VARCHAR(100),scramble_type SMALLINT(1),scramble_status SMALLINT(1) DEFAULT '0',screenshot_status SMALLINT(1) DEFAULT '0',chat_lock_type SMALLINT(1),chat_lock SMALLINT(1) DEFAULT '0',cf_status SMALLINT(1) DEFAULT '0',auto_expire_time LARGEINT,auto_blink_time LARGEINT,type VARCHAR(5),grp_sender VARCHAR(100),mark_as_safe SMALLINT(1) DEFAULT 0,auto_burn_time LARGEINT,burn_type SMALLINT(1));

CREATE UNIQUE INDEX uni_user_privacy_idx ON user_privacy(from_jid,to_jid,grp_sender);

CREATE INDEX [msg_idx]
ON [messages](
  [id], 
  [sender_name], 
  [uid], 
  [message_id], 
  [subject], 
  [msg_no]);

CREATE INDEX [chat_pr_idx]
ON [chats](
  [message],
  [yek],  
  [subject] 
  );

CREATE UNIQUE INDEX ngagecon_uni ON ngagecon (uid);

CREATE TABLE [grouplist] (
  [id] INTEGER PRIMARY KEY AUTOINCREMENT, 
  [flag] integer, 
  [groupName] VARCHAR(255), 
  [groupname_actual] VARCHAR(255), 
  [Avatar] VARCHAR(255), 
  [groupowener] text, 
  [groupstatus] Integer DEFAULT 0, 
  [roomid] VARCHAR(50), 
  [group_isstop] Integer DEFAULT 0, 
  [group_ismuted] Integer DEFAULT 0, 
  [StealthMode] Integer DEFAULT 0, 
  [public_key] text, 
  [private_key] text);

CREATE TABLE [group_name] (
  [id] integer PRIMARY KEY AUTOINCREMENT, 
  [flag] integer, 
  [group_id] VARCHAR(20), 
  [member_name] VARCHAR(255), 
  [member_avatar] VARCHAR(255), 
  [ngage_id] VARCHAR(20), 
  [xmpp_id] VARCHAR(100), 
  [is_admin] integer);

CREATE TABLE trigger_flag(trigger_name TEXT, status INTEGER);

CREATE TABLE subject_list(value TEXT);

CREATE TABLE safe_box_type_master(id INTEGER PRIMARY KEY, title TEXT, description TEXT, icon TEXT, color_code TEXT, form_json TEXT, status TEXT);

CREATE TABLE admin_category_master(id INTEGER PRIMARY KEY, category_name TEXT, status TEXT);

CREATE TABLE downloadmanager(
server_url text primary key,
localfilepath text,
status integer,
data_json text
);

ALTER TABLE chats ADD COLUMN partner_privacy TEXT;

ALTER TABLE grouplist ADD COLUMN g_type TEXT;

ALTER TABLE grouplist ADD COLUMN aes_key TEXT;

ALTER TABLE chats ADD COLUMN self_privacy TEXT;

ALTER TABLE chats ADD COLUMN co_owner_json TEXT;

ALTER TABLE chats ADD COLUMN version TEXT;

ALTER TABLE chats ADD COLUMN modified_time TEXT;

ALTER TABLE chats ADD COLUMN enc_version TEXT;

ALTER TABLE chats ADD COLUMN iv_parameter TEXT;

ALTER TABLE chats ADD COLUMN storage_type TEXT;

ALTER TABLE chats ADD COLUMN cloud_version TEXT;

insert into category(cat_id,cat_name,cat_icon) values ('1','Emoticons','0'),('2','Greetings','0'),('3','Stickers','0');

insert into networkusage(msgSentCount,msgRecCount,msgByteSent,msgByteRec,mediaByteSent,mediabyterec,totalByteSent,totalByteRec) values (0,0,0,0,0,0,0,0);
