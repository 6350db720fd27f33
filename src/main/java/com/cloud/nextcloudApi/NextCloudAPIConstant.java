/*
 * Holds shared constants for talking to a Nextcloud server and to a custom cloud API. These
 * include WebDAV and sharing paths, request parameter names, flags and sizes. Full custom API URLs
 * are built once, when the class loads, by joining a private base URL to fixed endpoint paths. The
 * private constructor keeps the class a pure holder of static values.
 */
package com.cloud.nextcloudApi;

public class NextCloudAPIConstant {

        /**
         * WebDAV paths have no leading slash, unlike the sharing and collaboration paths below, so
         * callers must supply the separator when joining them to a server URL.
         */
        public static final String DAV_BASE_PATH = "remote.php/dav";
        public static final String DAV_UPLOAD = "remote.php/dav/uploads";
        public static final String WEB_DAV_BASE_PATH = "remote.php/webdav";
        /**
         * NextCloudAPIDictionary writes this same path as a literal, so a change here does not
         * reach its sharing calls.
         */
        public static final String SHARING_API_PATH = "/ocs/v1.php/apps/files_sharing/api/v1/shares";
        public static final String COLLABORATION_PATH = "/collaboration/";

        public static final String GET_COLLAB_STATUS_DATA_API = "/index.php/wemet/get_onlyoffice_status";
        /**
         * Action codes for XMPP data: 0 adds an entry and 1 deletes one.
         */
        public static final int ADD_XMPP_DATA = 0;
        public static final int DELETE_XMPP_DATA = 1;

        public static final String ROOT_PATH = "/";
        public static final String PATH_SEPARATOR = "/";

        /**
         * 4096000 equals 4000 × 1024.
         */
        public static final long CHUNK_SIZE = 4096000L;

        /**
         * Private base that every public custom-API URL below is built from, so changing it moves
         * all of them together.
         */
        private static final String CLOUD_CUSTOM_API_BASE_URL = "https://api.cloud.example/index.php";
        public static final String CREATE_FOLDER_API =  CLOUD_CUSTOM_API_BASE_URL + "/Cloudfile/create_folder";
        public static final String DELETE_FOLDER_API = CLOUD_CUSTOM_API_BASE_URL + "/Cloudfile/delete_folder";
        public static final String SHARE_FILE_API = CLOUD_CUSTOM_API_BASE_URL + "/Cloudfile/share_file";
        public static final String UNSHARE_FILE_API = CLOUD_CUSTOM_API_BASE_URL + "/Cloudfile/unshare_file";
        public static final String DELETE_FILE_VERSION_API = CLOUD_CUSTOM_API_BASE_URL + "/Cloudfile/file_delete";
        public static final String GET_XMPP_DATA_API = CLOUD_CUSTOM_API_BASE_URL + "/Cloudfile/get_xmpp_content";
        /**
         * The v1 variants hold only the endpoint path without the base URL, so the caller must add
         * a base itself.
         */
        public static final String GET_XMPP_DATA_APIv1 = "/Cloudfile/get_xmpp_content";
        public static final String GET_CLOUD_API = CLOUD_CUSTOM_API_BASE_URL + "/Cloudfile/get_cloud";
        public static final String KEY_DELETE_UPDATE_XMPP_DATA_API = CLOUD_CUSTOM_API_BASE_URL + "/Cloudfile/update_xmpp_content_v3";
        public static final String UPDATE_XMPP_DATA_API = CLOUD_CUSTOM_API_BASE_URL + "/Cloudfile/update_xmpp_content_v2";
        public static final String STORE_XMPP_DATA_API = CLOUD_CUSTOM_API_BASE_URL + "/Cloudfile/add_update_xmpp_content_v1";
        public static final String STORE_XMPP_DATA_APIv1 = "/Cloudfile/add_update_xmpp_content_v1";


        /**
         * Unlike its neighbours this constant is lower case, but it is still a full URL built from
         * the same base.
         */
        public static final String get_xmpp_archive = CLOUD_CUSTOM_API_BASE_URL + "/Cloudfile/get_xmpp_archive";



        /**
         * Header name and value that are sent together to mark a request as an OCS API call.
         */
        public static final String OCS_API_HEADER = "OCS-APIREQUEST";
        public static final String OCS_API_HEADER_VALUE = "true";

        /**
         * Parameter keys used as request field names; the server matches them exactly, so they
         * must not be renamed.
         */
        public static final String PARAM_PATH = "path";
        public static final String PARAM_MASTER_PARENT_ID = "master_parent_id";
        public static final String PARAM_OWNER_ID = "owner_id";
        public static final String PARAM_CREATOR_ID = "creator_id";
        public static final String PARAM_COLLAB_KEY = "key";
        /**
         * PARAM_FORMAT and PARAM_SHARE_FORMAT both map to "format" and are interchangeable as
         * keys.
         */
        public static final String PARAM_FORMAT = "format";
        public static final String PARAM_PACKET_ID = "packet_id";
        public static final String PARAM_CID = "cid";
        public static final String PARAM_EXTRA = "extra";
        public static final String PARAM_METADATA = "metadata";
        public static final String PARAM_RECEIVER = "receiver";
        public static final String PARAM_SENDER = "sender";
        public static final String PARAM_REMOTE_PATH = "remote_path";

        public static final String PARAM_SHARED_WITH_ME = "shared_with_me";
        public static final String PARAM_SUBFILES = "subfiles";
        public static final String PARAM_RESHARES = "reshares";
        public static final String PARAM_SHARE_TYPE = "shareType";
        public static final String PARAM_SHARE_WITH = "shareWith";
        public static final String PARAM_SHARE_PASSWORD = "password";
        public static final String PARAM_SHARE_PUBLIC_UPLOAD = "publicUpload";
        public static final String PARAM_SHARE_FORMAT = "format";
        public static final String PARAM_SHARE_PERMISSIONS = "permissions";
        public static final String PARAM_HIDE_DOWNLOAD = "hideDownload";
        public static final String PARAM_EXPIRE_DATE = "expireDate";
        public static final String PARAM_APP_ID = "app_id";
        public static final String PARAM_SHARE_FROM = "share_from";
        public static final String PARAM_SHARE_TO = "share_to";
        public static final String PARAM_VERSION_ID = "version_id";
        public static final String PARAM_DEVICE_ID = "device_id";
        public static final String PARAM_USER_NAME = "user_name";
        public static final String PARAM_BODY = "body";
        public static final String PARAM_IS_DELETE = "is_delete";

        public static final String PARAM_PLATFORM = "platform";

        public static final String SICCURA_ORIGINAL_FOLDER = ".siccura_original";
        public static final String SICCURA_FOLDER_SYNC_PATH = "/SiccuraFolderSync";




        // Which copies to keep when a file is optimized
        public static final int KEEP_ORIGINAL_FILE_ONLY = 0;
        public static final int KEEP_OPTIMIZED_FILE_ONLY = 1;
        public static final int KEEP_ORIGINAL_OPTIMIZED_FILE = 2;

        private NextCloudAPIConstant() {
            // prevent instantiation
        }
    }
