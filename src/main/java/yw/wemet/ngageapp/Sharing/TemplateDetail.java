/*
 * Gson model whose "templatedetail" JSON array becomes a list of TemplateInvite; the list stays
 * null when the key is absent.
 */
package yw.wemet.ngageapp.Sharing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TemplateDetail {


    @SerializedName("templatedetail")
    @Expose
    private List<TemplateInvite> templatedetail = null;

    public List<TemplateInvite> getTemplatedetail() {
        return templatedetail;
    }

    public void setTemplatedetail(List<TemplateInvite> templatedetail) {
        this.templatedetail = templatedetail;
    }

}
