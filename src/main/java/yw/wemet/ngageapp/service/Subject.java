/*
 * Holds the lowercase string tags for kinds of settings, chat content, call events, key exchange
 * steps, group events, admin notices and marketing items, as public static fields with no methods.
 * Many plain tags have derived variants, such as a safe_ or blink prefix, an _other suffix or a
 * plus_ form. Some fields are final and some are not. A few tags differ only by a hyphen versus an
 * underscore, so compare against the exact field rather than a rebuilt string.
 */
package yw.wemet.ngageapp.service;

/**
 * Only static fields are declared, so the implicit public constructor yields an object with no
 * state; read the fields through the class name.
 */
public class Subject {
//    App_Settings Flags
    public static final String APP_SETTING="app_setting";
    public static final String APP_THEME="app_theme";
    public static final String SMS = "sms";
    /**
     * This field and the other non-final ones below are not compile-time constants. They cannot be
     * switch case labels, and an assignment anywhere in the program changes what every later
     * comparison against them matches. Its value uses a hyphen where EXTRACT_COMPLETE uses an
     * underscore, so the two never compare equal.
     */
    public static String EXTRACT_COMPLETE_IOS = "extract-complete";
    public static String EXTRACT_COMPLETE = "extract_complete";
    public static String EXTRACTFAILURE = "extract_failure";
    public static String SAFE="safe";
    /**
     * Mixes separators: an underscore after sms and a hyphen inside extract-all, the same
     * hyphenated form as EXTRACTALL. EXTRACTALL_COMPLETE and EXTRACTALLFAILURE use underscores
     * throughout.
     */
    public static String SMS_EXTRACTALL = "sms_extract-all";
    public static String EXTRACTALL_COMPLETE="extract_all_complete";
    public static String EXTRACTALLFAILURE="extract_all_failure";

    public static String ARTICLE = "article";
    public static String BANNER = "banner";



    /**
     * Call tags are written without separators except the two conference ones; for example,
     * VIDEOCALL is videocall, not video_call.
     */
    public static String CALL_ACTIVITY = "callactivity";
    public static String VIDEOCALL  = "videocall";
    public static String AUDIOCALL  = "audiocall";
    public static String CONFERENCE_VIDEO_CALL  = "conference_video_call";
    public static String CONFERENCE_AUDIO_CALL  = "conference_audio_call";

    public static String BLINKED = "blinked";
    public static String BLINK = "blink";
    /**
     * SAFECONTACT equals "safe_" plus CONTACT, and BLINKCONTACT equals "blink-" plus CONTACT, the
     * two prefix patterns that many content tags below follow.
     */
    public static final String SAFECONTACT = "safe_contact";
    public static final String CONTACT = "contact";
    public static String BLINKCONTACT = "blink-contact";
    public static final String REMINDER = "remind_me";
    public static final String CONFERENCR_Link = "conferencelink";
    public static final String ADD_CONTACT = "add_contact";
    /**
     * Key tags take an r_key_ prefix here, while RES_KEY_BIZ and RES_KEY_PR further down use
     * res_key_; the pr and biz suffixes match across both pairs.
     */
    public static final String KEY_PR = "r_key_pr";
    public static final String KEY_BIZ = "r_key_biz";

    public static final String CHANGE_PAGE = "change_page";
    public static final String BLINKIMAGE = "blink-image";
    public static final String BLINKAUDIO = "blink-audio";
    public static final String BLINKVIDEO = "blink-video";
    public static final String BLINKTEXT = "blink-text";
    /**
     * ATTACH_SAFE_AUDIO equals "safe_" joined to ATTACH_AUDIO. ATTACH_BLINK_AUDIO puts an
     * underscore after blink, so "blink-" + "attach_audio" gives blink-attach_audio, which does
     * not match it.
     */
    public static final String ATTACH_AUDIO = "attach_audio";
    public static final String ATTACH_BLINK_AUDIO = "blink_attach_audio";
    public static final String ATTACH_SAFE_AUDIO = "safe_attach_audio";
    public static String BLINKPOKE = "blink-poke";
    public static String SAFEPOKE = "safe_poke";
    public static final String POKE = "poke";
    public static final String BROKEN_MESSAGE = "broken_message";

    public static final String PASSWORD_ACCESS = "password_access";
    public static final String E2E_REQUEST_KEY = "e2e_request_key";
    public static final String E2E_RESPONSE_KEY = "e2e_response_key";
    /**
     * The start tag's value is e2e_activate, not e2e_start, so match on the field and not on a
     * name-based guess.
     */
    public static final String E2E_START = "e2e_activate";
    public static final String E2E_STOP = "e2e_stop";
    public static final String E2E_ACCEPT = "e2e_accept";
    public static final String E2E_REJECT = "e2e_reject";
    public static final String E2E_NGAGE = "e2e_ngage";

    public static final String LANG_CHANGE = "lang_change";
    public static final String AMEND = "amend";
    public static final String ADMIN_OTP="admin_otp";

    public static final String STEALTH_BLOCK = "stealth-block";
    /**
     * Each stealth action has two spellings, hyphen and underscore. The _OLD fields hold the
     * underscore ones, so a check meant to accept both must compare against both fields.
     */
    public static final String STEALTH_BLOCK_OLD = "stealth_block";
    public static final String STEALTH_UNBLOCK = "stealth-unblock";
    public static final String STEALTH_UNBLOCK_OLD = "stealth_unblock";

    public static final String READSTATUS = "read_status";
    public static final String DELIVERYSTATUS = "delivery_status";

    public static final String TEXT = "text";

    public static final String UNINSTALL_USER = "uninstall_user";
    public static final String REMOVED_FROM_ARCHIVE = "removed_from_archive";
    public static final String TRANSLATE_USAGE = "translate_usage";

    public static final String C_RSYNC = "c_rsync";
    public static final String F_SYNC = "f_sync";
    public static final String CARESPONCE = "ca_res";
    public static final String CARESPONCE_UPDATE = "ca_res_update";

    /**
     * Plain content-type tags whose words the safe_, blink and plus_ families reuse; for example,
     * SAFE_KOMIME is safe_ plus KOMIME and PLUS_KOMIME is plus_ plus KOMIME.
     */
    public static final String IMAGE = "image";
    public static final String AUDIO = "audio";
    public static final String VIDEO = "video";
    public static final String FILE = "file";
    public static final String GREETINGS = "greetings";
    public static final String STICKERS = "stickers";
    public static final String PHOTO_ACTIVE = "photo_active";
    public static final String COLLAGE = "collage";
    public static final String KOMIME = "komime";
    public static final String DISCOVER_ME = "discover_me";
    public static String BLINKGREETINGS = "blink-greetings";
    public static String BLINKSTICKERS = "blink-stickers";
    public static String SAFEGREETINGS = "safe_greetings";
    public static String SAFESTICKERS = "safe_stickers";
    /**
     * Blink personal tags put the hyphen only after blink and keep underscores inside, matching
     * "blink-" joined to PERSONALGREETING and PERSONALSTICKER.
     */
    public static String BLINKPERSONALGREETING = "blink-personal_greetings";
    public static String BLINKPERSONALSTICKER = "blink-personal_stickers";
    public static final String PERSONALGREETING = "personal_greetings";
    public static final String PERSONALSTICKER = "personal_stickers";
    /**
     * The _other forms add a suffix to the personal tags. Each personal tag exists as plain, blink
     * and safe, each with and without _other, which gives six for greetings and six for stickers.
     */
    public static final String PERSONALGREETING_OTHER = "personal_greetings_other";
    public static final String PERSONALSTICKER_OTHER = "personal_stickers_other";
    public static final String BLINKPERSONALGREETING_OTHER = "blink-personal_greetings_other";
    public static final String BLINKPERSONALSTICKER_OTHER = "blink-personal_stickers_other";
    public static String SAFEPERSONALGREETING = "safe_personal_greetings";
    public static String SAFEPERSONALSTICKER = "safe_personal_stickers";
    public static final String SAFEPERSONALGREETING_OTHER = "safe_personal_greetings_other";
    public static final String SAFEPERSONALSTICKER_OTHER = "safe_personal_stickers_other";
    public static String BLINKEMOTICONS = "blink-emoticons";
    public static String EMOTICONS = "emoticons";
    /**
     * The value reads new_thread_created although the field is named for joining; comparisons go
     * by the value.
     */
    public static String THREAD_JOINED = "new_thread_created";
    public static String SHOW_LOADMORE = "show_loadmore";
    /**
     * The plus_ tags follow no single pattern. Image, video, audio and the plain sticker carry
     * plus_data_, while both greeting forms and the sticker _other form drop data; for example,
     * PLUSDATAGREETING is plus_greeting.
     */
    public static String PLUSDATAIMAGE = "plus_data_image";
    public static String PLUSDATAVIDEO = "plus_data_video";
    public static String PLUSDATAAUDIO = "plus_data_audio";
    public static String PLUSDATASTICKEROTHER = "plus_sticker_other";
    public static String PLUSDATAGREETINGOTHER = "plus_greeting_other";
    public static String PLUSDATAGREETING = "plus_greeting";
    public static String PLUSDATASTICKER = "plus_data_sticker";

    /**
     * Call outcome tags are single joined words; missedaudiocall and missedcall are separate
     * values, so one never matches the other.
     */
    public static final String CALLACCEPTED = "callaccepted";
    public static final String MISSEDCALL = "missedcall";
    public static final String MISSEDAUDIOCALL = "missedaudiocall";
    public static String CALLREJECTED = "callrejected";
   public static String CALLBUSY = "callbusy";
    /**
     * LOCATION holds current_location, and the blink and safe forms prefix that whole value. The
     * blink prefix here ends in an underscore rather than the hyphen used by BLINKIMAGE and
     * similar tags.
     */
    public static final String LOCATION = "current_location";
    public static final String OTHER_LOCATION = "other_location";
    public static String BLINK_LOCATION = "blink_current_location";
    public static String BLINK_OTHER_LOCATION = "blink_other_location";
    public static final String SAFE_LOCATION = "safe_current_location";
    public static final String SAFE_OTHER_LOCATION = "safe_other_location";

    public static final String SAFEAUDIO = "safe_audio";
    public static final String BLINK_FILE = "blink-file";
    public static final String SAFETEXT = "safe_text";
    public static final String SAFEIMAGE = "safe_image";
    public static final String HTML_NOTIFY = "html_notify";
    /**
     * ADMIN_PASSWORD_CHANGE and ADMINPASSWORD_CHANGE differ only by the underscore after admin and
     * are distinct values; EMPPASSWORD_CHANGE follows the joined form.
     */
    public static final String ADMIN_PASSWORD_CHANGE = "admin_passwordchange";
    public static final String ADMINPASSWORD_CHANGE = "adminpasswordchange";
    public static final String EMPPASSWORD_CHANGE = "emppasswordchange";
    public static final String EMAIL_LOG = "email_log";
    public static final String EMAIL_LOG_UPDATE = "email_log_update";

    public static final String EXTRACTALL = "extract-all";
    public static final String EXTRACT = "extract";


    public static final String SAFEVIDEO = "safe_video";
    public static final String ADD_REMOVE_ADMIN = "add_remove_admin";


    public static final String SAFE_SMS = "safe_sms";
    /**
     * These field names differ from their values: PRISM_TEST_RESULT ends in report_view and
     * PRISM_ACTIVATION_LINK ends in activate, so match on the value.
     */
    public static final String PRISM_TEST_RESULT = "prism_report_view";
    public static final String PRISM_ACTIVATION_LINK = "prism_activate";
    public static final String RES_KEY_BIZ = "res_key_biz";
    public static final String RES_KEY_PR = "res_key_pr";
    public static final String PRIVACY_REQUEST = "privacy_request";
    public static final String PRIVACY_RESPONSE = "privacy_response";

    public static final String JOIN_NGAGE = "join_ngage";
    public static final String GREEN_TICK = "green_tick";
    /**
     * The SMS _ex tags come in plain, safe and blink forms; the blink forms use blink_ with an
     * underscore, as BLINK_SMS does.
     */
    public static final String SMS_EX = "sms_ex";
    public static final String SAFE_SMS_EX = "safe_sms_ex";
    public static final String BLINK_SMS_EX= "blink_sms_ex";
    public static final String BLINK_SMS = "blink_sms";
    public static String UNREAD = "unread";
    /**
     * IP_BLOCK and EMAIL_SERVER_SETTINGS hold values unlike their names, ipblockappaccess and
     * admin_settings; admin_settings is also distinct from APP_SETTING's app_setting.
     */
    public static final String IP_BLOCK = "ipblockappaccess";
    public static final String EMAIL_SERVER_SETTINGS = "admin_settings";
    public static final String BLOCK_GROUP = "block_group";
    public static final String MUTE_GROUP = "mute_group";

    public static final String OCFILE = "ocfile";
    /**
     * Holds pass_ocfile, the OCFILE word with a pass_ prefix, which is distinct from both OCFILE
     * and EXTRACT_OCFILE.
     */
    public static final String SUBJECT_TYPE_PASSWORD_STORAGE = "pass_ocfile";
    public static final String BLINK_EMAIL = "blink_email";
    public static final String SAFE_EMAIL = "safe_email";

    public static final String GIF = "gif";
    public static final String EXTRACT_OCFILE = "extract_ocfile";
    public static final String FRIEND_REQUEST = "friend_req_rec";
    public static final String FRIEND_REQUEST_ACCEPT = "friend_req_acc";
    public static final String FRIEND_REQUEST_REJECT = "friend_req_rej";
    public static final String OCFILE_INSTANT = "ocfile_instant";
    public static final String OCFILE_DELETE = "ocfile_delete";
    public static String DATESECTION = "datesection";
    public static final String REQUEST_MESSAGE = "request_message";

    public static final String SAFE_KOMIME = "safe_komime";
    public static final String SAFE_PHOTO_ACTIVE = "safe_photo_active";
    public static final String SAFE_COLLAGE = "safe_collage";
    public static final String SAFE_DISCOVER_ME = "safe_discover_me";
    /**
     * This value, EMAIL_MESSAGES and OFFERSHARE are the only tags here that contain capital
     * letters. String.equals is case-sensitive, so a lowercased copy will not match them.
     */
    public static final String EXPIRE_EMAIL = "expire_nGageMail";
    public static final String SAVE_PUBLIC_KEY = "save_public_key";

    public static final String EMAIL_MESSAGES = "nGageMail";

    public static final String LS_REQUEST = "ls_request";
    public static final String LS_RESPONSE = "ls_response";
    public static final String PLUS_KOMIME = "plus_komime";
    public static final String PLUS_PHOTO_ACTIVE = "plus_photo_active";
    public static final String PLUS_COLLAGE = "plus_collage";
    public static final String PLUS_DISCOVER_ME = "plus_discover_me";
    public static String COPY_FORWARD = "cf_disable";
    public static String SMS_COPY_FORWARD = "sms_cf_disable";
    public static final String SCREEN_SHOT = "screen_shot";
    public static final String SCREEN_SHOT_CAPTURE = "screen_shot_capture";
    public static final String SMS_SCREEN_SHOT = "sms_screen_shot";
    public static final String SCREEN_SHOT_ACK = "screen_shot_ack";
    public static String DELETE_NGAGE = "delete_ngage";
    public static String UPDATE_NGAGE = "update_ngage";

    public static final String SVG_STRUCTURE_CHANGE= "svg_structure_change";
    public static final String SVG_DECORATION_CHANGE= "svg_decoration_change";
    /**
     * Group event tags all start with group_ and most use the past tense; GROUP_SUBJECT_CHANGE is
     * stored as group_subject_changed.
     */
    public static final String GROUP_CREATED = "group_created";
    public static final String GROUP_JOINED = "group_joined";
    public static final String GROUP_USER_ADDED = "group_user_added";
    public static final String GROUP_EXIT = "group_exit";
    public static final String GROUP_AVATAR_CHANGED = "group_avatar_changed";
    public static final String GROUP_SUBJECT_CHANGE = "group_subject_changed";
    public static final String GROUP_OWNER_CHANGED = "group_owner_changed";

    public static final String BLINK_PHOTO_ACTIVE = "blink-photo_active";
    public static final String LOCAL_ASSET_DELETE = "local_asset_delete";
    public static final String LOCAL_ASSET_UPDATE = "local_asset_update";

    /**
     * MARKETIN_IMAGE and MARKETING_IMAGE further down hold the same value, marketing_image, so
     * either field matches the same tag.
     */
    public static final String MARKETIN_IMAGE = "marketing_image";
    public static final String MARKETIN_TEXT = "marketing_text";
    public static final String MARKETIN_SCRATCHCARD = "marketing_scratchcard";

    public static String LOCAL_ASSET_ADD="local_asset_add";
    public static String ASSETSTICKERCHANGED = "asset_stck_chng";
    public static String ASSETSUBCATEGORYICONCHANGED="asset_stck_icon_chng";
    public static String KNOW_ARTICLE_PUSH = "know_article_push";

    public static String ACCEPTSUGGESTION = "acceptedinvitesuggested";
    public static String SENDSUGGESTION = "sendinvitesuggested";
    public static String THEME = "theme";
    public static final String AUDIT_LOG = "admin_auditlog";
    public static final String OFFLINE_MODE = "offline_mode";
    public static final String ADMIN_POSITIVELIST="admin_positivelist";
    public static final String EMAIL_AUTOENCRYPTPOSITIVELIST="admin_emailencryptpositivelist";
    public static final String EMAIL_AUTOENCRYPTSTATUS="admin_emailautoencryptstatus";
    public static final String MARKETING_IMAGE = "marketing_image";

    public static final String SCREENSHARE = "screenshare";

    public static String WEMET_MARKETING = "wemet_marketing";
    /**
     * The only value here with a hyphen that is not a blink, stealth or extract tag.
     */
    public static String GEOFENCE = "geo-fence";
    public static final String BLINK_COLLAGE = "blink-collage";
    public static final String BLINK_DISCOVER_ME = "blink-discover_me";

    public static final String SAFE_FILE = "safe_file";
    public static final String BLINK_KOMIME = "blink-komime";


    public static String OFFERSHARE = "offerShare";


}
