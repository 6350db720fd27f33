/*
 * Holds the metadata of one encrypted file and moves it to and from JSON. A static factory fills
 * an instance from the encrypted and original files plus caller-supplied account, device,
 * key-store and server-domain values. buildMetadataJson then splits the state into two JSON
 * objects: one with lengths, offset and timestamp, and one with the descriptive fields, both read
 * back through getters. setJSONData goes the other way and overwrites only the fields whose keys
 * are present in a parsed object. buildMetadataJson and setContainMetaInfo() are package-private,
 * so only code in this package can build the JSON objects or recompute the metadata flag.
 */
package yw.wemet.crypto.metadata;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

import org.codehaus.jettison.json.JSONObject;

import yw.wemet.crypto.util.StringUtils;

public class SiccuraFileMetaData {
    /**
     * Written to and read from the ad_default_sl key; the factory copies it from its last
     * argument.
     */
    private String ad_default_sl;
    /**
     * Only filled by setJSONData. buildMetadataJson writes the current clock under modified_time
     * instead of this field, so reading and then rebuilding replaces the stored value.
     */
    private String modified_time;  // 文件最后更新时间
    /**
     * This field and the four strings below change only through their accessors; neither
     * buildMetadataJson nor setJSONData touches them.
     */
    private JSONObject newhashjson;
    private String hweh;
    private String sceh;
    private String ech;
    private String dch;
       
    private String ad_onlyoffice_domain;  // 文件在线编辑的服务器域名地址
    private String app_version;// 客户端 应用版本号 
    private String creator_time;//创建文件时间
    private String platform;
    private String is_auditlog; //是否审计
    private String creator_name; // 用户的名字
    private String ad_content_key_domain;        //内容服务器地址
    private String ad_audit_content_domain;        //审计内容服务器地址
    private String ad_file_upload_domain;        //文件备份服务器地址
    private String ad_tmt_user_domain;        //中台服务器地址
    
    /**
     * Stored under the key classification, which is spelled differently from this field. The
     * factory never sets it, so it stays null unless a setter or setJSONData fills it.
     */
    private String classfication;
	
    private String fileName;
    /**
     * Holds the result of StringUtils.parseName when the factory sets it.
     */
    private String creator;
    /**
     * Read from account_address by setJSONData, but neither the factory nor buildMetadataJson sets
     * or writes it.
     */
    private String accountAddress;
    private String accountType;
    private String device;
    private String packetId;
    private String owner;
    private int appId;
    /**
     * Epoch milliseconds as a decimal string, taken when the factory runs; it goes into the enc
     * object under timestamp.
     */
    private String time;
    /**
     * Length of the plain file from File.length at factory time, which is 0 if that file does not
     * exist.
     */
    private long originalFileLength;
    /**
     * The factory never sets this, so it is 0 until its setter or the edsp key fills it.
     */
    private long encryptedDataStartPosition;
    /**
     * Length of the encrypted file. The short factory overload reads it from the file, and the
     * long one takes it as an argument.
     */
    private long fileLength;
    /**
     * Only setJSONData fills this, from the data key; buildMetadataJson does not write it.
     */
    private String data;
    private String keyStoreType; // ks_type
    /**
     * Int flag carried under the key b64; it stays 0 until set.
     */
    private int isBase64Encoded;
    private int fileVersion;
    /**
     * Stays null when the factory gets encryption version 1; any other version is stored as its
     * decimal string.
     */
    private String encVersion;
    private String version;
    /**
     * The factory stores the encrypted file's absolute path here; the constructor stores whatever
     * string it gets.
     */
    private String encryptedPath;
    /**
     * Set to true by the factory and recomputed only by setContainMetaInfo().
     */
    private boolean isContainMetaInfo;

    /**
     * Both objects are null until buildMetadataJson runs. Their setters are private, so only that
     * method replaces them, and each run creates fresh objects.
     */
    private JSONObject metadataJson;
    private JSONObject metadataEncJson;
    

    public String getAd_default_sl() {
		return ad_default_sl;
	}

	public void setAd_default_sl(String ad_default_sl) {
		this.ad_default_sl = ad_default_sl;
	}

	public String getModified_time() {
		return modified_time;
	}

	public void setModified_time(String modified_time) {
		this.modified_time = modified_time;
	}

	public JSONObject getNewhashjson() {
		return newhashjson;
	}

	public void setNewhashjson(JSONObject newhashjson) {
		this.newhashjson = newhashjson;
	}

	public String getHweh() {
		return hweh;
	}

	public void setHweh(String hweh) {
		this.hweh = hweh;
	}

	public String getSceh() {
		return sceh;
	}

	public void setSceh(String sceh) {
		this.sceh = sceh;
	}

	public String getEch() {
		return ech;
	}

	public void setEch(String ech) {
		this.ech = ech;
	}

	public String getDch() {
		return dch;
	}

	public void setDch(String dch) {
		this.dch = dch;
	}

	public String getAd_onlyoffice_domain() {
		return ad_onlyoffice_domain;
	}

	public void setAd_onlyoffice_domain(String ad_onlyoffice_domain) {
		this.ad_onlyoffice_domain = ad_onlyoffice_domain;
	}

	public String getApp_version() {
		return app_version;
	}

	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}

	public String getCreator_time() {
		return creator_time;
	}

	public void setCreator_time(String creator_time) {
		this.creator_time = creator_time;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getIs_auditlog() {
		return is_auditlog;
	}

	public void setIs_auditlog(String is_auditlog) {
		this.is_auditlog = is_auditlog;
	}

	public String getCreator_name() {
		return creator_name;
	}

	public void setCreator_name(String creator_name) {
		this.creator_name = creator_name;
	}

	public String getAd_content_key_domain() {
		return ad_content_key_domain;
	}

	public void setAd_content_key_domain(String ad_content_key_domain) {
		this.ad_content_key_domain = ad_content_key_domain;
	}

	public String getAd_audit_content_domain() {
		return ad_audit_content_domain;
	}

	public void setAd_audit_content_domain(String ad_audit_content_domain) {
		this.ad_audit_content_domain = ad_audit_content_domain;
	}

	public String getAd_file_upload_domain() {
		return ad_file_upload_domain;
	}

	public void setAd_file_upload_domain(String ad_file_upload_domain) {
		this.ad_file_upload_domain = ad_file_upload_domain;
	}

	public String getAd_tmt_user_domain() {
		return ad_tmt_user_domain;
	}

	public void setAd_tmt_user_domain(String ad_tmt_user_domain) {
		this.ad_tmt_user_domain = ad_tmt_user_domain;
	}
	
	public String getClassfication() {
        return classfication;
    }

    public void setClassfication(String classfication) {
        this.classfication = classfication;
    }
    
	public SiccuraFileMetaData(String encryptedPath) {
        this.encryptedPath = encryptedPath;
    }

    /**
     * Delegates with the encrypted file's current length as fileLength and 0 as fileVersion. For
     * example, a 4096-byte encrypted file gives fileLength 4096, so the file should already be
     * written, since File.length reports 0 for a missing file.
     */
    public static SiccuraFileMetaData getInstance(File encryptedFile, File originalFile,String creator, String owner, String accountType,
                                                  String packetId, int appId, String device, String keyStoreType, int encVersion,String ad_audit_content_domain,String ad_content_key_domain,String ad_file_upload_domain,String ad_tmt_user_domain,String is_auditlog,String creator_name,String app_version,String creator_time,String platform,String ad_onlyoffice_domain,String ad_default_sl) {
        return getInstance(encryptedFile, originalFile, encryptedFile.length(),creator, owner, accountType, packetId, appId, device,
                keyStoreType, encVersion,0,ad_audit_content_domain,ad_content_key_domain,ad_file_upload_domain,ad_tmt_user_domain,is_auditlog,creator_name,app_version,creator_time,platform,ad_onlyoffice_domain,ad_default_sl);
    }

    public static SiccuraFileMetaData getInstance(File encryptedFile, File originalFile, long fileLength,String creator, String owner, String accountType,
                                                  String packetId, int appId, String device, String keyStoreType, int encVersion, int fileVersion,String ad_audit_content_domain,String ad_content_key_domain,String ad_file_upload_domain,String ad_tmt_user_domain,String is_auditlog,String creator_name,String app_version,String creator_time,String platform,String ad_onlyoffice_domain,String ad_default_sl) {
        // encryptedFile, originalFile and accountType must be non-null: their methods are called
        // directly, and a null throws NullPointerException.
        SiccuraFileMetaData metaData = new SiccuraFileMetaData(encryptedFile.getAbsolutePath());
        metaData.setFileName(originalFile.getName());
        metaData.setCreator(StringUtils.parseName(creator));
        // Lower-casing turns "Email" into "email". setJSONData does not lower-case, so a value
        // read back keeps its stored case.
        metaData.setAccountType(accountType.toLowerCase());
        metaData.setDevice(device);
        metaData.setPacketId(packetId);
        metaData.setFileLength(fileLength);
        metaData.setOriginalFileLength(originalFile.length());
        metaData.setOwner(StringUtils.parseName(owner));
        metaData.setAppId(appId);
        metaData.setKeyStoreType(keyStoreType);
        // getTimeInMillis counts milliseconds since the epoch, which does not depend on the time
        // zone, so the UTC calendar gives the plain current time.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        metaData.setTime(String.valueOf(calendar.getTimeInMillis()));
        metaData.setAd_content_key_domain(ad_content_key_domain);
        metaData.setAd_audit_content_domain(ad_audit_content_domain);
        metaData.setAd_file_upload_domain(ad_file_upload_domain);
        metaData.setAd_tmt_user_domain(ad_tmt_user_domain);
        metaData.setIs_auditlog(is_auditlog);
        //用户的名字
        metaData.setCreator_name(creator_name);
        //app的版本号
        metaData.setApp_version(app_version);
        //创建文件时间
        metaData.setCreator_time(creator_time);
        metaData.setPlatform(platform);
        // 在线编辑的域名
        metaData.setAd_onlyoffice_domain(ad_onlyoffice_domain);
        
        metaData.setAd_default_sl(ad_default_sl);

        // For example, encVersion 2 stores "2", while encVersion 1 leaves the field null, and that
        // null is what buildMetadataJson passes for enc_version.
        if (encVersion != 1)
        {
            metaData.setEncVersion(String.valueOf(encVersion));
        }
        metaData.setFileVersion(fileVersion);
        // The flag is set without checking packetId or creator; setContainMetaInfo() recomputes it
        // from those two fields.
        metaData.setContainMetaInfo(true);
        return metaData;
    }

    /**
     * A null version is reported as the empty string, so JSON built from it always gets a string
     * under version.
     */
    public String getVersion() {
        return version == null ? "" : version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getEncVersion() {
        return encVersion;
    }

    public void setEncVersion(String encVersion) {
        this.encVersion = encVersion;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getAccountAddress() {
        return accountAddress;
    }

    public void setAccountAddress(String accountAddress) {
        this.accountAddress = accountAddress;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getOriginalFileLength() {
        return originalFileLength;
    }

    public void setOriginalFileLength(long originalFileLength) {
        this.originalFileLength = originalFileLength;
    }

    public long getEncryptedDataStartPosition() {
        return encryptedDataStartPosition;
    }

    public void setEncryptedDataStartPosition(long encryptedDataStartPosition) {
        this.encryptedDataStartPosition = encryptedDataStartPosition;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getKeyStoreType() {
        return keyStoreType;
    }

    public void setKeyStoreType(String keyStoreType) {
        this.keyStoreType = keyStoreType;
    }

    public int getIsBase64Encoded() {
        return isBase64Encoded;
    }

    public void setIsBase64Encoded(int isBase64Encoded) {
        this.isBase64Encoded = isBase64Encoded;
    }

    public int getFileVersion() {
        return fileVersion;
    }

    public void setFileVersion(int fileVersion) {
        this.fileVersion = fileVersion;
    }

    public String getEncryptedPath() {
        return encryptedPath;
    }

    public void setEncryptedPath(String encryptedPath) {
        this.encryptedPath = encryptedPath;
    }

    public boolean isContainMetaInfo() {
        return isContainMetaInfo;
    }

    /**
     * Private, so code outside this class changes the flag only through the recomputing overload
     * below.
     */
    private void setContainMetaInfo(boolean containMetaInfo) {
        isContainMetaInfo = containMetaInfo;
    }

    /**
     * False when packetId or creator is null or empty, true otherwise; for example, packetId "p1"
     * with creator "" gives false. It reads the current fields, so call it after the setters or
     * setJSONData have filled them.
     */
    void setContainMetaInfo() {
        if (StringUtils.isNullOrEmpty(packetId) || StringUtils.isNullOrEmpty(creator)) {
            setContainMetaInfo(false);
        } else {
            setContainMetaInfo(true);
        }
    }

    public JSONObject getMetadataJson() {
        return metadataJson;
    }

    private void setMetadataJson(JSONObject metadataJson) {
        this.metadataJson = metadataJson;
    }

    public JSONObject getMetadataEncJson() {
        return metadataEncJson;
    }

    private void setMetadataEncJson(JSONObject metadataEncJson) {
        this.metadataEncJson = metadataEncJson;
    }

    /**
     * Builds two objects in turn. The first holds sizes, edsp, b64 and timestamp and becomes
     * metadataEncJson; the second holds the identity, account, domain and version fields and
     * becomes metadataJson. Exception is declared because JSONObject.put throws a checked JSON
     * exception.
     */
    void buildMetadataJson() throws Exception {

        JSONObject sub = new JSONObject();

        // These keys must match the ones setJSONData reads: file_length, o_file_length, edsp, b64
        // and timestamp.
        sub.put("file_length", getFileLength());
        sub.put("o_file_length", getOriginalFileLength());
        sub.put("edsp", getEncryptedDataStartPosition());
        sub.put("b64", getIsBase64Encoded());
        sub.put("timestamp", getTime());

        setMetadataEncJson(sub);

        JSONObject json = new JSONObject();

        json.put("version", getVersion());
        json.put("file_name", getFileName());
        json.put("file_version", getFileVersion());
        // A null encVersion is passed straight to put here, unlike version, which getVersion turns
        // into "".
        json.put("enc_version", getEncVersion());
        json.put("app_id", getAppId());
        json.put("account_type", getAccountType());
        // The key is spelled creater_id both here and in setJSONData; renaming it in only one
        // place would stop the creator from surviving a round trip.
        json.put("creater_id", getCreator());
        json.put("owner_id", getOwner());
        json.put("packet_id", getPacketId());
        json.put("ks_type", getKeyStoreType());
        json.put("device_id", getDevice());

        // The key is spelled classification while the getter keeps the field's spelling;
        // setJSONData reads the same key.
        json.put("classification", getClassfication());
        json.put("ad_content_key_domain", getAd_content_key_domain());
        json.put("ad_audit_content_domain", getAd_audit_content_domain());
        json.put("ad_tmt_user_domain", getAd_tmt_user_domain());
        json.put("ad_file_upload_domain", getAd_file_upload_domain());
        json.put("is_auditlog", getIs_auditlog());
        json.put("creator_name", getCreator_name());
        json.put("app_version", getApp_version());
        json.put("creator_time", getCreator_time());
        json.put("platform", getPlatform());
        json.put("ad_onlyoffice_domain", getAd_onlyoffice_domain());
        
        // Stamped with the clock at build time, not with the modified_time field, so each build
        // records a new value in milliseconds.
        json.put("modified_time", System.currentTimeMillis()); // 文件最后更新时间 单位(毫秒)

        json.put("ad_default_sl", getAd_default_sl());

        setMetadataJson(json);
    }

    /**
     * Each field takes the value under its key when that key is present and otherwise keeps its
     * current value, so a partial object updates only the fields it names. It reads keys from both
     * objects that buildMetadataJson produces, so it can be called once with each, in either
     * order.
     */
    public void setJSONData(JSONObject json) throws Throwable {

        version = json.optString("version", version);
        encVersion = json.optString("enc_version", encVersion);
        fileName = json.optString("file_name", fileName);
        creator = json.optString("creater_id", creator);
        accountAddress = json.optString("account_address", accountAddress);
        accountType = json.optString("account_type", accountType);
        device = json.optString("device_id", device);
        packetId = json.optString("packet_id", packetId);
        // The lengths and the edsp offset come from the keys of the enc object; the remaining keys
        // come from the main object.
        fileLength = json.optLong("file_length", fileLength);
        originalFileLength = json.optLong("o_file_length", originalFileLength);
        encryptedDataStartPosition = json.optLong("edsp", encryptedDataStartPosition);
        owner = json.optString("owner_id", owner);
        appId = json.optInt("app_id", appId);
        // The timestamp is kept as a string, matching how buildMetadataJson writes it.
        time = json.optString("timestamp", time);
        data = json.optString("data", data);
        keyStoreType = json.optString("ks_type", keyStoreType);
        isBase64Encoded = json.optInt("b64", isBase64Encoded);
        fileVersion = json.optInt("file_version", fileVersion);
        
        classfication = json.optString("classification", classfication);
        
        ad_content_key_domain = json.optString("ad_content_key_domain", ad_content_key_domain);
        ad_audit_content_domain = json.optString("ad_audit_content_domain", ad_audit_content_domain);
        ad_file_upload_domain = json.optString("ad_file_upload_domain", ad_file_upload_domain);
        ad_tmt_user_domain = json.optString("ad_tmt_user_domain",ad_tmt_user_domain);
        is_auditlog = json.optString("is_auditlog", is_auditlog);
        creator_name = json.optString("creator_name", creator_name);
        app_version = json.optString("app_version", app_version);
        creator_time = json.optString("creator_time", creator_time);
        platform = json.optString("platform", platform);
        ad_onlyoffice_domain = json.optString("ad_onlyoffice_domain", ad_onlyoffice_domain);
        // buildMetadataJson writes modified_time as a number, but it is read here as a string, so
        // the field holds its decimal text.
        modified_time = json.optString("modified_time", modified_time); // 文件最后更新时间 单位(毫秒)
        // isContainMetaInfo is not refreshed here; call setContainMetaInfo() afterwards to base
        // the flag on the loaded packetId and creator.
        ad_default_sl = json.optString("ad_default_sl", ad_default_sl);

        
    }
}
