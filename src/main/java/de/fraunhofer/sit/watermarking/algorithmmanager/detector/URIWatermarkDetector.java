package de.fraunhofer.sit.watermarking.algorithmmanager.detector;

import de.fraunhofer.sit.watermarking.algorithmmanager.WatermarkKey;
import de.fraunhofer.sit.watermarking.algorithmmanager.WatermarkMessage;
import de.fraunhofer.sit.watermarking.algorithmmanager.exception.WatermarkException;

import java.net.URI;
import java.util.List;

/**
 * A detector that reads the medium to check from a URI, typically a file URI.
 */
public interface URIWatermarkDetector extends WatermarkDetector {

    /**
     * Detects the watermarks in a medium.
     * 
     * @param coverMediaUri
     *            the medium to check
     * @param key
     *            the key the watermarks were embedded with
     * @return the messages found, empty if none
     * @throws WatermarkException
     *             if the medium can not be checked
     */
    public List<WatermarkMessage> detect(URI coverMediaUri, WatermarkKey key)
            throws WatermarkException;
}
