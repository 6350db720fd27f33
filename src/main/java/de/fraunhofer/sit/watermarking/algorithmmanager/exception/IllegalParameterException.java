/*
 * Specialises WatermarkException for unusable parameters and settings without adding state; both
 * constructors pass straight through, the second keeping the underlying exception as the cause.
 */
package de.fraunhofer.sit.watermarking.algorithmmanager.exception;

/**
 * The exception is thrown if a parameter of an algorithm, or a setting given to the Algorithm
 * Manager, is missing or can not be used.
 * 
 */
public class IllegalParameterException extends WatermarkException {

    /**
     * Fixed serial version keeps serialised instances compatible across builds.
     */
    private static final long serialVersionUID = 3307785208496718349L;

    /**
     * A Constructor.
     * 
     * @param msg
     *            The fault reason.
     */
    public IllegalParameterException(final String msg) {
        // Message only, no cause; used where the fault is found directly, such as a missing
        // embedder path.
        super(msg);
    }

    /**
     * A Constructor.
     * 
     * @param msg
     *            The fault reason.
     * @param cause
     *            The nested exception.
     */
    public IllegalParameterException(final String msg, final Throwable cause) {
        super(msg, cause);
    }

}
