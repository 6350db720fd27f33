/*
 * Describes one sticker subcategory as Gson parses it from JSON: ids, counts, flags, icon and zip
 * locations, plus language and auto-download lists. Beyond plain accessors it does two things.
 * getJsonObject gives a minimal JSON form with only the subcategory id and name, and
 * equals/hashCode make identity depend on subcat_id alone. Together these let list-based managers
 * find, reorder and store entries by id, but only id and name survive that round trip.
 */
package yw.wemet.ngageapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONObject;

import yw.wemet.ngageapp.chats.LanguageInfoStickers;
import yw.wemet.ngageapp.util.HandleException;
import yw.wemet.ngageapp.util.PrintUtil;

public class Subcat {
    /**
     * These four ints are package-private, unlike the rest. Any int key missing from the JSON
     * leaves its field at 0.
     */
    @SerializedName("id")
    @Expose
    int id;
    @SerializedName("is_subcategory")
    @Expose
    int is_subcategory;
    @SerializedName("sticker_count")
    @Expose
    int sticker_count;
    @SerializedName("parentid")
    @Expose
    int parentid;
    @SerializedName("description")
    @Expose
    private String description;

    public String getAsset_change_assetid() {
        return asset_change_assetid;
    }

    @SerializedName("asset_change_assetid")
    @Expose
    private String asset_change_assetid;

    public int getAsasset_change_catid() {
        return asasset_change_catid;
    }

    @SerializedName("asasset_change_catid")
    @Expose
    private int asasset_change_catid;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @SerializedName("flag")
    @Expose
    private int flag;

    public List<LanguageInfoStickers> getLanguage() {
        return language;
    }

    public void setLanguage(List<LanguageInfoStickers> language) {
        this.language = language;
    }

    @SerializedName("language")
    @Expose
    private List<LanguageInfoStickers> language = null;

    public List<AutoDownloadInfo> getAutodownload_info() {
        return autodownload_info;
    }

    public void setAutodownload_info(List<AutoDownloadInfo> autodownload_info) {
        this.autodownload_info = autodownload_info;
    }

    /**
     * Stays null, not empty, when the reply has no autodownload_info key, so getAutodownload_info
     * callers need a null check.
     */
    @SerializedName("autodownload_info")
    @Expose
    private List<AutoDownloadInfo> autodownload_info = null;
    @SerializedName("age")
    @Expose
    private int age;

    public String getEnvelope() {
        return envelope;
    }

    public void setEnvelope(String envelope) {
        this.envelope = envelope;
    }

    @SerializedName("envelope")
    @Expose
    private String envelope;

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    @SerializedName("zip")

    @Expose
    private String zip;
    @SerializedName("publish")
    @Expose
    private int publish;
    @SerializedName("subcat_nme")

    @Expose
    private String subcat_nme;
    @SerializedName("subcat_icon")
    @Expose
    private String subcat_icon;

    public String getSubcat_icon_path() {
        return subcat_icon_path;
    }

    public void setSubcat_icon_path(String subcat_icon_path) {
        this.subcat_icon_path = subcat_icon_path;
    }

    @SerializedName("subcat_icon_path")

    @Expose
    private String subcat_icon_path;
    @SerializedName("subcat_cat_id")
    @Expose
    private int subcat_cat_id;
    @SerializedName("subcat_id")

    @Expose
    private int subcat_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIs_subcategory() {
        return is_subcategory;
    }

    public void setIs_subcategory(int is_subcategory) {
        this.is_subcategory = is_subcategory;
    }

    public int getSticker_count() {
        return sticker_count;
    }

    public void setSticker_count(int sticker_count) {
        this.sticker_count = sticker_count;
    }

    public int getParentid() {
        return parentid;
    }

    public void setParentid(int parentid) {
        this.parentid = parentid;
    }

    public String getSubcat_nme() {
        return subcat_nme;
    }

    public void setSubcat_nme(String subcat_nme) {
        this.subcat_nme = subcat_nme;
    }

    public String getSubcat_icon() {
        return subcat_icon;
    }

    public void setSubcat_icon(String subcat_icon) {
        this.subcat_icon = subcat_icon;
    }

    public int getSubcat_cat_id() {
        return subcat_cat_id;
    }

    public void setSubcat_cat_id(int subcat_cat_id) {
        this.subcat_cat_id = subcat_cat_id;
    }


    public int getSubcat_id() {
        return subcat_id;
    }

    public void setSubcat_id(int subcat_id) {
        this.subcat_id = subcat_id;
    }


    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }


    public int getPublish() {
        return publish;
    }

    public void setPublish(int publish) {
        this.publish = publish;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setasset_change_assetid(String asset_change_assetid) {
        this.asset_change_assetid = asset_change_assetid;
    }

    public void setasasset_change_catid(int asasset_change_catid) {
        this.asasset_change_catid = asasset_change_catid;
    }


        /**
         * Builds the compact JSON that StickerGreetingCategoryManager stores. An id of 0 counts as
         * unset and is omitted, as is a null name. E.g. subcat_id 12 with a null name yields
         * {"subcat_id":12}, and a fresh Subcat yields {}. Every other field is dropped.
         */
        public JSONObject getJsonObject(){
        JSONObject jsonObject=new JSONObject();
        try{

            if(subcat_id!=0){
                jsonObject.put("subcat_id",subcat_id);
            }if(subcat_nme!=null){
                jsonObject.put("subcat_nme",subcat_nme);
            }

        }
        catch (Exception e){
            // Any exception is printed and written to the asset log, and the method still returns
            // the object built so far instead of null.
            PrintUtil.printStackTrace(e);
            new HandleException().writeAssetLog(e);
        }
        return jsonObject;
    }
    /**
     * Two Subcat objects are equal when their subcat_id values match, whatever their other fields;
     * null or another type gives false. E.g. two objects with id 7 named "A" and "B" are equal, so
     * ArrayList.contains and remove treat them as one entry.
     */
    @Override
    public boolean equals(Object o) {
        return (o instanceof Subcat) && (this.subcat_id==((Subcat) o).subcat_id) ;
    }
    /**
     * Hashes the decimal text of subcat_id, so objects that are equal under equals always share a
     * hash and work as HashMap or HashSet keys.
     */
    @Override
    public int hashCode() {
        return String.valueOf(this.subcat_id).hashCode();
    }


}
