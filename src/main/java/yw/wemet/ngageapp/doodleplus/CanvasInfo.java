/*
 * Plain data holder for one doodle canvas category with getters and setters and no logic of its
 * own. subCat lets an entry hold nested child entries of the same type. All ids are strings, and
 * CanvasFragmentActivity parses subcat_id as an int when matching a returned catid. The synthetic
 * Recent entry sets only name and image.
 */
package yw.wemet.ngageapp.doodleplus;

import java.util.List;

import yw.wemet.ngageapp.chats.LanguageInfoStickers;

public class CanvasInfo {

    private String cat_id;



    private String name;
 private List<LanguageInfoStickers> language;
    private int subcatDoodleSize;

    /**
     * Icon URL shown in the tab strip; unlike the other fields it is package-private.
     */
    String image;
    private List<CanvasInfo> subCat;




    private String subcat_cat_idd;
    private String subcat_icon_pathd;

    private String subcat_named;



    /**
     * Used as the folder name under the doodleplus directory and compared, after Integer.parseInt,
     * with a catid returned by the store.
     */
    private String subcat_id;
    private String zip_urld;
    private String description;

    public List<LanguageInfoStickers> getLanguage() {
        return language;
    }

    public void setLanguage(List<LanguageInfoStickers> language) {
        this.language = language;
    }

    public int getSubcatDoodleSize() {
        return subcatDoodleSize;
    }

    public void setSubcatDoodleSize(int subcatDoodleSize) {
        this.subcatDoodleSize = subcatDoodleSize;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<CanvasInfo> getSubCat() {
        return subCat;
    }

    public void setSubCat(List<CanvasInfo> subCat) {
        this.subCat = subCat;
    }

    public String getSubcat_id() {
        return subcat_id;
    }

    public void setSubcat_id(String subcat_id) {
        this.subcat_id = subcat_id;
    }

    public String getZip_urld() {
        return zip_urld;
    }

    public void setZip_urld(String zip_urld) {
        this.zip_urld = zip_urld;
    }





    public String  getCat_id() {
        return cat_id;
    }

    public void setCat_id(String  cat_id) {
        this.cat_id = cat_id;
    }


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubcat_cat_idd() {
        return subcat_cat_idd;
    }

    public void setSubcat_cat_idd(String subcat_cat_idd) {
        this.subcat_cat_idd = subcat_cat_idd;
    }

    public String getSubcat_icon_pathd() {
        return subcat_icon_pathd;
    }

    public void setSubcat_icon_pathd(String subcat_icon_pathd) {
        this.subcat_icon_pathd = subcat_icon_pathd;
    }

    public String getSubcat_named() {
        return subcat_named;
    }

    public void setSubcat_named(String subcat_named) {
        this.subcat_named = subcat_named;
    }


}
