package yw.wemet.ngageapp.presenter.result;

/**
 * Callback interface for handling asynchronous operation results.
 * Provides simple success and error callbacks with explicit error and success handling.
 *
 */
public interface Callback {

    /**
     * Called when the operation completes successfully.
     *
     * @param o The result data of the successful operation
     */
    void onSuccess(Object o);

    /**
     * Called when the operation fails with an error.
     *
     * @param e The error information of the failed operation
     */
    void onError(Object e);
}
