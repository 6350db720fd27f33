/*
 * The interactors shown report each reply through one of these two methods, on the main thread.
 */
package yw.wemet.ngageapp.apiservice.util;

/**
 * Result of an api request. What the objects hold depends on the interactor: the raw body text,
 * a parsed response detail, an error message, a Throwable or null.
 */
public interface ApiCallback {

    void onSuccess(Object response);

    void onError(Object error);
}
