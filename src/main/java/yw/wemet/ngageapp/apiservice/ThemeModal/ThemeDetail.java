/*
 * Carries one theme, sticker or asset category record, with getters and setters for each attribute
 * and a list of nested subcategories of the same type. Fields with Gson annotations map to the
 * JSON keys they name, while the rest are filled through their setters or by field name. The
 * category id is one field reached through two getter/setter pairs, and the font flag is a single
 * static value shared by every instance. getJsonObject turns the id, name and image back into an
 * org.json object.
 */
package yw.wemet.ngageapp.apiservice.ThemeModal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import yw.wemet.ngageapp.chats.FilterLgng;
import yw.wemet.ngageapp.chats.LanguageInfoStickers;
import yw.wemet.ngageapp.doodleplus.AssetChange;
import yw.wemet.ngageapp.util.HandleException;
import yw.wemet.ngageapp.util.PrintUtil;

public class ThemeDetail {
    /**
     * Maps the cat_id key; getCat_id/setCat_id and getTheme_cat_id/settheme_cat_id all read and
     * write this one field, so either pair overwrites the other.
     */
    @Expose
    @SerializedName("cat_id")
    private String catId;
    /**
     * Unannotated fields like these bind under their own field names with default Gson, and are
     * skipped when Gson is built with excludeFieldsWithoutExposeAnnotation.
     */
    private String subcat_named;
    private String subcat_cat_idd;

    public List<AssetChange> getAssetChange() {
        return assetChange;
    }

    public void setAssetChange(List<AssetChange> assetChange) {
        this.assetChange = assetChange;
    }

    private String subcat_icon_pathd;
    private String zip_urld;
    private int subcatDoodleSize;
    /**
     * Nested subcategories, each a full ThemeDetail, so categories can nest to any depth; the list
     * stays null until set or deserialized.
     */
    private List<ThemeDetail> sub_cat;
    private String asset_change_features_id;

    public void setasset_change_features_id(String id) {
        this.asset_change_features_id = id;
    }

    public String getAsset_change_features_id() {
        return asset_change_features_id;
    }


    public String getSubcat_icon_pathd() {
        return subcat_icon_pathd;
    }

    public void setSubcat_icon_pathd(String subcat_icon_pathd) {
        this.subcat_icon_pathd = subcat_icon_pathd;
    }

    public String getZip_urld() {
        return zip_urld;
    }

    public void setZip_urld(String zip_urld) {
        this.zip_urld = zip_urld;
    }

    public String getSubcat_cat_idd() {
        return subcat_cat_idd;
    }

    public void setSubcat_cat_idd(String subcat_cat_idd) {
        this.subcat_cat_idd = subcat_cat_idd;
    }

    public int getSubcatDoodleSize() {
        return subcatDoodleSize;
    }

    public void setSubcatDoodleSize(int subcatDoodleSize) {
        this.subcatDoodleSize = subcatDoodleSize;
    }

    public String getSubcat_named() {
        return subcat_named;
    }

    public void setSubcat_named(String subcat_named) {
        this.subcat_named = subcat_named;
    }

    public List<ThemeDetail> getSubCat() {
        return sub_cat;
    }

    public void setSubCat(List<ThemeDetail> sub_cat) {
        this.sub_cat = sub_cat;
    }

    private String description;
    private String age;
    private String license;
    private String status;
    @Expose
    @SerializedName("subcat_id")
    private String subcat_id;
    private String chattheme;
    private String themeId;
    private String asset_id;
    private String asset_subscription;
    /**
     * Spelled featur_id here but bound to the features_id key.
     */
    @Expose
    @SerializedName("features_id")
    private String featur_id;
    @Expose
    @SerializedName("price_id")
    private String price_id;
    /**
     * A plain int, so it reads 0 until set.
     */
    private int publish;
    private String zipUrl;

    private ArrayList<FilterLgng> filterlist;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    /**
     * Static, so setIsFont on any one instance changes what isFont returns for every instance; the
     * value belongs to no single record.
     */
    private static boolean isFont;

    public void setIsFont(boolean isFont) {
        ThemeDetail.isFont = isFont;
    }

    public static boolean isFont() {
        return isFont;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setfilterlist(ArrayList<FilterLgng> filterlist) {
        this.filterlist = filterlist;
    }

    public ArrayList<FilterLgng> getFilterlist() {
        return filterlist;
    }

    public String getChattheme() {
        return chattheme;
    }

    public void setChattheme(String chattheme) {
        this.chattheme = chattheme;
    }

    public String getAsset_change_catid() {
        return asset_change_catid;
    }

    public void setasset_change_catid(String asset_change_catid) {
        this.asset_change_catid = asset_change_catid;
    }

    public String getAsset_subscription() {
        return asset_subscription;
    }

    public void setasset_subscription(String asset_subscription) {
        this.asset_subscription = asset_subscription;
    }

    public String getAsset_id() {
        return asset_id;
    }

    public void setasset_id(String asset_id) {
        this.asset_id = asset_id;
    }

    /**
     * Declared after its accessors; field order in the class does not affect how Gson binds it to
     * asset_change_catid.
     */
    @Expose
    @SerializedName("asset_change_catid")
    private String asset_change_catid;

    public int getPublish() {
        return publish;
    }

    public void setPublish(int publish) {
        this.publish = publish;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFeatur_id() {
        return featur_id;
    }

    public void setFeatur_id(String featur_id) {
        this.featur_id = featur_id;
    }

    public String getPrice_id() {
        return price_id;
    }

    public void setPrice_id(String price_id) {
        this.price_id = price_id;
    }

    public String getCat_id() {
        return catId;
    }

    public void setCat_id(String cat_id) {
        this.catId = cat_id;
    }

    public void setthemeId(String thmId) {
        this.themeId = thmId;
    }

    public String getThemeId() {
        return themeId;
    }


    public String getSubcat_id() {
        return subcat_id;
    }


    public void setSubcat_id(String catId) {
        this.subcat_id = catId;
    }

    /**
     * Stays 0 when the JSON has no flag key.
     */
    @Expose
    @SerializedName("flag")
    private int flag;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getTheme_count() {
        return theme_count;
    }

    public void settheme_count(String theme_count) {
        this.theme_count = theme_count;
    }

    public String getTheme_desc() {
        return desc;
    }

    public void settheme_desc(String desc) {
        this.desc = desc;
    }

    public String getTheme_cat_id() {
        return catId;
    }

    public void settheme_cat_id(String catId) {
        this.catId = catId;
    }

    @Expose
    @SerializedName("desc")
    private String desc;
    @Expose
    @SerializedName("count")
    private String theme_count;
    /**
     * Exposed as the record's display name through getName and setName.
     */
    @Expose
    @SerializedName("imagecatname")
    private String imagecatname;
    @Expose
    @SerializedName("img")
    private String image;

    public String getName() {
        return imagecatname;
    }

    public void setName(String name) {
        this.imagecatname = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Per-language sticker info from the language key; it starts null rather than empty, so it
     * stays null when the key is absent.
     */
    @Expose
    @SerializedName("language")
    private List<LanguageInfoStickers> language = null;

    public List<LanguageInfoStickers> getListlanguageInfosticker() {
        return language;
    }

    public void setlistlanguageInfosticker(List<LanguageInfoStickers> language) {
        this.language = language;
    }

    public String getZip_path() {
        return zip_path;
    }

    public void setZip_path(String zip_path) {
        this.zip_path = zip_path;
    }

    @Expose
    @SerializedName("zip_path")
    private String zip_path;
    /**
     * Asset changes from the asset_change key; like language, it is null rather than an empty list
     * when the key is absent.
     */
    @Expose
    @SerializedName("asset_change")
    private List<AssetChange> assetChange = null;

    /**
     * Builds a fresh org.json object holding only the non-null values of cat_id, imagecatname and
     * img, under the same keys the fields deserialize from. For a record with catId "5" and no
     * name or image, the result is {"cat_id":"5"}. If put throws, the error is printed and written
     * to the asset log, and the object is returned with whatever keys were added before the
     * failure.
     */
    public JSONObject getJsonObject() {
        JSONObject obj = new JSONObject();
        try {
            if (catId != null)
                obj.put("cat_id", catId);

            if (imagecatname != null)
                obj.put("imagecatname", imagecatname);
            if (image != null)
                obj.put("img", image);
        } catch (Exception ex) {
            PrintUtil.printStackTrace(ex);
            new HandleException().writeAssetLog(ex);
        }
        return obj;
    }
}
