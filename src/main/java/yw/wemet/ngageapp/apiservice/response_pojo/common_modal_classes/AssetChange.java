package yw.wemet.ngageapp.apiservice.response_pojo.common_modal_classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one asset change entry. Every value is kept as a String, so any numeric meaning
 * is left to callers.
 */
public class AssetChange {
  @SerializedName("asset_change_assetid")
  @Expose
  private String asset_change_assetid;
  @SerializedName("subscription")
  @Expose
  private String subscription;
  @SerializedName("asset_id")
  @Expose
  private String asset_id;
  @SerializedName("asset_change_catid")
  @Expose
  private String asset_change_catid;
  @SerializedName("change_features_id")
  @Expose
  private String change_features_id;

  /**
   * @return the asset_change_assetid
   */
  public String getAsset_change_assetid() {
    return asset_change_assetid;
  }

  /**
   * @return the asset_change_catid
   */
  public String getAsset_change_catid() {
    return asset_change_catid;
  }

  /**
   * @return the asset_id
   */
  public String getAsset_id() {
    return asset_id;
  }

  /**
   * @return the change_features_id
   */
  public String getChange_features_id() {
    return change_features_id;
  }

  /**
   * Unlike the other getters, this one has no javadoc, but it maps the "subscription" key the same
   * way.
   */
  public String getSubscription() {
    return subscription;
  }

  /**
   * @param asset_change_assetid the asset_change_assetid to set
   */
  public void setAsset_change_assetid(String asset_change_assetid) {
    this.asset_change_assetid = asset_change_assetid;
  }

  /**
   * @param asset_change_catid the asset_change_catid to set
   */
  public void setAsset_change_catid(String asset_change_catid) {
    this.asset_change_catid = asset_change_catid;
  }

  /**
   * @param asset_id the asset_id to set
   */
  public void setAsset_id(String asset_id) {
    this.asset_id = asset_id;
  }

  /**
   * @param change_features_id the change_features_id to set
   */
  public void setChange_features_id(String change_features_id) {
    this.change_features_id = change_features_id;
  }

  public void setSubscription(String subscription) {
    this.subscription = subscription;
  }

}
