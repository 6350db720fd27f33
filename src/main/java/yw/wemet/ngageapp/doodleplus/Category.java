/*
 * Holds one category record that Gson fills from JSON through the @Expose and @SerializedName
 * fields, while the unannotated fields (asset change ids, subscription, typeName,
 * autodownload_info, listDecorationInfo, key) are set only through setters, or skipped by any Gson
 * instance that honours @Expose. getJsonObject writes a smaller JSON form that carries only the
 * id, media and name fields. equals and hashCode both use category_id alone, so collections treat
 * two records with the same id as one entry.
 */
package yw.wemet.ngageapp.doodleplus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import yw.wemet.ngageapp.chats.LanguageInfoStickers;
import yw.wemet.ngageapp.model.AutoDownloadInfo;
import yw.wemet.ngageapp.util.HandleException;
import yw.wemet.ngageapp.util.PrintUtil;

public class Category implements Serializable
{
    @Expose
    @SerializedName("category_id")
    public String category_id;
    @Expose
    @SerializedName("category_name")
    public String category_name;
    @Expose
    @SerializedName("description")
    public String description;
    @Expose
    @SerializedName("category_icon_path")
    public String category_icon_path;
    @Expose
    @SerializedName("category_type_id")
    public String category_type_id;
    @Expose
    @SerializedName("age")
    public String age;

    @Expose
    @SerializedName("user_defined_color")
    public String user_defined_color;
    @Expose
    @SerializedName("publish")
    public String publish = null;
    @Expose
    @SerializedName("mediatype")
    private String mediatype;
    @Expose
    @SerializedName("is_gif")
    private String is_gif;
    @Expose
    @SerializedName("language")
    private List<LanguageInfoStickers> language=null;
    @Expose
    @SerializedName("flag")
    private String flag;
    /**
     * The setters for these three fields are setasset_change_catid, setasset_change_assetid and
     * setsubscription, with a lowercase prefix, so tools that look for bean-style
     * setAsset_change_catid names will not find them.
     */
    private String asset_change_catid;
    private String asset_change_assetid;
    private String subscription;
    private String typeName;
    private ArrayList<AutoDownloadInfo> autodownload_info;
    /**
     * Public and also exposed through a getter and setter. It has no Gson annotation, so it is
     * populated only by callers.
     */
    public ArrayList<DecorationInfo>listDecorationInfo;


    private String key;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Category() {

    }

    public ArrayList<AutoDownloadInfo> getAutodownload_info() {
        return autodownload_info;
    }

    public void setAutodownload_info(ArrayList<AutoDownloadInfo> autodownload_info) {
        this.autodownload_info = autodownload_info;
    }

    public String getIs_gif() {
        return is_gif;
    }

    public void setIs_gif(String is_gif) {
        this.is_gif = is_gif;
    }

    public String getAsset_change_catid() {
        return asset_change_catid;
    }

    public String getAsset_change_assetid() {
        return asset_change_assetid;
    }

    public String getSubscription() {
        return subscription;
    }

    public String getPublish() {
        return publish;
    }

    public void setPublish(String publish)
    {
        this.publish = publish;
    }
    public String getCategory_name()
    {
        return category_name;
    }
    public void setCategory_name(String category_name)
    {
        this.category_name = category_name;
    }
    public String getCategory_icon_path()
    {
        return category_icon_path;
    }
    public void setCategory_icon_path(String category_icon_path)
    {
        this.category_icon_path = category_icon_path;
    }
    public String getCategory_type_id()
    {
        return category_type_id;
    }
    public void setCategory_type_id(String category_type_id)
    {
        this.category_type_id = category_type_id;
    }
    public String getCategory_id()
    {
        return category_id;
    }

    public void setCategory_id(String category_id)
    {
        this.category_id = category_id;
    }

    public String getAge()
    {
        return age;
    }

    public void setAge(String ageStr)
    {
        age=ageStr;
    }


    public ArrayList<DecorationInfo> getListDecorationInfo() {
        return listDecorationInfo;
    }

    public void setListDecorationInfo(ArrayList<DecorationInfo> listDecorationInfo) {
        this.listDecorationInfo = listDecorationInfo;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * Lowercase-prefixed setter for user_defined_color; the getter uses the usual
     * getUser_defined_color form.
     */
    public void setuser_defined_color(String dcolor)
    {
        user_defined_color=dcolor;
    }
    public String getUser_defined_color()
    {
        return user_defined_color;
    }

    public void setasset_change_catid(String asset_change_catid)
    {
        this.asset_change_catid=asset_change_catid;
    }

    public void setasset_change_assetid(String asset_change_assetid)
    {
        this.asset_change_assetid=asset_change_assetid;
    }
    public void setsubscription(String subscription)
    {
        this.subscription=subscription;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
    public String getMediatype() {
        return mediatype;
    }

    public void setMediatype(String mediatype) {
        this.mediatype = mediatype;
    }

    public List<LanguageInfoStickers> getLanguage() {
        return language;
    }

    public void setLanguage(List<LanguageInfoStickers> language) {
        this.language = language;
    }

    /**
     * Adds only the fields that are non-null, and drops description when it is empty as well. For
     * example, category_id "5", name "Birds" and description "" give
     * {"category_id":"5","category_name":"Birds"}.
     */
    public  JSONObject getJsonObject(){
        JSONObject json_obj=new JSONObject();
        try{
            if(category_id!=null)
                json_obj.put("category_id",category_id);
            if(is_gif!=null)
                json_obj.put("is_gif",is_gif);
            if(mediatype!=null)
                json_obj.put("mediatype",mediatype);
            if(category_name!=null)
                json_obj.put("category_name",category_name);
            if(description!=null && !description.equals(""))
                json_obj.put("description",description);
        }
        catch (Exception e)
        {
            // A JSONException from put is logged here, and the object is returned with whatever
            // keys were added before the failure.
            PrintUtil.printStackTrace(e);
            new HandleException().writeAssetLog(e);
        }
        return json_obj;
    }

    /**
     * Identity rests on category_id alone, so two records with the same id but different names are
     * equal. Calling this on an instance whose category_id is null throws NullPointerException.
     */
    @Override
    public boolean equals(Object byCategory) {
        if(!(byCategory instanceof Category))
            return false;
        return this.category_id.equals(((Category) byCategory).category_id);
    }

    /**
     * Matches equals by hashing only category_id, so HashSet and HashMap lookups collapse records
     * by id. A null id throws here too.
     */
    @Override
    public int hashCode() {
        return category_id.hashCode();
    }
}
