package de.fraunhofer.sit.watermarking.algorithmmanager.embedder.implemented;

import de.fraunhofer.sit.watermarking.algorithmmanager.WatermarkKey;
import de.fraunhofer.sit.watermarking.algorithmmanager.WatermarkMessage;
import de.fraunhofer.sit.watermarking.algorithmmanager.exception.IOOperationException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Provides functionalities to write watermark keys and messages to transfer files. There are text
 * and binary file types.
 * 
 */
public class TransferFile {

    /**
     * The type defines which kind of writing operation should be used on the transfer file.
     * 
     */
    public enum TransferFileType {
        /**
         * For binary files, just the bytes are written.
         */
        BINARY("binary"),
        /**
         * For text files, the character sequences of the above transfer types are written.
         */
        TEXT("text");

        private String name;

        TransferFileType(final String name) {
            this.name = name;
        }

        /**
         * Gets the human readable name representing the type.
         * 
         * @return The name.
         */
        public String getName() {
            return this.name;
        }

        @Override
        public String toString() {
            return this.name;
        }
    }

    private static final String FILE_PREFIX = "algoManTransferFile_";

    /**
     * Maximum number of files looked up to be unused.
     */
    private static final int MAX_NUMBER_OF_TRANSFER_FILES = 1000;

    private static final String UTF_8_ENCODING = "UTF-8";

    private static Logger logger = Logger.getLogger(TransferFile.class.getCanonicalName());

    private final TransferFileType fileType;

    private File file;

    private boolean isValid;

    /**
     * Creates a new transfer file object. The file will be deleted if the java process ends.
     * 
     * This constructor will create an empty file in the given location or throws an exception if
     * not possible.
     * 
     * @param tmpPath
     *            The location where to store the file.
     * @param fileType
     *            The type of the file (see {@link TransferFileType}).
     * @throws IOOperationException
     *             if the given path is not valid or if the file cannot be created.
     */
    public TransferFile(final String tmpPath, final TransferFileType fileType)
            throws IOOperationException {
        this.fileType = fileType;
        try {
            if (tmpPath == null) {
                // The flag is set before throwing, although the caller never gets the half-built
                // object.
                this.isValid = false;
                throw new IOOperationException("directory for transfer file cannto be null.");
            }
            // An empty path means the working directory, so "" resolves files as
            // "./algoManTransferFile_<n>".
            final String assignedTmpPath = tmpPath.isEmpty() ? "." : tmpPath;
            // The name is only picked here; another process can take it before createNewFile,
            // which then returns false and leaves this object invalid rather than throwing.
            this.file = new File(getNextUnusedFilename(assignedTmpPath));
            // Registered before creation so the file is removed on VM exit even if a later step
            // fails.
            this.file.deleteOnExit();
            // isValid is false when the file already existed; no exception is thrown in that case.
            this.isValid = this.file.createNewFile();
        } catch (IOOperationException e) {
            this.isValid = false;
            throw e;
        } catch (IOException e) {
            this.isValid = false;
            throw new IOOperationException("Could not create new empyt transfer file.", e);
        }
    }

    /**
     * Gets the associated file.
     * 
     * @return The file.
     */
    public File getFile() {
        return this.file;
    }

    /**
     * Gets the type of the transfer file (i.e., the writing operation of this transfer file).
     * 
     * @return The type.
     */
    public TransferFileType getFileType() {
        return this.fileType;
    }

    /**
     * Gets whether this transfer file object is valid, i.e., the associated file exists and is
     * accessible to this VM.
     * 
     * @return <code>true</code> or <code>false</code>
     */
    public boolean isValid() {
        return this.isValid;
    }

    /**
     * Deletes the file that is managed by this transfer file. Note that the file is by default
     * deleted when the VM terminates.
     * 
     * @return <code>true</code> or <code>false</code>
     */
    public boolean delete() {
        return this.file.delete();
    }

    /**
     * Probes algoManTransferFile_0 up to algoManTransferFile_999 and returns the first that does
     * not exist; synchronized only on this instance, so two TransferFile objects can still pick
     * the same name.
     */
    private synchronized String getNextUnusedFilename(final String baseDirForTmpFiles)
            throws IOException, IOOperationException {
        final File tmpDir = new File(baseDirForTmpFiles);
        if (tmpDir.isDirectory()) {
            for (int i = 0; i < MAX_NUMBER_OF_TRANSFER_FILES; ++i) {
                final File tmpFile = new File(tmpDir, FILE_PREFIX + i);
                if (!tmpFile.exists()) {
                    return tmpFile.getCanonicalPath();
                }
            }
        }
        // Reached both when the path is not a directory and when all 1000 names are taken,
        // although the message only mentions the first case.
        throw new IOOperationException("Could not create a new transfer file. \""
                                               + baseDirForTmpFiles + "\" is not a directory.");
    }

    /**
     * Gets the canonical path to this transfer file.
     * 
     * @return The canonical path to this transfer file (absolute path if not valid).
     */
    public String getCanonicalPath() {
        if (this.isValid) {
            try {
                return this.file.getCanonicalPath();
            } catch (IOException e) {
                // Canonicalisation failed, so the absolute path is returned with a marker prefix
                // instead of throwing.
                return "INVALID PATH=" + this.file.getAbsolutePath();
            }
        } else {
            // The prefix lets callers see in logs that the file was never created.
            return "INVALID TRANFSERFILE=" + this.file.getAbsolutePath();
        }

    }

    /**
     * Writes the given key to the transfer file.
     * 
     * @param key
     *            The key to write to the transfer file.
     */
    public void writeKey(final WatermarkKey key) {
        FileOutputStream transferStream = null;
        try {
            // Opening truncates the file, so each write replaces earlier content instead of
            // appending.
            transferStream = new FileOutputStream(this.file);
            switch (this.fileType) {
                case BINARY:
                    transferStream.write(key.toBytes());
                    break;
                case TEXT:
                    // Text keys are encoded as UTF-8 so readers of the file can decode them with a
                    // fixed charset.
                    transferStream.write(key.toText().getBytes(UTF_8_ENCODING));
                    break;
                default:
                    logger.warning("Unknown TransferFileType \"" + this.fileType
                                           + "\". Expect further errors.");
            }
            // Errors are only logged, never rethrown, so callers cannot tell from this method
            // whether the key reached the file.
            transferStream.flush();
            transferStream.close();
        } catch (FileNotFoundException e) {
            logger.log(Level.SEVERE, "this should not happen, since transfer file is valid.", e);
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, "this should not happen, but it seems that "
                                             + UTF_8_ENCODING + " is not a valid encoding.", e);
        } catch (final IOException e) {
            logger.log(Level.SEVERE, "Something went wrong while writing to message transfer file.",
                       e);
        } finally {
            if (transferStream != null) {
                try {
                    // A second close after the one in the try block does nothing further; this one
                    // matters when writing failed before it.
                    transferStream.close();
                } catch (final IOException e) {
                    // if exception is thrown here, then nothing really matters, most likely
                    // message is written. :-)
                }
            }
        }
    }

    /**
     * Writes the message as text or binary depending on this transfer file's type.
     * 
     * @param message
     *            The message to write
     */
    public void writeMessage(final WatermarkMessage message) {
        FileOutputStream transferStream = null;
        try {
            transferStream = new FileOutputStream(this.file);
            // The message type is only used in the warning text of the default branch.
            final String messageText = message.getMessageType();
            switch (this.fileType) {
                case BINARY:
                    transferStream.write(message.toBytes());
                    break;
                case TEXT:
                    transferStream.write(message.toText().getBytes(UTF_8_ENCODING));
                    break;
                default:
                    logger.warning("Unknown TransferFileType \"" + messageText
                                           + "\". Expect further errors.");
            }
            // As with keys, failures are logged and swallowed; the file may be empty or partly
            // written afterwards.
            transferStream.flush();
            transferStream.close();
        } catch (FileNotFoundException e) {
            logger.log(Level.SEVERE, "this should not happen, since transfer file is valid.", e);
        } catch (UnsupportedEncodingException e) {
            logger.log(Level.SEVERE, "this should not happen, but it seems that "
                                             + UTF_8_ENCODING + " is not a valid encoding.", e);
        } catch (final IOException e) {
            logger.log(Level.SEVERE, "Something went wrong while writing to message transfer file.",
                       e);
        } finally {
            if (transferStream != null) {
                try {
                    transferStream.close();
                } catch (final IOException e) {
                    // a failing close is ignored, the message has most likely been written
                }
            }
        }
    }

}
