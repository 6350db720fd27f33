/*
 * Serializable holder for one category's and one SVG asset's descriptive values: names, icons and
 * icon paths, several ids, a zip location, language, price and feature ids, a status, a state, a
 * count and a list of string maps. Each field has a plain getter and setter that store and return
 * values as given, with no checks or copying. Fields declared without a modifier are
 * package-private, so classes in this package can also read and set them directly, bypassing the
 * accessors.
 */
package yw.wemet.ngageapp.doodleplus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class Svg_Structure_Doodle implements Serializable {
    /**
     * Fixed serial version, so serialized instances stay readable while the class's fields remain
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    String category_name;
    String category_icon;
    String category_icon_path;
    /**
     * category_id and cat_id are separate fields with separate accessors; setting one leaves the
     * other unchanged.
     */
    String category_id;
    String svg_info;
    /**
     * Stored on its own and not derived from svgInfo or svg_info, so callers keep it in step
     * themselves.
     */
    int svg_infoSize;
    String svg_name, svg_img, svg_icon, svg_icon_path, svg_zipUrl;
    private String svg_asset_lang, svg_assetFeature_id;

    public String getSvg_assetPrice_id() {
        return svg_assetPrice_id;
    }

    public void setSvg_assetPrice_id(String svg_assetPrice_id) {
        this.svg_assetPrice_id = svg_assetPrice_id;
    }

    private String svg_assetPrice_id;

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    String cat_id;

    public int getSvg_infoSize() {
        return svg_infoSize;
    }

    public void setSvg_infoSize(int svg_infoSize) {
        this.svg_infoSize = svg_infoSize;
    }

    /**
     * asset_lang is distinct from svg_asset_lang; its setter is named setasset_lang, spelled
     * differently from getAsset_lang.
     */
    private String asset_lang;


    public String getAsset_lang() {
        return asset_lang;
    }

    /**
     * status and state are independent fields with their own accessors, and nothing here links
     * their values.
     */
    private String status;
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    String state;

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    String type_id;

    public String getCategory_type_id() {
        return category_type_id;
    }

    public void setCategory_type_id(String category_type_id) {
        this.category_type_id = category_type_id;
    }

    String category_type_id;

    public ArrayList<HashMap<String, String>> getSvgInfo() {
        return svgInfo;
    }

    public void setSvgInfo(ArrayList<HashMap<String, String>> svgInfo) {
        this.svgInfo = svgInfo;
    }

    /**
     * Holds the list reference passed to setSvgInfo and returns that same list, so changes made
     * through it are seen by every holder of the reference; it is null until set.
     */
    ArrayList<HashMap<String, String>> svgInfo;

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }


    public String getCategory_icon() {
        return category_icon;
    }

    public void setCategory_icon(String category_icon) {
        this.category_icon = category_icon;
    }

    public String getCategory_icon_path() {
        return category_icon_path;
    }

    public void setCategory_icon_path(String category_icon_path) {
        this.category_icon_path = category_icon_path;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getSvg_info() {
        return svg_info;
    }

    public void setSvg_info(String svg_info) {
        this.svg_info = svg_info;
    }

    public String getSvg_name() {
        return svg_name;
    }

    public void setSvg_name(String svg_name) {
        this.svg_name = svg_name;
    }

    public String getSvg_img() {
        return svg_img;
    }

    public void setSvg_img(String svg_img) {
        this.svg_img = svg_img;
    }

    public String getSvg_icon() {
        return svg_icon;
    }

    public void setSvg_icon(String svg_icon) {
        this.svg_icon = svg_icon;
    }

    public String getSvg_icon_path() {
        return svg_icon_path;
    }

    public void setSvg_icon_path(String svg_icon_path) {
        this.svg_icon_path = svg_icon_path;
    }

    public String getSvg_zipUrl() {
        return svg_zipUrl;
    }

    public void setSvg_zipUrl(String svg_zipUrl) {
        this.svg_zipUrl = svg_zipUrl;
    }

    public void setasset_lang(String asset_lang) {
        this.asset_lang = asset_lang;
    }

    public String getSvg_asset_lang() {
        return svg_asset_lang;
    }

    public void setSvg_asset_lang(String svg_asset_lang) {
        this.svg_asset_lang = svg_asset_lang;
    }

    public String getSvg_assetFeature_id() {
        return svg_assetFeature_id;
    }

    public void setSvg_assetFeature_id(String svg_assetFeature_id) {
        this.svg_assetFeature_id = svg_assetFeature_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
