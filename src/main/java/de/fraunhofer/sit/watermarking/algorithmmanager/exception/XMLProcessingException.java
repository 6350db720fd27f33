package de.fraunhofer.sit.watermarking.algorithmmanager.exception;

/**
 * The exception is thrown if errors occurred when building, parsing, or merging XML trees.
 * 
 */
public class XMLProcessingException extends WatermarkException {

    /**
     * Fixed serial version keeps serialised instances compatible across builds.
     */
    private static final long serialVersionUID = -8573872424073463749L;

    /**
     * A Constructor.
     * 
     * @param msg
     *            The fault reason.
     */
    public XMLProcessingException(final String msg) {
        super(msg);
    }

    /**
     * A Constructor.
     * 
     * @param msg
     *            The fault reason.
     * @param cause
     *            Nested Throwable.
     */
    public XMLProcessingException(final String msg, final Throwable cause) {
        // Keeps the parser or builder error as the cause so the XML fault location stays visible.
        super(msg, cause);
    }

}
