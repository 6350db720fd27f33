/*
 * Carries per-contact identity fields and chat settings behind plain getters and setters: number,
 * user name, JID, token, privacy code and several boolean chat flags. The boolean flags start
 * false and public_Key_RSA starts null, so a fresh object reports every feature off. The
 * screenshot setting is kept twice. A boolean is read by isScreenShot and a String by
 * getScreenShot, each with its own overloaded setter, and writing one never changes the other.
 */
package yw.wemet.ngageapp.friends;

public class BaseNGageContacts {

	protected String number;
	protected int privacyCode;
	protected boolean isStealthModeOn;
	protected String picUrl;
	protected String userName;
	protected int randomColor;
	protected String jid;
	protected String private_token;
     protected String userid;
	/**
	 * Starts false, so a contact counts as deleted only after setDeleted(true).
	 */
	protected boolean isDeleted = false;
	protected String marketingUser;
	/**
	 * Package-private, unlike the protected fields above, so classes in this package can change it
	 * without calling setIsContactSelected.
	 */
	boolean isContactSelected = false;
	String public_Key_RSA = null;


	private boolean isScrambleChat = false;
	/**
	 * Kept apart from the boolean isScreenshot below: setScreenShot(String) fills this field and
	 * setScreenShot(boolean) fills the other.
	 */
	String screenShot;
	private boolean isScreenshot = false;
	private boolean iscopyforward = false;
	boolean chatLockStatus;

	public boolean isChatLockStatus() {
		return chatLockStatus;
	}

	public void setChatLockStatus(boolean chatLockStatus) {
		this.chatLockStatus = chatLockStatus;
	}

	public boolean isDeleted() {
		return isDeleted;
	}

	public void setDeleted(boolean deleted) {
		isDeleted = deleted;
	}

	public String getMarketingUser() {
		return this.marketingUser;
	}

	public void setMarketingUser(String marketingUser) {
		this.marketingUser = marketingUser;
	}

	public boolean isContactSelected() {
		return isContactSelected;
	}

	public void setIsContactSelected(boolean contactSelected) {
		isContactSelected = contactSelected;
	}

	public boolean isScrambleChat() {
		return isScrambleChat;
	}

	public void setScrambleChat(boolean scrambleChat) {
		isScrambleChat = scrambleChat;
	}

	public boolean isScreenShot() {
		return isScreenshot;
	}

	public void setScreenShot(boolean screenShot) {
		isScreenshot = screenShot;
	}

	public boolean iscopyforward() {
		return iscopyforward;
	}

	public void setCopyForward(boolean copyforward) {
		iscopyforward = copyforward;
	}

	public String getScreenShot() {
		// Falls back to "0" while the String is unset or null, so the result is never null. An
		// empty string is returned unchanged.
		return screenShot == null ? "0" : screenShot;
	}

	public void setScreenShot(String screenShot) {
		this.screenShot = screenShot;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getPrivate_token() {
		return private_token;
	}

	public void setPrivate_token(String private_token) {
		this.private_token = private_token;
	}

	public int getRandomColor() {
		return randomColor;
	}

	public void setRandomColor(int i) {
		this.randomColor = i;
	}

	public int getPrivacyCode() {
		return privacyCode;
	}

	public void setPrivacyCode(int i) {
		this.privacyCode = i;
	}

	/**
	 * @return the isStealthModeOn
	 */
	public boolean isStealthModeOn() {
		return isStealthModeOn;
	}

	/**
	 * @param isStealthModeOn
	 *            the isStealthModeOn to set
	 */
	public void setStealthModeOn(boolean isStealthModeOn) {
		this.isStealthModeOn = isStealthModeOn;
	}

	public String getPublic_Key_RSA() {
		return public_Key_RSA;
	}

	public void setPublic_Key_RSA(String public_Key_RSA) {
		this.public_Key_RSA = public_Key_RSA;
	}

}
