/*
 * Delegates detection to the URIWatermarkDetector passed to the constructor. The File overload
 * first converts the file to a canonical URI, so relative paths and "." or ".." segments are
 * resolved. For example, "a/../cover.wav" read from /data becomes file:/data/cover.wav.
 */
package de.fraunhofer.sit.watermarking.algorithmmanager.detector.implemented;

import de.fraunhofer.sit.watermarking.algorithmmanager.WatermarkKey;
import de.fraunhofer.sit.watermarking.algorithmmanager.WatermarkMessage;
import de.fraunhofer.sit.watermarking.algorithmmanager.detector.DetectorPrototype;
import de.fraunhofer.sit.watermarking.algorithmmanager.detector.URIWatermarkDetector;
import de.fraunhofer.sit.watermarking.algorithmmanager.exception.WatermarkException;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.List;

public class FileDetector
	extends DetectorPrototype
	implements URIWatermarkDetector {
	    
	private URIWatermarkDetector detector = null;

    public FileDetector(URIWatermarkDetector detector) {
    	this.detector = detector;
    }



    public List<WatermarkMessage> detect(File coverMediaFile, WatermarkKey key)
		throws WatermarkException {
	    try {
    	    	URI coverMediaUri = coverMediaFile.getCanonicalFile().toURI();
    	    	return detector.detect(coverMediaUri, key);
	    } catch (IOException e) {
    		// A failure to resolve the canonical path is wrapped in WatermarkException.
    		throw new WatermarkException(e);
	    }
		
	}

	public List<WatermarkMessage> detect(URI coverMediaUri, WatermarkKey key)
			throws WatermarkException {
		return detector.detect(coverMediaUri, key);
	}



	/**
	 * The wrapped detector's own init is not called here.
	 */
	public void init() throws WatermarkException {
		// nothing to do
	}
    

}
