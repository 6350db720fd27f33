package de.fraunhofer.sit.watermarking.algorithmmanager.exception;

/**
 * The exception is thrown if the Algorithm Manager tries to read a file and some IO related error
 * occurs.
 * 
 */
public class IOOperationException extends WatermarkException {

    /**
     * Fixed serial version keeps serialised instances compatible across builds.
     */
    private static final long serialVersionUID = -2463488868604590644L;

    /**
     * A Constructor.
     * 
     * @param msg
     *            The fault reason.
     * @param cause
     *            The nested exception.
     */
    public IOOperationException(final String msg, final Throwable cause) {
        // Wraps the original IOException so its stack trace is kept.
        super(msg, cause);
    }

    /**
     * A Constructor.
     * 
     * @param msg
     *            The fault reason.
     */
    public IOOperationException(final String msg) {
        super(msg);
    }

}
