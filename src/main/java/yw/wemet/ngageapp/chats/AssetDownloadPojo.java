/*
 * Carries one downloadable asset as Gson maps it from JSON, plus a few fields the app sets itself
 * after parsing. @SerializedName ties each JSON key to a field, and @Expose marks the field for a
 * Gson instance built to require that annotation. Every mapped value, including ids and the
 * purchase field, is kept as the string that was sent. Besides plain setters, the with methods set
 * a field and return this, so several calls can be chained when building an instance by hand.
 */
package yw.wemet.ngageapp.chats;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssetDownloadPojo {

    @SerializedName("asset_id")
    @Expose
    private String assetId;
    @SerializedName("asset_name")
    @Expose
    private String assetName;
    @SerializedName("asset_icon")
    @Expose
    private String assetIcon;
    @SerializedName("price_id")
    @Expose
    private String priceId;
    @SerializedName("features_id")
    @Expose
    private String featuresId;
    /**
     * Kept as the raw string from JSON; nothing here converts it to a boolean.
     */
    @SerializedName("is_purchase")
    @Expose
    private String isPurchase;
    /**
     * Gson fills only this field for zip_path; the transient zipPathAssocialte below is left for
     * the app to set.
     */
    @SerializedName("zip_path")
    @Expose
    private String zipPath;
    @SerializedName("cat_id")
    @Expose
    private String catId;
    @SerializedName("store_key")
    @Expose
    private String storeKey;

    @SerializedName("cat_name")
    @Expose
    private String cat_name;

    /**
     * The blank line between the annotations does not matter; both still apply to mediatype.
     */
    @SerializedName("media_type")

    @Expose
    private String mediatype;

    @SerializedName("type_id")
    @Expose
    private String typeId;
    @SerializedName("asset_desc")
    @Expose
    private String asset_desc;

    @SerializedName("cat_icon")
    @Expose
    private String cat_icon;
    /**
     * font_zip_path and font_id are mapped independently of zip_path and asset_id, so one item can
     * carry both a font_zip_path and a zip_path.
     */
    @SerializedName("font_zip_path")
    @Expose
    private String font_zip_path;

    public String getFont_zip_path() {
        return font_zip_path;
    }

    public void setFont_zip_path(String font_zip_path) {
        this.font_zip_path = font_zip_path;
    }

    public String getFont_id() {
        return font_id;
    }

    public void setFont_id(String font_id) {
        this.font_id = font_id;
    }

    /**
     * This field is declared after its accessors; field order has no effect on how Gson maps keys
     * by name.
     */
    @SerializedName("font_id")
    @Expose
    private String font_id;

    private int moduleId;
    private String folderPath;

    private boolean isAssociateChatTheme;

    /**
     * Reports the isAssociateChatTheme field, which stays false until setAssociate(true) is
     * called.
     */
    public boolean isAssociate() {
        return isAssociateChatTheme;
    }

    public void setAssociate(boolean associateChatTheme) {
        isAssociateChatTheme = associateChatTheme;
    }

    /**
     * Returns null unless setZipPathAssocialte was called, because Gson never fills this transient
     * field.
     */
    public String getZipPathAssocialte() {
        return zipPathAssocialte;
    }

    public void setZipPathAssocialte(String zipPathAssocialte) {
        this.zipPathAssocialte = zipPathAssocialte;
    }

    /**
     * theme_chat_name and theme_chat_id are ordinary mapped strings and stay null when the JSON
     * omits them.
     */
    @SerializedName("theme_chat_name")
    @Expose
    private String themeChatName;

    @SerializedName("theme_chat_id")
    @Expose
    private String themeChatId;


    /**
     * Uses the same JSON name as zipPath. Gson rejects a class that declares two fields with one
     * serialized name, so this field is transient and set locally instead.
     */
    @Expose
    @SerializedName("zip_path")
    private transient String zipPathAssocialte;

    public String getThemeChatId() {
        return themeChatId;
    }

    public void setThemeChatId(String themeChatId) {
        this.themeChatId = themeChatId;
    }

    public String getThemeChatName() {
        return themeChatName;
    }

    public void setThemeChatName(String themeChatName) {
        this.themeChatName = themeChatName;
    }


    public String getAsset_desc() {
        return asset_desc;
    }

    public void setAsset_desc(String asset_desc) {
        this.asset_desc = asset_desc;
    }

    public String getCat_icon() {
        return cat_icon;
    }

    public void setCat_icon(String cat_icon) {
        this.cat_icon = cat_icon;
    }

    public String getMediatype() {
        return mediatype;
    }

    public void setMediatype(String mediatype) {
        this.mediatype = mediatype;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }


    /**
     * @return The assetId
     */
    public String getAssetId() {
        return assetId;
    }

    /**
     * @param assetId The asset_id
     */
    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    /**
     * Sets assetId and returns this, so calls chain, e.g. new
     * AssetDownloadPojo().withAssetId(id).withAssetName(name).
     */
    public AssetDownloadPojo withAssetId(String assetId) {
        this.assetId = assetId;
        return this;
    }

    /**
     * @return The assetName
     */
    public String getAssetName() {
        return assetName;
    }

    /**
     * @param assetName The asset_name
     */
    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public AssetDownloadPojo withAssetName(String assetName) {
        this.assetName = assetName;
        return this;
    }

    /**
     * @return The assetIcon
     */
    public String getAssetIcon() {
        return assetIcon;
    }

    /**
     * @param assetIcon The asset_icon
     */
    public void setAssetIcon(String assetIcon) {
        this.assetIcon = assetIcon;
    }

    public AssetDownloadPojo withAssetIcon(String assetIcon) {
        this.assetIcon = assetIcon;
        return this;
    }

    /**
     * @return The priceId
     */
    public String getPriceId() {
        return priceId;
    }

    /**
     * @param priceId The price_id
     */
    public void setPriceId(String priceId) {
        this.priceId = priceId;
    }

    public AssetDownloadPojo withPriceId(String priceId) {
        this.priceId = priceId;
        return this;
    }

    /**
     * @return The featuresId
     */
    public String getFeaturesId() {
        return featuresId;
    }

    /**
     * @param featuresId The features_id
     */
    public void setFeaturesId(String featuresId) {
        this.featuresId = featuresId;
    }

    public AssetDownloadPojo withFeaturesId(String featuresId) {
        this.featuresId = featuresId;
        return this;
    }

    /**
     * @return The isPurchase
     */
    public String getIsPurchase() {
        return isPurchase;
    }

    /**
     * @param isPurchase The is_purchase
     */
    public void setIsPurchase(String isPurchase) {
        this.isPurchase = isPurchase;
    }

    public AssetDownloadPojo withIsPurchase(String isPurchase) {
        this.isPurchase = isPurchase;
        return this;
    }

    /**
     * @return The zipPath
     */
    public String getZipPath() {
        return zipPath;
    }

    /**
     * @param zipPath The zip_path
     */
    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    /**
     * Writes the same field as setZipPath and leaves zipPathAssocialte untouched.
     */
    public AssetDownloadPojo withZipPath(String zipPath) {
        this.zipPath = zipPath;
        return this;
    }

    /**
     * @return The catId
     */
    public String getCatId() {
        return catId;
    }

    /**
     * @param catId The cat_id
     */
    public void setCatId(String catId) {
        this.catId = catId;
    }

    public AssetDownloadPojo withCatId(String catId) {
        this.catId = catId;
        return this;
    }

    /**
     * @return The storeKey
     */
    public String getStoreKey() {
        return storeKey;
    }

    /**
     * @param storeKey The store_key
     */
    public void setStoreKey(String storeKey) {
        this.storeKey = storeKey;
    }

    public AssetDownloadPojo withStoreKey(String storeKey) {
        this.storeKey = storeKey;
        return this;
    }

}
