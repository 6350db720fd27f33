/*
 * Holds one type's settings as a plain serializable record: an id, a name, an icon path, a color,
 * a set of per-feature string values and two lists of related objects. Nothing here parses or
 * checks values. Every setter stores what it is given and every getter returns it, so each field
 * stays null until something assigns it. Most fields are public as well as having accessors, so
 * callers can use either route with the same result. Only key and listAsset must go through their
 * methods.
 */
package yw.wemet.ngageapp.doodleplus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization writes both lists along with the strings, so any list stored here, and each
 * of its elements, must itself be serializable, or writing the object throws
 * NotSerializableException.
 */
public class SVGStructureInfo implements Serializable {
    private String key;
    public String  decoration_type;
    public String type_id;
    public String type_name;
    public String PhotoActive;//是否需要照片
    public String publish_show;//是否需要发布
    public String user_defined_color;

    /**
     * Each feature value is kept as raw text. No code here turns it into a boolean, so deciding
     * what counts as on or off is left to callers.
     */
    public String Gallery;
    public String Stickers;
    public String Camera;
    public String Cards;
    public String Doodle;
    public String Collage;
    public String Gifs;
    public String Discover_Me;
    public String Face_Detection;
    public String Templates;
    public String Komime;
    public String type_icon_path;

    /**
     * Declared as the concrete ArrayList, unlike listCategory, so setListAsset accepts only an
     * ArrayList and not an arbitrary List.
     */
    private ArrayList<AssetChange> listAsset;
    public List<Category> listCategory;

    public String getCollage() {
        return Collage;
    }

    public void setCollage(String collage) {
        Collage = collage;
    }

    public String getGifs() {
        return Gifs;
    }

    public void setGifs(String gifs) {
        Gifs = gifs;
    }

    public ArrayList<AssetChange> getListAsset() {
        return listAsset;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later additions or removals made
     * through either reference show up in both.
     */
    public void setListAsset(ArrayList<AssetChange> listAsset) {
        this.listAsset = listAsset;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getType_icon_path() {
        return type_icon_path;
    }

    public void setType_icon_path(String type_icon_path) {
        this.type_icon_path = type_icon_path;
    }

    public List<Category> getListCategory() {
        return listCategory;
    }

    /**
     * Stores the given reference as-is, so the runtime list must also be serializable for the
     * enclosing object to serialize.
     */
    public void setListCategory(List<Category> listCategory) {
        this.listCategory = listCategory;
    }

    public String getPublish_show() {
        return publish_show;
    }

    public void setPublish_show(String publish_show) {
        this.publish_show = publish_show;
    }

    public String getUser_defined_color() {
        return user_defined_color;
    }

    public void setUser_defined_color(String user_defined_color) {
        this.user_defined_color = user_defined_color;
    }

    public String getStickers() {
        return Stickers;
    }

    public void setStickers(String stickers) {
        Stickers = stickers;
    }

    public String getDoodle() {
        return Doodle;
    }

    public void setDoodle(String doodle) {
        Doodle = doodle;
    }

    public String getCamera() {
        return Camera;
    }

    public void setCamera(String camera) {
        Camera = camera;
    }

    public String getGallery() {
        return Gallery;
    }

    public void setGallery(String gallery) {
        Gallery = gallery;
    }

    public String getCards() {
        return Cards;
    }

    public void setCards(String cards) {
        Cards = cards;
    }

    public String getDecoration_type() {
        return decoration_type;
    }

    public void setDecoration_type(String decoration_type) {
        this.decoration_type = decoration_type;
    }

    public String getKey() {
        return key;
    }

    /**
     * Since key is private, this setter is the only way to assign it from outside the class.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public String getTemplates() {
        return Templates;
    }

    public void setTemplates(String templates) {
        Templates = templates;
    }

    public String getPhotoActive() {
        return PhotoActive;
    }

    public void setPhotoActive(String photoActive) {
        PhotoActive = photoActive;
    }

    public String getFace_Detection() {
        return Face_Detection;
    }

    public void setFace_Detection(String face_Detection) {
        Face_Detection = face_Detection;
    }

    public String getDiscover_Me() {
        return Discover_Me;
    }

    public void setDiscover_Me(String discover_Me) {
        Discover_Me = discover_Me;
    }

    public String getKomime() {
        return Komime;
    }

    /**
     * Like every setter here, this assigns without a null check, so passing null clears the stored
     * value.
     */
    public void setKomime(String komime) {
        Komime = komime;
    }
}
