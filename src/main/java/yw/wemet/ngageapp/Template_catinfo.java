/*
 * Holds one category record: category id and icon strings, a subcategory id and icon, and a list
 * of Scat entries. Callers fill it through the setters and read it back through the getters; there
 * is no other logic. Two list getters return the same list, and two subcategory-id getters return
 * the same field.
 */
package yw.wemet.ngageapp;

import java.util.ArrayList;

public class Template_catinfo {

    public ArrayList<Scat> getSubcat_list() {
        return subcat_list;
    }

    public void setSubcat_list(ArrayList<Scat> subcat_list) {
        this.subcat_list = subcat_list;
    }

    /**
     * Returns the same list object as getSubcat_list, so a change through either getter is seen by
     * both.
     */
    public ArrayList<Scat> getListCategory() {
        return subcat_list;
    }
    public void setcatis(String id)
    {
        this.catis=id;
    }
    public String getCatis()
    {
        return  this.catis;
    }
    public String getCaticon()
    {
        return caticon;
    }

    public void setcaticon(String id)
    {
        this.caticon=id;
    }

    public void setsubcatid(String id)
    {
        this.subcatid=id;
    }
    public String getSubcatid()
    {
        return  this.subcatid;
    }
    public void setsubcaticon(String id)
    {
        this.subcaticon=id;
    }
    public String getSubcaticon()
    {
        return  this.subcaticon;
    }


    private String catis;
    private String subcatid;
    private String caticon;
    private String subcaticon;

    /**
     * Stays null until setSubcat_list is called, so both list getters return null before that.
     */
    private ArrayList<Scat> subcat_list ;
    /**
     * Reads the same subcatid field as getSubcatid.
     */
    public String getsubcatid()
    {
        return subcatid;
    }
}
