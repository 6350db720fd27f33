/*
 * Holds one contact's messenger profile as fifteen public String fields. They are filled either by
 * the sixteen-argument constructor or one at a time through the upper-case getter and setter
 * pairs. Because the fields are public, subclasses and other code may also read and write them
 * directly, so the accessors are not the only path to this state. Nothing is checked or converted,
 * and each value is kept exactly as given, null included.
 */
package yw.wemet.ngageapp.friends;

public class BaseContact {

	/**
	 * Leaves every field null, so callers fill the contact afterwards through the setters or by
	 * writing the fields directly.
	 */
	public BaseContact() {
	}

	/**
	 * Arguments map to fields by position, but some setters name their field differently: isPublic
	 * is later read by getPUBLIC_PRIVAT_STATUS, isStealth by getSOCIAL_PRESENCE, cdesc by
	 * getCON_DESC and cstatus by getCONTACT_STATUS_MSG.
	 */
	public BaseContact(String uid, String contactno, String contactUserame,
			String email, String avatar, String online_status,
			String contact_type, String isFriend, String cdesc,
			String cstatus, String isPublic, String chatTheme, String isStealth,
			String xmppJid, String flag, String requsetType) {
		_uid = uid;
		_contact_no = contactno;
		_contact_username = contactUserame;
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
	}

	public String getUID() {
		return this._uid;
	}

	public void setUID(String uid) {
		this._uid = uid;
	}

	public String getCONTACTNO() {
		return this._contact_no;
	}

	public void setCONTACTNO(String mNumber) {
		this._contact_no = mNumber;
	}

	public String getCONTACT_USERNAME() {
		return this._contact_username;
	}

	public void setCONTACT_USERNAME(String name) {
		this._contact_username = name;
	}

	public String getEMAIL() {
		return this._email;
	}

	public void setEMAIL(String email) {
		this._email = email;
	}

	public String getAVATAR() {
		return this._avatar;
	}

	public void setAVATAR(String avatar) {
		this._avatar = avatar;
	}

	public String getONLINE_STATUS() {
		return this._online_status;
	}

	public void setONLINE_STATUS(String status) {
		this._online_status = status;
	}

	public String getCONTACT_TYPE() {
		return this._contact_type;
	}

	public void setCONTACT_TYPE(String type) {
		this._contact_type = type;
	}

	public String getIS_FRIEND() {
		return this._isFriend;
	}

	public void setIS_FRIEND(String isFriend) {
		this._isFriend = isFriend;
	}

	public String getCON_DESC() {
		return this._contact_description;
	}

	public void setCON_DESC(String desc) {
		this._contact_description = desc;
	}

	public String getCONTACT_STATUS_MSG() {
		return this._contact_status_msg;
	}

	public void setCONTACT_STATUS_MSG(String statusmsg) {
		this._contact_status_msg = statusmsg;
	}

	public String getPUBLIC_PRIVAT_STATUS() {
		return this._public_privat_status;
	}

	public void setPUBLIC_PRIVAT_STATUS(String privat_Status) {
		this._public_privat_status = privat_Status;
	}

	public String getCHAT_THEME() {
		return this._chat_theme;
	}

	public void setCHAT_THEME(String chat_theme) {
		this._chat_theme = chat_theme;
	}

	public String getSOCIAL_PRESENCE() {
		return this._social_presence;
	}

	public void setSOCIAL_PRESENCE(String presence) {
		this._social_presence = presence;
	}

	public String getXMPP_JID() {
		return this._xmpp_jid;
	}

	public void setXMPP_JID(String jid) {
		this._xmpp_jid = jid;
	}

	public String getFLAG() {
		return this._flag;
	}

	public void setFLAG(String flag) {
		this._flag = flag;
	}

	/**
	 * The Contact subclass's constructor writes these fields directly as well as through the
	 * accessors, so renaming one means changing both kinds of use.
	 */
	public String _uid;
	public String _contact_no;
	public String _contact_username;
	public String _email;
	public String _avatar;
	public String _online_status;
	public String _contact_type;
	public String _isFriend;
	public String _contact_description;
	public String _contact_status_msg;
	/**
	 * Filled from the isPublic argument and kept as an uninterpreted String, not a boolean.
	 */
	public String _public_privat_status;
	public String _chat_theme;
	public String _social_presence;
	public String _xmpp_jid;
	public String _flag;

}
