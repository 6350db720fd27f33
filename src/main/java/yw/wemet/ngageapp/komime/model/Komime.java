/*
 * Holds one parsed collage package JSON: a category, whose master list KomimeFragment turns into
 * grid items, and a list of language entries, exposed both as public fields and through accessors.
 */
package yw.wemet.ngageapp.komime.model;

import java.util.ArrayList;

import yw.wemet.ngageapp.chats.LanguageInfoStickers;
import yw.wemet.ngageapp.collage.model.Category;

public class Komime {
    public Category category;
    public ArrayList<LanguageInfoStickers> language;

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public ArrayList<LanguageInfoStickers> getLanguage() {
        return language;
    }

    public void setLanguage(ArrayList<LanguageInfoStickers> language) {
        this.language = language;
    }
}
