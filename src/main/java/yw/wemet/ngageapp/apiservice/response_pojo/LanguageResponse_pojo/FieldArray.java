/*
 * Gson model for one entry of a language module's field_array. It uses the same six JSON keys as
 * Field: field id and name, default text, translation id, translated text and language id. Gson
 * matches by key name, so the order of the fields does not affect parsing.
 */
package yw.wemet.ngageapp.apiservice.response_pojo.LanguageResponse_pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FieldArray {

    /**
     * Each property is a String and is left null when its key is absent from the JSON.
     */
    @SerializedName("field_id")
    @Expose
    private String fieldId;
    @SerializedName("field_name")
    @Expose
    private String fieldName;
    @SerializedName("default_txt")
    @Expose
    private String defaultTxt;
    @SerializedName("translate_id")
    @Expose
    private String translateId;
    /**
     * translate_txt holds the text in the language given by language_id, and default_txt holds the
     * untranslated text.
     */
    @SerializedName("translate_txt")
    @Expose
    private String translateTxt;
    @SerializedName("language_id")
    @Expose
    private String languageId;

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getDefaultTxt() {
        return defaultTxt;
    }

    public void setDefaultTxt(String defaultTxt) {
        this.defaultTxt = defaultTxt;
    }

    public String getTranslateId() {
        return translateId;
    }

    public void setTranslateId(String translateId) {
        this.translateId = translateId;
    }

    public String getTranslateTxt() {
        return translateTxt;
    }

    public void setTranslateTxt(String translateTxt) {
        this.translateTxt = translateTxt;
    }

    public String getLanguageId() {
        return languageId;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

}
