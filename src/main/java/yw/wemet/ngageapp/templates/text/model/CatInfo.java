/*
 * Holds one category record in the form Gson reads and writes. Each field carries @Expose and a
 * @SerializedName equal to its own name, so a Gson instance that honours @Expose maps exactly the
 * keys cat_id, cat_name, language and icon_path. Every field starts null and stays null for any
 * key missing from the input.
 */
package yw.wemet.ngageapp.templates.text.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import yw.wemet.ngageapp.chats.LanguageInfoStickers;

public class CatInfo {
    public String getIcon_path() {
        return icon_path;
    }

    public void setIcon_path(String icon_path) {
        this.icon_path = icon_path;
    }

    @Expose
    @SerializedName("cat_id")
    private String cat_id = null;

    @Expose
    @SerializedName("cat_name")
    private String cat_name = null;

    @Expose
    @SerializedName("language")
    private LanguageInfoStickers language = null;

    @Expose
    @SerializedName("icon_path")
    private String icon_path = null;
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

    public LanguageInfoStickers getLanguage() {
        return language;
    }

    public void setLanguage(LanguageInfoStickers language) {
        this.language = language;
    }

}
