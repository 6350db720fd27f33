/*
 * Groups the lists that make up one collage data set: master items, categories, category change
 * records, change records to remove, and sticker language entries. It only stores list references,
 * so the getters return the same list objects the setters received. A caller that changes a
 * returned list therefore changes this holder's contents. Each list is null until its setter runs.
 */
package yw.wemet.ngageapp.collage;

import java.util.ArrayList;

import yw.wemet.ngageapp.chats.LanguageInfoStickers;
import yw.wemet.ngageapp.collage.model.Category;
import yw.wemet.ngageapp.collage.model.Master;

public class Collage {
    private ArrayList<Master> listMaster;
    private ArrayList<Category> listCategory;
    private ArrayList<ChangeMaster> listCategorychange;
    /**
     * Uses the same ChangeMaster type as listCategorychange, so both lists carry the same five
     * string fields per entry.
     */
    private ArrayList<ChangeMaster> removelist;
    private ArrayList<LanguageInfoStickers> listLangInfoStkr;

    public ArrayList<ChangeMaster> getRemovelist() {
        return removelist;
    }

    public ArrayList<Category> getListCategory() {
        return listCategory;
    }

    public ArrayList<ChangeMaster> getListCategorychange() {
        return listCategorychange;
    }

    public ArrayList<Master> getListMaster() {
        return listMaster;
    }


    public void setremovelist(ArrayList<ChangeMaster> removelist) {
        this.removelist = removelist;
    }

    public void setlistMaster(ArrayList<Master> listMaster) {
        this.listMaster = listMaster;
    }

    public void setlistCategory(ArrayList<Category> listCategory) {
        this.listCategory = listCategory;
    }

    public void setlistCategorychange(ArrayList<ChangeMaster> listCategorychange) {
        this.listCategorychange = listCategorychange;
    }

    public ArrayList<LanguageInfoStickers> getListLangInfoStkr() {
        return listLangInfoStkr;
    }

    public void setListLangInfoStkr(ArrayList<LanguageInfoStickers> listLangInfoStkr) {
        this.listLangInfoStkr = listLangInfoStkr;
    }
}
