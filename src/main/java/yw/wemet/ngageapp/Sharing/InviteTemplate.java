/*
 * Gson model that maps the JSON key "invite_template" to a TemplateDetail, exposed for
 * serialization and deserialization.
 */
package yw.wemet.ngageapp.Sharing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InviteTemplate {

    @SerializedName("invite_template")
    @Expose
    private TemplateDetail inviteTemplate;

    public TemplateDetail getInviteTemplate() {
        return inviteTemplate;
    }

    public void setInviteTemplate(TemplateDetail inviteTemplate) {
        this.inviteTemplate = inviteTemplate;
    }

}
