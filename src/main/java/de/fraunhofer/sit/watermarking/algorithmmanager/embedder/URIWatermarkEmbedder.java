package de.fraunhofer.sit.watermarking.algorithmmanager.embedder;

import de.fraunhofer.sit.watermarking.algorithmmanager.WatermarkKey;
import de.fraunhofer.sit.watermarking.algorithmmanager.WatermarkMessage;
import de.fraunhofer.sit.watermarking.algorithmmanager.exception.WatermarkException;

import java.net.URI;

/**
 * An embedder that reads the cover from a URI and writes the watermarked cover to another URI,
 * typically file URIs.
 */
public interface URIWatermarkEmbedder extends WatermarkEmbedder {

    /**
     * Embeds a message into a cover.
     * 
     * @param coverMediaUri
     *            the cover to read
     * @param message
     *            the message to embed
     * @param watermarkedCoverUri
     *            where the watermarked cover is written
     * @param key
     *            the key to embed with
     * @throws WatermarkException
     *             if the message could not be embedded
     */
    public void embed(URI coverMediaUri, WatermarkMessage message, URI watermarkedCoverUri,
            WatermarkKey key) throws WatermarkException;
}
