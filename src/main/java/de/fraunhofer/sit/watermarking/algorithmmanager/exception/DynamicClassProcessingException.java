package de.fraunhofer.sit.watermarking.algorithmmanager.exception;

/**
 * The exception is thrown if errors occur while a dynamic class is loaded or when accessing such a
 * class.
 * 
 */
public class DynamicClassProcessingException extends WatermarkException {

    /**
     * Fixed serial version keeps serialised instances compatible across builds.
     */
    private static final long serialVersionUID = 2489518128893430085L;

    /**
     * A Constructor.
     */
    public DynamicClassProcessingException() {
    }

    /**
     * A Constructor.
     * 
     * @param msg
     *            The fault reason.
     */
    public DynamicClassProcessingException(final String msg) {
        super(msg);
    }

    /**
     * A Constructor.
     * 
     * @param msg
     *            The fault reason.
     * @param cause
     *            Nested exception.
     */
    public DynamicClassProcessingException(final String msg, final Throwable cause) {
        // Keeps the underlying loading or reflection error as the cause for diagnosis.
        super(msg, cause);
    }

    /**
     * A Constructor.
     * 
     * @param cause
     *            Nested exception.
     */
    public DynamicClassProcessingException(final Throwable cause) {
        super(cause);
    }

}
