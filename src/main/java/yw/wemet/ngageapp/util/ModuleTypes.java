/*
 * Six module kinds, each bound to a fixed suffix that getSuffix() returns. Every suffix starts
 * with an underscore and ends with "_status".
 */
package yw.wemet.ngageapp.util;

public enum ModuleTypes implements ModuleType {
    XMPP_CONNECT("_xmpp_status"),
    EMAIL_SYNC("_email_status"),
    APP_SETTINGS("_app_settings_status"),
    CONTACT_SYNC("_contact_status"),
    CLOUD_SYNC("_cloud_status"),
    BLACK_SCREEN("_blackscreen_status");

    private final String suffix;

    ModuleTypes(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public String getSuffix() {
        return suffix;
    }
}
