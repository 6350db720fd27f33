/*
 * Models a JSON document read by Gson: a list of note_info entries, each with its own list of
 * template entries, plus one Master record of template settings. Every value except
 * userDefinedColor is kept as a String, so numbers and flags arrive as text and callers parse
 * them. The nested types are inner classes that hold fields with getters and setters. Nothing here
 * validates or converts values, so absent keys leave their fields null.
 */
package yw.nkoza.scribbleapp.jsonmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AssetResponseDetail {
    /**
     * Static and transient, so Gson neither reads nor writes it.
     */
    private transient static String TAG = AssetResponseDetail.class.getSimpleName();

    /**
     * The JSON key note_info fills the Java field journal_info; renaming the field is harmless,
     * but changing the annotation value changes the key.
     */
    @SerializedName("note_info")
    List<journal_info> journal_info;

    Master templateMaster;

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this object.
     */
    public List<AssetResponseDetail.journal_info> getJournal_info() {
        return journal_info;
    }

    public void setJournal_info(List<AssetResponseDetail.journal_info> journal_info) {
        this.journal_info = journal_info;
    }

    public Master getTemplateMaster() {
        return templateMaster;
    }

    public void setTemplateMaster(Master templateMaster) {
        this.templateMaster = templateMaster;
    }

    public class journal_info{
        String assetid;
        String cat_id;
        String subcat_id;
        String assetname;
        String publish;
        /**
         * Counts such as this are Strings, so a value like "12" must be parsed by the caller; Gson
         * reads a JSON number here as its text.
         */
        String no_pages_for_journal;
        String user_page_choice;
        String note_font_style;
        String note_font_size;
        String note_line_thickness;
        String note_text_color;
        String background_type;
        String bg_value;
        String zip_path;
        /**
         * Nested list of template entries for this journal: null when the key is absent, empty
         * when the JSON array is empty.
         */
        List<AssetResponseDetail.template> template;

        public List<AssetResponseDetail.template> getTemplate() {
            return template;
        }

        public void setTemplate(List<AssetResponseDetail.template> template) {
            this.template = template;
        }

        public String getUser_page_choice() {
            return user_page_choice;
        }

        public void setUser_page_choice(String user_page_choice) {
            this.user_page_choice = user_page_choice;
        }

        public String getAssetid() {
            return assetid;
        }

        public void setAssetid(String assetid) {
            this.assetid = assetid;
        }

        public String getCat_id() {
            return cat_id;
        }

        public void setCat_id(String cat_id) {
            this.cat_id = cat_id;
        }

        public String getSubcat_id() {
            return subcat_id;
        }

        public void setSubcat_id(String subcat_id) {
            this.subcat_id = subcat_id;
        }

        public String getAssetname() {
            return assetname;
        }

        public void setAssetname(String assetname) {
            this.assetname = assetname;
        }

        public String getPublish() {
            return publish;
        }

        public void setPublish(String publish) {
            this.publish = publish;
        }

        public String getNo_pages_for_journal() {
            return no_pages_for_journal;
        }

        public void setNo_pages_for_journal(String no_pages_for_journal) {
            this.no_pages_for_journal = no_pages_for_journal;
        }

        public String getNote_font_style() {
            return note_font_style;
        }

        public void setNote_font_style(String note_font_style) {
            this.note_font_style = note_font_style;
        }

        public String getNote_font_size() {
            return note_font_size;
        }

        public void setNote_font_size(String note_font_size) {
            this.note_font_size = note_font_size;
        }

        public String getNote_line_thickness() {
            return note_line_thickness;
        }

        public void setNote_line_thickness(String note_line_thickness) {
            this.note_line_thickness = note_line_thickness;
        }

        public String getNote_text_color() {
            return note_text_color;
        }

        public void setNote_text_color(String note_text_color) {
            this.note_text_color = note_text_color;
        }

        public String getBackground_type() {
            return background_type;
        }

        public void setBackground_type(String background_type) {
            this.background_type = background_type;
        }

        public String getBg_value() {
            return bg_value;
        }

        public void setBg_value(String bg_value) {
            this.bg_value = bg_value;
        }

        /**
         * Returned as received; nothing here resolves it against a base path or checks it.
         */
        public String getZip_path() {
            return zip_path;
        }

        public void setZip_path(String zip_path) {
            this.zip_path = zip_path;
        }
    }

    /**
     * One template entry inside a journal; like journal_info, it uses field names as JSON keys and
     * stores every value as a String.
     */
    public class template{
        String template_id;
        String template_name;
        String template_zip;
        /**
         * Stored as raw text; nothing here splits or parses it.
         */
        String for_pages;

        public String getTemplate_id() {
            return template_id;
        }

        public void setTemplate_id(String template_id) {
            this.template_id = template_id;
        }

        public String getTemplate_name() {
            return template_name;
        }

        public void setTemplate_name(String template_name) {
            this.template_name = template_name;
        }

        public String getTemplate_zip() {
            return template_zip;
        }

        public void setTemplate_zip(String template_zip) {
            this.template_zip = template_zip;
        }

        /**
         * Returned exactly as received, which is null when the key was absent.
         */
        public String getFor_pages() {
            return for_pages;
        }

        public void setFor_pages(String for_pages) {
            this.for_pages = for_pages;
        }
    }
    public class Master {
        @Expose
        @SerializedName("template_id")
        private String templateId;
        @Expose
        @SerializedName("template_name")
        private String templateName;
        @Expose
        @SerializedName("note_font_style")
        private String noteFontStyle;
        @Expose
        @SerializedName("note_font_size")
        private String noteFontSize;
        /**
         * Read from key textarea_line_height; journal_info keeps its own separate
         * note_line_thickness value.
         */
        @Expose
        @SerializedName("textarea_line_height")
        private String textareaLineHeight;
        @Expose
        @SerializedName("note_text_color")
        private String noteTextColor;
        /**
         * Keeps a snake_case Java name like journal_info's field, but its key is still set
         * explicitly.
         */
        @Expose
        @SerializedName("background_type")
        private String background_type;
        @Expose
        @SerializedName("bg_value")
        private String bgValue;
        @Expose
        @SerializedName("zip_path")
        private String zipPath;
        @Expose
        @SerializedName("type_id")
        private String typeId;
        @Expose
        @SerializedName("cat_id")
        private String catId;
        @Expose
        @SerializedName("template_image")
        private String templateImage;
        @Expose
        @SerializedName("template_mask")
        private String templateMask;
        /**
         * Width and height share one String; no method here splits it into numbers.
         */
        @Expose
        @SerializedName("image_width_height")
        private String imageWidthHeight;
        /**
         * journal_info and Master each carry their own publish value; neither is copied into the
         * other here.
         */
        @Expose
        @SerializedName("publish")
        private String publish;
        @Expose
        @SerializedName("price_id")
        private String priceId;
        @Expose
        @SerializedName("features_id")
        private String featuresId;
        /**
         * Declared as Object, so Gson's default handling keeps whatever shape arrives: a String, a
         * Double for numbers, a Boolean, a List for arrays or a map for objects.
         */
        @Expose
        @SerializedName("user_defined_color")
        private Object userDefinedColor;
        /**
         * A flag kept as text, so callers compare strings, not booleans; a JSON true is read as
         * "true".
         */
        @Expose
        @SerializedName("is_mask")
        private String isMask;
        @Expose
        @SerializedName("language")
        private String language;
        @Expose
        @SerializedName("type_name")
        private String typeName;

        /**
         * Not annotated, so its key under the default policy is bgcolor; nothing in this class
         * derives it from bgValue or background_type.
         */
        private String bgcolor;

        public String getBgcolor() {
            return bgcolor;
        }

        public void setBgcolor(String bgcolor) {
            this.bgcolor = bgcolor;
        }

        public String getBackground_type() {
            return background_type;
        }

        public void setBackground_type(String background_type) {
            this.background_type = background_type;
        }

        /**
         * Ids are Strings throughout, so matching a template entry's template_id against this one
         * must compare text with equals, not ==.
         */
        public String getTemplateId() {
            return templateId;
        }

        public void setTemplateId(String templateId) {
            this.templateId = templateId;
        }

        public String getTemplateName() {
            return templateName;
        }

        public void setTemplateName(String templateName) {
            this.templateName = templateName;
        }

        public String getNoteFontStyle() {
            return noteFontStyle;
        }

        public void setNoteFontStyle(String noteFontStyle) {
            this.noteFontStyle = noteFontStyle;
        }

        public String getNoteFontSize() {
            return noteFontSize;
        }

        public void setNoteFontSize(String noteFontSize) {
            this.noteFontSize = noteFontSize;
        }

        public String getTextareaLineHeight() {
            return textareaLineHeight;
        }

        public void setTextareaLineHeight(String textareaLineHeight) {
            this.textareaLineHeight = textareaLineHeight;
        }

        public String getNoteTextColor() {
            return noteTextColor;
        }

        public void setNoteTextColor(String noteTextColor) {
            this.noteTextColor = noteTextColor;
        }

        public String getBgValue() {
            return bgValue;
        }

        public void setBgValue(String bgValue) {
            this.bgValue = bgValue;
        }


        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public String getCatId() {
            return catId;
        }

        public void setCatId(String catId) {
            this.catId = catId;
        }

        public String getTemplateImage() {
            return templateImage;
        }

        public void setTemplateImage(String templateImage) {
            this.templateImage = templateImage;
        }

        public String getTemplateMask() {
            return templateMask;
        }

        public void setTemplateMask(String templateMask) {
            this.templateMask = templateMask;
        }

        public String getImageWidthHeight() {
            return imageWidthHeight;
        }

        public void setImageWidthHeight(String imageWidthHeight) {
            this.imageWidthHeight = imageWidthHeight;
        }

        public String getPublish() {
            return publish;
        }

        public void setPublish(String publish) {
            this.publish = publish;
        }

        public String getPriceId() {
            return priceId;
        }

        public void setPriceId(String priceId) {
            this.priceId = priceId;
        }

        public String getFeaturesId() {
            return featuresId;
        }

        public void setFeaturesId(String featuresId) {
            this.featuresId = featuresId;
        }

        public String getZipPath() {
            return zipPath;
        }

        public void setZipPath(String zipPath) {
            this.zipPath = zipPath;
        }

        /**
         * Callers must check the runtime type before use, since the value may be any of the shapes
         * described on the field.
         */
        public Object getUserDefinedColor() {
            return userDefinedColor;
        }

        public void setUserDefinedColor(Object userDefinedColor) {
            this.userDefinedColor = userDefinedColor;
        }

        public String getIsMask() {
            return isMask;
        }

        public void setIsMask(String isMask) {
            this.isMask = isMask;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        /**
         * Free text; it is not checked against any list of values.
         */
        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }
    }
}
