/*
 * Holds the common form values of an API request and builds them with a fluent nested builder.
 * Each subclass pairs its config with a Configuration subclass whose configure override returns
 * the subclass type, so one builder chain can produce any of them. The built object's fields are
 * public and stay mutable after configure.
 */
package yw.wemet.ngageapp.apiservice.builders.param;

/**
 * Request parameters shared by every api call, built through the nested Configuration. The type
 * names the request, and ApiFactory picks the interactor by it. Values are copied from the builder
 * once, so later builder calls do not reach a config already built.
 */
public class ApiConfig {

    public String type;
    public String user_id;
    public String app_id;
    public String version;
    public String s_id;
    public String t_dt;
    public String platform;
    public String imei;
    public String lang_id;

    public ApiConfig(Configuration configuration) {
        this.type = configuration.type;
        this.user_id = configuration.user_id;
        this.app_id = configuration.app_id;
        this.version = configuration.version;
        this.s_id = configuration.s_id;
        this.t_dt = configuration.t_dt;
        this.platform = configuration.platform;
        this.imei = configuration.imei;
        this.lang_id = configuration.lang_id;
    }

    /**
     * The builder fields are package-private so that the config constructors in this package can
     * read them directly.
     */
    public static class Configuration {
        String type;
        String user_id;
        String app_id;
        String version;
        String s_id;
        String t_dt;
        String platform;
        String imei;
        String lang_id;

        /**
         * These setters return ApiConfig.Configuration, so in a subclass builder the subclass
         * setters must come first: new MediaApiConfig.Configuration().setCat("x").setType("y")
         * compiles, but setType("y").setCat("x") does not without a cast.
         */
        public Configuration setType(String type) {
            this.type = type;
            return this;
        }

        public Configuration setUser_id(String user_id) {
            this.user_id = user_id;
            return this;
        }

        public Configuration setApp_id(String app_id) {
            this.app_id = app_id;
            return this;
        }

        public Configuration setVersion(String version) {
            this.version = version;
            return this;
        }

        public Configuration setS_id(String s_id) {
            this.s_id = s_id;
            return this;
        }

        /**
         * The request time, sent as the caller gives it (callers pass it encrypted).
         */
        public Configuration setT_Dt(String t_dt) {
            this.t_dt = t_dt;
            return this;
        }

        public Configuration setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Configuration setImei(String imei) {
            this.imei = imei;
            return this;
        }

        public Configuration setLang_id(String lang_id) {
            this.lang_id = lang_id;
            return this;
        }

        /**
         * Builds the config from whatever has been set so far; subclasses override it to build
         * their own type. A setter that was never called leaves its field null, and Retrofit then
         * leaves that field out of the request.
         */
        public ApiConfig configure() {
            // Each call builds a new, independent config, so calling it twice gives two objects
            // that share no state.
            return new ApiConfig(this);
        }
    }
}
