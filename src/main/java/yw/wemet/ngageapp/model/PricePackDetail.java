/*
 * Plain holder for one asset's catalogue, pricing and media details. Every field is public and
 * also has a getter and setter, so both paths read and write the same value, and nothing here
 * validates or derives anything. Int fields start at 0, object fields at null and the two booleans
 * at false, so an unset number cannot be told apart from a real zero.
 */
package yw.wemet.ngageapp.model;

public class PricePackDetail {
	/**
	 * Numeric identifiers stored as given; nothing here checks that they match one another.
	 */
	public int assetid;
	public int cat_id;
	public int subcat_id;
	public int subsubcat_id;
	public int country_id;
	/**
	 * Names and paths kept as plain strings; each stays null until it is set.
	 */
	public String assetname;
	public String assetpath;
	public String assetimage;
	public String asset_icon;
	public String asset_ic_thumb;
	/**
	 * Int values kept without any range check; their meaning comes from the code that fills them.
	 */
	public int editable;
	public int paid;
	public int price;
	public String available_on;
	public String type;
	public String personalisation;
	public int audio_type;
	public int image;
	public String mask;
	public int gif_position;
	public int no_of_face_images;
	public int personalise;
	public String default_audio;
	/**
	 * pack_type is a string and price_pack is an int; they are separate values, and neither is
	 * derived from the other.
	 */
	public String pack_type;
	public int price_pack;
	/**
	 * A stored number only. Nothing here counts anything, and getCount simply returns this field.
	 */
	public int count;
	/**
	 * Explicitly null until set, the same as the other string fields.
	 */
	public String zip_path= null;

	public String status= null;

	/**
	 * Flags that start false; no code here sets them from the other fields.
	 */
	public boolean showSubscription = false;
	public boolean removeSelected = false;

	/**
	 * Each accessor returns or assigns its public field directly, with no copying or checks.
	 */
	public int getAssetid() {
		return this.assetid;
	}

	public void setAssetid(int assetid) {
		this.assetid = assetid;
	}

	public int getCat_id() {
		return this.cat_id;
	}

	public void setCat_id(int cat_id) {
		this.cat_id = cat_id;
	}

	public int getSubcat_id() {
		return this.subcat_id;
	}

	public void setSubcat_id(int subcat_id) {
		this.subcat_id = subcat_id;
	}

	public int getSubsubcat_id() {
		return this.subsubcat_id;
	}

	public void setSubsubcat_id(int subsubcat_id) {
		this.subsubcat_id = subsubcat_id;
	}

	public int getCountry_id() {
		return this.country_id;
	}

	public void setCountry_id(int country_id) {
		this.country_id = country_id;
	}

	public String getAssetname() {
		return this.assetname;
	}

	public void setAssetname(String assetname) {
		this.assetname = assetname;
	}

	public String getAssetpath() {
		return this.assetpath;
	}

	public void setAssetpath(String assetpath) {
		this.assetpath = assetpath;
	}

	public String getAssetimage() {
		return this.assetimage;
	}

	public void setAssetimage(String assetimage) {
		this.assetimage = assetimage;
	}

	public String getAsset_icon() {
		return this.asset_icon;
	}

	public void setAsset_icon(String asset_icon) {
		this.asset_icon = asset_icon;
	}

	public String getAsset_ic_thumb() {
		return this.asset_ic_thumb;
	}

	public void setAsset_ic_thumb(String asset_ic_thumb) {
		this.asset_ic_thumb = asset_ic_thumb;
	}

	public int getEditable() {
		return this.editable;
	}

	public void setEditable(int editable) {
		this.editable = editable;
	}

	public int getPaid() {
		return this.paid;
	}

	public void setPaid(int paid) {
		this.paid = paid;
	}

	public int getPrice() {
		return this.price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getAvailable_on() {
		return this.available_on;
	}

	public void setAvailable_on(String available_on) {
		this.available_on = available_on;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPersonalisation() {
		return this.personalisation;
	}

	public void setPersonalisation(String personalisation) {
		this.personalisation = personalisation;
	}

	public int getAudio_type() {
		return this.audio_type;
	}

	public void setAudio_type(int audio_type) {
		this.audio_type = audio_type;
	}

	public int getImage() {
		return this.image;
	}

	public void setImage(int image) {
		this.image = image;
	}

	public String getMask() {
		return this.mask;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}

	public int getGif_position() {
		return this.gif_position;
	}

	public void setGif_position(int gif_position) {
		this.gif_position = gif_position;
	}

	public int getPersonalise() {
		return this.personalise;
	}

	public void setPersonalise(int personalise) {
		this.personalise = personalise;
	}

	public int getNo_of_face_images() {
		return this.no_of_face_images;
	}

	public void setNo_of_face_images(int no_of_face_images) {
		this.no_of_face_images = no_of_face_images;
	}

	public String getDefault_audio() {
		return this.default_audio;
	}

	public void setDefault_audio(String default_audio) {
		this.default_audio = default_audio;
	}

	public String getPack_type() {
		return this.pack_type;
	}

	public void setPack_type(String pack_type) {
		this.pack_type = pack_type;
	}

	public int getCount() {
		return this.count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getZip_path() {
		return this.zip_path;
	}

	public void setZip_path(String zip_path) {
		this.zip_path = zip_path;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * The price_pack accessors touch only that field and leave price unchanged.
	 */
	public int getPrice_pack() {
		return this.price_pack;
	}

	public void setPrice_pack(int price_pack) {
		this.price_pack = price_pack;
	}

	public boolean isShowSubscription() {
		return this.showSubscription;
	}

	public void setShowSubscription(boolean showSubscription) {
		this.showSubscription = showSubscription;
	}

	public boolean isRemoveSelected() {
		return this.removeSelected;
	}

	public void setRemoveSelected(boolean removeSelected) {
		this.removeSelected = removeSelected;
	}
}
