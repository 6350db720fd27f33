/*
 * Hands embedding to native code. init loads the library from dllEmbedderPath, pushes every stored
 * parameter into it and then calls embed_init; embed afterwards passes the URIs, the message and
 * the key to embed_dll as text. Parameters live both in the Java map and in the library, and
 * setParameter and getParameter keep the two in step, so both need the library loaded. A null path
 * is only logged: init returns normally, and a later native call raises UnsatisfiedLinkError,
 * which embed turns into a WatermarkException.
 */
package de.fraunhofer.sit.watermarking.algorithmmanager.embedder.implemented;

import de.fraunhofer.sit.watermarking.algorithmmanager.AlgorithmManager;
import de.fraunhofer.sit.watermarking.algorithmmanager.AlgorithmParameter;
import de.fraunhofer.sit.watermarking.algorithmmanager.WatermarkKey;
import de.fraunhofer.sit.watermarking.algorithmmanager.WatermarkMessage;
import de.fraunhofer.sit.watermarking.algorithmmanager.embedder.URIWatermarkEmbedder;
import de.fraunhofer.sit.watermarking.algorithmmanager.exception.WatermarkException;

import java.net.URI;
import java.util.List;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Embedder backed by a native library loaded at runtime; the native methods below can only be
 * called after init() has loaded the library from dllEmbedderPath. It is the embedding counterpart
 * of the DllDetector.
 */
public class DllEmbedder implements URIWatermarkEmbedder {

    /**
     * Has no initial value: setParameters must supply the map before init, getParameter or
     * setParameter, which all dereference it.
     */
    private TreeMap<String, AlgorithmParameter> embedderParameters;

    private List<String> orderedParameters;

    private Logger logger;

    private String dllEmbedderPath;

    private native void embed_dll(String coverMediaUri_p, String message_p,
            String watermarkedCoverUri_p, String key_p);

    private native void embed_init();

    private native void setDllParameter(String name, String value);

    private native String getDllParameter(String name);

    public void init() throws WatermarkException {
        logger = Logger.getLogger(AlgorithmManager.LOGGER_NAME);
        if (dllEmbedderPath != null) {
            try {
                // Must run before the loop, because setParameter calls the native
                // setDllParameter.
                System.load(dllEmbedderPath);
                // Each stored parameter is set again so the library receives its value; the put
                // inside setParameter rewrites an existing key, which is not a structural change
                // and so does not disturb the keySet iteration.
                for (String paramName : embedderParameters.keySet()) {
                    setParameter(embedderParameters.get(paramName));
                }
                // Reached only after loading and every setDllParameter call succeeded.
                embed_init();
            } catch (UnsatisfiedLinkError e) {
                // Only a failed link is caught here; the FINER success message is logged only when
                // the whole block completed.
                logger.log(Level.SEVERE, "Error while loading library.", e);
                throw new WatermarkException("Error while loading library.", e);
            }
            logger.log(Level.FINER, "Library loaded.");
        } else {
            logger.log(Level.SEVERE, "DllEmbedderPath is null. Could not load library.");
        }
    }

    /**
     * The native call receives the URIs, the message and the key as plain text.
     */
    public void embed(URI coverMediaUri, WatermarkMessage message, URI watermarkedCoverUri,
            WatermarkKey key) throws WatermarkException {
        try {
            // URIs are turned into text with toString, message and key with toText; a null
            // argument throws NullPointerException before the native call.
            embed_dll(coverMediaUri.toString(), message.toText(), watermarkedCoverUri.toString(),
                    key.toText());
        } catch (UnsatisfiedLinkError e) {
            // Only a missing native link is translated; other errors from the library call
            // propagate unchanged.
            throw new WatermarkException("Library of the DLL-Embedder is not loaded.", e);
        }
    }

    public String getDllEmbedderPath() {
        return dllEmbedderPath;
    }

    public void setDllEmbedderPath(String dllEmbedderPath) {
        this.dllEmbedderPath = dllEmbedderPath;
    }

    /**
     * Updates the Java-side map and the library together, so the library must be loaded.
     */
    public void setParameter(AlgorithmParameter param) {
        embedderParameters.put(param.getName(), param);
        setDllParameter(param.getName(), param.getValue());
    }

    public void setParameters(TreeMap<String, AlgorithmParameter> params) {
        embedderParameters = params;
    }

    /**
     * A stored parameter has its value refreshed from the library when the library knows it; a
     * name not stored is created only if the library knows it, otherwise null is returned.
     */
    public AlgorithmParameter getParameter(String name) {
        AlgorithmParameter param = embedderParameters.get(name);
        // The library is asked even for a stored name. Example: stored value 5 and library answer
        // "7" updates the stored object to 7; a null answer returns it still at 5.
        String value = getDllParameter(name);
        if (value != null) {
            if (param == null) {
                // A name only the library knows is added to the map, so getParameters includes it
                // afterwards.
                param = new AlgorithmParameter(name);
                embedderParameters.put(name, param);
            }
            param.setValue(value);
        }
        return param;
    }

    public TreeMap<String, AlgorithmParameter> getParameters() {
        return embedderParameters;
    }

    public List<String> getOrderedParameters() {
        return orderedParameters;
    }

    public void setOrderedParameters(List<String> orderedParameters) {
        this.orderedParameters = orderedParameters;
    }
}
