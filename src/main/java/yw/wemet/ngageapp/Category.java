/*
 * Plain holder of one template category's id and icon; CategoryAdapter reads the icon through
 * getCaticon.
 */
package yw.wemet.ngageapp;

/**
 * One message-template category of the Template screen: its id ("cat_id") and icon ("cat_icon").
 */
public class Category {

    private String catis;
    private String caticon;

    public String getCatis() {
        return catis;
    }

    public void setcatis(String catis) {
        this.catis = catis;
    }

    public String getCaticon() {
        return caticon;
    }

    public void setcaticon(String caticon) {
        this.caticon = caticon;
    }
}
