/*
 * Adds request_type and uid to the common request fields, and the constructor copies both from the
 * builder after the superclass has copied the rest.
 */
package yw.wemet.ngageapp.apiservice.builders.param;

/**
 * Parameters of the N-koza cloud requests (keywords and folders). The request_type tells the
 * cloud endpoint what to do, e.g. "folder_stru" for the folder structure.
 */
public class OwnCloudApiConfig extends ApiConfig {

    public String request_type;
    public String uid;
    /** Keyword and folder fields; no builder setter fills them yet, so they stay null. */
    public String fileid;
    public String keyword;
    public String folderid;
    public String foldercolor;
    public String icon_id;
    public String flocal_name;

    public OwnCloudApiConfig(Configuration configuration) {
        super(configuration);
        this.request_type = configuration.request_type;
        this.uid = configuration.uid;
    }

    public static class Configuration extends ApiConfig.Configuration {
        String request_type;
        String uid;

        public Configuration setRequest_type(String request_type) {
            this.request_type = request_type;
            return this;
        }

        public Configuration setUid(String uid) {
            this.uid = uid;
            return this;
        }

        /**
         * Declared to return OwnCloudApiConfig, so no cast is needed when the chain's static type
         * is this builder.
         */
        @Override
        public OwnCloudApiConfig configure() {
            return new OwnCloudApiConfig(this);
        }
    }
}
