/*
 * Holds the endpoint strings for the app's REST calls. BASE_URL is chosen from
 * UtilFunctions.IS_LIVE once, when the class is initialised. Most constants are relative
 * Controller/method paths, and a few are complete https URLs that carry their own host. Values are
 * matched character for character, so case differences such as Subscriptionmodule and
 * subscriptionmodule stay as written. Several names hold the same path, so changing one value
 * leaves its twin unchanged.
 */
package yw.wemet.ngageapp;

import yw.wemet.ngageapp.util.UtilFunctions;

public class ConstantApi {
    /**
     * Not final, so it can be reassigned while the app runs; BASE_URL has already copied it during
     * class initialisation and does not follow later changes.
     */
    public static String BaseUrl = "http://localhost/index.php/";
    /**
     * Evaluated once, when ConstantApi is initialised: IS_LIVE true gives BaseUrl and false gives
     * the test address. Both end in a slash, so appending a relative value such as
     * "account/getkey" yields a full address with no doubled separator.
     */
    public static String BASE_URL = UtilFunctions.IS_LIVE ? ConstantApi.BaseUrl : "https://testapi.service.example/rest_ci/index.php/";

    /**
     * Complete URLs with their own host, so their targets do not depend on BASE_URL or IS_LIVE.
     */
    public static final String SICCURA_EXTENSION_SUPPORT_API = "https://rest.service.example/index.php/ExtensionManager/getSiccura_extension_support";
    public static final String user_setting = "https://rest.backend.example/index.php/Appsettings/get_user_settings";
    public static final String GET_SERVER_TIME = "https://rest.backend.example/index.php/Appsettings/get_server_time";


    /**
     * From here on, values without a scheme are relative paths, mostly in the form
     * Controller/method.
     */
    public static final String menu_structure = "suggestion/menu_structure";
    /**
     * Same value as sendOTPApi below.
     */
    public static final String recoverMobile_Registraion_OTP = "account/send_otpv1";
    public static final String recoverEmail_Registraion_OTP = "registration/email_registration";
    public static final String recoverEmail_Mobile_Edit = "account/edit_recovery";
    public static final String recoverEmail_Mobile_Delete = "account/delete_recovery";
    public static final String recoverEmail_Mobile_DeleteAllOption = "account/delete_all_recovery";
    public static final String recoverEmail_List = "account/recovery_list";
    public static final String recoverEmailMobile_Verify_OTP = "account/verify_otp";


    /**
     * send_otp, sendOTPApi and send_otp_v3 are three different paths; only sendOTPApi repeats
     * recoverMobile_Registraion_OTP.
     */
    public static final String send_otp = "account/send_otp";
    public static final String device_id_register = "Registration/device_id_register";
    public static final String xmpp_credentials_recreate = "Registration/Recreate_xmpp";
    public static final String confirm_dbencrypt = "Registration/confirm_dbencrypt";
    public static final String change_dbencrypt = "Registration/change_dbencrypt";
    public static final String sendOTPApi = "account/send_otpv1";
    public static final String registration = "Registration/registration_start";
    public static final String registration_email = "Registration/registration_email";
    public static final String verify = "Registration/verify_code_with_reffrv1";

    /**
     * Both values are a bare method name with no controller segment, unlike the paths above.
     */
    public static final String registration_stp2 = "registration_stp2";
    public static final String change_resend_verification = "change_resend_verification";


    /**
     * The value ends in getkeyv2 even though the name says V1; calls use the value.
     */
    public static final String getkeyV1 = "account/getkeyv2";

    public static final String verify_otp_v3 = "registration/verify_code_with_reffr_v3";
    public static final String d2d_pin_login = "pinapis/login_step2_pin_v1";
    public static final String d2d_forgot_password = "pinapis/forgot_pswd_pin";
    public static final String d2d_create_password = "pinapis/create_pswd_with_otp";

    /**
     * The controller here is Pinapis, while the entries just above use pinapis.
     */
    public static final String d2d_change_pin = "Pinapis/changePassword_pin";


    //-------------ASSET API'S---------
    public static final String tab_structure = "Assets/tab_structure";
    /**
     * An unversioned Assets path; asset_master_v2 and asset_master_v3 use the WebAsset controller
     * instead.
     */
    public static final String asset_master = "Assets/asset_master";


    public static final String asset_category = "Assets/asset_categoryv1";
    public static final String asset_category_v1 = "WebAsset/asset_categoryv1";
    public static final String asset_master_v2 = "WebAsset/asset_masterv2";
    public static final String asset_master_v3 = "WebAsset/asset_masterv3";


    /**
     * One comma-separated string with no spaces. Splitting on commas gives five paths:
     * webAsset/asset_categoryv1, Assets/tab_structure, WebAsset/asset_categoryv1,
     * WebAsset/asset_masterv3 and WebAsset/asset_masterv2. The first and third differ only in the
     * case of their first letter.
     */
    public static final String ASSET_APIS = "webAsset/asset_categoryv1,Assets/tab_structure,WebAsset/asset_categoryv1,WebAsset/asset_masterv3,WebAsset/asset_masterv2";

    /**
     * The controller is lower-case assets, unlike Assets in the neighbouring entries.
     */
    public static final String local_asset = "assets/local_assets";
    public static final String decoration_type = "Assets/decoration_typev1";
    public static final String app_theme_cat = "Assets/app_theme_catv1";
    public static final String chat_theme_cat = "Assets/chat_theme_catv1";
    public static final String font_plus = "Assets/font_plus";

    public static final String subscribe_feature = "Subscriptionmodule/subscribe_featurev2";
    public static final String eventInvits = "Subscriptionmodule/eventInvits";
    /**
     * Unlike the other complete URLs, this one is not final and can be reassigned while the app
     * runs.
     */
    public static String get_data_by_content = "https://rest.service.example/index.php/atwork/get_data_by_content";
    public static final String getnkoza = "account/getkey_with_nkozav3";
    /**
     * The atwork paths from here on use a lower-case controller, while GET_CROP_ID near the end
     * uses Atwork.
     */
    public static final String GET_ACCOUNT_INFO = "atwork/get_account_info";
    public static final String SEND_EMAIL = "atwork/send_email";
    public static final String AUDIT_LOG = "atwork/audit_log";
    public static final String AUDIT_LOG_NEW_API = "atwork/audit_log_v1";
    public static final String EMPLOYEE_INFO_API = "atwork/emp_email_user_info";
    public static final String EMPLOYEE_KEY_UPDATE = "atwork/set_emp_key";
    public static final String EMPLOYEE_LIST_API = "atwork/emp_user_list";
    public static final String my_recruiter = "Common/my_recruiter";
    public static final String get_recruiter = "common/get_my_recruiter";
    public static final String set_recruiter = "common/set_my_recruiter";
    public static final String ddl_structure_upload = "Filesave/file_upload";
    /**
     * Same value as remove_participent further down.
     */
    public static final String delete_group = "Group/delete_groupv1";
    public static final String registration_v3 = "registration/registration_start_v3";
    public static final String own_cloud_nkoza_registration = "registration/register_owncloud";

    public static final String send_otp_v3 = "registration/send_otp_v3";
    public static final String set_user_email_vi = "registration/set_user_emailsv1";
    /**
     * set_user_email_vi and set_user_email point at different controllers, registration and
     * account, and at different method names.
     */
    public static final String set_user_email = "account/set_user_email";

    public static final String view_profile = "Profile/view_profile";
    public static final String other_appusage = "Account/other_appusage";
    public static final String private_area_password = "Common/private_area_password";
    public static final String reset_privatearea_password = "Common/reset_privatearea_password";
    public static final String theme_files = "Common/theme_files";
    public static final String store_app_theme = "Common/store_app_theme";
    /**
     * A bare method name, unlike store_app_theme, which carries the Common controller.
     */
    public static final String store_app_themev1 = "store_app_themev1";


    public static final String translation_lang = "Language/translation_lang";
    public static final String app_faq = "Common/app_faq";
    public static final String reffer_code = "Common/get_refferal_code";
    public static final String reffer_friends = "Common/reffer_friends";
    public static final String check_referral_code = "pinapis/check_referral_code";
    public static final String contact_us_query = "Contact/contact_us_query";

    /**
     * The value has no v1 suffix although the name has one.
     */
    public static final String translation_apiv1 = "Language/translation_api";
    public static final String app_translate_lang = "Language/app_translate_lang";
    public static final String get_ip = "account/get_ip";


    public static final String email_marketing = "Registration/register_email_marketing";


    public static final String CORPORATE_LOGIN = "atwork/corporate_login";
    public static final String CORPORATE_OTP = "atwork/validate_otp";
    public static final String create_group_threads = "Group/create_group_threads";
    public static final String add_user_to_group = "Group/add_user_to_groupv1";
    public static final String delete_group_threads = "Group/delete_group_threads";
    /**
     * Repeats delete_group's value, so the two names resolve to the same path.
     */
    public static final String remove_participent = "Group/delete_groupv1";
    public static final String add_or_remove_group_admin = "Group/add_remove_group_admin";
    public static final String stop_group = "Group/stop_group";
    public static final String mute_group = "Group/mute_group";
    public static final String appsettings = "Appsettings/app_settings_v1";
    public static final String MORE_TAB_SETTING_API = "Appsettings/app_settings_tablist_v1";
    public static final String delete_my_contact = "Contact/delete_contact";
    public static final String crm_email_log = "CrmPostGres/InsertEmailLog";
    public static final String resend_mobile_verification_code = "Registration/resend_mobile_verification_code";
    public static final String online_email_verification = "Registration/online_email_verification";
    public static final String add_remove_private = "Account/add_remove_private";
    /**
     * share_fromngage is a bare method name, while share_fromngagev1 carries the
     * Subscriptionmodule controller.
     */
    public static final String share_fromngage = "share_fromngage";
    public static final String share_fromngagev1 = "Subscriptionmodule/share_fromngagev1";
    public static final String qr_friend_accept = "Account/qr_friend_accept";
    public static final String MAKE_FRIEND_BY_QRCODE = "Account/make_friend_by_qrcode";
    public static final String sharing_messaging_template = "Common/sharing_messaging_template";
    public static final String sharing_messaging_templatev1 = "Common/sharing_messaging_templatev1";


    public static final String my_status_message = "Profile/my_status_message";
    public static final String groupconfirm = "Group/groupconfirm";
    public static final String timed_chat_schedule = "Subscriptionmodule/timed_chat_schedule";
    public static final String subscribe_safechat = "Subscriptionmodule/subscribe_safechat";
    public static final String subscribe_stealthmode = "Subscriptionmodule/subscribe_stealthmode";
    public static final String subscribe_safeapp = "Subscriptionmodule/subscribe_safeapp";
    public static final String setuppinsafe = "Subscriptionmodule/setuppinsafe";
    public static final String forgot_safechat = "Subscriptionmodule/forgot_safechat";
    /**
     * The controller is lower-case subscriptionmodule, unlike every other Subscriptionmodule entry
     * in this group.
     */
    public static final String changepin_safechat = "subscriptionmodule/changepin_safechat";
    public static final String add_subscription_purchase = "Subscriptionmodule/add_subscription_purchase";
    public static final String delete_safechatarea = "Subscriptionmodule/delete_safechatarea";
    public static final String add_remove_stealthmode = "Subscriptionmodule/add_remove_stealthmode";
    public static final String delete_timed_chat = "Subscriptionmodule/delete_timed_chat";
    public static final String list_premium_features = "Subscriptionmodule/user_wise_feature_list";
    public static final String send_private_area_info = "Account/send_private_area_info";
    /**
     * view_my_profile further down holds the same value.
     */
    public static final String get_my_info = "Profile/get_my_info";
    public static final String my_privacy_save = "Profile/my_privacy_save";
    public static final String unblock_ngage = "Profile/unblock_ngage";
    /**
     * fetchkey, getkey, getkeyV1 and getnkoza are four different account paths.
     */
    public static final String fetchkey = "account/fetchkeyv6";

    public static final String view_wp_feed_details = "Feeds/view_wp_feed_details";
    public static final String comment_article_collect_points = "Seeds/comment_article_collect_points";
    public static final String like_article_collect_points = "Seeds/like_article_collect_points";
    public static final String share_article_collect_points = "Seeds/share_article_collect_points";
    public static final String share_popup = "Seeds/share_popup";
    /**
     * A bare method name with no controller.
     */
    public static final String download_themev2 = "download_themev2";
    public static final String save_my_data = "Account/save_my_data";
    public static final String activity_log_recived = "Common/activity_log_recived";
    public static final String burn_success = "Common/burn_success";
    public static final String terms_conditionv1 = "Account/terms_condition";
    /**
     * Same path as get_my_info.
     */
    public static final String view_my_profile = "Profile/get_my_info";
    public static final String upload_attachment_nativev2 = "Profile/upload_attachment_nativev2";
    public static final String sendpush = "Apipushtest/sendpush";
    public static final String upload_profile_group = "Profile/upload_profile_group";
    public static final String upload_profile_native_attachment = "Profile/upload_profile_native_attachment";
    public static final String upload_ios_backup = "Profile/upload_ios_backup";
    public static final String add_remove_private_group = "Account/add_remove_private_group";
    public static final String add_suggested_user = "add_suggested_user";
    public static final String block_suggested_user = "Contact/block_suggested_user";
    /**
     * block_suggested_user and block_suggested_user1 share the Contact controller but name
     * different methods.
     */
    public static final String block_suggested_user1 = "Contact/block_unblock_user";
    /**
     * This one uses the Account controller while delete_my_contact uses Contact, so the two are
     * separate paths.
     */
    public static final String delete_contact = "Account/delete_contact";
    public static final String con_suggest_server = "Contact/con_suggest_server";
    public static final String my_server_contacts = "Contact/my_server_contactsv7";
    public static final String my_phone_contact = "Contact/my_phone_contactv7";
    public static final String refresh_contacts = "Contact/refresh_contact";
    public static final String delete_private_area = "Account/delete_private_area";
    public static final String delete_recovery = "Account/delete_recovery";
    public static final String delete_accountv1 = "Account/delete_account";
    public static final String checkcon = "Contact/check_con_xmppLive";
    public static final String chk_confirm_apia = "Contact/chk_confirm_apia";
    public static final String check_con_xmppwithzip = "Contact/check_con_xmppwithzipv5";
    public static final String e_change = "Account/echange";
    /**
     * These two differ in both the case of the controller and the method name, so they are
     * separate paths.
     */
    public static final String feature_active_promocode = "subscriptionmodule/feature_active_promocode";
    public static final String feature_active_promocodeog = "Subscriptionmodule/feature_active_promocoCpdeog";
    public static final String feature_detailsonline = "Featurelist/feature_detailsonline";
    public static final String e2e_api_request = "Common/e2e_api_request";
    /**
     * Uses the sendxmpp controller, not Common like its neighbours.
     */
    public static final String e2e_api_request_pin = "sendxmpp/send_xmpp";
    public static final String e2e_api_confirm = "Common/e2e_api_confirm";

    /**
     * A bare method name; the two v1ejab variants below carry the Group controller.
     */
    public static final String create_Parentgroup = "create_Parentgroup";
    public static final String create_Parentgroupv1ejab = "Group/create_Parentgroupv1ejab";
    public static final String create_Parentgroupv1ejab1 = "Group/create_parentgroup";
    public static final String save_group_datanew = "Group/save_group_data";
    public static final String report_to_admin = "Feeds/report_to_admin";
    public static final String set_mytracking = "Common/set_mytracking";
    public static final String set_geotracking = "Common/set_geotracking";
    public static final String feature_list = "Featurelist/feature_list";
    public static final String page_structure = "Suggestion/page_structure";
    public static final String news_feed = "Feeds/news_feed";
    public static final String bookmark_feed = "Feeds/bookmark_feed";
    public static final String nonngage_message_template = "Subscriptionmodule/nonngage_message_template";
    public static final String nonngage_structure = "Subscriptionmodule/nonngage_structurev1";
    public static final String request_activation_code = "pinapis/save_activation_query";
    public static final String d2d_registration_check_email = "Pinapis/check_email";
    public static final String d2d_registration_check_pin = "Pinapis/check_pin";
    public static final String confirm_public_key = "Pinapis/verify_key";
    public static final String social_data = "Profile/social_platform_list";
    /**
     * A bare method name with no controller.
     */
    public static final String get_banner_using_code1 = "get_banner_using_code1";
    public static final String userwise_banner_status = "Wavemarc/userwise_banner_status";
    public static final String CREATE_EML_FILE = "Content/insertSiccuraContent";

    /**
     * Both paths sit under the Appsettings controller.
     */
    public static final String DYNAMIC_DB_STRUCTURE = "Appsettings/dynamic_db_structure_v1";
    public static final String DYNAMIC_DB_QUERY = "Appsettings/dynamic_db_query";

    /**
     * label_translate and label_translate1 share a method name but use different controllers,
     * language and TranslateV1.
     */
    public static final String label_translate = "language/label_translate";

    public static final String label_translate1 = "TranslateV1/label_translate";

    public static final String getkey = "account/getkey";

    public static final String CORP_IP_ACCESS_API = "account/corp_ip_access";

    /**
     * A complete URL on the same host as user_setting, so its target does not change with IS_LIVE.
     */
    public static final String createPassword_pin = "https://rest.backend.example/index.php/pinapis/createPassword_pin";

    public static final String FORGET_PIN_PASSWORD = "Pinapis/forget_pin_password";


    /**
     * Uses the TranslateV1 controller, shared with label_translate1.
     */
    public static final String country_api_request = "TranslateV1/get_country";
    /**
     * Atwork with an upper-case A, unlike the atwork entries above.
     */
    public static final String GET_CROP_ID = "Atwork/get_corp_password";


}
