/*
 * Holds the JSON key names used in the metadata trailer that MetaDataHandler writes and reads.
 * Per-file fields such as owner, device, name, lengths and timestamp go into an inner object that
 * is encrypted with the caller's key and stored under DATA. Version, creator, packet,
 * classification and domain fields stay in the outer object, which is encrypted separately.
 */
package yw.wemet.crypto.metadata;

public class MetaDataConstant {
    /**
     * The handler reads this value with getInt: 4 or more means DATA holds ciphertext that needs
     * the caller's key.
     */
    public static final String VERSION = "version";
    public static final String IS_BASE64_ENCODED = "b64";
    public static final String PACKET_ID = "packet_id";
    public static final String ENC_VERSION = "enc_version";
    public static final String CLASSIFICATION = "classification";
    public static final String KEY_STORE_TYPE = "ks_type";
    /**
     * The spelling of this string is what existing files contain; changing it would stop readers
     * from finding the field.
     */
    public static final String CREATER_ID = "creater_id";
    /**
     * In memory, DATA is replaced by the decrypted inner fields once a reader succeeds.
     */
    public static final String DATA = "data";
    public static final String FILE_OWNER_ID = "owner_id";
    public static final String FILE_DEVICE_ID = "device_id";
    public static final String FILE_VERSION = "file_version";
    public static final String FILE_LENGTH = "file_length";
    public static final String FILE_NAME = "file_name";
    public static final String ORIGINAL_FILE_LENGTH = "o_file_length";
    public static final String ENCRYPTED_DATA_START_POSITION = "edsp";
    public static final String TIMESTAMP = "timestamp";
    public static final String MODIFIED_TIME = "modified_time";
    public static final String IS_AUDITLOG = "is_auditlog";
    public static final String AD_CONTENT_KEY_DOMAIN = "ad_content_key_domain";
    public static final String AD_AUDIT_CONTENT_DOMAIN = "ad_audit_content_domain";
    public static final String AD_FILE_UPLOAD_DOMAIN = "ad_file_upload_domain";
    public static final String AD_TMT_USER_DOMAIN = "ad_tmt_user_domain";
    public static final String AD_ONLYOFFICE_DOMAIN = "ad_onlyoffice_domain";
    public static final String AD_DEFAULT_SL = "ad_default_sl";
    public static final String CREATOR_NAME = "creator_name";
    public static final String CREATOR_TIME = "creator_time";
    public static final String APP_VERSION = "app_version";
    public static final String PLATFORM = "platform";
    public static final String ACCOUNT_TYPE = "account_type";
    public static final String ACCOUNT_ADDRESS = "account_address";
    public static final String ACCOUNT_APP_ID = "app_id";
}
