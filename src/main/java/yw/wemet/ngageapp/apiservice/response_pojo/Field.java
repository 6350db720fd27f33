/*
 * Gson model for one translatable text field. It holds the field's id and name, its default text,
 * and the translation id, translated text and language id. Each property maps to a snake_case JSON
 * key and has a plain getter and setter.
 */
package yw.wemet.ngageapp.apiservice.response_pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Field {

    @SerializedName("default_txt")
    @Expose
    private String defaultTxt;
    @SerializedName("field_id")
    @Expose
    private String fieldId;
    @SerializedName("field_name")
    @Expose
    private String fieldName;
    @SerializedName("language_id")
    @Expose
    private String languageId;
    /**
     * The translation pair (translate_id, translate_txt) sits beside default_txt, so callers can
     * read both the original text and the translated one.
     */
    @SerializedName("translate_id")
    @Expose
    private String translateId;
    @SerializedName("translate_txt")
    @Expose
    private String translateTxt;

    public String getDefaultTxt() {
        return defaultTxt;
    }

    public void setDefaultTxt(String defaultTxt) {
        this.defaultTxt = defaultTxt;
    }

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

    public String getLanguageId() {
        return languageId;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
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

}
