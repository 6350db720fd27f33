package de.fraunhofer.sit.watermarking.algorithmmanager.embedder;

import de.fraunhofer.sit.watermarking.algorithmmanager.AlgorithmParameter;
import de.fraunhofer.sit.watermarking.algorithmmanager.exception.WatermarkException;

import java.util.List;
import java.util.TreeMap;

/**
 * Common interface of all watermark embedders. The AlgorithmManager creates an embedder through
 * its no-argument constructor, hands it the parameters of its algorithm description and then calls
 * {@link #init()}. How a medium is written is declared by the sub-interfaces, e.g.
 * {@link URIWatermarkEmbedder}.
 */
public interface WatermarkEmbedder {

    /**
     * Prepares the embedder once its parameters are set.
     * 
     * @throws WatermarkException
     *             if the embedder can not be used
     */
    public void init() throws WatermarkException;

    /**
     * @param name
     *            name of the parameter
     * @return the parameter, or null if the embedder has none of this name
     */
    public AlgorithmParameter getParameter(String name);

    /**
     * Sets a parameter, replacing one of the same name.
     * 
     * @param param
     *            the parameter
     */
    public void setParameter(AlgorithmParameter param);

    /**
     * @return all parameters, keyed by name
     */
    public TreeMap<String, AlgorithmParameter> getParameters();

    /**
     * @param params
     *            all parameters, keyed by name
     */
    public void setParameters(TreeMap<String, AlgorithmParameter> params);

    /**
     * @return the names of the parameters in the order the algorithm expects them
     */
    public List<String> getOrderedParameters();

    /**
     * @param orderedParameters
     *            the names of the parameters in the order the algorithm expects them
     */
    public void setOrderedParameters(List<String> orderedParameters);
}
