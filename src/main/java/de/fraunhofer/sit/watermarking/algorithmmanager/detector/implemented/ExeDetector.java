package de.fraunhofer.sit.watermarking.algorithmmanager.detector.implemented;

import de.fraunhofer.sit.watermarking.algorithmmanager.AlgorithmManager;
import de.fraunhofer.sit.watermarking.algorithmmanager.AlgorithmParameter;
import de.fraunhofer.sit.watermarking.algorithmmanager.InputStreamReaderThread;
import de.fraunhofer.sit.watermarking.algorithmmanager.WatermarkKey;
import de.fraunhofer.sit.watermarking.algorithmmanager.WatermarkMessage;
import de.fraunhofer.sit.watermarking.algorithmmanager.detector.DetectorPrototype;
import de.fraunhofer.sit.watermarking.algorithmmanager.detector.URIWatermarkDetector;
import de.fraunhofer.sit.watermarking.algorithmmanager.embedder.implemented.ExeEmbedder;
import de.fraunhofer.sit.watermarking.algorithmmanager.embedder.implemented.TransferFile;
import de.fraunhofer.sit.watermarking.algorithmmanager.exception.IOOperationException;
import de.fraunhofer.sit.watermarking.algorithmmanager.exception.InvalidURIException;
import de.fraunhofer.sit.watermarking.algorithmmanager.exception.WatermarkException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Detector that runs an external executable. The cover, key and message are passed as command-line
 * arguments, and the detected messages are read back from the message file it writes.
 */
public class ExeDetector 
    extends DetectorPrototype
    implements URIWatermarkDetector {
    
    private Logger logger;
    
    private String exeDetectorPath;

    /**
     * @return the exeDetectorPath
     */
    public String getExeDetectorPath() {
        return exeDetectorPath;
    }

    /**
     * @param exeDetectorPath the exeDetectorPath to set
     */
    public void setExeDetectorPath(String exeDetectorPath) {
        this.exeDetectorPath = exeDetectorPath;
    }

    public void init() {
	logger = Logger.getLogger(AlgorithmManager.LOGGER_NAME);
    }
    
    public List<WatermarkMessage> detect(URI coverMediaUri, WatermarkKey key)
    	throws WatermarkException {

	logger.log(Level.FINEST, "Detecting...");

	// The order of this list fixes the argument order on the command line.
	List<String> orderedParameters = getOrderedParameters();
	
	List<TransferFile> transferFiles = new ArrayList<TransferFile>(2);	
	List<WatermarkMessage> retval = new ArrayList<WatermarkMessage>();

	try
	    {
    		// check list for the mandatory message file parameter
		checkParams(orderedParameters);
	
		// create command structure
		List<String> cmd = new ArrayList<String>(2 * orderedParameters.size() + 1);
		
		// adding the detector binary to command
		File f = new File(exeDetectorPath);
		// Tries to make the binary executable for all users; a failure is only logged, and exec
		// below may still fail.
		if (!f.canExecute())
		{
		    logger.info("Watermark executable \"" + f.getAbsolutePath()+ "\" was not executable. Trying to set executable");
		    if(!f.setExecutable(true, false))
			logger.warning("Could not make " + f.getAbsolutePath() + " exectable");
		}
		cmd.add(exeDetectorPath);
		
		TransferFile msgTransferFile = null;
		// parse the parameter list from algDescrition.xml
		Iterator<String> iter = orderedParameters.iterator();
		while (iter.hasNext()) 
		    {
		    String paramName = iter.next();
	
		    AlgorithmParameter algParam = getParameter(paramName);
		    
		    // verify if we have to include the parameter
		    if (ExeEmbedder.needsToBeIncluded(algParam)) 
			{
				// Parameters excluded by ExeEmbedder.needsToBeIncluded add neither their prefix
				// nor their value to the command.
				StringBuilder criticalParam = new StringBuilder();
			
				
				// append prefix
				if (algParam.getPrefix().length()!=0)
				    cmd.add(algParam.getPrefix());
				
				// setting algorithm parameters, inserting the cover media URI, the message file, and the key file into command string
				if (paramName.equals("COVER_WM")) 
				    {
				    try {
					// Only file URIs that are absolute can be turned into a File; any other URI
					// raises IllegalArgumentException.
					criticalParam.append(new File(coverMediaUri).getCanonicalPath());
				    } catch (IllegalArgumentException e) {
					throw new InvalidURIException("URI of the outputfile is not absolute:\n" + coverMediaUri.toString(), e);
				    } catch (IOException e) {
					throw new IOOperationException("Can not resolve watermarked Cover:\n" + coverMediaUri.toString(),e);
				    }
				    }
				else if (paramName.equals("KEY_FILE")) 
				    {
        			    TransferFile.TransferFileType tft = TransferFile.TransferFileType.valueOf(
        				    algParam.getFiletype().toUpperCase());
        			    TransferFile keyFile = new TransferFile(algParam.getValue(),
        				    tft);
        			    transferFiles.add(keyFile);
        			    // The key is written only when the file is valid, but the path goes onto
        			    // the command line either way.
        			    if (keyFile.isValid())
        				keyFile.writeKey(key);
        			    criticalParam.append(keyFile.getCanonicalPath());
				} 
				else if (paramName.equals("KEY")) 
				    criticalParam.append(key);
				else if (paramName.equals("MESSAGE_FILE")) 
				{
					TransferFile.TransferFileType tft = TransferFile.TransferFileType.valueOf(algParam.getFiletype().toUpperCase());
					// checkParams guarantees MESSAGE_FILE is listed. If needsToBeIncluded skips
					// it, this stays null and the dereference after waitFor throws.
					msgTransferFile = new TransferFile(algParam.getValue(), tft);
					transferFiles.add(msgTransferFile);
					criticalParam.append(msgTransferFile.getCanonicalPath());
				}
				else
				    criticalParam.append(algParam.getValue());
		
				cmd.add(criticalParam.toString());
			} 
		}

		logger.log(Level.FINER, "Command parts: " + cmd); //$NON-NLS-1$
		
		// invoke command
		Runtime runtime = Runtime.getRuntime();
		File directory;
		try {
		    // The process runs in the executable's own directory, so relative paths used by the
		    // tool resolve there.
		    directory = new File(exeDetectorPath).getCanonicalFile().getParentFile();
		} catch (IOException e) {
		    throw new IOOperationException("Can not resolve directory to start process from:\n" + exeDetectorPath, e);
		}
		Process process = null;
		try {
			process = runtime.exec(cmd.toArray(new String[cmd.size()]),
					null, directory);
		} catch (IOException e) {
			throw new IOOperationException("I/O Error while executing EXE-Detector.",e);
		}
		
		// creating threads, one for reading error stream, one for reading output stream
		InputStream eStream = process.getInputStream();
		InputStream errStream = process.getErrorStream();
		Thread inThread = new InputStreamReaderThread(eStream,false);
		Thread errThread = new InputStreamReaderThread(errStream,true);
		// Both streams are drained on their own threads, so a child that fills its pipe buffers
		// cannot block waitFor forever.
		inThread.start();
		errThread.start();
		// waiting for the process to finish
		try {
			process.waitFor();
		} catch (InterruptedException e) {
			throw new IOOperationException("Execution of EXE-Detector aborted.",e);
		}	
		
		// the file to which the detected message was written
		File detectMessageFile = msgTransferFile.getFile();
		
		/*
		 * Following block parses the content of the detectionMessageFile depending on its type.
		 */
		switch (msgTransferFile.getFileType()) 
		{
		case TEXT:
			FileReader fr;
			try {
				fr = new FileReader(detectMessageFile);
			} catch (FileNotFoundException e) {
				throw new IOOperationException("Outputfile not found (Probably this means, that the detection process failed):\n" + detectMessageFile.getAbsolutePath(),e);
			}
			BufferedReader outputReader = new BufferedReader(fr);
			
			String line;
			for (;;) 
			{
				try {
					line = outputReader.readLine();
				} catch (IOException e) {
					throw new IOOperationException("Error reading message from outputfile:\n" + detectMessageFile.getAbsolutePath(),e);
				}
		
				if (null == line)
					// indicates the end of the file
					break;
				
				// Each line holds one message, optionally followed by a tab and metadata; text
				// after a second tab is ignored.
				String[] result = line.split("\t");
				if (result.length == 1)
					// no metadata available
					retval.add(new WatermarkMessage(result[0]));
				else
					retval.add(new WatermarkMessage(result[0],WatermarkMessage.parseMetaData(result[1])));
			}
			
			try {
				outputReader.close();
				fr.close();
			} catch (IOException e) {
				throw new IOOperationException("Error reading message from outputfile:\n" + detectMessageFile.getAbsolutePath(),e);
			}
			break;
			
		case BINARY:
			FileInputStream in=null;
		
			try {
				in = new FileInputStream(detectMessageFile);
			} catch (FileNotFoundException e) {
				throw new IOOperationException("Outputfile not found: \"" + detectMessageFile.getAbsolutePath() +"\"", e);
			}
			try {
				// available() of zero is treated as an empty file, which counts as a failed
				// detection.
				if (in.available() == 0)
					// an empty output file is an error
					throw new IOOperationException("Error reading message from outputfile:  \"" + detectMessageFile.getAbsolutePath() + "\"");
		
				/*
				 *  Parse input as long as RAW-Messages can be generated (one for every block)
				 *  A break can occur. This can only be if the header can not be recognized due to
				 *  corruption of magic bytes.
				 */
				for (;;) 
				{
					// read and check header (first 12 Byte)
					byte[] header = new byte[12];
					// Each block has a 12-byte header: 4 tag bytes, whose fourth must be 0x5C,
					// then an 8-byte bit length. A mismatch, including zeros left by reading past
					// end of file, ends the loop.
					in.read(header, 0, 12);
					if (header[3] != 0x5C) break;
					DataInputStream dis = new DataInputStream(new ByteArrayInputStream(header));
					dis.skipBytes(4);
					// The bit length is rounded up to whole bytes, for example 13 bits gives 2
					// bytes.
					long lengthLong = dis.readLong();
					// length is read in bits, but don't correspond that this value has to be a multiple of 8
					// if we have max. 7 missing bit, then we STILL have to read a byte to complete this message
					lengthLong = (long)Math.ceil((double)lengthLong / (double)8);
		
					byte[] message = new byte[(int)lengthLong];
					in.read(message, 0, (int)lengthLong);
		
					// giving that byte array as RAW-Message to the WatermarkMessage
					byte[] raw = new byte[12+message.length];
					// The raw message keeps its header in front of the payload bytes.
					for (int i=0;i<12;i++) raw[i] = header[i];
					for (int i=12;i<12+message.length;i++) raw[i] = message[i-12];
		
					/*
					 * Also metadata has a header with FCC tag and length information
					 * we can process this by using the MetaData parser (currently)
					 */
					
					byte[] metaheader = new byte[12];
					// A metadata block with the same 12-byte layout follows every message block;
					// its tag is not checked.
					in.read(metaheader, 0, 12);
					DataInputStream metadis = new DataInputStream(new ByteArrayInputStream(metaheader));
					metadis.skipBytes(4);
					lengthLong = metadis.readLong();
					// length is read in bits, but don't correspond that this value has to be a multiple of 8
					// if we have max. 7 missing bit, then we STILL have to read a byte to complete this message
					lengthLong = (long)Math.ceil((double)lengthLong / (double)8);
		
					byte[] metabytes = new byte[(int)lengthLong];
					in.read(metabytes, 0, (int)lengthLong);
		
					retval.add(new WatermarkMessage(raw,WatermarkMessage.parseMetaData(new String(metabytes))));
				}	
		
		
			} catch (IOException e) {
				throw new IOOperationException("Error reading message from outputfile:\n" + detectMessageFile.getAbsolutePath(),e);
			} finally {
				if (in != null) 
					try {
						in.close();
					} catch (IOException e) {
						throw new IOOperationException("Error reading message from outputfile:\n" + detectMessageFile.getAbsolutePath(),e);
					}
			}
			break;
		
		
		default:
			break;
		}
	    }finally
	    {
	    // Runs even when detection throws, so the key and message transfer files are always
	    // deleted.
	    for (TransferFile tf:transferFiles)
	    	// delete temporary files etc.
        	tf.delete();
	    }
		return retval;
    }
    
    /**
     * Only the presence of MESSAGE_FILE is checked, without looking at its value.
     */
    private void checkParams(List<String> orderedParams)
		throws WatermarkException {
		if (!orderedParams.contains("MESSAGE_FILE"))
			throw new WatermarkException(
					"No message file parameter specified in algoDescription.xml. Cannot transfer watermark message from or to algorithm on command line.");
	}

}
