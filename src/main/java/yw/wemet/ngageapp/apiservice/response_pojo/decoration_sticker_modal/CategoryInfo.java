/*
 * Gson fills the three fields from the reply keys: version as text, and the category and
 * banner_info arrays as ArrayLists of doodleplus Category and model BannerInfo.
 */
package yw.wemet.ngageapp.apiservice.response_pojo.decoration_sticker_modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import yw.wemet.ngageapp.doodleplus.Category;
import yw.wemet.ngageapp.model.BannerInfo;

/**
 * The "category_info" part of a decoration reply: its version, the decoration categories and the
 * banners shown above them. Lists stay null when their key is missing.
 */
public class CategoryInfo {

    @SerializedName("version")
    @Expose
    private String version;

    /**
     * This Category is yw.wemet.ngageapp.doodleplus.Category, not the model Category that
     * AssetStrucutre uses.
     */
    @SerializedName("category")
    @Expose
    private ArrayList<Category> category;

    @SerializedName("banner_info")
    @Expose
    private ArrayList<BannerInfo> bannerInfo;

    public String getVersion() {
        return version;
    }

    public ArrayList<Category> getCategory() {
        return category;
    }

    public ArrayList<BannerInfo> getBannerInfo() {
        return bannerInfo;
    }
}
