/*
 * Holds one collage asset: server ids and flags kept as strings, layout data for image areas, text
 * and collage pieces, GIF playback settings, and client-side state such as the local image path
 * and the selection and direct-send flags. Two lists of other Master objects, listassetchange and
 * removelist, let one instance carry a batch of related items. Identity in collections comes from
 * collage_image_localpath rather than from any id. Set that path before a Master becomes a HashSet
 * member or HashMap key, and leave it unchanged while the object is stored there.
 */
package yw.wemet.ngageapp.collage.model;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.komime.model.ImageData;
import yw.wemet.ngageapp.komime.model.TextAreaData;

public class Master {

    /**
     * Local file path of the collage image and the only value that equals and hashCode consult, so
     * two objects with the same path count as one.
     */
    private String collage_image_localpath;
    private String collage_folder_path;
    /**
     * Plain selection flag that starts false until setChecked is called. It plays no part in
     * equality.
     */
    private boolean checked;
    private boolean isDirectSend;
    private String status;
    /**
     * Read by getAsset_chage_catid and written by setasset_chage_catid. It is a separate field
     * from cat_id.
     */
    private String asset_chage_catid;
    private String state;
    /**
     * Has no initializer, so getListassetchange returns null until setlistassetchange runs. The
     * setter stores the caller's list reference, so the caller's later edits show through here.
     */
    private ArrayList<Master> listassetchange;
    /**
     * Follows the same rules as listassetchange: it is null until setremovelist runs and holds the
     * caller's list by reference.
     */
    private ArrayList<Master> removelist;

    public ArrayList<Master> getRemovelist() {
        return removelist;
    }

    public String getAsset_change_id() {
        return asset_change_id;
    }

    public String getAsset_chage_catid() {
        return asset_chage_catid;
    }

    private String asset_id;
    private String price;
    private String publish;
    private String collage_image;
    private String collage_mask;
    private String is_mask;
    private String features_id;
    private String change_feature_id;
    private String subscription;
    private String asset_change_id;
    private String cat_id;
    /**
     * Width and height travel together in one string, and nothing in this class parses or checks
     * it.
     */
    private String image_width_height;
    private String master_id;
    private String user_defined_color;
    /**
     * Written by setListImageData and read by getImage_data, so the accessor names do not match
     * the field name.
     */
    private List<ImageData> image_data;
    private TextAreaData textAreaData;
    /**
     * Reached through getListCollagedata and setListCollagedata, whose parameter name mentions
     * text areas even though the setter fills this collage list.
     */
    private List<CollageData> collage_data;
    private String zip_path;
    private String enteredText;
    /**
     * The only numeric size field. It defaults to 0 until setNewHeight is called.
     */
    private int newHeight;
    private String type_id;
    private String type_name;
    /**
     * A real boolean, while the frame count, resizable flag and frame delay below remain strings
     * that callers must parse themselves.
     */
    private boolean isGif;
    private String gif_number_of_frames;
    private String gif_resizable;
    private String gif_delay_frame;

    private String face_color;

    public String getDiscover() {
        return discover;
    }

    public void setDiscover(String discover) {
        this.discover = discover;
    }

    private String discover;
    private String language;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCollage_mask() {
        return collage_mask;
    }

    public void setCollage_mask(String collage_mask) {
        this.collage_mask = collage_mask;
    }

    public String getIs_mask() {
        return is_mask;
    }

    public void setIs_mask(String is_mask) {
        this.is_mask = is_mask;
    }

    public String getUser_defined_color() {
        return user_defined_color;
    }

    public void setUser_defined_color(String user_defined_color) {
        this.user_defined_color = user_defined_color;
    }

    public String getImage_width_height() {
        return image_width_height;
    }

    public void setImage_width_height(String image_width_height) {
        this.image_width_height = image_width_height;
    }


    public String getCollage_image_localpath() {
        return collage_image_localpath;
    }

    public void setCollage_image_localpath(String collage_image_localpath) {
        this.collage_image_localpath = collage_image_localpath;
    }

    public String getCollage_folder_path() {
        return collage_folder_path;
    }

    public void setCollage_folder_path(String collage_folder_path) {
        this.collage_folder_path = collage_folder_path;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip_path() {
        return zip_path;
    }

    public void setZip_path(String zip_path) {
        this.zip_path = zip_path;
    }

    public String getMaster_id() {
        return master_id;
    }

    public void setMaster_id(String master_id) {
        this.master_id = master_id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCollage_image() {
        return collage_image;
    }

    public void setCollage_image(String collage_image) {
        this.collage_image = collage_image;
    }

    public String getPublish() {
        return publish;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    public List<CollageData> getListCollagedata() {
        return collage_data;
    }

    public void setListCollagedata(List<CollageData> listTextAreaData) {
        this.collage_data = listTextAreaData;
    }

    public String getAsset_id() {
        return asset_id;
    }

    public String getSubscription() {
        return subscription;
    }

    public String getChange_feature_id() {
        return change_feature_id;
    }

    /**
     * This setter, like setasset_id, setsubscription, setchange_feature_id, setlistassetchange and
     * setremovelist, does not follow the JavaBeans set-plus-capital pattern of its getter. Tools
     * that pair accessors by that pattern will not link the two.
     */
    public void setasset_chage_catid(String asset_chage_catid) {
        this.asset_chage_catid = asset_chage_catid;
    }

    public void setasset_id(String asset_id) {
        this.asset_id = asset_id;
    }

    public void setsubscription(String subscription) {
        this.subscription = subscription;
    }

    public ArrayList<Master> getListassetchange() {
        return listassetchange;
    }

    public void setchange_feature_id(String change_feature_id) {
        this.change_feature_id = change_feature_id;
    }

    public void setlistassetchange(ArrayList<Master> listassetchange) {
        this.listassetchange = listassetchange;
    }

    public void setasset_change_id(String asset_change_id) {
        this.asset_change_id = asset_change_id;
    }

    public void setremovelist(ArrayList<Master> removelist) {
        this.removelist = removelist;
    }

    public String getFeatures_id() {
        return features_id;
    }

    public void setFeatures_id(String features_id) {
        this.features_id = features_id;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public TextAreaData getTextAreaData() {
        return textAreaData;
    }

    /**
     * Stores a single TextAreaData object, not a list, despite the parameter name.
     */
    public void setTextAreaData(TextAreaData listTextAreaData) {
        this.textAreaData = listTextAreaData;
    }

    public List<ImageData> getImage_data() {
        return image_data;
    }

    public void setListImageData(List<ImageData> listImageData) {
        this.image_data = listImageData;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public boolean equals(Object obj) {
        // Two masters are equal when their collage_image_localpath values match, whatever their
        // ids. A Master without a local path is equal only to itself, while hashCode treats
        // null as 0.
        if (collage_image_localpath == null) return obj == this;
        // The instanceof test also rejects null, so equals(null) returns false whenever a path is
        // set.
        return (obj instanceof Master) && collage_image_localpath.equals(((Master) obj).collage_image_localpath);
    }

    @Override
    public int hashCode() {
        // Every path-less Master hashes to the same bucket, yet equals still keeps such objects
        // apart unless they are the same instance.
        if (collage_image_localpath != null) {
            return collage_image_localpath.hashCode();
        } else return 0;

    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEnteredText() {
        return enteredText;
    }

    public void setEnteredText(String enteredText) {
        this.enteredText = enteredText;
    }

    public int getNewHeight() {
        return newHeight;
    }

    public void setNewHeight(int newHeight) {
        this.newHeight = newHeight;
    }

    public boolean isDirectSend() {
        return isDirectSend;
    }

    public void setIsDirectSend(boolean isDirectSend) {
        this.isDirectSend = isDirectSend;
    }

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    public boolean isGif() {
        return isGif;
    }

    /**
     * Returned exactly as stored. A caller that needs a frame count must parse it and handle null
     * or non-numeric text.
     */
    public String getGif_number_of_frames() {
        return gif_number_of_frames;
    }

    public void setGif_number_of_frames(String gif_number_of_frames) {
        this.gif_number_of_frames = gif_number_of_frames;
    }

    public String getGif_resizable() {
        return gif_resizable;
    }

    public void setGif_resizable(String gif_resizable) {
        this.gif_resizable = gif_resizable;
    }

    public String getGif_delay_frame() {
        return gif_delay_frame;
    }

    public void setGif_delay_frame(String gif_delay_frame) {
        this.gif_delay_frame = gif_delay_frame;
    }

    /**
     * Kept as a string like user_defined_color. This class does no color parsing or validation.
     */
    public String getFace_color() {
        return face_color;
    }

    public void setFace_color(String face_color) {
        this.face_color = face_color;
    }
}
