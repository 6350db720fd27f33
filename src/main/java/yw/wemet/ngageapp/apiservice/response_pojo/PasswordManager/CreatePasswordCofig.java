/*
 * Holds the verification code, password and user name for a password-creation request as public
 * fields on top of ApiConfig. Callers fill the nested Configuration through chained setters, each
 * returning the same builder, then call config() to get the finished object.
 */
package yw.wemet.ngageapp.apiservice.response_pojo.PasswordManager;

import yw.wemet.ngageapp.apiservice.builders.param.ApiConfig;

public class CreatePasswordCofig extends ApiConfig {

    public String varification_code;
    public String password;
    public String userName;


    /**
     * ApiConfig receives the builder first, then the three strings are copied; a setter never
     * called leaves its field null.
     */
    public CreatePasswordCofig(CreatePasswordCofig.Configuration configuration) {
        super(configuration);

        this.varification_code = configuration.varification_code;
        this.password = configuration.password;
        this.userName = configuration.userName;

    }

    public static class Configuration extends ApiConfig.Configuration{
        String varification_code;
        String password;
        String userName;

        public Configuration setVarification_code(String varification_code) {
            this.varification_code = varification_code;
            return this;
        }

        public Configuration setPassword(String password) {
            this.password = password;
            return this;
        }

        public Configuration setUserName(String userName) {
            this.userName = userName;
            return this;
        }


        /**
         * Each call builds a new object from the builder's current values, so later setter calls
         * affect only objects built afterwards.
         */
        public CreatePasswordCofig config() {
            return new CreatePasswordCofig(this);
        }
    }


}
