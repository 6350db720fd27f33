/*
 * Holds one change record as five strings: a category id, a change id, a subscription value, a
 * feature id and a master change id. Each field has a getter and a setter, nothing is checked, and
 * a field stays null until its setter runs.
 */
package yw.wemet.ngageapp.collage;

public class ChangeMaster {

    private String asset_chage_catid;
    private String asset_change_id;
    private String subscription;
    private String change_feature_id;
    private String asset_change_id_master;

    public String getAsset_change_id_master() {
        return asset_change_id_master;
    }


    public String getAsset_chage_catid() {
        return asset_chage_catid;
    }

    public String getAsset_change_id() {
        return asset_change_id;
    }

    public String getSubscription() {
        return subscription;
    }

    public String getChange_feature_id() {
        return change_feature_id;
    }

    /**
     * Setter names are the word set followed by the field name exactly as spelled, so callers must
     * use these names rather than camel-case bean names.
     */
    public void setasset_chage_catid(String asset_chage_catid) {
        this.asset_chage_catid = asset_chage_catid;
    }

    public void setasset_change_id(String asset_change_id) {
        this.asset_change_id = asset_change_id;
    }


    public void setsubscription(String subscription) {
        this.subscription = subscription;
    }

    public void setchange_feature_id(String change_feature_id) {
        this.change_feature_id = change_feature_id;
    }

    public void setasset_change_id_master(String asset_change_id_master) {
        this.asset_change_id_master = asset_change_id_master;
    }
}
