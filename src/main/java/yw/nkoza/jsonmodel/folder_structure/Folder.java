/*
 * Plain data holders filled from JSON. Each Folder carries its id, names, icon id, color and icon
 * data, plus a list of SubFolders. Each SubFolders entry points back to its folder through
 * parent_folder_id. Only getters exist, so the fields are filled by assigning them directly.
 */
package yw.nkoza.jsonmodel.folder_structure;

import java.util.List;

/**
 * One default folder of the folder-structure JSON ("Folder" array) with its sub folders. Field
 * names serve as JSON keys.
 */
public class Folder {

    /**
     * Fields are package-private and non-final with no setters, so every value comes from direct
     * field assignment.
     */
    String folder_id;
    String folder_default_name;
    String folder_local_name;
    String folder_icon;
    String folder_icon_id;
    String folder_color;
    /**
     * Stays null when the JSON has no subfolders key; read it through getSubfolders, which hides
     * that null.
     */
    List<SubFolders> subfolders;

    public String getFolder_id() {
        return folder_id;
    }

    public String getFolder_default_name() {
        return folder_default_name;
    }

    public String getFolder_local_name() {
        return folder_local_name;
    }

    /** The icon as base64 image data. */
    public String getFolder_icon() {
        return folder_icon;
    }

    public String getFolder_icon_id() {
        return folder_icon_id;
    }

    public String getFolder_color() {
        return folder_color;
    }

    /**
     * The sub folders; empty, never null, when the JSON has none.
     */
    public List<SubFolders> getSubfolders() {
        // The empty list is immutable, so adding to it throws; a non-null field is returned as is,
        // so changes made through it alter this folder.
        return subfolders != null ? subfolders : java.util.Collections.<SubFolders>emptyList();
    }

    /**
     * A sub folder, linked to its folder by parent_folder_id.
     */
    public static class SubFolders {

        /**
         * Holds the folder_id of the owning Folder; nothing here checks that such a folder exists.
         */
        String parent_folder_id;
        String sub_folder_default_name;
        String sub_folder_local_name;
        String sub_folder_icon;
        String sub_folder_icon_id;
        /**
         * The JSON must carry this key spelled exactly as sub_folderClr, unlike folder_color on
         * Folder.
         */
        String sub_folderClr;

        public String getParent_folder_id() {
            return parent_folder_id;
        }

        public String getSub_folder_default_name() {
            return sub_folder_default_name;
        }

        public String getSub_folder_local_name() {
            return sub_folder_local_name;
        }

        public String getSub_folder_icon() {
            return sub_folder_icon;
        }

        public String getSub_folder_icon_id() {
            return sub_folder_icon_id;
        }

        public String getSub_folderClr() {
            return sub_folderClr;
        }
    }
}
