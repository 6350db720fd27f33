package de.fraunhofer.sit.watermarking.algorithmmanager.embedder;

/**
 * Marks an embedder that works on streamed media. The AlgorithmManager lists the algorithm of such
 * an embedder among those suitable for streams.
 */
public interface StreamWatermarkEmbedder extends WatermarkEmbedder {
}
