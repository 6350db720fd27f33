/*
 * Extends the common request fields with the e2e confirm flag: the builder sets app_burn, and the
 * constructor copies it after the superclass has copied the shared fields.
 */
package yw.wemet.ngageapp.apiservice.builders.param.e2e;

import yw.wemet.ngageapp.apiservice.builders.param.ApiConfig;

/**
 * Parameters of the e2e confirm request. app_burn is "1" when the user chose a new key and "0"
 * when the existing one is kept; publicKey is the key sent by the update-on-server confirm, which
 * no builder setter fills, so that confirm fails fast until a key is given.
 */
public class E2EConfirmApiConfig extends ApiConfig {

    public String app_burn;
    public String publicKey;

    public E2EConfirmApiConfig(Configuration configuration) {
        super(configuration);
        // publicKey is not copied from the builder, so it is null on every freshly built config
        // and can only get a value by assignment on the built object.
        this.app_burn = configuration.app_burn;
    }

    public static class Configuration extends ApiConfig.Configuration {
        String app_burn;

        public Configuration setApp_burn(String app_burn) {
            this.app_burn = app_burn;
            return this;
        }

        @Override
        public E2EConfirmApiConfig configure() {
            return new E2EConfirmApiConfig(this);
        }
    }
}
