/*
 * Callback for file transfers that reports progress, success and errors, each passing an untyped
 * Object.
 */
package com.cloud.nextcloudApi;

public interface FileProgressCallback {

    void onProgress(Object progress);

    void onSuccess(Object object);

    void onError(Object object);

}
