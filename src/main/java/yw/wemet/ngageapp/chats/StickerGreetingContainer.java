/*
 * Holds one sticker or greeting asset record read from a JSON object, keeping its raw text
 * alongside fifteen string fields. The JSON constructor fills the fields through
 * initStickerGreetingContainer unless it is given null, in which case everything stays null, as
 * with the no-arg constructor. The two local-path fields never come from JSON and are set only
 * through their setters.
 */
package yw.wemet.ngageapp.chats;

import org.json.JSONException;
import org.json.JSONObject;

public class StickerGreetingContainer {
	private String assetid = null;
	private String catid = null;
	private String subcatid = null;
	private String countryid = null;
	private String assetname = null;
	private String assetpath = null;
	private String assetimage = null;
	private String editable = null;
	private String audio = null;
	private String audio_y_n = null;
	private String paidstatus = null;
	private String price = null;
	private String availableon = null;
	private String envelope = null;
	private String asseticon = null;
	private String assetthumbnaillocalpath = null;
	private String assetlocalpath = null;
	private String rawdata = null;

	public StickerGreetingContainer() {

	}

	/**
	 * A null argument is accepted and leaves every field null; a non-null object that lacks any
	 * expected key makes this constructor throw JSONException.
	 */
	public StickerGreetingContainer(JSONObject assetsjsonobj) throws JSONException {
		if (assetsjsonobj != null)
			initStickerGreetingContainer(assetsjsonobj);
	}

	public String getAssetid() {
		return assetid;
	}

	public void setAssetid(String assetid) {
		this.assetid = assetid;
	}

	public String getAssetlocalpath() {
		return assetlocalpath;
	}

	public void setAssetlocalpath(String assetlocalpath) {
		this.assetlocalpath = assetlocalpath;
	}

	/**
	 * Returns the value read from the JSON key paid; the getter's lowercase name differs from
	 * setPaidstatus.
	 */
	public String getpaidstatus() {
		return paidstatus;
	}

	public void setPaidstatus(String paidstatus) {
		this.paidstatus = paidstatus;
	}

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getSubcatid() {
		return subcatid;
	}

	public void setSubcatid(String subcatid) {
		this.subcatid = subcatid;
	}

	public String getCountryid() {
		return countryid;
	}

	public void setCountryid(String countryid) {
		this.countryid = countryid;
	}

	public String getAssetname() {
		return assetname;
	}

	public void setAssetname(String assetname) {
		this.assetname = assetname;
	}

	public String getAssetpath() {
		return assetpath;
	}

	public void setAssetpath(String assetpath) {
		this.assetpath = assetpath;
	}

	public String getAssetimage() {
		return assetimage;
	}

	public void setAssetimage(String assetimage) {
		this.assetimage = assetimage;
	}

	public String getEditable() {
		return editable;
	}

	public void setEditable(String editable) {
		this.editable = editable;
	}

	public String getAudio() {
		return audio;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public String getAudio_y_n() {
		return audio_y_n;
	}

	public void setAudio_y_n(String audio_y_n) {
		this.audio_y_n = audio_y_n;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAvailableon() {
		return availableon;
	}

	public void setAvailableon(String availableon) {
		this.availableon = availableon;
	}

	public String getEnvelope() {
		return envelope;
	}

	public void setEnvelope(String envelope) {
		this.envelope = envelope;
	}

	public String getAsseticon() {
		return asseticon;
	}

	public void setAsseticon(String asseticon) {
		this.asseticon = asseticon;
	}

	public String getAssetthumbnaillocalpath() {
		return assetthumbnaillocalpath;
	}

	public void setAssetthumbnaillocalpath(String assetthumbnaillocalpath) {
		this.assetthumbnaillocalpath = assetthumbnaillocalpath;
	}

	public String getRawdata() {
		return rawdata;
	}

	public void setRawdata(String rawdata) {
		this.rawdata = rawdata;
	}

	/**
	 * Stores rawdata first, then reads fifteen keys in order with getString, which throws
	 * JSONException on a missing key. A throw partway through leaves rawdata and the earlier
	 * fields updated, while the later fields keep their previous values. The method can be called
	 * again on an existing instance, and it overwrites the same fields.
	 */
	public void initStickerGreetingContainer(JSONObject jsonobj) throws JSONException {
		rawdata = jsonobj.toString();
		assetid = jsonobj.getString("assetid");
		catid = jsonobj.getString("cat_id");
		subcatid = jsonobj.getString("subcat_id");
		countryid = jsonobj.getString("country_id");
		assetname = jsonobj.getString("assetname");
		assetpath = jsonobj.getString("assetpath");
		assetimage = jsonobj.getString("assetimage");
		editable = jsonobj.getString("editable");
		audio_y_n = jsonobj.getString("audio_y_n");
		// The JSON key paid fills paidstatus, and available_on and asset_icon below fill
		// availableon and asseticon, so the key and field names differ here.
		paidstatus = jsonobj.getString("paid");
		audio = jsonobj.getString("audio");
		price = jsonobj.getString("price");
		availableon = jsonobj.getString("available_on");
		envelope = jsonobj.getString("envelope");
		// asset_icon is the last key read; neither assetlocalpath nor assetthumbnaillocalpath is
		// touched, so both keep whatever the setters last stored.
		asseticon = jsonobj.getString("asset_icon");
	}
}
