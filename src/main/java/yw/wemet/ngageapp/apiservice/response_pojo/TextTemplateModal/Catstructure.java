/*
 * Gson model wrapping the list of CatInfo entries found under the catinfo JSON key.
 */
package yw.wemet.ngageapp.apiservice.response_pojo.TextTemplateModal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import yw.wemet.ngageapp.templates.text.model.CatInfo;

public class Catstructure {

    /**
     * Stays null when the key is absent, so callers must check before iterating.
     */
    @SerializedName("catinfo")
    @Expose
    private List<CatInfo> catinfo = null;

    public List<CatInfo> getCatinfo() {
        return catinfo;
    }

    public void setCatinfo(List<CatInfo> catinfo) {
        this.catinfo = catinfo;
    }

}
