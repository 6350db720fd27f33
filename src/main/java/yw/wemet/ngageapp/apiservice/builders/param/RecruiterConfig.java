/*
 * Adds the recruiter fields to the common request fields; the builder collects them, and the
 * constructor copies all five after the superclass has copied the shared ones.
 */
package yw.wemet.ngageapp.apiservice.builders.param;

/**
 * Parameters of the get/set recruiter requests. A recruiter is named either by phone code, mobile
 * number and its hash (manual entry) or by a scanned qrcode; the unused one is sent empty.
 */
public class RecruiterConfig extends ApiConfig {

    public String hash_cn;
    public String name;
    public String phonecode;
    public String mobile;
    public String qrcode;

    public RecruiterConfig(Configuration configuration) {
        super(configuration);
        this.hash_cn = configuration.hash_cn;
        this.name = configuration.name;
        this.phonecode = configuration.phonecode;
        this.mobile = configuration.mobile;
        this.qrcode = configuration.qrcode;
    }

    public static class Configuration extends ApiConfig.Configuration {
        String hash_cn;
        String name;
        String phonecode;
        String mobile;
        String qrcode;

        /**
         * hash_cn is stored exactly as given; this class computes no hash itself.
         */
        public Configuration setHash_Cn(String hash_cn) {
            this.hash_cn = hash_cn;
            return this;
        }

        public Configuration setName(String name) {
            this.name = name;
            return this;
        }

        public Configuration setPhonecode(String phonecode) {
            this.phonecode = phonecode;
            return this;
        }

        public Configuration setmobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        public Configuration setQrcode(String qrcode) {
            this.qrcode = qrcode;
            return this;
        }

        /**
         * A chain whose last call is a recruiter setter yields a RecruiterConfig directly; after
         * an inherited setter the static type is ApiConfig.Configuration, though the object built
         * is still a RecruiterConfig.
         */
        @Override
        public RecruiterConfig configure() {
            return new RecruiterConfig(this);
        }
    }
}
