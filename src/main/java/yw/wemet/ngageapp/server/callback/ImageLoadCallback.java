package yw.wemet.ngageapp.server.callback;

/**
 * Told whether an image could be loaded into its view.
 */
public interface ImageLoadCallback {

    void onSuccess(Object result);

    void onError(Object error);
}
