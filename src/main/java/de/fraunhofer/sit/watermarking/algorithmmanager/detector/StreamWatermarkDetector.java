package de.fraunhofer.sit.watermarking.algorithmmanager.detector;

/**
 * Marks a detector that works on streamed media. The AlgorithmManager lists the algorithm of such
 * a detector among those suitable for streams.
 */
public interface StreamWatermarkDetector extends WatermarkDetector {
}
