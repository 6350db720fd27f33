/*
 * Keeps a detector's parameters in a name-keyed TreeMap and their expected order in a separate
 * list, so subclasses get every parameter accessor of WatermarkDetector and add only init and the
 * detection.
 */
package de.fraunhofer.sit.watermarking.algorithmmanager.detector;

import de.fraunhofer.sit.watermarking.algorithmmanager.AlgorithmParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Base of detectors that keep their parameters on the Java side. Subclasses implement
 * {@link #init()} and the detection itself.
 */
public abstract class DetectorPrototype implements WatermarkDetector {

    /**
     * Parameters keyed by name. Starts empty so a detector built outside the AlgorithmManager can
     * be used without parameters.
     */
    private TreeMap<String, AlgorithmParameter> detectorParameters = new TreeMap<String, AlgorithmParameter>();

    /**
     * Separate from the map: a name listed here need not have an entry there, and getParameter
     * then returns null.
     */
    private List<String> orderedParameters = new ArrayList<String>();

    /**
     * Creates a detector without parameters.
     */
    protected DetectorPrototype() {
    }

    public AlgorithmParameter getParameter(String name) {
        return detectorParameters.get(name);
    }

    public void setParameter(AlgorithmParameter param) {
        // Keyed by getName, so a second parameter with the same name replaces the first.
        detectorParameters.put(param.getName(), param);
    }

    /**
     * Returns the live map, not a copy.
     */
    public TreeMap<String, AlgorithmParameter> getParameters() {
        return detectorParameters;
    }

    public void setParameters(TreeMap<String, AlgorithmParameter> params) {
        // The reference itself is replaced, so later setParameter calls write into the caller's
        // map.
        detectorParameters = params;
    }

    public List<String> getOrderedParameters() {
        return orderedParameters;
    }

    public void setOrderedParameters(List<String> orderedParameters) {
        this.orderedParameters = orderedParameters;
    }
}
