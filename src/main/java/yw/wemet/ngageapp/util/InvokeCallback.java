/*
 * A no-argument callback; getUrlDynamic wraps it into its own Callback type.
 */
package yw.wemet.ngageapp.util;

/**
 * Called once when a background step (e.g. fetching the server addresses) has finished.
 */
public interface InvokeCallback {

    void invoke();
}
