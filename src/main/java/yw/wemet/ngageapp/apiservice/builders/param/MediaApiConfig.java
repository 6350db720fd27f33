/*
 * Extends the shared request config with the asset store fields. Each builder setter stores one
 * value, and configure copies the eight builder fields into a new MediaApiConfig after the
 * superclass constructor has copied the common ones.
 */
package yw.wemet.ngageapp.apiservice.builders.param;

/**
 * Parameters of the asset store requests (stickers, themes, decorations, templates) and of the
 * app setting request, which also reads the device fields.
 */
public class MediaApiConfig extends ApiConfig {

    public String app_theme_id;
    public String cat;
    public String refresh;
    public String tab;
    public String aver;
    public String offset;
    public String searchby;
    public String key;
    public String type_id;

    /**
     * Device details of the app setting request; no builder setter fills them, so they stay
     * null and are left out of the request.
     */
    public String os_version;
    public String uuid;
    public String model;
    public String product;
    public String brand;
    public String manufacturer;
    public String emie_no;
    public String ftime;
    public String fcm_t;

    public MediaApiConfig(Configuration configuration) {
        // super copies type, user_id and the other common fields before the asset fields below are
        // copied.
        super(configuration);
        this.app_theme_id = configuration.app_theme_id;
        this.cat = configuration.cat;
        this.refresh = configuration.refresh;
        this.tab = configuration.tab;
        this.aver = configuration.aver;
        this.offset = configuration.offset;
        this.searchby = configuration.searchby;
        this.key = configuration.key;
    }

    /**
     * Hides ApiConfig.Configuration under the same simple name; inside this file Configuration
     * means this subclass, so the constructor above accepts only a media builder.
     */
    public static class Configuration extends ApiConfig.Configuration {
        String app_theme_id;
        String cat;
        String refresh;
        String tab;
        String aver;
        String offset;
        String searchby;
        String key;

        public Configuration setApp_theme_id(String app_theme_id) {
            this.app_theme_id = app_theme_id;
            return this;
        }

        public Configuration setCat(String cat) {
            this.cat = cat;
            return this;
        }

        public Configuration setRefresh(String refresh) {
            this.refresh = refresh;
            return this;
        }

        public Configuration setTab(String tab) {
            this.tab = tab;
            return this;
        }

        /**
         * The asset version the device already holds, so the server can answer with changes only.
         */
        public Configuration setAver(String aver) {
            this.aver = aver;
            return this;
        }

        public Configuration setOffset(String offset) {
            this.offset = offset;
            return this;
        }

        public Configuration setSearchby(String searchby) {
            this.searchby = searchby;
            return this;
        }

        /**
         * The asset kind asked for, e.g. "tdng" for to-do, "jong" for journal, "dbng" for doodle.
         */
        public Configuration setKey(String key) {
            this.key = key;
            return this;
        }

        @Override
        public MediaApiConfig configure() {
            // Even when the chain's static type is ApiConfig.Configuration, for example after
            // setType, this override still returns a MediaApiConfig at run time, and a caller that
            // needs the asset fields casts it.
            return new MediaApiConfig(this);
        }
    }
}
