/*
 * Exposes a native library as a URI-based watermark detector. init loads the library from
 * dllDetectorPath, pushes every entry of the parameter map into it through setParameter, then
 * calls detect_init. detect hands the cover URI and the key text to the native detector and copies
 * the returned array into a list. setParameters must run before init, and init before any other
 * native call. The parameter map is kept in step with the native side: setParameter writes to
 * both, and getParameter refreshes entries from the native value.
 */
package de.fraunhofer.sit.watermarking.algorithmmanager.detector.implemented;

import de.fraunhofer.sit.watermarking.algorithmmanager.AlgorithmManager;
import de.fraunhofer.sit.watermarking.algorithmmanager.AlgorithmParameter;
import de.fraunhofer.sit.watermarking.algorithmmanager.WatermarkKey;
import de.fraunhofer.sit.watermarking.algorithmmanager.WatermarkMessage;
import de.fraunhofer.sit.watermarking.algorithmmanager.detector.URIWatermarkDetector;
import de.fraunhofer.sit.watermarking.algorithmmanager.detector.WatermarkDetector;
import de.fraunhofer.sit.watermarking.algorithmmanager.exception.WatermarkException;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DllDetector
	implements WatermarkDetector, URIWatermarkDetector {
    
    /**
     * Parameter name to parameter; init replays each entry into the library, and getParameter
     * overwrites cached values with what the library reports.
     */
    private TreeMap<String, AlgorithmParameter> detectorParameters;
    
    private List<String> orderedParameters;

    private Logger logger;
    
    private String dllDetectorPath;
    
    /**
     * These native methods bind only once init has loaded the library.
     */
    private native WatermarkMessage[] detect_dll(String coverMediaUri_p, String key_p);
    
    private native void detect_init();
    
    private native void setDllParameter(String name, String value);
    
    private native String getDllParameter(String name);
    
    public void init() throws WatermarkException {
	logger = Logger.getLogger(AlgorithmManager.LOGGER_NAME);	    
	// With no path, init only logs and returns, so no library is loaded.
	if(dllDetectorPath != null)
	{
	    try {
		// Loading must precede the loop, because setParameter calls the native setDllParameter.
		System.load(dllDetectorPath);

		for(String paramName: detectorParameters.keySet())
		    { setParameter(detectorParameters.get(paramName));
		    }
		   // Runs after all parameters are set, so the native detector starts from the configured
		   // values.
		   detect_init();
	    } catch (UnsatisfiedLinkError  e) {
		logger.log(Level.SEVERE, "Error while loading library.", e);
		// Link failures surface to callers as WatermarkException, not as an Error.
		throw new WatermarkException("Error while loading library.",e);
	    }        
	    logger.log(Level.FINER, "Library loaded.");
	}
	else
	    logger.log(Level.SEVERE,"DllDetectorPath is null. Could not load library.");
    }
    
    public List<WatermarkMessage> detect(URI coverMediaUri, WatermarkKey key) 
    	throws WatermarkException {
	// The URI goes to native code as its string form and the key as its text form.
	WatermarkMessage[] resArray = detect_dll(coverMediaUri.toString(), key.toText());
	
	List<WatermarkMessage> retval = new ArrayList<WatermarkMessage>();
	
	for (int i=0;i<resArray.length;++i)
	    retval.add(resArray[i]);
	return retval;
    }
    
    public String getDllDetectorPath() {
        return dllDetectorPath;
    }


    public void setDllDetectorPath(String dllDetectorPath) {
        this.dllDetectorPath = dllDetectorPath;
    }



    public void setParameter(AlgorithmParameter param) 
	{
	    detectorParameters.put(param.getName(),param);
	    // Cached locally and forwarded to the library.
	    setDllParameter(param.getName(),param.getValue());
	}

	public void setParameters(TreeMap<String, AlgorithmParameter> params) 
	{
	    detectorParameters = params;
	}

	public AlgorithmParameter getParameter(String name) 
	{
	    AlgorithmParameter param;
	    // A cached parameter gets its value replaced by the one the library currently holds.
	    if ((param = detectorParameters.get(name)) != null)
		{
		param.setValue(getDllParameter(name)); 
		}
	    else if (getDllParameter(name) != null)
		{
		// A name known only to the library gets a new parameter, which is then cached in the map.
		param = new AlgorithmParameter(name);
		param.setValue(getDllParameter(name));
		}
	    detectorParameters.put(param.getName(),param);
	    return param;
	    
	}

	public TreeMap<String, AlgorithmParameter> getParameters() 
	{
	    return detectorParameters;
	}

	public List<String> getOrderedParameters() {
	    return orderedParameters;
	}


	public void setOrderedParameters(List<String> orderedParameters) {
	    this.orderedParameters = orderedParameters;
	}

}
