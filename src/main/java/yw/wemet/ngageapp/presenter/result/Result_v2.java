package yw.wemet.ngageapp.presenter.result;

/**
 * Extended interface for handling results from asynchronous operations in the presenter layer.
 *
 * This interface extends the basic {@link Result} interface to add exception handling
 * capabilities. It provides methods for handling success, error, and exception
 * outcomes from operations like network requests or database operations.
 *
 */
public interface Result_v2 extends Result {

    /**
     * Called when an exception occurs during an operation.
     *
     * @param o Object containing exception details
     */
    void onException(OnException o);
}
