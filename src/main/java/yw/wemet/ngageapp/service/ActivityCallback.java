/*
 * Callback contract: implementers refresh their status and accept another callback to register.
 */
package yw.wemet.ngageapp.service;

public interface ActivityCallback {

    public void updateStatus();

    public void registerActivityCallback(ActivityCallback activityCallback);
}
