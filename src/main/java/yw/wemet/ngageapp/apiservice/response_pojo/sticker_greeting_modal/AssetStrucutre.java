/*
 * Gson fills the one category field, a model Category, from the "category" key. The getter returns
 * null when that key is absent.
 */
package yw.wemet.ngageapp.apiservice.response_pojo.sticker_greeting_modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import yw.wemet.ngageapp.model.Category;

/**
 * The "asset_strucutre" part of a sticker/greeting reply: the category with its subcategories.
 */
public class AssetStrucutre {

    @SerializedName("category")
    @Expose
    private Category category;

    public Category getCategory() {
        return category;
    }
}
