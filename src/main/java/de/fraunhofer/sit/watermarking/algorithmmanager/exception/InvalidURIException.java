package de.fraunhofer.sit.watermarking.algorithmmanager.exception;

/**
 * The exception is thrown if no or a wrong URI shall be resolved into an InputStream or a byte
 * Array.
 * 
 */
public class InvalidURIException extends WatermarkException {

    /**
     * Fixed serial version keeps serialised instances compatible across builds.
     */
    private static final long serialVersionUID = 6211650020547162851L;

    /**
     * A Constructor.
     * 
     * @param msg
     *            The fault reason.
     * @param cause
     *            The nested exception.
     */
    public InvalidURIException(final String msg, final Throwable cause) {
        // Only a message plus cause constructor exists, so every use must supply the underlying
        // error.
        super(msg, cause);
    }

}
