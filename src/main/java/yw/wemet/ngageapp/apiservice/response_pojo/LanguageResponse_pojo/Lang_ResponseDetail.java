/*
 * Gson model for one module in a language response. It carries the language id, the module id and
 * name, and the module's list of translated fields.
 */
package yw.wemet.ngageapp.apiservice.response_pojo.LanguageResponse_pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Lang_ResponseDetail {

    /**
     * This field keeps the snake_case JSON name, and its accessors are getLanguage_id and
     * setLanguage_id to match.
     */
    @SerializedName("language_id")
    @Expose
    private String language_id;
    @SerializedName("module_id")
    @Expose
    private String moduleId;
    @SerializedName("module")
    @Expose
    private String module;
    /**
     * Null until Gson fills it from "field_array". If the key is missing, getFieldArray returns
     * null rather than an empty list, so callers must check for null.
     */
    @SerializedName("field_array")
    @Expose
    private List<FieldArray> fieldArray = null;


    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public List<FieldArray> getFieldArray() {
        return fieldArray;
    }

    public void setFieldArray(List<FieldArray> fieldArray) {
        this.fieldArray = fieldArray;
    }

    public String getLanguage_id() {
        return language_id;
    }

    public void setLanguage_id(String language_id) {
        this.language_id = language_id;
    }
}
