package de.fraunhofer.sit.watermarking.algorithmmanager.exception;

/**
 * This exception is thrown when the application is in a bad or illegal state or unable to complete
 * an operation.
 * 
 * 
 */
public class WatermarkException extends Exception {

    private static final long serialVersionUID = -4952108682584741443L;

    /**
     * Zero is the default code for every constructor that takes no explicit code; the value stays
     * mutable through setErrorCode.
     */
    private int errorCode;

    /**
     * Creates a new instance of <code>WatermarkException</code> without detail message.
     */
    public WatermarkException() {
        // Zero is also set explicitly here even though it is the field default.
        this.errorCode = 0;
    }

    /**
     * Constructs an instance of <code>WatermarkException</code> with the specified detail message.
     * 
     * @param msg
     *            the detail message.
     */
    public WatermarkException(final String msg) {
        super(msg);
        this.errorCode = 0;
    }

    /**
     * Constructs an instance of <code>WatermarkException</code> with given embedded exception
     * messages and the given error code (default is 0).
     * 
     * @param cause
     *            the embedded exception.
     */
    public WatermarkException(final Throwable cause) {
        super(cause);
        this.errorCode = 0;
    }

    /**
     * Constructs an instance of <code>WatermarkException</code> with specified detail message and
     * given embedded exception messages and the given error code (default is 0).
     * 
     * @param msg
     *            the detail message.
     * @param cause
     *            the embedded exception.
     */
    public WatermarkException(final String msg, final Throwable cause) {
        super(msg, cause);
        this.errorCode = 0;
    }

    /**
     * Creates a new instance of <code>WatermarkException</code> without detail message. but with a
     * given error code.
     * 
     * @param errorCode
     *            The ErrorCode
     */
    public WatermarkException(final int errorCode) {
        // No message is given, so getMessage returns null for this instance.
        this.errorCode = errorCode;
    }

    /**
     * Constructs an instance of <code>WatermarkException</code> with the specified detail message and
     * error code.
     * 
     * @param msg
     *            the detail message.
     * @param errorCode
     *            The ErrorCode
     */
    public WatermarkException(final String msg, final int errorCode) {
        super(msg);
        this.errorCode = errorCode;
    }

    /**
     * Constructs an instance of <code>WatermarkException</code> with given embedded exception
     * messages and the given error code.
     * 
     * @param cause
     *            the embedded Throwable.
     * @param errorCode
     *            The ErrorCode
     */
    public WatermarkException(final Throwable cause, final int errorCode) {
        // With only a cause, Exception takes the cause's toString as the detail message.
        super(cause);
        this.errorCode = errorCode;
    }

    /**
     * Constructs an instance of <code>WatermarkException</code> with specified detail message and
     * given embedded exception messages and the given error code.
     * 
     * @param msg
     *            The message of this Exception.
     * 
     * @param cause
     *            The embedded exception.
     * @param errorCode
     *            The ErrorCode.
     */
    public WatermarkException(final String msg, final Throwable cause, final int errorCode) {
        super(msg, cause);
        this.errorCode = errorCode;
    }

    /**
     * Gets the error code.
     * 
     * @return The error code.
     */
    public int getErrorCode() {
        return this.errorCode;
    }

    /**
     * Sets the error code.
     * 
     * @param errorCode
     *            The Error Code
     */
    public void setErrorCode(final int errorCode) {
        // The code can be changed after construction, so a caught exception may carry a different
        // code than it was thrown with.
        this.errorCode = errorCode;
    }
}
