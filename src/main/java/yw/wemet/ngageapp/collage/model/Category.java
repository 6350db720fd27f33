/*
 * Holds one category record as Gson fills it from JSON, with each exposed field bound to the key
 * named in its @SerializedName, plus lists of auto-download entries, language entries and nested
 * Master items. Besides plain accessors, it can build a small org.json object that carries only
 * the id and the name. Equality and hashing rest on cat_id alone, and both dereference it, so a
 * Category needs a non-null cat_id before it is compared or placed in a hash-based collection.
 */
package yw.wemet.ngageapp.collage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

import yw.wemet.ngageapp.chats.LanguageInfoStickers;
import yw.wemet.ngageapp.model.AutoDownloadInfo;
import yw.wemet.ngageapp.util.HandleException;
import yw.wemet.ngageapp.util.PrintUtil;

public class Category implements Serializable {
    @Expose
    @SerializedName("flag")
    private String flag;
    @Expose
    @SerializedName("cat_id")
    String cat_id = null;
    @Expose
    @SerializedName("type_id")
    String type_id = null;
    @Expose
    @SerializedName("cat_name")
    String cat_name = null;
    /**
     * Kept apart from cat_name: it binds the JSON key catname, and getJsonObject never reads it.
     */
    @Expose
    @SerializedName("catname")
    String catname = null;
    @Expose
    @SerializedName("cat_icon")
    String cat_icon = null;

    public String getAsset_change_id() {
        return asset_change_id;
    }

    public void setAsset_change_id(String asset_change_id) {
        this.asset_change_id = asset_change_id;
    }

    /**
     * Written by both setAsset_change_id and setasset_change_id, which do exactly the same
     * assignment.
     */
    @Expose
    @SerializedName("asset_change_id")
    private String asset_change_id;
    @Expose
    @SerializedName("icon")
    String icon = null;
    @Expose
    @SerializedName("description")
    String description = null;
    @Expose
    @SerializedName("publish")
    String publish = null;
    /**
     * Has no initializer, so it stays null when the autodownload_info key is missing from the
     * parsed JSON.
     */
    @Expose
    @SerializedName("autodownload_info")
    private List<AutoDownloadInfo> listAutoDownloadInfo;

    @Expose
    @SerializedName("language")
    private List<LanguageInfoStickers> language;


    /**
     * Binds the JSON key listMaster, which keeps its camel-case spelling, unlike the snake_case
     * keys around it.
     */
    @Expose
    @SerializedName("listMaster")
    private List<Master> listMaster;

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;

    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public String getCat_icon() {
        return cat_icon;
    }

    public void setCat_icon(String cat_icon) {
        this.cat_icon = cat_icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPublish() {
        return publish;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }


    public void setasset_change_id(String change_id) {
        this.asset_change_id = change_id;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public List<AutoDownloadInfo> getListAutoDownloadInfo() {
        return listAutoDownloadInfo;
    }

    public void setListAutoDownloadInfo(List<AutoDownloadInfo> listAutoDownloadInfo) {
        this.listAutoDownloadInfo = listAutoDownloadInfo;
    }

    public List<LanguageInfoStickers> getLanguage() {
        return language;
    }

    /**
     * Despite the parameter name, this stores the language list and leaves listAutoDownloadInfo
     * untouched.
     */
    public void setLanguage(List<LanguageInfoStickers> listAutoDownloadInfo) {
        this.language = listAutoDownloadInfo;
    }


    public List<Master> getListMaster() {
        return listMaster;
    }

    public void setListMaster(List<Master> listMaster) {
        this.listMaster = listMaster;
    }


    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    /**
     * Builds a new JSONObject on each call and adds cat_id and cat_name only when they are
     * non-null, so a category with both fields null yields the empty object {}.
     */
    public JSONObject getJsonObject() {
        JSONObject categoryMetadata = new JSONObject();
        // JSONObject.put declares a checked JSONException, so a failure is printed and written to
        // the asset log, and the partly filled object is still returned instead of throwing.
        try {
            if (this.cat_id != null)
                categoryMetadata.put("cat_id", this.cat_id);
            if (this.cat_name != null)
                categoryMetadata.put("cat_name", this.cat_name);
        } catch (Exception error) {
            PrintUtil.printStackTrace(error);
            new HandleException().writeAssetLog(error);
        }
        return categoryMetadata;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares only cat_id, so two categories with the same id but different names or icons
        // are equal. The receiver's cat_id must be non-null, while a null cat_id on the other
        // object just gives false.
        return (obj instanceof Category) && cat_id.equals(((Category) obj).cat_id);
    }

    @Override
    public int hashCode() {
        // Hashes cat_id alone to stay consistent with equals, so categories with equal ids land in
        // the same bucket. This call also needs cat_id to be set.
        return cat_id.hashCode();
    }
}
