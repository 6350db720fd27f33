package yw.wemet.ngageapp.presenter.result;

/**
 * Base interface for handling results from asynchronous operations in the presenter layer.
 * <p>
 * This interface defines the contract for handling success and error outcomes
 * from operations like network requests or database operations. Subclasses can
 * implement more specific result handling logic.
 *
 */
public interface Result {
    /**
     * Called when an operation completes successfully.
     *
     * @param o Object containing the success result data
     */
    void onSuccess(OnSuccess o);

    /**
     * Called when an operation fails with an error.
     *
     * @param o Object containing the error information
     */
    void onError(OnError o);
}
