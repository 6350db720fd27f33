/*
 * Declares three no-argument notifications: enabled, disabled and error.
 */
package yw.wemet.ngageapp.location;

public interface SettingsCallback {
    void enabled();

    void disabled();

    void error();
}
