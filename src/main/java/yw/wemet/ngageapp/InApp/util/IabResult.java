/*
 * Set once by the constructor. isSuccess compares the code with 0 only, so every other code,
 * whether a store error or a negative helper code, counts as a failure. toString gives, for
 * example, "IabResult: Success (response 0)".
 */
package yw.wemet.ngageapp.InApp.util;

/**
 * The outcome of an in-app billing step: a response code (0 is success, as the billing library
 * counts) and a message that tells it.
 */
public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + " (response " + mResponse + ")";
    }
}
