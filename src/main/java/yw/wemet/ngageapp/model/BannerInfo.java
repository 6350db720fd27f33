/*
 * Plain mutable bean with a getter and setter per field and no checks, so any field stays null
 * until set.
 */
package yw.wemet.ngageapp.model;

/**
 * A store banner: its id, name and image address, as parsed from the product lists.
 */
public class BannerInfo {

    private String banner_id;
    private String banner_name;
    private String banner_img;

    public String getBanner_id() {
        return banner_id;
    }

    public void setBanner_id(String banner_id) {
        this.banner_id = banner_id;
    }

    public String getBanner_name() {
        return banner_name;
    }

    public void setBanner_name(String banner_name) {
        this.banner_name = banner_name;
    }

    public String getBanner_img() {
        return banner_img;
    }

    public void setBanner_img(String banner_img) {
        this.banner_img = banner_img;
    }
}
