/*
 * Gson model for one category: a name, a numeric id, a publish flag, a version string and a nested
 * subcategory object. Each JSON key matches its field name. When a key is absent, catid and
 * publish_show stay 0, and catname, version and subcatinfo stay null.
 */
package yw.wemet.ngageapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import yw.wemet.ngageapp.apiservice.response_pojo.sticker_greeting_modal.Subcatinfo;

public class Category {
    @SerializedName("catname")
    @Expose
    private String catname;
    /**
     * Stored as an int, so a JSON value must be a number, or a string Gson can parse as one.
     */
    @SerializedName("catid")
    @Expose
    private int catid;
    @SerializedName("publish_show")
    @Expose
    private int publish_show;
    @SerializedName("version")
    @Expose
    private String version;

    @SerializedName("subcatinfo")
    @Expose
    private Subcatinfo subcatinfo;

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public int getCatid() {
        return catid;
    }

    public void setCatid(int catid) {
        this.catid = catid;
    }

    public int getPublish_show() {
        return publish_show;
    }

    public void setPublish_show(int publish_show) {
        this.publish_show = publish_show;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Subcatinfo getSubcatinfo() {
        return subcatinfo;
    }

    public void setSubcatinfo(Subcatinfo subcatinfo) {
        this.subcatinfo = subcatinfo;
    }
}
