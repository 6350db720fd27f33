/*
 * Builds and runs a command line for an external watermarking program. embed first checks that the
 * message can reach the program, resolves cover and output to canonical files, then walks the
 * ordered parameter names, adding each included parameter's prefix and value; the reserved names
 * COVER, COVER_WM or WATERMARKEDCOVER, MESSAGE, MESSAGE_FILE, KEY and KEY_FILE are replaced by the
 * call's own data. run starts the program in the executable's directory and waits for it. A
 * non-zero exit or a missing output file is an error, and the transfer files are deleted whatever
 * the outcome.
 */
package de.fraunhofer.sit.watermarking.algorithmmanager.embedder.implemented;

import de.fraunhofer.sit.watermarking.algorithmmanager.AlgorithmManager;
import de.fraunhofer.sit.watermarking.algorithmmanager.AlgorithmParameter;
import de.fraunhofer.sit.watermarking.algorithmmanager.InputStreamReaderThread;
import de.fraunhofer.sit.watermarking.algorithmmanager.WatermarkKey;
import de.fraunhofer.sit.watermarking.algorithmmanager.WatermarkMessage;
import de.fraunhofer.sit.watermarking.algorithmmanager.embedder.URIWatermarkEmbedder;
import de.fraunhofer.sit.watermarking.algorithmmanager.exception.IOOperationException;
import de.fraunhofer.sit.watermarking.algorithmmanager.exception.IllegalParameterException;
import de.fraunhofer.sit.watermarking.algorithmmanager.exception.InvalidURIException;
import de.fraunhofer.sit.watermarking.algorithmmanager.exception.WatermarkException;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Embedder that runs an external executable. The cover, the watermarked cover, the key and the
 * message are passed as command-line arguments in the order of the ordered parameters of the
 * algorithm description; key and message may instead go through transfer files, in the formats
 * the {@link de.fraunhofer.sit.watermarking.algorithmmanager.detector.implemented.ExeDetector
 * ExeDetector} reads back.
 */
public class ExeEmbedder implements URIWatermarkEmbedder {

    /**
     * Starts empty; setParameters replaces it with the caller's map instead of copying it.
     */
    private TreeMap<String, AlgorithmParameter> embedderParameters = new TreeMap<String, AlgorithmParameter>();

    /**
     * Only names listed here reach the command line; a parameter stored in the map but absent from
     * this list is never passed.
     */
    private List<String> orderedParameters = new ArrayList<String>();

    private Logger logger = Logger.getLogger(AlgorithmManager.LOGGER_NAME);

    private String exeEmbedderPath;

    /**
     * Tells whether a parameter goes onto the command line: an optional parameter only when it has
     * a value, any other always. An unknown parameter (null) never.
     * 
     * @param param
     *            the parameter, may be null
     * @return true if the parameter and its prefix are to be added
     */
    public static boolean needsToBeIncluded(AlgorithmParameter param) {
        if (param == null) {
            return false;
        }
        // Example: an optional parameter with value "" is skipped and with "3" it is added; a
        // parameter of any other necessity is added whatever its value.
        if (AlgorithmParameter.OPTIONAL.equals(param.getNecessity())) {
            return param.getValue() != null && param.getValue().length() != 0;
        }
        return true;
    }

    /**
     * @return the exeEmbedderPath
     */
    public String getExeEmbedderPath() {
        return exeEmbedderPath;
    }

    /**
     * @param exeEmbedderPath
     *            the exeEmbedderPath to set
     */
    public void setExeEmbedderPath(String exeEmbedderPath) {
        this.exeEmbedderPath = exeEmbedderPath;
    }

    /**
     * Fails when the algorithm description names no embedder-exe.
     */
    public void init() throws WatermarkException {
        // Only the path's presence is checked here; whether the file exists or can run is first
        // seen in embed.
        if (exeEmbedderPath == null) {
            throw new IllegalParameterException("No embedder-exe specified in algoDescription.xml.");
        }
    }

    public void embed(URI coverMediaUri, WatermarkMessage message, URI watermarkedCoverUri,
            WatermarkKey key) throws WatermarkException {
        logger.log(Level.FINEST, "Embedding...");
        // Fails before any file is touched when neither MESSAGE nor MESSAGE_FILE is in the ordered
        // list.
        checkParams(orderedParameters);

        File cover = toFile(coverMediaUri, "cover");
        // Only the cover is checked up front; the output only has to exist after the run.
        if (!cover.canRead()) {
            throw new IOOperationException("Can not read cover:\n" + cover.getPath());
        }
        File watermarkedCover = toFile(watermarkedCoverUri, "watermarked cover");

        // Every transfer file created is collected, valid or not, so the finally block deletes
        // them all even when a later step throws.
        List<TransferFile> transferFiles = new ArrayList<TransferFile>(2);
        try {
            // The order of the list fixes the argument order on the command line.
            List<String> cmd = new ArrayList<String>(2 * orderedParameters.size() + 1);
            File exe = new File(exeEmbedderPath);
            // Resources copied by a build lose their executable flag, so it is set again here.
            if (!exe.canExecute()) {
                logger.info("Watermark executable \"" + exe.getAbsolutePath()
                        + "\" was not executable. Trying to set executable");
                // A failure to set the flag is only logged; the run is still attempted.
                if (!exe.setExecutable(true, false)) {
                    logger.warning("Could not make " + exe.getAbsolutePath() + " exectable");
                }
            }
            // The executable comes first, as exec expects; with at most a prefix and a value per
            // ordered parameter, 4 parameters give at most 9 entries, matching the initial
            // capacity.
            cmd.add(exeEmbedderPath);

            for (String paramName : orderedParameters) {
                AlgorithmParameter algParam = getParameter(paramName);
                if (!needsToBeIncluded(algParam)) {
                    continue;
                }
                // A null or empty prefix adds nothing, so the value stands alone.
                if (algParam.getPrefix() != null && algParam.getPrefix().length() != 0) {
                    cmd.add(algParam.getPrefix());
                }
                // Names are matched exactly and case-sensitively; any other name passes its
                // configured value unchanged.
                if (paramName.equals("COVER")) {
                    cmd.add(cover.getPath());
                } else if (paramName.equals("COVER_WM") || paramName.equals("WATERMARKEDCOVER")) {
                    cmd.add(watermarkedCover.getPath());
                } else if (paramName.equals("MESSAGE_FILE")) {
                    TransferFile messageFile = newTransferFile(algParam);
                    transferFiles.add(messageFile);
                    if (messageFile.isValid()) {
                        messageFile.writeMessage(message);
                    }
                    cmd.add(messageFile.getCanonicalPath());
                } else if (paramName.equals("MESSAGE")) {
                    cmd.add(message.toText());
                } else if (paramName.equals("KEY_FILE")) {
                    TransferFile keyFile = newTransferFile(algParam);
                    transferFiles.add(keyFile);
                    if (keyFile.isValid()) {
                        keyFile.writeKey(key);
                    }
                    cmd.add(keyFile.getCanonicalPath());
                } else if (paramName.equals("KEY")) {
                    cmd.add(key.toString());
                } else {
                    cmd.add(algParam.getValue());
                }
            }
            logger.log(Level.FINER, "Command parts: " + cmd); //$NON-NLS-1$

            // Blocks until the program ends; only exit code 0 counts as success.
            int exitValue = run(cmd);
            if (exitValue != 0) {
                throw new WatermarkException("EXE-Embedder ended with exit code " + exitValue + ".",
                        exitValue);
            }
            // A zero exit alone is not enough: the output file must exist afterwards.
            if (!watermarkedCover.exists()) {
                throw new IOOperationException("EXE-Embedder wrote no watermarked cover:\n"
                        + watermarkedCover.getPath());
            }
        } finally {
            // delete the key and message transfer files
            for (TransferFile tf : transferFiles) {
                // Runs after success and after every exception, including those thrown while
                // building the command.
                tf.delete();
            }
        }
    }

    /**
     * Runs the command in the directory of the executable and waits for its end.
     */
    private int run(List<String> cmd) throws IOOperationException {
        File directory;
        try {
            // The working directory is the executable's canonical parent, so relative paths the
            // program opens resolve next to it; cover and output are passed canonical and do not
            // depend on it.
            directory = new File(exeEmbedderPath).getCanonicalFile().getParentFile();
        } catch (IOException e) {
            throw new IOOperationException("Can not resolve directory to start process from:\n"
                    + exeEmbedderPath, e);
        }
        Process process;
        try {
            // A null environment makes the child inherit this process's environment.
            process = Runtime.getRuntime().exec(cmd.toArray(new String[cmd.size()]), null, directory);
        } catch (IOException e) {
            throw new IOOperationException("I/O Error while executing EXE-Embedder.", e);
        }
        // Both streams are drained so a child that fills its pipe buffers can not block waitFor.
        new InputStreamReaderThread(process.getInputStream(), false).start();
        new InputStreamReaderThread(process.getErrorStream(), true).start();
        try {
            return process.waitFor();
        } catch (InterruptedException e) {
            // An interrupt while waiting is reported as an I/O failure of the run.
            throw new IOOperationException("Execution of EXE-Embedder aborted.", e);
        }
    }

    private static TransferFile newTransferFile(AlgorithmParameter algParam)
            throws WatermarkException {
        try {
            // The filetype is upper-cased before lookup, so "abc" and "ABC" select the same
            // constant.
            TransferFile.TransferFileType type = TransferFile.TransferFileType.valueOf(
                    algParam.getFiletype().toUpperCase());
            return new TransferFile(algParam.getValue(), type);
        } catch (IllegalArgumentException e) {
            throw new IllegalParameterException("Unknown filetype \"" + algParam.getFiletype()
                    + "\" of parameter " + algParam.getName(), e);
        } catch (NullPointerException e) {
            throw new IllegalParameterException("No filetype given for parameter "
                    + algParam.getName(), e);
        }
    }

    private static File toFile(URI uri, String what) throws WatermarkException {
        try {
            // new File(URI) accepts only an absolute, hierarchical file URI without query or
            // fragment; canonicalising then resolves ".." and links, and can fail with
            // IOException.
            return new File(uri).getCanonicalFile();
        } catch (IllegalArgumentException e) {
            throw new InvalidURIException("URI of the " + what + " is not an absolute file URI:\n"
                    + uri, e);
        } catch (IOException e) {
            throw new IOOperationException("Can not resolve " + what + ":\n" + uri, e);
        }
    }

    /**
     * The message must reach the executable, through MESSAGE or MESSAGE_FILE.
     */
    private void checkParams(List<String> orderedParams) throws WatermarkException {
        // Only presence in the ordered list counts; whether that parameter is later included
        // depends on needsToBeIncluded.
        if (!orderedParams.contains("MESSAGE_FILE") && !orderedParams.contains("MESSAGE")) {
            throw new WatermarkException(
                    "No message or message file parameter specified in algoDescription.xml. Cannot transfer watermark message to algorithm on command line.");
        }
    }

    public AlgorithmParameter getParameter(String name) {
        return embedderParameters.get(name);
    }

    public void setParameter(AlgorithmParameter param) {
        embedderParameters.put(param.getName(), param);
    }

    public TreeMap<String, AlgorithmParameter> getParameters() {
        return embedderParameters;
    }

    public void setParameters(TreeMap<String, AlgorithmParameter> params) {
        embedderParameters = params;
    }

    public List<String> getOrderedParameters() {
        return orderedParameters;
    }

    public void setOrderedParameters(List<String> orderedParameters) {
        this.orderedParameters = orderedParameters;
    }
}
