/*
 * Holds the screen name and the event category, action, label and value for one analytics hit,
 * assembled through a fluent nested builder. Each builder method stores one field and returns the
 * same builder. build then copies all five fields into a new configuration.
 */
package yw.wemet.ngageapp.analytics_google;

import android.content.Context;

public class AnalyticsConfiguration {
    String screenName;
    String event_Catagory;
    String event_Action;
    String event_Label;
    Long event_Value;


    public AnalyticsConfiguration(Builder builder) {
        this.screenName = builder.screenName;
        this.event_Catagory = builder.event_Catagory;
        this.event_Action = builder.event_Action;
        this.event_Label = builder.event_Label;
        this.event_Value = builder.event_Value;
    }

    /**
     * Leaves all five fields null.
     */
    public AnalyticsConfiguration() {

    }

    public void eventConfig(Context context) {


    }


    /**
     * The get-prefixed methods act as setters, and any field left unset stays null in the built
     * object; for example, new Builder().getScreenName(s).build() yields a configuration with only
     * screenName set.
     */
    public static class Builder {
        String screenName;
        String event_Catagory;
        String event_Action;
        String event_Label;
        Long event_Value;

        public Builder getScreenName(String name) {
            this.screenName = name;
            return this;
        }

        public Builder getEventCatagory(String event_catagory) {
            this.event_Catagory = event_catagory;
            return this;
        }

        public Builder getEventAction(String event_action) {
            this.event_Action = event_action;
            return this;
        }

        public Builder getEventLabel(String event_lable) {
            this.event_Label = event_lable;
            return this;
        }

        public Builder getEventValue(Long event_Value) {
            this.event_Value = event_Value;
            return this;
        }


        public AnalyticsConfiguration build() {
            return new AnalyticsConfiguration(this);
        }
    }
}
