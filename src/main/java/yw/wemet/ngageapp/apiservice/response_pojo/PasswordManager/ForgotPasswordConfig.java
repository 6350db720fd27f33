/*
 * Holds an email id, type id and user name for a forgot-password request as public fields on top
 * of ApiConfig. Callers fill the nested Configuration through chained setters, then call
 * configure(), which overrides the ApiConfig builder's method, to get the finished object.
 */
package yw.wemet.ngageapp.apiservice.response_pojo.PasswordManager;

import yw.wemet.ngageapp.apiservice.builders.param.ApiConfig;

public class ForgotPasswordConfig extends ApiConfig {

    public String email_id;
    public String type_id;
    public String userName;

    /**
     * ApiConfig receives the builder first; any value left unset stays null.
     */
    public ForgotPasswordConfig(Configuration configuration) {
        super(configuration);
        this.email_id = configuration.email_id;
        this.type_id = configuration.type_id;
        this.userName = configuration.userName;
    }

    public static class Configuration extends ApiConfig.Configuration{
        String email_id;
        String type_id;
        String userName;

        public Configuration setEmail_id(String email_id) {
            this.email_id = email_id;
            return this;
        }

        public Configuration setType_id(String type_id) {
            this.type_id = type_id;
            return this;
        }


        public Configuration setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        /**
         * Because this overrides the base method, code holding only an ApiConfig.Configuration
         * reference still gets a ForgotPasswordConfig back.
         */
        @Override
        public ForgotPasswordConfig configure() {
            return new ForgotPasswordConfig(this);
        }
    }
}
