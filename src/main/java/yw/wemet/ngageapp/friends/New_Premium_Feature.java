/*
 * Holds one premium feature or subscription record: an int id plus eleven String fields for
 * identifiers, name, product image, status, dates, activation type and period. Two constructors
 * fill the record, with or without the id, and plain getters and setters read and change it with
 * no validation.
 */
package yw.wemet.ngageapp.friends;

public class New_Premium_Feature {

    int id;
    /**
     * The dates and the subscription period are Strings, so this class does no parsing, ordering
     * or expiry checks; comparing expiration_date with a clock requires parsing the text first.
     */
    String feature_id,feature_skuid,feature_name,product_id,product_image,status,expiration_date,renewation_date,activation_date,activation_type,subscription_period;

    /**
     * Twelve-argument form that takes the id first; the other arguments follow the field order.
     */
    public New_Premium_Feature(int id, String feature_id, String  feature_skuid, String  feature_name, String product_id, String product_image, String status,
                      String expiration_date, String renewation_date, String activation_date, String activation_type, String subscription_period){
        this.id = id;
        this.feature_id = feature_id;
        this.feature_skuid = feature_skuid;
        this.feature_name = feature_name;
        this.product_id = product_id;
        this.product_image = product_image;
        this.status = status;
        this.expiration_date = expiration_date;
        this.renewation_date = renewation_date;
        this.activation_date = activation_date;
        this.activation_type = activation_type;
        this.subscription_period = subscription_period;
    }

    /**
     * Eleven-argument form without id, which stays 0 until setId is called. Since every argument
     * here is a String, swapping two of them still compiles and silently stores values in the
     * wrong fields.
     */
    public New_Premium_Feature(String feature_id, String feature_skuid, String  feature_name, String product_id, String product_image,
                      String status, String expiration_date, String renewation_date, String activation_date, String activation_type, String subscription_period){
        this.feature_id = feature_id;
        this.feature_skuid = feature_skuid;
        this.feature_name = feature_name;
        this.product_id = product_id;
        this.product_image = product_image;
        this.status = status;
        this.expiration_date = expiration_date;
        this.renewation_date = renewation_date;
        this.activation_date = activation_date;
        this.activation_type = activation_type;
        this.subscription_period = subscription_period;
    }

    public String getSubscription_period() {
        return subscription_period;
    }

    public void setSubscription_period(String subscription_period) {
        this.subscription_period = subscription_period;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFeature_id() {
        return feature_id;
    }

    public void setFeature_id(String feature_id) {
        this.feature_id = feature_id;
    }

    public String getFeature_skuid() {
        return feature_skuid;
    }

    public void setFeature_skuid(String feature_skuid) {
        this.feature_skuid = feature_skuid;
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

    public String getProduct_image() {
        return product_image;
    }

    public void setProduct_image(String product_image) {
        this.product_image = product_image;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Status is free text; any value, including null, is stored as given.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getExpiration_date() {
        return expiration_date;
    }

    /**
     * Expiration, renewal and activation dates are stored independently, so nothing checks that
     * activation comes before expiration.
     */
    public void setExpiration_date(String expiration_date) {
        this.expiration_date = expiration_date;
    }

    public String getRenewation_date() {
        return renewation_date;
    }

    public void setRenewation_date(String renewation_date) {
        this.renewation_date = renewation_date;
    }

    public String getActivation_date() {
        return activation_date;
    }

    public void setActivation_date(String activation_date) {
        this.activation_date = activation_date;
    }

    public String getActivation_type() {
        return activation_type;
    }

    public void setActivation_type(String activation_type) {
        this.activation_type = activation_type;
    }
}
