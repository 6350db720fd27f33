/*
 * Gson fills the single DoodleStrucutre field. Changing the key in @SerializedName would stop it
 * matching the reply and leave the field null.
 */
package yw.wemet.ngageapp.apiservice.response_pojo.canvas;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Detail of the doodle canvas reply. The key spelling "doodle_strucutre" follows the server.
 */
public class CanvasResponseDetail {

    @SerializedName("doodle_strucutre")
    @Expose
    private DoodleStrucutre doodleStrucutre;

    public DoodleStrucutre getDoodleStrucutre() {
        return doodleStrucutre;
    }
}
