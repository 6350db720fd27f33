/*
 * Holds three asset identifier strings that start empty. Only setters are public, so reads happen
 * inside the package or in subclasses.
 */
package yw.wemet.ngageapp.model;

public class AssetInfo {
    String Key = "";
    String cat_id = "";
    String asset_id = "";

    public void setKey(String key) {
        Key = key;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public void setAsset_id(String asset_id) {
        this.asset_id = asset_id;
    }
}
