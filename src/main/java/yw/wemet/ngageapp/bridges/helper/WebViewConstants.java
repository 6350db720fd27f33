/*
 * Holds string and integer constants that name keys, type codes, method names and display titles,
 * all read directly through the class name, for example WebViewConstants.FILE_PATH. There are no
 * methods; every member is a static field, so nothing needs setting up and no call order applies.
 * Several names carry the same value and so resolve to one key, while others differ only by letter
 * case or separator and are distinct, because String.equals compares exact characters. A static
 * final String or int set from a literal is a compile-time constant, so the Java compiler copies
 * its value into each class that uses it, and changing a value means recompiling those classes as
 * well.
 */
package yw.wemet.ngageapp.bridges.helper;

/**
 * Declares no constructor, so Java supplies a public no-argument one, but an instance carries
 * nothing, since every member is static.
 */
public class WebViewConstants {


    /**
     * CONFIRM_MESSAGE has the same value as MESSAGE and DATA, so all three names reach one key.
     * CONFIRM_TITLE and BUTTON_NAME are the only holders of their values.
     */
    public static final String CONFIRM_ALERT_VALUE = "alert_value";
    public static final String CONFIRM_ALERT_TYPE = "alert_type";
    public static final String CONFIRM_MESSAGE = "message";
    public static final String CONFIRM_TITLE = "title";
    public static final String BUTTON_NAME = "btnName";

    /**
     * Equal in content to CONFIRM_MESSAGE and DATA. A lookup by any of the three finds an entry
     * stored under another, because String.equals compares characters, not which constant was
     * used.
     */
    public static final String MESSAGE = "message";

    /**
     * BODY matches XMPP_BODY, while HEADER and FOOTER appear nowhere else.
     */
    public static final String BODY = "body";
    public static final String HEADER = "header";
    public static final String FOOTER = "footer";
    /**
     * The value ends in s, so it is a different key from ATTACHMENT further down, which lacks the
     * s; "attachments".equals("attachment") is false.
     */
    public static final String ATTACHMENTS = "attachments";
    public static final String AVATAR = "avatar";
    /**
     * The value is the plural att_content_nodes, even though the constant name is singular.
     */
    public static final String ATTACHMENT_CONTENT_NODE = "att_content_nodes";
    public static final String ATTACH_ENCR_URL = "attach_encr_url";
    public static final String ATTACH_FILE_NAME = "attach_filename";
    public static final String ATTACH_ORIGINAL_FILE_PATH = "original_file_path";
    public static final String ATTACH_THUMBNAIL = "attach_thumbnail";


    public static final String ATTACHMENT_JSON = "attachment_json";
    public static final String EXTRA_DATA = "extraData";
    public static final String FOLDER_ID = "folder_id";

    /**
     * M_REMOTE_ID matches REMOTE_ID further down, and M_REMOTE_PATH matches REMOTEPATH, so either
     * name of a pair reaches the same key. FILE_REMOTE_ID uses remote_id, which is a separate key.
     */
    public static final String M_REMOTE_ID = "mRemoteId";
    public static final String M_REMOTE_PATH = "mRemotePath";
    public static final String M_REMOTE_PACKETID = "mRemotePacketId";

    public static final String FIREBASE_DYNAMIC = "firebase_dynamic";


    public static final String URL = "url";
    public static final String IS_MASTER = "is_master";
    public static final String FILE_PATH = "file_path";
    /**
     * Same value as the lower-case is_download constant below, so the two names are
     * interchangeable.
     */
    public static final String IS_DOWNLOAD = "is_download";
    public static final String FILE_ORIGINAL_NAME = "file_original_name";
    public static final String CREATER_ID = "creater_id";
    public static final String APP_INTERNAL_FOLDER_PATH = "app_internal_folder_path";

    /**
     * Both values start with encrypted_, which keeps them apart from IV_KEY (iv_key) and FILE_KEY
     * (file_key) defined later.
     */
    public static final String ENC_IV_KEY = "encrypted_iv_key";
    public static final String ENC_FILE_KEY = "encrypted_file_key";
    public static final String CHAT_TYPE = "chat_type";
    public static final String GROUP_NAME = "group_name";
    public static final String GROUP_SERVER_NAME = "groupServerName";
    public static final String ID = "id";
    /**
     * The value keeps the capital S of grpSender, so it is a different key from XMPP_GRPSENDER
     * (grpsender).
     */
    public static final String GRP_SENDER  = "grpSender";

    public static final String SHOWONBOARDURL  = "show_onboard_url";

    public static final String IS_GROUP = "is_group";
    public static final String F_AVATAR = "f_avatar";
    public static final String IS_GROUP_DELETE  = "is_group_delete";


    public static final String IS_TOP = "is_top";

    /**
     * Duplicates IS_DOWNLOAD character for character. Changing only one of the two would split the
     * key in two.
     */
    public static final String is_download = "is_download";

    /**
     * These four registration keys share the register_ prefix. REGISTER_COUNTRYCODE has the same
     * value as REGISTERCOUNTRYCODE further down.
     */
    public static final String LANGUAGE_ID  = "register_language_id";
    public static final String REGISTER_MOBILE_NUMBER  = "register_mobilenumber";
    public static final String REGISTER_COUNTRYCODE  = "register_countrycode";
    public static final String REGISTER_COUNTRY  = "register_country";

    // native registration
    public static final String COUNTRYCODE = "native_country_code";
    public static final String COUNTRYFLAG = "native_country_flag";
    public static final String COUNTRYNAME = "native_country_name";

    public static final String EMAILAUTHDATA = "emailAuthData";
    public static final String WEBDEV = "webDev";
    /**
     * The constant name lacks the native prefix, but the value carries it like the country keys
     * above.
     */
    public static final String USERMOBILE = "native_country_mobile";
    public static final String AUTOVERIFY  = "register_auto_verify";
    public static final String ACTUAL_NO  = "register_full_mobile_number";
    public static final String EXISTING_USER  = "existing_user";
    public static final String VERIFICATION_CODE  = "register_otp_verify";
    /**
     * The value reffcode is not the same as REFERRAL_CODE (referral_code) further down, so the two
     * name separate keys.
     */
    public static final String REFERALCODE  = "reffcode";

    /**
     * Unlike the snake_case keys around them, these values are camelCase method identifiers.
     * Anything that matches them by name must use exactly this spelling and case.
     */
    public static final String PROGRESS_BAR_METHOD  = "showHideMaterialProgressBar";
    public static final String SHOW_ALERT_METHOD  = "showAlert";
    public static final String SHOW_TOAST_METHOD  = "showToast";
    public static final String SHOW_LOADER_METHOD  = "showMaterialCustomLoader";
    public static final String HIDE_LOADER_METHOD  = "hideMaterialCustomLoader";

    /**
     * Three distinct int codes, so a switch over them needs one case per code. For example, the
     * value 2 equals VERSION_DELETE_TYPE_BY_DATE and no other constant in this group.
     */
    public static final int VERSION_DELETE_TYPE_BY_COUNT = 1;
    public static final int VERSION_DELETE_TYPE_BY_DATE = 2;
    public static final int VERSION_DELETE_TYPE_BY_VERSION_ID = 3;

    /**
     * The value type is shared with TYPE and XMPP_TYPE, so one entry under type is what all three
     * names read.
     */
    public static final String VERSION_DELETE_TYPE = "type";
    public static final String VERSION_DATE = "date";
    /**
     * Shares count with COUNT and SUCCESS_COUNT, so these three names point at one key.
     */
    public static final String VERSION_COUNT = "count";
    public static final String VERSION_ID = "version_id";
    /**
     * The COLLAB_ values are key names, not credentials. COLLAB_USER_ID (user_id) equals USER_ID,
     * while COLLAB_TOKEN maps to file_token.
     */
    public static final String COLLAB_TOKEN = "file_token";
    public static final String COLLAB_USER_PASSWORD = "user_pw";
    public static final String COLLAB_LINK = "link";
    public static final String COLLAB_USER_ID = "user_id";
    public static final String COLLAB_FILE_PASSWORD = "file_pw";
    public static final String COLLAB_SERVER_URL = "server_url";
    public static final String COLLAB_JSON = "collaboration_json";
    /**
     * Mixed case inside the value (localPath) must be matched exactly.
     */
    public static final String VERSION_FILE_LOCALPATH = "version_localPath";


    public static final String LIMIT  = "limit";
    /**
     * FILE_PATH_LIST differs from PATH_LIST (path_list), and both differ from FILE_PATH_CID_LIST,
     * so they are three separate keys.
     */
    public static final String FILE_LIST = "file_list";
    public static final String FILE_PATH_LIST = "file_path_list";
    public static final String FILE_PATH_CID_LIST = "file_path_cid_list";
    public static final String ORIGIN_FOLDER  = "origin_folder";
    public static final String TARGET_FOLDER  = "target_folder";
    public static final String EXTRA_EMAIL_TYPE  = "extra_email_type";
    public static final String DELETE_SOURCE_FILE  = "delete_source_file";
    public static final String KEEP_ORIGINAL_FILE_CLOUD  = "keep_original_file_cloud";
    /**
     * Holds a media type rather than a key name. A check against it matches only the exact text;
     * image/jpg or IMAGE/JPEG would not pass String.equals.
     */
    public static final String MIME_TYPE  = "image/jpeg";


    public static final String PATH_LIST  = "path_list";
    public static final String CLOUD_VERSION  = "cloud_version";

    /**
     * These four action values start with a capital R, like REMINDER below. They therefore differ
     * from the lower-case reminder_type key, REMINDER_TYPE, further down.
     */
    public static final String REMINDER_TYPE_ADD  = "Reminder_type_add";
    public static final String REMINDER_TYPE_UPDATE  = "Reminder_type_update";
    public static final String REMINDER_TYPE_DELETE  = "Reminder_type_delete";

    public static final String REMINDER_TYPE_EDIT  = "Reminder_type_edit";

    /**
     * REMINDER_Id and REMINDER_ID differ only in the case of the final letter:
     * "reminderId".equals("reminderID") is false. Using the wrong constant reads or writes a
     * different entry.
     */
    public static final String REMINDER_Id  = "reminderId";
    public static final String REMINDER_ID  = "reminderID";
    public static final String REMINDER_REMIND_TO  = "reminderTo";
    public static final String REMINDER_DATE_TIME  = "reminderDateTime";
    public static final String REMINDER_STATUS  = "reminder_status";
    /**
     * The value is reminderDescription. It does not match REMINDER_Notes (reminderNotes) further
     * down, even though the two constant names differ only in case.
     */
    public static final String REMINDER_NOTES  = "reminderDescription";

    public static final String REMINDER_FLAG  = "reminder_flag";
    public static final String REMINDER  = "Reminder";

    public static final String EMAIL_SYNC  = "email_sync";

    /**
     * BUTN_TYPE and BURN_TIME share the brn_ prefix but end differently (brn_t versus brn_tm), so
     * each is its own key. BURN_INTERVAL uses the unrelated burn_interval.
     */
    public static final String BUTN_TYPE = "brn_t";
    public static final String EXPIRE_TIME = "expr_tm";
    public static final String TIMESTAMP = "timestamp";
    public static final String BURN_TIME = "brn_tm";
    /**
     * Same value as VERSION_DELETE_TYPE and XMPP_TYPE.
     */
    public static final String TYPE = "type";
    public static final String IS_KEY = "is_key";
    public static final String IS_UNIVERSAL_KEY = "is_universal_key";
    /**
     * PACKET_ID_KEY_NAME is distinct from every packet id key here. Those keys are packet_id for
     * PRIVACY_PACKET_ID and PACKET_ID, packetid for ACCOUNT_PACKETID, and packetId for
     * XMPP_PACKETID; the last three differ from each other only by underscore or case.
     */
    public static final String PACKET_ID_KEY_NAME = "packet_key_name";
    public static final String XMPP_AUTH = "auth";
    public static final String BLINK_INTERVAL  = "blink_interval";
    public static final String BURN_INTERVAL  = "burn_interval";
    public static final String AUDITLOG_INTERVAL  = "auditlog_interval";
    public static final String PRIVACY_SIDE_OPTION  = "privacy_side_option";
    /**
     * Equal to PACKET_ID further down.
     */
    public static final String PRIVACY_PACKET_ID  = "packet_id";
    public static final String PRIVACY_REMINDERMEINTERVAL  = "privacy_reminderMeInterval";
    public static final String START_TIME  = "start_time";
    public static final String PERMISSION_ID  = "permission_id";
    public static final String FOLDER_SERVER_NAME  = "folder_server_name";
    public static final String REMOTEFILE  = "remoteFile";
    /**
     * Duplicates M_REMOTE_PATH.
     */
    public static final String REMOTEPATH  = "mRemotePath";
    public static final String ALLOW_EDIT  = "allow_edit";
    public static final String IS_MUC  = "is_muc";
    public static final String IS_PENDING_UPLOAD_SUCCESS  = "is_pendingupload_success";

    public static final String FEATURE_INTERVAL  = "feature_interval";
    public static final String FEATURE_DELETE_MODE  = "feature_deletemode";
    public static final String FEATURE_PREMIUM_STATUS  = "feature_premium_active";
    public static final String FEATURE_NAME  = "feature_name";
    public static final String FEATURE_STATUS  = "feature_status";
    /**
     * These values begin with a lower-case m and keep capitals inside them, so exact case is part
     * of each key.
     */
    public static final String AUTOBACKUPNKOZAUSER  = "mNkozaUser";
    public static final String AUTOBACKUPNKOZAPASS  = "mNkozaPass";
    public static final String AUTOBACKUPNKOZAURL  = "mNkozaUrl";

    /**
     * These are the names of entries, not cryptographic material. Note that INPUT_KEY_NAME maps to
     * the plural input_keys_name.
     */
    public static final String INPUT_CONTENT  = "input_content";
    public static final String INPUT_KEY_NAME  = "input_keys_name";
    public static final String INPUT_HASH_KEY_NAME  = "input_hash_key_name";
    public static final String CRYPT_KEY  = "crypt_key";
    public static final String IV_PARAMETER  = "iv_parameter";
    public static final String IV_KEY  = "iv_key";
    public static final String FILE_KEY  = "file_key";
    public static final String FILE_ENCRYPTION_PATH  = "file_encryption_path";
    public static final String OUTPUT_CONTENT  = "output_content";


    public static final String REMINDER_SERVER_USER_ID ="server_user_id";
    public static final String IS_HIDE_NOTIFICATION = "is_hide_notification";
    /**
     * This is the only value written entirely in upper case among the keys nearby.
     */
    public static final String NOTIFICATION_ID = "NOTIFICATION_ID";
    /**
     * F_EMAIL (f_email) and F_EMAIL_ID (f_email_id) are separate keys.
     */
    public static final String F_EMAIL = "f_email";

    public static final String F_PUBLIC_KEY = "f_public_key";
    /**
     * The value is f_sms_number. It is unrelated to SENDER_NUMBER (sender_number) and SMS_NUMBER
     * (sms_number), despite the similar names.
     */
    public static final String F_SENDER_NUMBER = "f_sms_number";
    public static final String F_ACCOUNT_ADDRESS = "f_address";

    public static final String MESSAGE_TYPE = "message_type";

    public static final String IS_FRIEND = "is_frnd";


    public static final String ENCRYPTION_TYPE = "encryption_type";
    /**
     * is_enc is not the same key as XMPP_IS_ENC (xmpp_is_enc).
     */
    public static final String IS_ENCRYPTED = "is_enc";
    public static final String F_XMPP_PUBLIC_KEY = "f_xmpp_id_public_key";



    public static final String IS_NATIVE_XMPP_DATA = "is_native_xmpp_data";
    public static final String PROFILE_PIC_AES_KEY = "aes_key";
    /**
     * These are single-letter keys, h and w. The constant name spells HIGHT; the value is just h.
     */
    public static final String PROFILE_PIC_HIGHT = "h";
    public static final String PROFILE_PIC_WIDTH = "w";
    public static final String PROFILE_PIC_BASE64_DATA = "base64_data";
    public static final String PROFILE_PIC_OUTPUT_FILE = "output_file";
    public static final String IS_NATIVE_XMPP = "is_native_xmpp";

    public static final String ACCOUNT_PACKETID = "packetid";
    public static final String TIMER = "timer";
    public static final String DELETE_STATUS = "delete_status";
    public static final String IS_SENT_FOLDER = "is_sent_folder";
    public static final String IS_DELETED_YM = "is_deleted_ym";
    public static final String LIST_TYPE = "list_type";
    public static final String IS_READ = "is_read";
    public static final String FOLDER_UNREAD_COUNTER = "folder_unread_counter";
    /**
     * COUNT and SUCCESS_COUNT hold the same string, as does VERSION_COUNT.
     */
    public static final String COUNT = "count";
    public static final String SUCCESS_COUNT = "count";
    public static final String ATTACHMENT = "attachment";
    public static final String EMAIL_TYPE = "email_type";
    public static final String EXTRA = "extra";
    public static final String ACCOUNT_OTHERMAIL_NAME = "account_otheremail_name";
    public static final String ACCOUNT_OTHERMAIL_PASSWORD = "account_otheremail_password";
    public static final String ACCOUNT_OTHERMAIL_SETTINGTYPE = "account_otheremail_settingtype";
    public static final String ACCOUNT_FEATURE_STATUS = "account_feature_status";
    public static final String ACCOUNT_FEATURE_ID = "account_feature_id";
    public static final String ACCOUNT_MODULE_ID = "account_module_id";
    /**
     * These type codes are digit strings, not ints, so compare them with equals. For example,
     * EMAIL_TYPE_REPLY.equals("1") is true, while comparing with the int 1 does not compile
     * without a conversion.
     */
    public static final String EMAIL_TYPE_REPLY = "1";
    public static final String EMAIL_TYPE_REPLY_ALL = "2";


    /**
     * These folder codes are also strings, running from "0" to "4". INBOX_FOLDER_TYPE "1" equals
     * EMAIL_TYPE_REPLY, and DRAFT_FOLDER_TYPE "3" equals EMAIL_TYPE_FORWARD, so a bare value
     * cannot say which of the two sets it came from.
     */
    public static final String UNKNOWN_FOLDER_TYPE = "0";
    public static final String INBOX_FOLDER_TYPE = "1";
    public static final String SENT_FOLDER_TYPE = "2";
    public static final String DRAFT_FOLDER_TYPE = "3";
    public static final String OUTBOX_FOLDER_TYPE = "4";


    /**
     * The value "3" is also DRAFT_FOLDER_TYPE's value.
     */
    public static final String EMAIL_TYPE_FORWARD = "3";
    public static final String EMAIL  = "email";
    public static final String ALL_MAIL_TYPE  = "5";
    public static final String EMAIL_FOLDER_TYPE  = "email_folder_type";
    public static final String IS_ALARM_UPDATE  = "is_alarm_update";
    public static final String ALARM_JSON  = "alarm_json";
    public static final String WEBVIEW_JSON  = "webview_json";

    /**
     * ACCOUNT_USER_ID has the same value as ACCOUNT_NGAGE_ID further down, so the two names reach
     * one key.
     */
    public static final String ACCOUNT_DISPLAY_NAME  = "account_display_name";
    public static final String ACCOUNT_IS_URL  = "account_is_url";
    public static final String ACCOUNT_XMPP_ID  = "account_xmpp_id";
    public static final String ACCOUNT_XMPP_STATUS  = "account_xmpp_status";
    public static final String ACCOUNT_USER_ID  = "account_user_id";
    public static final String ACCOUNT_BACKUPKEY  = "account_backupkey";
    public static final String ACCOUNT_JSON  = "account_json";
    public static final String ACCOUNT_NAME = "account_name";
    public static final String ACCOUNT_AVATAR = "account_avatar";
    public static final String ACCOUNT_STATUS = "account_status";
    public static final String ACCOUNT_EXTRA_PARAM = "account_extra_param";
    public static final String IS_PASSWORD = "is_password";
    public static final String HIDE_NOTIFICATION = "hide_notification";
    public static final String EXPIRE_TIMESTAMP = "expire_timestamp";
    public static final String USER_ID = "user_id";
    public static final String OTP_CODE = "otp_code";
    public static final String PASSWORD = "password";
    public static final String LINK_PASSWORD = "link_password";
    public static final String IS_CONTENT = "iscontent";

    public static final String AMEND_ID = "amend_id";
    /**
     * TO and FROM equal XMPP_TO and XMPP_FROM, and SUBJECT equals XMPP_SUBJECT.
     */
    public static final String TO = "to";
    public static final String FROM = "from";
    public static final String BCC = "bcc";
    public static final String CC = "cc";
    public static final String TEXT = "text";
    public static final String SUBJECT = "subject";
    public static final String EMAIL_LIST = "email_list";
    public static final String ATTACHMENT_URI = "uri";
    public static final String REMINDME_ID = "remindme_id";
    public static final String MAIL_UID = "mail_uid";
    public static final String SQL_QUERY = "sql_query";
    public static final String MESSAGE_ID = "message_id";
    public static final String PACKET_ID = "packet_id";
    public static final String SELF_PRIVACY_PACKET_ID = "self_privacy_packetid";
    public static final String SELF_XMPP_ID = "self_xmpp_id";
    public static final String LIST = "list";
    /**
     * Same value as DYNAMIC_TAB_VERSION.
     */
    public static final String VERSION = "version";
    /**
     * The constant is named DATA, but the value is message, shared with MESSAGE and
     * CONFIRM_MESSAGE.
     */
    public static final String DATA = "message";
    /**
     * DATA_LIST (data_list) and DATALIST (datalist) differ only by the underscore, and so are
     * different keys.
     */
    public static final String DATA_LIST = "data_list";
    public static final String FILEDATA = "fileData";
    public static final String SOURCE_FILE = "source_file";
    public static final String TARGET_FILE = "target_file";

    public static final String FILE_NAME = "file_name";
    public static final String NAME = "name";

    public static final String FILE_DEVICE_ID = "device_id";
    public static final String FILE_NEW_NAME = "file_new_name";
    public static final String FOLDER_NAME = "folder_name";
    public static final String FOLDER_NEW_NAME = "folder_new_name";
    public static final String VERSION_URL = "version_url";
    public static final String LOG_TYPE = "log";

    /**
     * app_id is also the value of XMPP_APPID. ACCOUNT_APP_ID_NO is a digit string, so it must be
     * compared with equals, not numerically.
     */
    public static final String ACCOUNT_APP_ID = "app_id";
    public static final String ACCOUNT_APP_ID_NO = "6001";
    /**
     * These are display titles with their own capitals and spaces, not type codes.
     * ACCOUNT_BOX_TITLE is lower-case box, while ACCOUNT_TYPE_BOX is BOX, so the two are not
     * equal.
     */
    public static final String ACCOUNT_DROPBOX_TITLE = "Dropbox";
    public static final String ACCOUNT_DEVICE_GALLERY_TITLE = "Photos";
    public static final String ACCOUNT_ONEDRIVE_TITLE = "OneDrive";


    public static final String ACCOUNT_NKOZA_TITLE = "Cloud Box";
    public static final String ACCOUNT_BOX_TITLE = "box";
    public static final String ACCOUNT_PATH = "account_path";
    public static final String ACCOUNT_ROOT_PATH = "account_root_path";
    public static final String ACCOUNT_NUMBER = "account_number";
    public static final String ACCOUNT_LIST = "account_list";
    public static final String ACTIVE_ACCOUNT = "active_account";
    public static final String SELECTED_ACCOUNT = "selected_account";
    public static final String SELECTED_ITEMS = "selected_item";
    public static final String FILE_META_DATA = "file_meta_data";
    public static final String ENC_KEY_NAME = "enc_key_name";
    public static final String ENC_VERSION = "enc_version";
    public static final String ENC_VERSION_NAME = "enc_version_name";
    public static final String IV_PARAMETER_NAME = "iv_parameter_name";
    public static final String ACTIVE_TOGGLE_LIST = "active_toggle_list";
    public static final String PRIVACY_INTERVAL = "privacy_interval";
    public static final String FILE_LENGTH = "file_length";
    public static final String REC_REMINDER  = "rec_Reminder";
    public static final String REC_REMINDER_DATETIME  = "rec_reminder_dateTime";
    public static final String SMS_NUMBER  = "sms_number";
    public static final String SMS_DECRYPTED  = "sms_decrypted";
    public static final String SMS_ENCRYPTED_DECRYPTED  = "sms_encrypted_decrypted";
    public static final String SMS_ENCRYPTED  = "sms_encrypted";
    public static final String SMS_PACKETID  = "sms_packetid";
    public static final String EMAILS_DECRYPTED  = "emails_decrypted";
    public static final String EMAILS_ENCRYPTED_DECRYPTED  = "emails_encrypted_decrypted";
    public static final String EMAILS_ENCRYPTED  = "emails_encrypted";
    public static final String REFERRAL_CODE  = "referral_code";
    public static final String ACCOUNT_EMAIL = "account_email";
    /**
     * ACCOUNT_TYPE is a key name, whereas the ACCOUNT_TYPE_ constants further down are the values
     * that go under such a key.
     */
    public static final String ACCOUNT_TYPE = "account_type";
    public static final String IS_QUERY = "is_query";
    public static final String CMD = "cmd";
    public static final String ACTION = "action";
    public static final String ACTION_FLAG = "action_flag";
    /**
     * NUMBER and SENDER_NUMBER hold the same value.
     */
    public static final String NUMBER = "sender_number";
    public static final String SENDER_NUMBER = "sender_number";
    public static final String JSON_DATA = "json_data";
    public static final String FILE_OWNER_ID = "owner_id";
    public static final String CO_OWNER = "co_owner";
    public static final String CO_OWNER_JSON = "co_owner_json";
    /**
     * Duplicates M_REMOTE_ID.
     */
    public static final String REMOTE_ID = "mRemoteId";
    public static final String SHARES_SHARE_WITH = "share_with";
    public static final String FILE_REMOTE_ID = "remote_id";
    public static final String RECONNECTION = "reconnection";

    public static final String OPEN_POP_UP = "open_pop_up";


    /**
     * The SERVER_ values reuse the account_otheremail_ prefix of the ACCOUNT_OTHERMAIL_ keys
     * above. Note that those constant names drop an e that their values keep.
     */
    public static final String INCOMING_SERVER_SETTING = "incoming_server_settings";
    public static final String OUTGOING_SERVER_SETTING = "outgoing_server_settings";
    public static final String SERVER_HOST = "account_otheremail_hostname";
    public static final String SERVER_EMAIL = "account_otheremail_serveremail";
    public static final String SERVER_PASSWORD = "account_otheremail_serverpassword";
    public static final String SERVER_SECURITY_TYPE = "account_otheremail_securitytype";
    public static final String SERVER_PORT = "account_otheremail_port";
    /**
     * POP and IMAP are lower-case, so pop equals POP but not the upper-case form.
     */
    public static final String POP = "pop";
    public static final String IMAP = "imap";

    /**
     * ACCOUNTLOGINNAME and ACCOUNT_LOGIN_NAME are duplicates.
     */
    public static final String ACCOUNTLOGINNAME = "account_login_name";
    public static final String ACCOUNT_LOGIN_NAME = "account_login_name";
    public static final String ACCOUNT_FILES_LIST = "files_list";
    /**
     * The value is camelCase parentPath, unlike the snake_case keys around it.
     */
    public static final String ACCOUNT_PARENT_FILE_PATH = "parentPath";
    public static final String ACCOUNT_TITLE = "account_title";
    public static final String ACCOUNT_ADDRESS = "account_address";
    public static final String ACCOUNT_ADDRESS_TITLE = "account_address_title";
    /**
     * A display string containing a space, not a key.
     */
    public static final String ACCOUNT_ADDRESS_PARTNER = "Partner Dashboard";

    public static final String ACCOUNT_TYPE_TITLE = "account_type_title";
    public static final String ACCOUNT_ID = "account_id";

    /**
     * Same value as ACCOUNT_USER_ID.
     */
    public static final String ACCOUNT_NGAGE_ID = "account_user_id";
    public static final String FROM_EMAIL = "from_email";
    public static final String F_EMAIL_ID = "f_email_id";
    public static final String EMAIL_EXTRA = "extra_email";
    /**
     * Upper-case values: "outbox".equals(SMS_OUTBOX) is false, while equalsIgnoreCase would accept
     * it.
     */
    public static final String SMS_OUTBOX = "OUTBOX";
    public static final String SMS_INBOX = "INBOX";
    public static final String KEY_UID = "uid";
    public static final String KEY_CONTACT_USERNAME = "contact_username";
    public static final String SMS_UID = "sms_uid";


    public static final String IS_DEBUG_KEY = "is_debug";
    public static final String AUDIT_LOG_MODE  = "auditlog_mode";

    public static final String TIME_INTERVAL  = "time_interval";



    public static final String REGISTER_NAME  = "register_name";
    public static final String REGISTRATION_PIN  = "registration_pin";
    /**
     * Duplicates REGISTER_COUNTRYCODE.
     */
    public static final String REGISTERCOUNTRYCODE  = "register_countrycode";
    public static final String IS_DATE_TIME_PICK_FLAG = "isDateTimePickFlag";

    public static final String IS_REGISTER_TYPE = "is_register_type";
    public static final String F_NKOZA_USER = "f_nkoza_User";
    public static final String SHAREE_USER_NAME  = "sharee_user_name";
    public static final String SHAREE_PUBKEY  = "f_pubKey";
    public static final String OFFLINE_MODE  = "offline_mode";
    public static final String PRIVACY_USER_LIST  = "privacyUserList";

    public static final String IS_DELETED = "is_deleted";

    /**
     * These six keys pair user, admin and content with self and partner, one key for each of the
     * six combinations.
     */
    public static final String user_privacy_self = "user_privacy_self";
    public static final String user_privacy_partner = "user_privacy_partner";
    public static final String admin_privacy_self = "admin_privacy_self";
    public static final String admin_privacy_partner = "admin_privacy_partner";
    public static final String content_privacy_self = "content_privacy_self";
    public static final String content_privacy_partner = "content_privacy_partner";

    public static final String REQUEST_TYPE = "request_type";
    public static final String OFFSET = "offset";

    public static final String SEARCH_KEY = "search_key";
    public static final String SEARCH_RESPONSE = "search_response";
    public static final String SAFE_LOCK = "safe_lock";

    /**
     * These two values are camelCase, unlike most keys here.
     */
    public static final String IS_NO_END_FLAG = "isNoEnd";
    public static final String REGISTRATION_PRIMARY_EMAIL  = "registration_recovery_email";
    public static final String REGISTRATION_PROMOTIONAL_CHECKBOX  = "registration_promotional_checkbox";
    public static final String REGISTRATION_SICCURA_PIN  =  "register_siccura_pin";
    public static String OVERWRITE_FILE_PATH_LIST  = "overwrite_file_path_list";
    public static final String METHOD_DATA  = "method_data";
    public static final String METHOD_NAME  = "method_name";
    public static final String ADMIN_EMAIL  = "admin_email";
    public static final String ADMIN_PASSWORD  = "admin_password";
    /**
     * Several of these share values with plain constants: XMPP_TO, XMPP_FROM, XMPP_BODY,
     * XMPP_TYPE, XMPP_SUBJECT, XMPP_EMAIL, XMPP_EXTRA and XMPP_APPID. Each of these reaches the
     * same key as its plain counterpart.
     */
    public static final String XMPP_TO  = "to";
    public static final String XMPP_FROM  = "from";
    public static final String XMPP_BODY  = "body";
    public static final String XMPP_STIME  = "stime";
    public static final String XMPP_HASH  = "hash";
    public static final String XMPP_TYPE  = "type";
    public static final String XMPP_GRPSENDER  = "grpsender";
    /**
     * ammendId differs from AMEND_ID (amend_id) in both spelling and separator.
     */
    public static final String XMPP_AMMENDID  = "ammendId";
    public static final String XMPP_ID  = "xmpp_id";
    public static final String XMPP_EMAIL  = "email";
    public static final String XMPP_SUBJECT  = "subject";
    public static final String XMPP_SPRIVACY  = "s_privacy";
    public static final String XMPP_FPRIVACY  = "f_privacy";
    public static final String XMPP_YEKYM  = "yek_ym";
    public static final String XMPP_PRIVACY  = "privacy";
    public static final String XMPP_YEK  = "yek";
    public static final String XMPP_PACKETID  = "packetId";
    public static final String XMPP_PLATFORM  = "platform";
    public static final String XMPP_APPID  = "app_id";
    public static final String XMPP_IS_ENC  = "xmpp_is_enc";
    public static final String XMPP_TIMESTAMP  = "xmpp_timestamp";
    public static final String XMPP_EXTRA  = "extra";
    public static final String XMPP_TRACK  = "track";
    public static final String XMPP_THUMBDATA  = "thumbdata";
    public static final String F_USER_ID  = "f_user_id";
    public static final String F_NAME  = "f_name";
    public static final String F_NUMBER  = "f_number";
    public static final String F_XMPP_ID  = "f_xmpp_id";
    /**
     * F_STOP_COPY_FORWARD (f_stopCopyForward) and F_STOP_COPYFORWARD (f_stopcopyforward), further
     * down, differ only in case, so they are two keys.
     */
    public static final String F_EMAIL_LOCK  = "f_emailLock";
    public static final String F_STOP_SCREENSHOT  = "f_stopscreenshot";
    public static final String F_STOP_COPY_FORWARD  = "f_stopCopyForward";
    public static final String F_SCRAMBLE  = "f_Scramble";

    /**
     * Equal to F_STOP_COPY_FORWARD if compared with equalsIgnoreCase, but not with equals.
     */
    public static final String F_STOP_COPYFORWARD  = "f_stopcopyforward";
    public static final String F_SCRAMBLE_EMAIL  = "f_ScrambleEmail";
    public static final String DOMAIN_ID = "domain_id";

    /**
     * The value mixes camelCase and an underscore, nkozaShare_type, so both parts must match
     * exactly.
     */
    public static final String NKOZA_SHARE_TYPE  = "nkozaShare_type";
    public static final String IS_REMINDER_RECURRENCE  = "is_reminder_recurrence";
    public static final String REMINDER_RECURRENCE_STARTDATE  = "reminder_recurrence_startdate";
    public static final String REMINDER_RECURRENCE_COUNT  = "reminder_recurrence_count";
    public static final String REMINDER_RECURRENCE_PERIOD  = "reminder_recurrence_period";
    public static final String REMINDER_OCCURANCE  = "rec_occurance";
    public static final String EXCLUDE_SUBFOLDER_PRIVACY  = "exclude_privacy_subfolders_files";
    public static final String EXCLUDE_MEMBER_LIST  = "exclude_f_xmpp_id_list";
    public static final String TAB_NAME  = "tab_name";
    public static final String CLOUD_ID  = "cloud_id";

    public static final String CLOUD_TYPE  = "cloud_type";
    public static final String SHARE_LINK  = "shareable_link";

    public static final String IS_HTML_WRAPPER  = "is_html_wrapper";
    public static final String DATALIST = "datalist";
    public static final String CLOUD_EXTRA  = "cloud_extra";
    /**
     * NKOZAUSER (nkoza_user) and NKOZA_USER (nkozaUser) are distinct keys, and F_NKOZA_USER is a
     * third (f_nkoza_User).
     */
    public static final String NKOZAUSER = "nkoza_user";
    public static final String NKOZA_USER = "nkozaUser";
    public static final String NKOZA_USER_ID = "nkoza_user_id";
    public static final String NKOZA_XMPP_ID = "nkoza_xmpp_id";
    public static final String NKOZA_URL = "nkoza_url";
    public static final String NKOZA_PASSWORD = "nkoza_password";
    public static final String NKOZA_ACCOUNT_TYPE = "nkoza_account_type";
    public static final String NKOZA_PUBLIC_KEY = "nkoza_public_key";
    public static final String NKOZA_PRIVATE_KEY = "nkoza_private_key";
    public static final String SMS_TYPE = "sms_type";
    public static final String EXTRA_ACCOUNT_INFO = "extra_account_info";
    /**
     * Most of these values are upper case, but ACCOUNT_TYPE_CONTACT and ACCOUNT_TYPE_REMIDER are
     * lower case. So reminder matches ACCOUNT_TYPE_REMIDER but not ACCOUNT_TYPE_TITLE_REMINDER
     * (REMINDER) under equals.
     */
    public static final String ACCOUNT_TYPE_SMS = "SMS";
    public static final String ACCOUNT_TYPE_EMAIL = "EMAIL";
    public static final String ACCOUNT_TYPE_IM = "IM";
    public static final String ACCOUNT_TYPE_CONTACT = "contact";
    public static final String ACCOUNT_TYPE_REMIDER = "reminder";
    public static final String ACCOUNT_TYPE_PARTNER = "PARTNERPROGRAM";

    /**
     * The SMS and IM titles are identical to ACCOUNT_TYPE_SMS and ACCOUNT_TYPE_IM, so a value
     * alone cannot say whether it is a title or a type.
     */
    public static final String ACCOUNT_TYPE_TITLE_SMS = "SMS";
    public static final String ACCOUNT_TYPE_TITLE_REMINDER = "REMINDER";
    public static final String ACCOUNT_TYPE_TITLE_IM = "IM";

    public static final String ACCOUNT_TYPE_BOX = "BOX";
    public static final String ACCOUNT_TYPE_NKOZA = "NKOZA";
    public static final String ACCOUNT_TYPE_DROPBOX = "DROPBOX";
    public static final String ACCOUNT_TYPE_ONEDRIVE = "ONEDRIVE";
    public static final String ACCOUNT_TYPE_DEVICE_GALLERY = "DEVICEGALLERY";
    public static final String ACCOUNT_TYPE_GDRIVE = "GDRIVE";

    /**
     * The titles contain spaces and capitals, while the matching type codes are single upper-case
     * words, for example Local Storage versus LOCALSTORAGE.
     */
    public static final String ACCOUNT_TYPE_TITLE_LOCAL_STORAGE = "Local Storage";
    public static final String ACCOUNT_TYPE_TITLE_PASSWORD_STORAGE = "Password Storage";
    public static final String ACCOUNT_TYPE_LOCAL_STORAGE = "LOCALSTORAGE";
    public static final String ACCOUNT_TYPE_PASSWORD_STORAGE = "PASSWORDSTORAGE";
    public static final String SENDER_MAIL = "sender_email";
    public static final String SHARE_ORIGINAL_FILE = "share_original_file";
    public static final String IS_EMAIL_PASSWORD_CHANGE = "isEmailPasswordChange";
    public static final String COLLAB_INFO = "collab_info";
    public static final String ZIP_PATH = "zip_path";

    /**
     * The leading slash lets this be appended to a directory path that has no trailing slash:
     * /base plus this value gives /base/SecureGallery.
     */
    public static final String SECURE_GALLERY_ROOT = "/SecureGallery";
    /**
     * Differs from REMINDER_NOTES only in the case of its name, yet holds reminderNotes rather
     * than reminderDescription.
     */
    public static final String REMINDER_Notes  = "reminderNotes";
    public static final String REMINDER_TYPE  = "reminder_type";
    public static final String REMINDER_IS_CALENDER  = "is_Calender";
    public static final String REMINDER_CONTENT_ID  = "contentId";
    public static final String REMINDER_ACCOUNT_TYPE_VALUE  = "reminderAccountTypeValue";
    public static final String REMINDER_ACCOUNT_TYPE  = "reminderAccountType";
    public static final String IS_DIRECT_SHARE  = "isDirectShare";
    public static final String ADDITIONAL_REMINDER  = "additionalReminder";

    public static final String BACKUP_ACCOUNT_TYPE = "backup_account_type";

    public static final String BACKUP_ACCOUNT_ADDRESS = "backup_account_address";


    public static final String FEATURE_ID = "feature_id";
    /**
     * c_id is a different key from REMINDER_CONTENT_ID (contentId).
     */
    public static final String CONTENT_ID = "c_id";


    /**
     * This key is separate from FILE_LENGTH (file_length) and VERSION_FILE_LENGTH
     * (content_length).
     */
    public static final String ORIGINAL_FILE_LENGTH = "o_file_length";
    public static final String ORIGINAL_FILE_LINK = "original_file_link";
    /**
     * DYNAMIC_TAB_ACCOUNT_FEATURE_ID and DYNAMIC_TAB_ACCOUNT_FEATURE_STATUS equal
     * ACCOUNT_FEATURE_ID and ACCOUNT_FEATURE_STATUS. DYNAMIC_TAB_IS_URL (is_url) differs from
     * ACCOUNT_IS_URL (account_is_url).
     */
    public static final String DYNAMIC_TAB_TAB_ID = "tab_id";
    public static final String DYNAMIC_TAB_IS_URL = "is_url";
    public static final String DYNAMIC_TAB_MODE_ID = "mode_id";
    public static final String DYNAMIC_TAB_VERSION = "version";
    public static final String DYNAMIC_TAB_ACCOUNT_FEATURE_ID = "account_feature_id";
    public static final String DYNAMIC_TAB_ACCOUNT_FEATURE_STATUS = "account_feature_status";
    public static final String DYNAMIC_TAB_P_ID = "p_id";
    public static final String DYNAMIC_TAB_ACCOUNT_DETAILS = "account_details";


    public static final String VERSION_FILE_LENGTH = "content_length";
    public static final String EXTRACT_EMAIL = "extract_email";
    public static final String EXTRACT_SMS = "extract_sms";
    public static final String DELETE_SERVER_FILE = "delete_server_file";

    /**
     * chatsent is written as one lower-case word with no separator.
     */
    public static final String XMPP_CHATSENT  = "chatsent";
}
