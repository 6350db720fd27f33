/*
 * Holds one parsed server reply about sticker and greeting assets. Gson fills each field from the
 * JSON key named in its @SerializedName, and callers read the result through the getter and setter
 * pairs. The reply mixes plain strings (version, response_msg, flag) with nested lists and single
 * structures whose shapes live in their own model classes. Nothing here checks or links them, so
 * any key missing from the reply just leaves its field null.
 */
package yw.wemet.ngageapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import yw.wemet.ngageapp.apiservice.response_pojo.TextTemplateModal.Catstructure;
import yw.wemet.ngageapp.apiservice.response_pojo.assetcategory.CollageCategory;
import yw.wemet.ngageapp.apiservice.response_pojo.decoration_sticker_modal.CategoryInfo;
import yw.wemet.ngageapp.apiservice.response_pojo.sticker_greeting_modal.AssetStrucutre;
import yw.wemet.ngageapp.chats.LanguageInfoStickers;
import yw.wemet.ngageapp.doodleplus.AssetChange;
import yw.wemet.ngageapp.doodleplus.DecorationInfo;

public class StickerGreetingResponseDetail {

    /**
     * Version, response_msg and flag stay raw strings as sent; no number parsing happens here, so
     * callers compare them as text.
     */
    @SerializedName("version")
    @Expose
    private String version;

    @SerializedName("response_msg")
    @Expose
    private String response_msg;
    @SerializedName("flag")
    @Expose
    private String flag;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public List<AssetChange> getAssetChange() {
        return assetChange;
    }

    public void setAssetChange(List<AssetChange> assetChange) {
        this.assetChange = assetChange;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<BannerInfo> getListBanner_info() {
        return listBanner_info;
    }

    public void setListBanner_info(List<BannerInfo> listBanner_info) {
        this.listBanner_info = listBanner_info;
    }

    /**
     * Field position after its accessors has no effect; Gson maps the banner_info key to this list
     * by the annotation alone.
     */
    @SerializedName("banner_info")
    @Expose
    private List<BannerInfo> listBanner_info;


    /**
     * The explicit null matches the default. A reply without asset_change makes getAssetChange
     * return null rather than an empty list.
     */
    @SerializedName("asset_change")
    @Expose
    private List<AssetChange> assetChange = null;

    public AssetStrucutre getAssetStrucutre() {
        return assetStrucutre;
    }

    public void setAssetStrucutre(AssetStrucutre assetStrucutre) {
        this.assetStrucutre = assetStrucutre;
    }

    /**
     * JSON keys are matched character for character, so asset_strucutre must stay spelled exactly
     * as the server sends it.
     */
    @SerializedName("asset_strucutre")
    @Expose
    private AssetStrucutre assetStrucutre;



    public List<DecorationInfo> getDecorationInfo() {
        return decorationInfo;
    }

    public void setDecorationInfo(List<DecorationInfo> decorationInfo) {
        this.decorationInfo = decorationInfo;
    }

    @SerializedName("decoration_info")
    @Expose
    private List<DecorationInfo> decorationInfo = null;

    public List<LanguageInfoStickers> getLanguage() {
        return language;
    }

    public void setLanguage(List<LanguageInfoStickers> language) {
        this.language = language;
    }

    @SerializedName("language")
    @Expose
    private List<LanguageInfoStickers> language = null;


    /**
     * Category_info, catstructure and collage_category each map to one nested object, not a list,
     * and stay null when omitted.
     */
    @SerializedName("category_info")
    @Expose
    private CategoryInfo categoryInfo;

    public CategoryInfo getCategoryInfo() {
        return categoryInfo;
    }

    public void setCategoryInfo(CategoryInfo categoryInfo) {
        this.categoryInfo = categoryInfo;
    }


    public Catstructure getCatstructure() {
        return catstructure;
    }

    public void setCatstructure(Catstructure catstructure) {
        this.catstructure = catstructure;
    }

    @SerializedName("catstructure")
    @Expose
    private Catstructure catstructure;

    public CollageCategory getCollageCategory() {
        return collageCategory;
    }

    public void setCollageCategory(CollageCategory collageCategory) {
        this.collageCategory = collageCategory;
    }

    @SerializedName("collage_category")
    @Expose
    private CollageCategory collageCategory;

    public String getResponse_msg() {
        return response_msg;
    }

    public void setResponse_msg(String response_msg) {
        this.response_msg = response_msg;
    }


}
