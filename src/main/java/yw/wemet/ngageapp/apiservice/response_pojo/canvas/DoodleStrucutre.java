/*
 * Gson model wrapping the list of CanvasCategory objects found under the category JSON key.
 */
package yw.wemet.ngageapp.apiservice.response_pojo.canvas;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DoodleStrucutre {

    /**
     * Null until Gson fills it, and it stays null if the key is absent from the JSON.
     */
    @SerializedName("category")
    @Expose
    private List<CanvasCategory> category = null;

    public List<CanvasCategory> getCategory() {
        return category;
    }

    public void setCategory(List<CanvasCategory> category) {
        this.category = category;
    }
}
