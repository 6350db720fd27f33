/*
 * Holds the e-mail address and the registration flag of the registration e-mail request on top of
 * the shared ApiConfig fields. Callers set values through chained Configuration setters, and
 * config() copies them into a new EmailApiConfig, which EmailRegistrationInteractor reads.
 */
package yw.wemet.ngageapp.apiservice.config;

import yw.wemet.ngageapp.apiservice.builders.param.ApiConfig;

/**
 * Parameters of the registration e-mail request. from_register is "1" when the address is given
 * during registration.
 */
public class EmailApiConfig extends ApiConfig {

    public String email_id;
    public String from_register;

    public EmailApiConfig(Configuration configuration) {
        super(configuration);
        this.email_id = configuration.email_id;
        this.from_register = configuration.from_register;
    }

    public static class Configuration extends ApiConfig.Configuration {
        String email_id;
        String from_register;

        /**
         * Returns this builder so the setters can be chained; a field left unset stays null in the
         * built config.
         */
        public Configuration setEmail_id(String email_id) {
            this.email_id = email_id;
            return this;
        }

        public Configuration setFrom_register(String from_register) {
            this.from_register = from_register;
            return this;
        }

        /**
         * Builds the config from whatever has been set so far.
         */
        public EmailApiConfig config() {
            return new EmailApiConfig(this);
        }
    }
}
