/*
 * Callback contract for being told that the app process paused or resumed.
 */
package yw.wemet.ngageapp.util;

public interface ApplicationLifecycleHandler {

    void processPaused();

    void processResumed();
}
