/*
 * Holds one sub category in the interests tree: its title, own and parent ids, child count,
 * action, expand flag, last-element marker and its list of InterestSubSubCategory children. Fields
 * are public and also exposed through accessors.
 */
package yw.wemet.ngageapp.options;

import java.util.List;

public class InterestSubCategory {
    public String subCategoryCount;
    public String title;
    public String id;
    public String parentId;
    public List<InterestSubSubCategory> subSubData ;
    public String actionSubCat;
    /**
     * Boxed, so it is null until set, and unboxing it then throws NullPointerException.
     */
    public Boolean isExpand;
    /**
     * Kept as a string, not a boolean.
     */
    public String islastElement;

    public String getIslastElement() {
        return islastElement;
    }

    public void setIslastElement(String islastElement) {
        this.islastElement = islastElement;
    }

    public Boolean getIsExpand() {
        return isExpand;
    }

    public void setIsExpand(Boolean isExpand) {
        this.isExpand = isExpand;
    }

    public String getActionSubCat() {
        return actionSubCat;
    }
    public void setActionSubCat(String actionSubCat) {
        this.actionSubCat = actionSubCat;
    }
    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubCategoryCount() {
        return subCategoryCount;
    }

    /**
     * Setter paired with getSubCategoryCount; both use the subCategoryCount field despite the
     * different name.
     */
    public void setSubCategoryNo(String subCategoryNo) {
        this.subCategoryCount = subCategoryNo;
    }

    /**
     * Returns null until setSubSubData is called.
     */
    public List<InterestSubSubCategory> getSubSubData() {
        return subSubData;
    }

    public void setSubSubData(List<InterestSubSubCategory> subSubData) {
        this.subSubData = subSubData;
    }
}
