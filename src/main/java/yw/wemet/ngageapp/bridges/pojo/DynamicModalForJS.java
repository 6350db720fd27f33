/*
 * Gson data holder for a modal button passed to page scripts, with getters and setters only.
 * SerializedName ties each field to a snake_case JSON key.
 */
package yw.wemet.ngageapp.bridges.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DynamicModalForJS {
    /**
     * Expose has an effect only if the Gson instance is built to exclude fields without it;
     * otherwise all three fields are handled anyway.
     */
    @SerializedName("btn_id")
    @Expose
    private String buttonId;
    @SerializedName("action_button_title")
    @Expose
    private String actionButtonTitle;
    @SerializedName("modal_action")
    @Expose
    private String modalAction;

    public String getButtonId() {
        return buttonId;
    }

    public void setButtonId(String buttonId) {
        this.buttonId = buttonId;
    }

    public String getActionButtonTitle() {
        return actionButtonTitle;
    }

    public void setActionButtonTitle(String actionButtonTitle) {
        this.actionButtonTitle = actionButtonTitle;
    }

    public String getModalAction() {
        return modalAction;
    }

    public void setModalAction(String modalAction) {
        this.modalAction = modalAction;
    }

}
