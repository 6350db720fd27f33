/*
 * A plain bean of six strings, each null until set; getters return what the setters stored, with
 * no parsing of the path or the keywords.
 */
package yw.wemet.ngageapp.giffy.model;

/**
 * A giffy category or type: the category id, name and icon path, and the type id, name and search keywords of the gifs it lists. Equality stays identity, so GifieAdapter's ids (hashCode) are stable per instance.
 */
public class Category {

    /**
     * Nothing ties the category fields to the type fields below; either group may be left null.
     */
    private String cat_id;
    private String category_name;
    private String category_icon_path;
    private String type_id;
    private String type_name;
    /**
     * Kept as one string, unsplit.
     */
    private String type_keywords;

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_icon_path() {
        return category_icon_path;
    }

    public void setCategory_icon_path(String category_icon_path) {
        this.category_icon_path = category_icon_path;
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

    public String getType_keywords() {
        return type_keywords;
    }

    public void setType_keywords(String type_keywords) {
        this.type_keywords = type_keywords;
    }
}
