/*
 * Extends the base messenger profile with a person's device address-book entry and the extra sync
 * data returned by the server. One constructor builds a device-table row: name, ten numbers, ten
 * e-mails and ids. The other builds a messenger contact, filling every base field plus sequence
 * ids, block and stealth state, keys, hashes, device details and the cloud id. Each constructor
 * leaves the other group's fields at their defaults. Most fields are public and are written
 * directly as well as through accessors. Defaults differ: platform starts "SMS", cloud_id "0" and
 * isPlusMsg true, the private link, type and code strings start empty, and the rest start null.
 */
package yw.wemet.ngageapp.friends;

import java.util.ArrayList;

public class Contact extends BaseContact {

	/**
	 * Holds "0" after the no-argument and device-row constructors. The messenger constructor
	 * replaces it with its argument even when that is null.
	 */
	String cloud_id = "0";
	public String device_detail;
	public String user_json;


	/**
	 * Neither constructor sets the mobile and e-mail hashes, so they are filled only through these
	 * accessors or by direct field writes.
	 */
	public String get_mobilehash() {
		return this._mobilehash;
	}

	public void set_mobilehash(String hash) {
		this._mobilehash = hash;
	}

	public String get_emailhash() {
		return this._emailhash;
	}

	public void set_emailhash(String hash) {
		this._emailhash = hash;
	}

	public String message;
	/**
	 * Starts true, so a new Contact reports isPlusMsg() true until setPlusMsg(false) is called.
	 */
	boolean isPlusMsg = true;
	/**
	 * Starts null and is replaced by the messenger constructor's public_key argument.
	 */
	public String public_key = null;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isPlusMsg() {
		return isPlusMsg;
	}

	public void setPlusMsg(boolean plusMessage) {
		isPlusMsg = plusMessage;
	}

	/**
	 * @return the public_key
	 */
	public String getPublic_key() {
		return public_key;
	}

	/**
	 * @param public_key
	 *            the public_key to set
	 */
	public void setPublic_key(String public_key) {
		this.public_key = public_key;
	}

	public String getApp_version() {
		return app_version;
	}

	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}

	public String getPlatform() {
		return this.platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getContactId() {
		return this.contactId;
	}

	public void setContactId(String id) {
		this.contactId = id;
	}

	public String getStealthMode() {
		return stealthMode;
	}

	public void setStealthMode(String mode) {
	}

	/**
	 * Leaves every profile and device field null except the initialised defaults, such as platform
	 * "SMS" and cloud_id "0", so the object must be filled field by field afterwards.
	 */
	public Contact() {
	}

	/**
	 * A device-table row: id, name, ten numbers, ten e-mails, fbid, gmailid, server check and
	 * data version, in the column order of the device table.
	 */
	public Contact(String id, String name, String mobile1, String mobile2, String mobile3,
			String mobile4, String mobile5, String mobile6, String mobile7, String mobile8,
			String mobile9, String mobile10, String email1, String email2, String email3,
			String email4, String email5, String email6, String email7, String email8,
			String email9, String email10, String fbid, String gmailid, String servercheck,
			String dataVersion) {
		// Only the device-table fields are set here. The implicit super() call leaves all base
		// messenger fields null, so getUID() and getXMPP_JID() return null for such a row.
		_id = id;
		_name = name;
		_mobile1 = mobile1;
		_mobile2 = mobile2;
		_mobile3 = mobile3;
		_mobile4 = mobile4;
		_mobile5 = mobile5;
		_mobile6 = mobile6;
		_mobile7 = mobile7;
		_mobile8 = mobile8;
		_mobile9 = mobile9;
		_mobile10 = mobile10;
		_email1 = email1;
		_email2 = email2;
		_email3 = email3;
		_email4 = email4;
		_email5 = email5;
		_email6 = email6;
		_email7 = email7;
		_email8 = email8;
		_email9 = email9;
		_email10 = email10;
		_fbid = fbid;
		_gmailid = gmailid;
		_servercheck = servercheck;
		_dataversion = dataVersion;
	}

	// additional data
	public Contact(String uid, String contactNo, String contactUsername,
			String email, String avatar, String online_status,
			String contact_type, String isFriend, String cdesc,
			String cstatus, String isPublic, String chatTheme,
			String isStealth, String xmppJid, String flag, String seqIdSent,
			String seqIdReceived, String contact_replyable,
			String blockstatus, String stealthMode, String ngageContactType, String phonCode,
			String app_version, String public_key,
			ArrayList<EmailContactModal> emailContactArrayList,
			String hash_data, String nkoza_user, String reffcode, String deviceInfo, String user_json,
			String cloud_id) {
		// The list reference is stored as given, so later changes the caller makes to that list
		// show up through getEmailContactModals. A null argument makes that getter return null.
		emailContactModals = emailContactArrayList;
		// Base fields are assigned one by one because the implicit super() runs the empty base
		// constructor. A field added to BaseContact would therefore stay null here unless it is
		// assigned too.
		_uid = uid;
		_contact_no = contactNo;
		_contact_username = contactUsername;
		_email = email;
		_avatar = avatar;
		_online_status = online_status;
		_contact_type = contact_type;
		_isFriend = isFriend;
		_contact_description = cdesc;
		_contact_status_msg = cstatus;
		_public_privat_status = isPublic;
		_chat_theme = chatTheme;
		_social_presence = isStealth;
		_xmpp_jid = xmppJid;
		_flag = flag;

		// additional data
		this.seqIdSent = seqIdSent;
		// The extra messenger values are stored as raw Strings without parsing. device_detail
		// receives the deviceInfo argument and reff_code receives reffcode.
		this.seqIdReceived = seqIdReceived;
		this.contact_replyable = contact_replyable;
		this.nkoza_User = nkoza_user;
		this._blockstatus = blockstatus;
		this.stealthMode = stealthMode;
		this.ngageContactType = ngageContactType;
		this.phonecode = phonCode;
		this.app_version = app_version;
		this.public_key = public_key;
		this.hash_data = hash_data;
		this.reff_code = reffcode;
		this.device_detail = deviceInfo;
		this.user_json = user_json;
		this.cloud_id = cloud_id;
	}

	/**
	 * There is no matching setter; the public device_detail is set by the messenger constructor
	 * from its deviceInfo argument.
	 */
	public String getDevice_detail() {
		return device_detail;
	}

	public String getHash_data() {
		return hash_data;
	}

	public void setHash_data(String hash_data) {
		this.hash_data = hash_data;
	}

	/**
	 * group_type starts empty and is read back through getGroup_type further down. Neither
	 * constructor sets it.
	 */
	public void setGroup_type(String group_type) {
		this.group_type = group_type;
	}

	public String getNkoza_User() {
		return nkoza_User;
	}

	public void setNkoza_User(String nkoza_User) {
		this.nkoza_User = nkoza_User;
	}

	public ArrayList<EmailContactModal> getEmailContactModals() {
		return this.emailContactModals;
	}

	/**
	 * _datacontactID and _rawcontactid have no constructor argument, so both stay null until these
	 * setters or direct writes fill them.
	 */
	public String getDatacontactID() {
		return this._datacontactID;
	}

	public void setDatacontactID(String id) {
		this._datacontactID = id;
	}

	public String getRawContactId() {
		return this._rawcontactid;
	}

	public void setRawContactId(String id) {
		this._rawcontactid = id;
	}

	public String getDataVersion() {
		return this._dataversion;
	}

	public void setDataVersion(String version) {
		this._dataversion = version;
	}

	public String getNgageContactType() {
		return this.ngageContactType;
	}

	public void setNgageContactType(String ngageContactType) {
		this.ngageContactType = ngageContactType;
	}

	public String getContact_replyable() {
		return this.contact_replyable;
	}

	public void setContact_replyable(String replyable) {
		this.contact_replyable = replyable;
	}

	public String getID() {
		return this._id;
	}

	public void setID(String id) {
		this._id = id;
	}

	public String getname() {
		return this._name;
	}

	/**
	 * Like the other device-row setters below, this returns the value just stored, so the call can
	 * sit inside an expression: String n = c.setname("Ann") stores "Ann" and yields "Ann".
	 */
	public String setname(String name) {
		this._name = name;
		return name;
	}

	public String getmobile1() {
		return this._mobile1;
	}

	public String setmobile1(String m) {
		this._mobile1 = m;
		return m;
	}

	public String getmobile2() {
		return this._mobile2;
	}

	public String setmobile2(String m) {
		this._mobile2 = m;
		return m;
	}

	public String getmobile3() {
		return this._mobile3;
	}

	public String setmobile3(String m) {
		this._mobile3 = m;
		return m;
	}

	public String getmobile4() {
		return this._mobile4;
	}

	public String setmobile4(String m) {
		this._mobile4 = m;
		return m;
	}

	public String getmobile5() {
		return this._mobile5;
	}

	public String setmobile5(String m) {
		this._mobile5 = m;
		return m;
	}

	public String getmobile6() {
		return this._mobile6;
	}

	public String setmobile6(String m) {
		this._mobile6 = m;
		return m;
	}

	public String getmobile7() {
		return this._mobile7;
	}

	public String setmobile7(String m) {
		this._mobile7 = m;
		return m;
	}

	public String getmobile8() {
		return this._mobile8;
	}

	public String setmobile8(String m) {
		this._mobile8 = m;
		return m;
	}

	public String getmobile9() {
		return this._mobile9;
	}

	public String setmobile9(String m) {
		this._mobile9 = m;
		return m;
	}

	public String getmobile10() {
		return this._mobile10;
	}

	public String setmobile10(String m) {
		this._mobile10 = m;
		return m;
	}

	public String getemail1() {
		return _email1;

	}

	public String setemail1(String e) {
		this._email1 = e;
		return e;
	}

	public String getemail2() {
		return this._email2;

	}

	public String setemail2(String e) {
		this._email2 = e;
		return e;
	}

	public String getemail3() {
		return this._email3;

	}

	public String setemail3(String e) {
		this._email3 = e;
		return e;
	}

	public String getemail4() {
		return this._email4;

	}

	public String setemail4(String e) {
		this._email4 = e;
		return e;
	}

	public String getemail5() {
		return this._email5;

	}

	public String setemail5(String e) {
		this._email5 = e;
		return e;
	}

	public String getemail6() {
		return this._email6;

	}

	public String setemail6(String e) {
		this._email6 = e;
		return e;
	}

	public String getemail7() {
		return this._email7;

	}

	public String setemail7(String e) {
		this._email7 = e;
		return e;
	}

	public String getemail8() {
		return this._email8;

	}

	public String setemail8(String e) {
		this._email8 = e;
		return e;
	}

	public String getemail9() {
		return this._email9;

	}

	public String setemail9(String e) {
		this._email9 = e;
		return e;
	}

	public String getemail10() {
		return this._email10;

	}

	public String setemail10(String e) {
		this._email10 = e;
		return e;
	}

	public String getfbid() {
		return this._fbid;
	}

	public String setfbid(String id) {
		this._fbid = id;
		return id;
	}

	public String getgmailid() {
		return this._gmailid;
	}
	/**
	 * _version is independent of _dataversion. The device-row constructor fills only _dataversion,
	 * so getVersion stays null until setVersion is called.
	 */
	public String getVersion(){return this._version;}
	public void setVersion(String version){this._version = version;}

	public String setgmailid(String id) {
		this._gmailid = id;
		return id;
	}

	public String getservercheck(){
		return this._servercheck;
	}

	/**
	 * Stores the device row's server check value unchanged and returns it, like the other
	 * device-row setters.
	 */
	public String setservercheck(String servercheck){
		this._servercheck = servercheck;
		return servercheck;
	}

	public String getBlockStatus(){
		return this._blockstatus;
	}

	public void setBlockStatus(String blockstatus){
		this._blockstatus = blockstatus;
	}

	/**
	 * selected is private and starts false, so only setSelected can change it.
	 */
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean mSelected) {
		this.selected = mSelected;
	}

	public String getSeqIdSent() {
		return seqIdSent;
	}

	public void setSeqIdSent(String seqIdSent) {
		this.seqIdSent = seqIdSent;
	}

	public String getSeqIdReceived() {
		return seqIdReceived;
	}

	public void setSeqIdReceived(String seqIdReceived) {
		this.seqIdReceived = seqIdReceived;
	}

	public String getPhonecode() {
		return phonecode;
	}

	public void setPhonecode(String phonecode) {
		this.phonecode = phonecode;
	}

	public String getlink_ID() {
		return _link_id;
	}

	public void setlink_ID(String _link_id) {
		this._link_id = _link_id;
	}

	public String getAccount_type() {
		return account_type;
	}

	public void setAccount_type(String account_type) {
		this.account_type = account_type;
	}

	public String getGroup_type() {
		return group_type;
	}

	public String getReff_code() {
		return reff_code;
	}

	public void setReff_code(String reff_code) {
		this.reff_code = reff_code;
	}

	public String getContactData() {
		return contactData;
	}

	public void setContactData(String contactData) {
		this.contactData = contactData;
	}

	public String getUser_json() {
		return user_json;
	}

	public void setUser_json(String user_json) {
		this.user_json = user_json;
	}

	/**
	 * There is no setter. The value comes from the field default, the messenger constructor, or a
	 * direct write within this package, since the field is package-private.
	 */
	public String getCloud_id() {
		return cloud_id;
	}

	/**
	 * Defaults to "SMS" and no constructor changes it, so only setPlatform or a direct write gives
	 * another value.
	 */
	public String platform = "SMS";
	public ArrayList<EmailContactModal> emailContactModals;
	public String seqIdSent;
	public String seqIdReceived;
	public String contact_replyable;
	public String nkoza_User;
	public String _id;
	public String _datacontactID;
	public String _rawcontactid;
	public String _dataversion;
	public String _name;
	public String _mobile1;
	public String _mobile2;
	public String _mobile3;
	public String _mobile4;
	public String _mobile5;
	public String _mobile6;
	public String _mobile7;
	public String _mobile8;
	public String _mobile9;
	public String _mobile10;
	public String _email1;
	public String _email2;
	public String _email3;
	public String _email4;
	public String _email5;
	public String _email6;
	public String _email7;
	public String _email8;
	public String _email9;
	public String _email10;
	public String _fbid;
	public String _gmailid;
	public String _blockstatus;
	public String stealthMode;
	public String _version;
	public String _servercheck;
	/**
	 * Server sync answer: "0" marks a contact the server has just found on the messenger, and its
	 * XMPP id. Both are filled by Gson from the contact JSON.
	 */
	public String status;
	public String xmppId;
	/**
	 * These are raw ArrayList types with no declared element type, so readers must cast whatever
	 * was put in.
	 */
	public ArrayList emailPublicKeyList;
	public ArrayList emailList;
	public String ngageContactType;
	public String hash_data;
	public String _emailhash;
	public String _mobilehash;

	/**
	 * These private Strings start empty rather than null, so their getters return "" on a fresh
	 * Contact while most public String fields above return null.
	 */
	private String _link_id = "";
	private String account_type = "";
	private String group_type = "";
	public String contactId;
	private boolean selected = false;
	public String app_version;
	public String phonecode;
	private String reff_code = "";
	private String contactData = "";

}
