/*
 * Holds one third-level node in the interests tree, carrying its own id, its parent's id, the top
 * category's id in mainParentId, a title, count, action, last-element marker and a list of
 * EditInterestExtended entries. Fields are public and also exposed through accessors.
 */
package yw.wemet.ngageapp.options;

import java.util.List;

public class InterestSubSubCategory {
    public String subCategoryNo;
    public String mainParentId;
    public String title;
    public String id;
    public String parentId;
    public String actionSubSubCategory;
    /**
     * Kept as a string, not a boolean, like islastElement in InterestSubCategory.
     */
    public String isLastElement;
    public List<EditInterestExtended> extendeddata;

    /**
     * Returns null until setExtendeddata is called.
     */
    public List<EditInterestExtended> getExtendeddata() {
        return extendeddata;
    }

    public void setExtendeddata(List<EditInterestExtended> extendeddata) {
        this.extendeddata = extendeddata;
    }

    public String getIsLastElement() {
        return isLastElement;
    }

    public void setIsLastElement(String isLastElement) {
        this.isLastElement = isLastElement;
    }

    public String getActionSubSubCategory() {
        return actionSubSubCategory;
    }

    public void setActionSubSubCategory(String actionSubSubCategory) {
        this.actionSubSubCategory = actionSubSubCategory;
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

    public String getSubCategoryNo() {
        return subCategoryNo;
    }

    public void setSubCategoryNo(String subCategoryNo) {
        this.subCategoryNo = subCategoryNo;
    }

    /**
     * Links the node straight to its top-level category, while parentId points to the sub category
     * just above it.
     */
    public String getMainParentId() {
        return mainParentId;
    }

    public void setMainParentId(String mainParentId) {
        this.mainParentId = mainParentId;
    }
}
