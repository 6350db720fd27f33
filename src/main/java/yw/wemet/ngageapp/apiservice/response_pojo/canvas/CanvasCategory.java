/*
 * Gson model for one canvas category: id, name, icon, description, auto-download entries and
 * per-language entries, and it implements Serializable. getJsonObject rebuilds a small JSONObject
 * holding only the id and name. Equality and hashing use only catid, so two categories with the
 * same id match in sets, maps and list lookups even when their other fields differ.
 */
package yw.wemet.ngageapp.apiservice.response_pojo.canvas;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

import yw.wemet.ngageapp.chats.LanguageInfoStickers;
import yw.wemet.ngageapp.model.AutoDownloadInfo;
import yw.wemet.ngageapp.util.HandleException;
import yw.wemet.ngageapp.util.PrintUtil;

public class CanvasCategory implements Serializable {

    @SerializedName("catid")
    @Expose
    String catid = null;

    @SerializedName("catname")
    @Expose
    String catname = null;

    @SerializedName("icon")
    @Expose
    String icon = null;

    @SerializedName("autodownload_info")
    @Expose
    private List<AutoDownloadInfo> listAutoDownloadInfo;

    @SerializedName("description")
    @Expose
    String description = null;

    @SerializedName("language")
    @Expose
    private List<LanguageInfoStickers> language;

    /**
     * The accessors named cat_id read and write the catid field; Gson maps JSON through the field
     * itself, not through these methods.
     */
    public String getCat_id() {
        return catid;

    }

    public void setCat_id(String catid) {
        this.catid = catid;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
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

    public List<AutoDownloadInfo> getListAutoDownloadInfo() {
        return listAutoDownloadInfo;
    }

    public void setListAutoDownloadInfo(List<AutoDownloadInfo> listAutoDownloadInfo) {
        this.listAutoDownloadInfo = listAutoDownloadInfo;
    }

    public List<LanguageInfoStickers> getLanguage() {
        return language;
    }

    public void setLanguage(List<LanguageInfoStickers> language) {
        this.language = language;
    }

    /**
     * Writes only catid and catname, skipping any that is null so no key appears for it; for
     * example catid "5" with a null catname gives {"catid":"5"}. If put throws, the error goes to
     * PrintUtil and HandleException and the partly filled object is still returned.
     */
    public JSONObject getJsonObject(){
        JSONObject jsonObject = new JSONObject();
        try {
            if (catid != null)jsonObject.put("catid", catid);
            if (catname != null)jsonObject.put("catname", catname);
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            new HandleException().writeAssetLog(e);
        }
        return jsonObject;
    }

    @Override
    public boolean equals(Object obj_listener) {
        // The instanceof check makes a null or non-CanvasCategory argument return false; otherwise
        // only catid is compared, and catid on this object must be non-null.
        return obj_listener instanceof CanvasCategory && catid.equals(((CanvasCategory) obj_listener).catid);
    }

    @Override
    public int hashCode() {
        // Hashes catid alone to stay consistent with equals, so equal categories land in the same
        // hash bucket; catid must be set before use.
        return catid.hashCode();
    }




}
