/*
 * Holds one category or asset record parsed from JSON by Gson. Each field is bound to a JSON key
 * through @SerializedName, and @Expose keeps it in when Gson is built to skip fields without that
 * annotation. The getters and setters only store and return values, with no conversion or checks.
 * Every value is a String except catId, so flags such as is_purchase and ids such as price_id come
 * back as text that callers must compare or parse themselves.
 */
package yw.wemet.ngageapp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

class CategoryDetails {

    @SerializedName("asset_id")
    @Expose
    private String asset_id;

    @SerializedName("asset_name")
    @Expose
    private String asset_name;

    @SerializedName("asset_icon")
    @Expose
    private String asset_icon;

    @SerializedName("price_id")
    @Expose
    private String price_id;

    /**
     * Kept as text, not a boolean, so callers must compare it against the exact string the server
     * sends.
     */
    @SerializedName("is_purchase")
    @Expose
    private String is_purchase;

    @SerializedName("features_id")
    @Expose
    private String features_id;

    @SerializedName("zip_path")
    @Expose
    private String zip_path;

    @SerializedName("cat_desc")
    @Expose
    private String cat_desc;

    @SerializedName("thumb_path")
    @Expose
    private String thumb_path;

    public String getThumb_path() {
        return thumb_path;
    }

    public void setThumb_path(String thumb_path) {
        this.thumb_path = thumb_path;
    }

    public String getAsset_id() {
        return asset_id;
    }

    public void setAsset_id(String asset_id) {
        this.asset_id = asset_id;
    }

    public String getAsset_name() {
        return asset_name;
    }

    public void setAsset_name(String asset_name) {
        this.asset_name = asset_name;
    }

    public String getAsset_icon() {
        return asset_icon;
    }

    public void setAsset_icon(String asset_icon) {
        this.asset_icon = asset_icon;
    }

    public String getPrice_id() {
        return price_id;
    }

    public void setPrice_id(String price_id) {
        this.price_id = price_id;
    }

    public String getIs_purchase() {
        return is_purchase;
    }

    public void setIs_purchase(String is_purchase) {
        this.is_purchase = is_purchase;
    }

    public String getFeatures_id() {
        return features_id;
    }

    public void setFeatures_id(String features_id) {
        this.features_id = features_id;
    }

    public String getZip_path() {
        return zip_path;
    }

    public void setZip_path(String zip_path) {
        this.zip_path = zip_path;
    }

    public String getCat_desc() {
        return cat_desc;
    }

    public void setCat_desc(String cat_desc) {
        this.cat_desc = cat_desc;
    }

    /**
     * Returns the boxed value, which is null when the JSON had no cat_id; unboxing it straight to
     * an int would then throw NullPointerException.
     */
    public Integer getCatId() {
        return catId;
    }

    public void setCatId(Integer catId) {
        this.catId = catId;
    }

    /**
     * Declared as Integer, so a missing or null cat_id in the JSON leaves null here rather than 0.
     */
    @SerializedName("cat_id")
    @Expose
    private Integer catId;

    /**
     * The JSON key is cat_name even though the field and its accessors say title; the annotation,
     * not the field name, drives the mapping, so renaming the field leaves parsing unchanged.
     */
    @SerializedName("cat_name")
    @Expose
    private String catTitle;

    @SerializedName("cat_local_path")
    @Expose
    private String catLocalPath;

    public String getCatLocalPath() {
        return catLocalPath;
    }

    public void setCatLocalPath(String catLocalPath) {
        this.catLocalPath = catLocalPath;
    }

    public String getCatTitle() {
        return catTitle;
    }

    public void setCatTitle(String catTitle) {
        this.catTitle = catTitle;
    }

}
