/*
 * Plain holder for one asset-change record mapped from JSON by Gson. Each string field is tied to
 * a JSON key of the same name and marked for exposure, and the accessors only read or replace
 * those strings.
 */
package yw.wemet.ngageapp.doodleplus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssetChange {

	@Expose
	@SerializedName("asset_change_catid")
	private String asset_change_catid;

	@Expose
	@SerializedName("asset_change_assetid")
	private String asset_change_assetid;

	@Expose
	@SerializedName("asset_change_catname")
	private String asset_change_catname;

	@Expose
	@SerializedName("change_features_id")
	private String change_features_id;

	@Expose
	@SerializedName("features_id")
	private String features_id;

	@Expose
	@SerializedName("svg_zip")
	private String svg_zip;

	@Expose
	@SerializedName("subscription")
	private String subscription;

	public String getSvg_zip() {
		return svg_zip;
	}

	public void setSvg_zip(String svg_zip) {
		this.svg_zip = svg_zip;
	}

	public String getFeatures_id() {
		return features_id;
	}

	public String getChange_features_id() {
		return change_features_id;
	}

	public String getAsset_change_catname() {
		return asset_change_catname;
	}

	public String getAsset_change_catid() {
		return asset_change_catid;
	}

	/**
	 * Gson reads and writes the fields directly, so the lower-case setter names, which do not pair
	 * with the getters in bean style, have no effect on JSON mapping.
	 */
	public void setasset_change_catid(String asset_change_catid) {
		this.asset_change_catid = asset_change_catid;
	}

	public void setasset_change_assetid(String asset_change_assetid) {
		this.asset_change_assetid = asset_change_assetid;
	}

	public String getAsset_change_assetid() {
		return asset_change_assetid;
	}
	public String getSubscription() {
		return subscription;
	}

	public void setsubscription(String subscription) {
		this.subscription = subscription;
	}
	public void setasset_change_catname(String asset_change_catname) {
		this.asset_change_catname = asset_change_catname;
	}

	public void setchange_features_id(String change_features_id) {
		this.change_features_id = change_features_id;
	}

	public void setfeatures_id(String features_id) {
		this.features_id = features_id;
	}

}
