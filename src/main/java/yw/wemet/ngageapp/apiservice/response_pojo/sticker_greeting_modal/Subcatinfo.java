/*
 * Gson builds the list from the "subcat" array. An empty array gives an empty list, while a
 * missing key gives null, so both cases need checking.
 */
package yw.wemet.ngageapp.apiservice.response_pojo.sticker_greeting_modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import yw.wemet.ngageapp.model.Subcat;

/**
 * The "subcatinfo" part of a category: its subcategories, null when the key is missing.
 */
public class Subcatinfo {

    @SerializedName("subcat")
    @Expose
    private List<Subcat> listSubcat;

    public List<Subcat> getListSubcat() {
        return listSubcat;
    }
}
