/*
 * Carries an app theme id on top of the shared ApiConfig fields into an asset request. Callers
 * fill a Configuration through chained setters, then call configure(), which copies each set value
 * into a new AssetsConfig.
 */
package yw.wemet.ngageapp.apiservice.config;

import yw.wemet.ngageapp.apiservice.builders.param.ApiConfig;

/**
 * Common parameters of an asset request: the shared fields plus the app theme.
 */
public class AssetsConfig extends ApiConfig {

    public String app_theme_id;

    public AssetsConfig(Configuration configuration) {
        super(configuration);
        // Runs after super has copied the shared fields; an id that was never set stays null.
        this.app_theme_id = configuration.app_theme_id;
    }

    public static class Configuration extends ApiConfig.Configuration {
        String app_theme_id;

        public Configuration setApp_theme_id(String app_theme_id) {
            this.app_theme_id = app_theme_id;
            return this;
        }

        @Override
        public AssetsConfig configure() {
            return new AssetsConfig(this);
        }
    }
}
