/*
 * Streams AES encryption and decryption between files through CipherOutputStream and
 * CipherInputStream, so only one buffer of at most 1024000 bytes is held at a time. While it
 * works, it reports percentages to registered listeners. Each call builds a fresh cipher from
 * keyConfig, so one instance can process several files one after another. The HTML-wrapper methods
 * add a Base64 layer. Encryption goes through a temporary encrypted file. Decryption either
 * decodes in memory and hands off to FileBytesCryptoOperation, or decodes to a file and streams it
 * back through this class.
 */
package yw.wemet.crypto.operation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.Channels;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

import yw.wemet.crypto.CryptoUtil;
import yw.wemet.crypto.util.CommonUtil;
import yw.wemet.crypto.util.LogUtil;

public class ChunkFileCryptoOperation {
    private static final String TAG = ChunkFileCryptoOperation.class.getSimpleName() + " : ";
    /**
     * A HashSet, so a listener added twice still gets one call per change, and the order in which
     * listeners are notified is unspecified.
     */
    private final Set<ProgressListener> listeners = new HashSet<>();
    private AESKeyConfig keyConfig;

    public ChunkFileCryptoOperation(AESKeyConfig keyConfig){
        this.keyConfig = keyConfig;
    }

    /**
     * Listeners are never removed. Register them before starting an operation, because reporting
     * begins with the 0 sent before the first read.
     */
    public void addListener(ProgressListener listener)
    {
        listeners.add(listener);
    }

    /**
     * Runs every listener on the calling thread before copying continues, so a slow listener slows
     * the operation itself.
     */
    private void onProgress(long progress)
    {
        for (ProgressListener listener : listeners) {
            listener.onProgress(progress);
        }
    }

    /**
     * Read data from one file and encrypt it and write the encrypted bytes to another file
     * in chunks.
     * Here, used FileOutputStream to write encrypted bytes.
     * @param sourceFile filepath to encrypt
     * @param destFile encrypted file's filepath
     * @param isAppend if true, then bytes will be written to the end of the file rather than the beginning
     * @throws Throwable exception from cipher
     */
    public void encryptFile(File sourceFile, File destFile, boolean isAppend) throws Throwable {
        long startTime = System.currentTimeMillis();
        Cipher buildCipher = CryptoAlgorithm.getAESEncryptionCipher(keyConfig);

        // Missing parent directories are created first. destFile must have a parent path, since
        // getParentFile is used without a null check.
        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }

        FileInputStream in = new FileInputStream(sourceFile);
        // With isAppend true, the ciphertext lands after whatever the destination already holds.
        FileOutputStream out = new FileOutputStream(destFile, isAppend);
        CipherOutputStream cout = new CipherOutputStream(out, buildCipher);

        long fileLen = sourceFile.length();
        // The buffer is the smaller of the file length and 1024000 bytes. A 5000000-byte file is
        // read in four full reads and one of 904000. An empty file gets a zero-length buffer, so
        // read returns 0 and the loop never runs, yet closing cout still writes one 16-byte
        // padding block.
        byte[] buffer = new byte[(fileLen < 1024000) ? (int)fileLen : 1024000];
        double totalRead = 0;
        long prevProgress = 0;
        long currProgress = 0;
        int bytesRead;

        onProgress(0);
        try {
            // CipherOutputStream encrypts whole 16-byte blocks as they fill and holds any
            // remainder until close.
            while ((bytesRead = in.read(buffer)) > 0) {
                cout.write(buffer, 0, bytesRead);
                totalRead += bytesRead;
                // if file's length is zero, Infinity Percentage(NaN) will be come when we divide by zero
                if (fileLen > 0) {
                    currProgress = CommonUtil.getInstance().getProgressPercent(totalRead, fileLen);
                    // Only a changed percentage is passed on, so chunks that land on the same
                    // value produce one report.
                    if (currProgress != prevProgress) {
                        onProgress(currProgress);
                        prevProgress = currProgress;
                    }
                }
            }
        } finally {
            // cout must close first, because its close runs the cipher's final step and writes the
            // padded last block; without it the file lacks that block. The finally block closes
            // every stream even when a read or the cipher fails.
            cout.flush();
            cout.close();
            out.flush();
            out.close();
            in.close();
        }
        long endTime = System.currentTimeMillis();
        String resultStr = sourceFile.getAbsolutePath() + " : Encryption :: \nstart: " + startTime + ", " + new Date(startTime) + "\nend: " + endTime + ", " + new Date(endTime) + "\nduration: " + (endTime - startTime);
        LogUtil.printLog(TAG + "encryptMyFileV2 : " + resultStr);
    }

    /**
     * Overwrites destFile instead of appending.
     */
    public void encryptFile(File sourceFile, File destFile) throws Throwable {
        encryptFile(sourceFile, destFile, false);
    }

    /**
     * Read data from one file and decrypt it, and write the decrypted data to another file
     * in chunks.
     * Here used FileOutputStream to write the decrypted bytes.
     * @param sourceFile filepath to decrypt
     * @param destFile decrypted file's filepath
     * @param fileStartOffset file start offset
     * @param fileEndOffset file end offset
     * @throws Throwable exception from cipher
     */
    public void decryptFile(File sourceFile, File destFile, long fileStartOffset, long fileEndOffset) throws Throwable {
        long startTime = System.currentTimeMillis();
        Cipher buildCipher = CryptoAlgorithm.getAESDecryptionCipher(keyConfig);

        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }

        // The channel shares the RandomAccessFile's position, so the stream made from it starts at
        // fileStartOffset.
        RandomAccessFile raFile = new RandomAccessFile(sourceFile, "r");
        raFile.seek(fileStartOffset);
        InputStream is = Channels.newInputStream(raFile.getChannel());
        FileOutputStream out = new FileOutputStream(destFile);
        CipherInputStream cin = new CipherInputStream(is, buildCipher);
        // toReadSize caps how many decrypted bytes are written. The stream itself runs to the end
        // of the file, and a read of -1 ends the loop early if the file runs out first.
        long toReadSize = fileEndOffset - fileStartOffset;
        byte[] buffer = new byte[(toReadSize < 1024000) ? (int)toReadSize : 1024000];
        double totalRead = 0;
        long prevProgress = 0;
        long currProgress = 0;
        int bytesRead;
        long remainingBytes = toReadSize;

        onProgress(0);

        try {
            while ((bytesRead = cin.read(buffer)) >= 0) {
                out.write(buffer, 0, bytesRead);
                // This counts decrypted bytes written, not ciphertext read; at zero the loop stops
                // even if more ciphertext follows.
                remainingBytes -= bytesRead;
                if (remainingBytes <= 0) {
                    break;
                }
                // Example with toReadSize 2500000 and every read filling the buffer: two reads of
                // 1024000 leave 452000, the buffer becomes a 452000-byte array, and the third read
                // writes the rest and breaks.
                if (remainingBytes < buffer.length) {
                    buffer = new byte[(int) remainingBytes];
                }
                totalRead += bytesRead;
                if (toReadSize > 0) {
                    currProgress = CommonUtil.getInstance().getProgressPercent(totalRead, toReadSize);
                    if (currProgress != prevProgress) {
                        onProgress(currProgress);
                        prevProgress = currProgress;
                    }
                }
            }
        } finally {
            cin.close();
            out.flush();
            out.close();
            is.close();
        }
        long endTime = System.currentTimeMillis();
        String resultStr = sourceFile.getAbsolutePath() + " : Decryption :: \nstart: " + startTime + ", " + new Date(startTime) + "\nend: " + endTime + ", " + new Date(endTime) + "\nduration: " + (endTime - startTime);
        LogUtil.printLog(TAG + "decryptMyFileV2 : " + resultStr);
    }

    /**
     * Decrypts from the start of the file up to fileEndOffset.
     */
    public void decryptFile(File sourceFile, File destFile, long fileEndOffset) throws Throwable {
        decryptFile(sourceFile, destFile, 0, fileEndOffset);
    }

    /**
     * Encrypts into a temporary file beside outFile, then writes that ciphertext onto outFile as
     * Base64. The temporary file is deleted in the finally block whether or not a step fails.
     */
    private void encryptFileWithBase64(File sourceFile, File outFile, boolean isAppend) throws Throwable {
        File tempFile = new File(outFile.getParent(), CryptoUtil.setSiccuraTempExtension(sourceFile.getName()));
        try {
            encryptFile(sourceFile, tempFile, isAppend);
            CryptoUtil.getActualContentHashValueOfFile(tempFile);
            // The 100MB limit is tested on the encrypted temp file. Below it, the ciphertext is
            // encoded in memory. Above it, a file-to-file encoder is used, and the variant depends
            // on whether the OS name contains Windows.
            if (tempFile.length() < 100*1024*1024) { // 100MB
                CryptoUtil.appendStrToFile(CryptoUtil.encodeWithBase64(CryptoUtil.getBytesOfFile(tempFile)), outFile, isAppend);
            } else {
                if (!CryptoUtil.getOsName().contains("Windows")) {
                    File base64File = CryptoUtil.encodeFileWithBase64Android(tempFile);
                    CryptoUtil.appendFileToFile(base64File, outFile, isAppend);
                    base64File.delete();
                } else {
                    File base64File = CryptoUtil.encodeFileWithBase64(tempFile);
                    CryptoUtil.appendFileToFile(base64File, outFile, isAppend);
                    base64File.delete();
                }
            }
        } catch (Exception ex) {
            ex.getMessage();
            throw ex;
        } finally {
            CryptoUtil.deleteFileRecursively(tempFile);
        }
    }

    /***
     * Encrypt the file for the HTML Wrapper
     * First Encrypt with AES
     * Second Encode with Base64
     * @param targetFile filepath to encrypt
     * @param destinationFile encrypted file's filepath
     * @throws Throwable exception from cipher
     * @return encoding algorithm used (1 for Base64)
     */
    public int encryptFileForHtmlWrapper(File targetFile, File destinationFile) throws Throwable {
        // Always Base64 here, whatever the size, and always appended to destinationFile.
        encryptFileWithBase64(targetFile, destinationFile, true);
        return 1;
    }

    /**
     * @throws Throwable exception from cipher
     */
    public void decryptFileOfHtmlWrapper(File sourceFile, File destFile, long fileStartOffset, long fileEndOffset, int encodingAlgo, long actualContentSize) throws Throwable {
        // Code 1 means the slice is Base64, but the 100MB test uses the whole source file's
        // length, not the slice. Below it, the slice is decoded in memory and the plaintext is cut
        // to actualContentSize. Above it, the slice is decoded to a file and stream-decrypted.
        if(encodingAlgo==1){
            if (sourceFile.length() < 100*1024*1024) { // 100MB
                byte[] bytes = CryptoUtil.getBytesOfFile(sourceFile, fileStartOffset, fileEndOffset);
                byte[] bodyDecodedBytes = CryptoUtil.decodeWithBase64(bytes);
                new FileBytesCryptoOperation(keyConfig).decryptFile(bodyDecodedBytes, destFile, actualContentSize);
            } else {
                if (!CryptoUtil.getOsName().contains("Windows")) {
                    File decodedFile = CryptoUtil.decodeWithBase64ChunkedAndroid(sourceFile, fileStartOffset, fileEndOffset);
                    new FileBytesCryptoOperation(keyConfig).decryptFileChunked(decodedFile, destFile, actualContentSize);
                    decodedFile.delete();
                } else {
                    File decodedFile = CryptoUtil.decodeWithBase64Chunked(sourceFile, fileStartOffset, fileEndOffset);
                    new FileBytesCryptoOperation(keyConfig).decryptFileChunked(decodedFile, destFile, actualContentSize);
                    decodedFile.delete();
                }
            }
        }else{
            // Any other code treats the slice as raw ciphertext and stream-decrypts it between the
            // offsets.
            decryptFile(sourceFile, destFile, fileStartOffset, fileEndOffset);
        }
    }
}
