/*
 * A serializable bag of string fields for one premium feature and one of its subscription options.
 * PremiumFeatureHelper.parseResponse creates one instance per entry of the response's
 * "subscription" value, fills only the keys that are present, and passes the resulting ArrayList
 * to PremiumFeatureDetailsPage as the "featureDetailList" Intent extra. Because every field is a
 * String and the class is Serializable, the whole list can travel in that extra. Getters and
 * setters do no checking or conversion.
 */
package yw.wemet.ngageapp.options;

import java.io.Serializable;

public class PremiumFeatureDetails implements Serializable {
    /**
     * Fixed so serialized instances keep matching this class; changing it makes previously
     * serialized forms fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Most fields start as "" so a getter returns an empty string, not null, when the response
     * lacked that key, since the parser calls a setter only when the key is present.
     */
    private String product_image = "";
    private String feature_sku_id = "";
    private String feature_name = "";
    private String product_id = "";
    private String feature_id = "";
    /**
     * The sub_ fields hold one subscription option's own values, read from the matching keys of a
     * single "subscription" entry.
     */
    private String sub_feature_sku = "";
    private String sub_product_feature_id = "";
    private String sub_feature_subscription = "";
    private String sub_feature_price = "";
    private String sub_feature_isocode = "";
    private String sub_feature_currency_name = "";
    private String sub_feature_paid_status = "";
    private String user_feature_status = "";
    /**
     * Set from the response key of exactly this spelling, so the spelling here, in the getter and
     * setter, and in the parser must stay in step with the server.
     */
    private String purchase_staus = "";
    private String feature_enddate = "";
    private String startDate = "";
    private String endDate = "";
    private String terms_conditiondetail="";
    private String videoLink = "";
    /**
     * Set per entry; the helper also passes the last entry's value as a separate
     * "feature_subscriptioninmonth" Intent extra.
     */
    private String feature_subscriptioninmonth = "";
    /**
     * Unlike the fields above, this field and feature_duration, feature_status and translate_usage
     * have no initializer, so they are null until set and callers must check for null before using
     * them.
     */
    private String feature_module_id;
    private String feature_duration;
    private String feature_period = "";
    private String feature_subscribedate = "";
    private String feature_status;
    private String feature_startdate = "";
    /**
     * The parser sets this only when the response value is non-empty, so an empty or missing value
     * leaves it null rather than "".
     */
    private String translate_usage;


    /**
     * May return null; see the field.
     */
    public String getTranslate_usage() {
        return translate_usage;
    }

    /**
     * Stores the argument as given, including null or "", since the non-empty check is done by the
     * caller.
     */
    public void setTranslate_usage(String translate_usage) {
        this.translate_usage = translate_usage;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getTerms_conditiondetail() {
        return terms_conditiondetail;
    }

    public void setTerms_conditiondetail(String terms_conditiondetail) {
        this.terms_conditiondetail = terms_conditiondetail;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }


    public String getPurchase_staus() {
        return purchase_staus;
    }

    /**
     * Like every setter here, stores null as given, replacing the "" default, so getters of
     * initialized fields can still return null after an explicit set.
     */
    public void setPurchase_staus(String purchase_staus) {
        this.purchase_staus = purchase_staus;
    }

    public String getFeature_subscriptioninmonth() {
        return feature_subscriptioninmonth;
    }

    public void setFeature_subscriptioninmonth(String feature_subscriptioninmonth) {
        this.feature_subscriptioninmonth = feature_subscriptioninmonth;
    }

    public String getFeature_module_id() {
        return feature_module_id;
    }

    public void setFeature_module_id(String feature_module_id) {
        this.feature_module_id = feature_module_id;
    }

    public String getFeature_duration() {
        return feature_duration;
    }

    public void setFeature_duration(String feature_duration) {
        this.feature_duration = feature_duration;
    }

    public String getFeature_period() {
        return feature_period;
    }

    public void setFeature_period(String feature_period) {
        this.feature_period = feature_period;
    }

    public String getFeature_subscribedate() {
        return feature_subscribedate;
    }

    public void setFeature_subscribedate(String feature_subscribedate) {
        this.feature_subscribedate = feature_subscribedate;
    }

    public String getFeature_status() {
        return feature_status;
    }

    public void setFeature_status(String feature_status) {
        this.feature_status = feature_status;
    }

    public String getFeature_startdate() {
        return feature_startdate;
    }

    public void setFeature_startdate(String feature_startdate) {
        this.feature_startdate = feature_startdate;
    }

    public String getFeature_enddate() {
        return feature_enddate;
    }

    public void setFeature_enddate(String feature_enddate) {
        this.feature_enddate = feature_enddate;
    }



    public String getSub_feature_sku() {
        return sub_feature_sku;
    }

    public void setSub_feature_sku(String sub_feature_sku) {
        this.sub_feature_sku = sub_feature_sku;
    }

    public String getSub_product_feature_id() {
        return sub_product_feature_id;
    }

    public void setSub_product_feature_id(String sub_product_feature_id) {
        this.sub_product_feature_id = sub_product_feature_id;
    }

    public String getSub_feature_subscription() {
        return sub_feature_subscription;
    }

    public void setSub_feature_subscription(String sub_feature_subscription) {
        this.sub_feature_subscription = sub_feature_subscription;
    }

    public String getSub_feature_price() {
        return sub_feature_price;
    }

    public void setSub_feature_price(String sub_feature_price) {
        this.sub_feature_price = sub_feature_price;
    }

    public String getSub_feature_isocode() {
        return sub_feature_isocode;
    }

    public void setSub_feature_isocode(String sub_feature_isocode) {
        this.sub_feature_isocode = sub_feature_isocode;
    }

    public String getSub_feature_currency_name() {
        return sub_feature_currency_name;
    }

    public void setSub_feature_currency_name(String sub_feature_currency_name) {
        this.sub_feature_currency_name = sub_feature_currency_name;
    }

    public String getSub_feature_paid_status() {
        return sub_feature_paid_status;
    }

    public void setSub_feature_paid_status(String sub_feature_paid_status) {
        this.sub_feature_paid_status = sub_feature_paid_status;
    }


    public String getProduct_image() {
        return product_image;
    }

    public void setProduct_image(String product_image) {
        this.product_image = product_image;
    }

    public String getFeature_sku_id() {
        return feature_sku_id;
    }

    public void setFeature_sku_id(String feature_sku_id) {
        this.feature_sku_id = feature_sku_id;
    }

    public String getFeature_name() {
        return feature_name;
    }

    public void setFeature_name(String feature_name) {
        this.feature_name = feature_name;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getFeature_id() {
        return feature_id;
    }

    public void setFeature_id(String feature_id) {
        this.feature_id = feature_id;
    }

    public String getUser_feature_status() {
        return user_feature_status;
    }

    public void setUser_feature_status(String user_feature_status) {
        this.user_feature_status = user_feature_status;
    }
}
