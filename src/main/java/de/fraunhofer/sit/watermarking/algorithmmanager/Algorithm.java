package de.fraunhofer.sit.watermarking.algorithmmanager;

import de.fraunhofer.sit.watermarking.algorithmmanager.detector.WatermarkDetector;
import de.fraunhofer.sit.watermarking.algorithmmanager.embedder.WatermarkEmbedder;
import de.fraunhofer.sit.watermarking.algorithmmanager.exception.IllegalParameterException;
import de.fraunhofer.sit.watermarking.algorithmmanager.exception.WatermarkException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Class for Algorithm representation store along with mediatypes, parameters
 * and information about watermark processing.
 */
public class Algorithm implements Cloneable {
    /**
     * TYPE_EMBEDDER
     */
    public static final int TYPE_EMBEDDER = 0;

    /**
     * TYPE_DETECTOR
     */
    public static final int TYPE_DETECTOR = 1;

    /**
     * The list is shared with callers through getMediatypes and setMediatypes; it is not copied.
     */
    private List<String> mediatypes;
    private WatermarkEmbedder embedder;
    private WatermarkDetector detector;
    private final String name;
    private String description;
    private String regex;

    /**
     * Constructor for an Algorithm.
     * 
     * @param name
     *            name of this algorithm
     */
    public Algorithm(String name) {
        this.name = name;
        this.mediatypes = new ArrayList<String>();
    }

    /**
     * Set a Option of this algorithm.
     * 
     * @param parameter
     *            Option which holds information about a watermark setting.
     */
    public void setOption(AlgorithmParameter parameter) {
        // Both embedder and detector must already be set, otherwise a NullPointerException is
        // thrown.
        embedder.setParameter(parameter);
        detector.setParameter(parameter);
    }

    /**
     * @return Description of this algorithm.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Set a Description for this algorithm.
     * 
     * @param description
     *            Detailed information about this algorithm.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Set a WatermarkDetector for this algorithm. Note that every algorithm
     * needs to set both a detector and embedder.
     * 
     * @param detector
     *            WatermarkDetector to check other media for a watermark.
     */
    public void setDetector(WatermarkDetector detector) {
        this.detector = detector;
    }

    /**
     * @param cls
     *            of {@link WatermarkDetector}
     * @return {@link WatermarkDetector}
     */
    public <T extends WatermarkDetector> T getDetector(Class<T> cls) {
        // Returns null instead of throwing when no detector is set or it is not an instance of
        // cls, so callers must check for null.
        if (cls == null || detector == null || !cls.isAssignableFrom(detector.getClass())) {
            return null;
        }
        // This unchecked cast is safe because of the isAssignableFrom check above.
        return (T) this.detector;
    }

    /**
     * Set a WatermarkEmbedder for this algorithm. Note that every algorithm
     * needs to set both a detector and embedder.
     * 
     * @param embedder
     *            WatermarkEmbedder to add a watermark to a media.
     */
    public void setEmbedder(WatermarkEmbedder embedder) {
        this.embedder = embedder;
    }

    /**
     * @param cls
     *            of {@link WatermarkEmbedder}
     * @return {@link WatermarkEmbedder}
     */
    public <T extends WatermarkEmbedder> T getEmbedder(Class<T> cls) {
        // Same contract as getDetector: returns null when the embedder is missing or of a
        // different type.
        if (cls == null || embedder == null || !cls.isAssignableFrom(embedder.getClass())) {
            return null;
        }
        return (T) this.embedder;
    }

    /**
     * @return name of this algorithm
     */
    public String getName() {
        return name;
    }

    /**
     * Add a supported MediaType for this algorithm.
     * 
     * @param mediatype
     *            String which identifies which type of media is supported by
     *            this algorithm.
     */
    public void addMediatype(String mediatype) {
        this.mediatypes.add(mediatype);
    }

    /**
     * @return List of MediaType supported by this Algorithm.
     */
    public List<String> getMediatypes() {
        return this.mediatypes;
    }

    /**
     * @param mediatypes
     *            List of MediaType supported by this Algorithm.
     */
    public void setMediatypes(List<String> mediatypes) {
        this.mediatypes = mediatypes;
    }

    /**
     * @return the regular expression This will be evaluated against the
     *         watermark message of a watermark prior watermarking.
     */
    public String getRegex() {
        return regex;
    }

    /**
     * Set an regular expression to check the watermark message against prior
     * watermarking.
     * 
     * @param regex
     *            the regular expression
     */
    public void setRegex(String regex) {
        this.regex = regex;
    }

    /**
     * Checks an Watermark message again the regular expression.
     * 
     * @param message
     *            to check
     * @return true if message is ok, else false
     */
    public boolean checkMessage(WatermarkMessage message) throws WatermarkException {
        // A null or empty regex accepts every message, and so does a message whose text is null.
        if (this.regex != null && !this.regex.isEmpty()) {
            String message_string = message.toText();

            if (message_string != null) {
                try {
                    // Pattern.matches needs the whole message text to match, not just part of it,
                    // and it compiles the regex on every call.
                    return Pattern.matches(this.regex, message_string);
                } catch (PatternSyntaxException pse) {
                    // A malformed regex only shows up here, at check time, not when setRegex is
                    // called.
                    throw new IllegalParameterException("Wrong RegEx was set.");
                }

            }
        }

        return true;
    }

    /**
     * @return {@inheritDoc}
     */
    @Override
    public String toString() {
        return this.name;
    }

    /**
     * @return {@inheritDoc}
     * @throws java.lang.CloneNotSupportedException
     *                    if cloning has not been checked successfully.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // This is a shallow copy, so the clone shares the mediatypes list, the embedder and the
        // detector with the original.
        return super.clone();
    }

}
