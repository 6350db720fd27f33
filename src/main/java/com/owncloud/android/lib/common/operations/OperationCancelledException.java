/*
 * A checked exception; RemoteOperationResult turns it into the CANCELLED code and logs it as
 * cancelled by the caller.
 */
package com.owncloud.android.lib.common.operations;

/**
 * Thrown, or wrapped in a result, when a remote operation stops because its cancel was asked for.
 */
public class OperationCancelledException extends Exception {

    private static final long serialVersionUID = -6350981497740424983L;

    public OperationCancelledException() {
        super();
    }

    public OperationCancelledException(String message) {
        super(message);
    }
}
