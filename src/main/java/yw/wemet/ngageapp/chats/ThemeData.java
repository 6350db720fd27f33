/*
 * Holds one entry of a theme list: an image path, a checked flag, and folder name, JSON path and
 * recent theme id strings, each set and read through plain accessors.
 */
package yw.wemet.ngageapp.chats;

public class ThemeData {

    private String imagepath = null;
    private boolean checked = false;
    private String folderName, jsonPath, idlist, recentthemeid;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String path) {
        this.imagepath = path;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean selected) {
        this.checked = selected;
    }

    public String getJsonPath() {
        return jsonPath;
    }

    public void setJsonPath(String jsonData) {
        this.jsonPath = jsonData;
    }

    public void setrecentthemeid(String recentthemeid) {
        this.recentthemeid = recentthemeid;
    }

    public String getRecentthemeid() {
        return recentthemeid;
    }

    /**
     * Two entries are equal when their image paths are equal, whatever their other fields, and
     * hashCode agrees with this. imagepath must be set before equals or hashCode is called, as
     * both dereference it.
     */
    @Override
    public boolean equals(Object o) {

        return o instanceof ThemeData && imagepath.equals(((ThemeData) o).imagepath);
    }

    @Override
    public int hashCode() {
        return imagepath.hashCode();
    }
}
