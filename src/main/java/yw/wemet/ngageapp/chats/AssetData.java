/*
 * Holds one grid asset: its image and JSON paths, its folder, and two UI flags for selection and
 * cutout.
 */
package yw.wemet.ngageapp.chats;

public class AssetData {

    private String imagepath = null;
    private String jsonPath;
    private String folderName;
    private boolean checked = false;
    private boolean isCutout = false;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }


    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getJsonPath() {
        return jsonPath;
    }

    public void setJsonPath(String jsonPath) {
        this.jsonPath = jsonPath;
    }


    public boolean isCutout() {
        return isCutout;
    }

    public void setIsCutout(boolean isCutout) {
        this.isCutout = isCutout;
    }


    /**
     * Equality and hashCode use imagepath alone, so items with the same image but different
     * checked or cutout flags compare equal. Both methods need imagepath to be non-null on this
     * object.
     */
    @Override
    public boolean equals(Object o) {
        return (o instanceof AssetData) && imagepath.equals(((AssetData) o).imagepath);
    }

    @Override
    public int hashCode() {
        return imagepath.hashCode();
    }
}
