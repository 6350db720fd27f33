/*
 * Gson model for one invite template. Each field is read from the JSON key named in its
 * SerializedName, and Expose marks it for Gson instances that exclude fields without that
 * annotation. Seed and share counts are kept as strings exactly as received. The full constructor
 * takes defaultValue before templateDescription, which is not the order in which the fields are
 * declared.
 */
package yw.wemet.ngageapp.Sharing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TemplateInvite {

    @SerializedName("template_message")
    @Expose
    String templateMessage;
    @SerializedName("template_id")
    @Expose
    String templateId;
    /**
     * The JSON key "seeds" fills seedCount.
     */
    @SerializedName("seeds")
    @Expose
    String seedCount;
    @SerializedName("sharecount")
    @Expose
    String shareCount;
    @SerializedName("socialplatform")
    @Expose
    String platform;
    @SerializedName("template_description")
    @Expose
    String templateDescription;
    /**
     * "default" is a Java keyword, so the key maps to defaultValue; being a primitive, it reads as
     * 0 when the key is missing.
     */
    @SerializedName("default")
    @Expose
    int defaultValue;

    /**
     * A no-argument constructor that Gson can use when it builds instances.
     */
    public TemplateInvite() {
    }

    /**
     * The argument order differs from the field order: defaultValue comes before
     * templateDescription.
     */
    public TemplateInvite(String templateMessage, String templateId, String seedCount, String sharecount, String platform, int defaultValue, String templateDescription) {
        this.templateMessage = templateMessage;
        this.templateId = templateId;
        this.seedCount = seedCount;
        this.shareCount = sharecount;
        this.platform = platform;
        this.defaultValue = defaultValue;
        this.templateDescription = templateDescription;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getTemplateMessage() {
        return templateMessage;
    }

    public void setTemplateMessage(String templateMessage) {
        this.templateMessage = templateMessage;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getSeedCount() {
        return seedCount;
    }

    public void setSeedCount(String seedCount) {
        this.seedCount = seedCount;
    }

    public String getShareCount() {
        return shareCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public String getTemplateDescription() {
        return templateDescription;
    }

    public void setTemplateDescription(String templateDescription) {
        this.templateDescription = templateDescription;
    }


}
