/*
 * Encrypts and decrypts files entirely in memory. A file or byte range is read into one array, run
 * through a single update and doFinal of a cipher from CryptoAlgorithm, and written out in one go.
 * The file-level methods build on the byte-level encryptFile and decryptFile. For large wrapped
 * payloads, ChunkFileCryptoOperation calls back into decryptFileChunked, which in turn streams
 * through that class.
 */
package yw.wemet.crypto.operation;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import javax.crypto.Cipher;

import yw.wemet.crypto.CryptoUtil;

public class FileBytesCryptoOperation {
    private AESKeyConfig keyConfig;

    public FileBytesCryptoOperation(AESKeyConfig keyConfig){
        this.keyConfig = keyConfig;
    }

    /**
     * Read data from one file and encrypt it
     * @param sourceFile filepath to encrypt
     * @return encrypted bytes
     * @throws Throwable exception from cipher
     */
    public byte[] encryptFile(File sourceFile) throws Throwable {
        byte[] fileBytes = CryptoUtil.getBytesOfFile(sourceFile);
        Cipher encryptCipher = CryptoAlgorithm.getAESEncryptionCipher(keyConfig);
        // With PKCS5 padding, getOutputSize gives the padded length: 20 input bytes become 32, and
        // 32 become 48. update writes the full blocks and returns their count, and doFinal writes
        // the padded last block straight after them.
        byte[] cipherText = new byte[encryptCipher.getOutputSize(fileBytes.length)];
        int offset = encryptCipher.update(fileBytes, 0, fileBytes.length, cipherText, 0);
        encryptCipher.doFinal(cipherText, offset);
        return cipherText;
    }

    /**
     * Read data from one file and encrypt it and write the encrypted bytes to another file.
     * Here, used FileOutputStream to write encrypted bytes
     * @param sourceFile filepath to encrypt
     * @param destFile encrypted file's filepath
     * @throws Throwable exception from cipher
     */
    public void encryptFile(File sourceFile, File destFile, boolean isAppend) throws Throwable {
        // The whole ciphertext exists before destFile is opened, so a cipher failure leaves the
        // destination untouched.
        byte[] cipherText = encryptFile(sourceFile);

        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }

        // isAppend true keeps the existing content and adds the ciphertext after it.
        // Try-with-resources closes the stream even if write fails.
        try (FileOutputStream fileOuputStream = new FileOutputStream(destFile, isAppend)) {
            fileOuputStream.write(cipherText);
            fileOuputStream.flush();
        }
    }

    public void encryptFile(File sourceFile, File destFile) throws Throwable {
        encryptFile(sourceFile, destFile, false);
    }

    /**
     * Decrypt AES encrypted data
     * @param encryptedBytes encrypted data to decrypt
     * @return decrypted bytes
     * @throws Throwable exception from cipher
     */
    public byte[] decryptFile(byte[] encryptedBytes) throws Throwable {
        Cipher decryptCipher = CryptoAlgorithm.getAESDecryptionCipher(keyConfig);
        // For decryption, getOutputSize is only an upper bound, because the padding to strip is
        // known only after doFinal. For example, 32 encrypted bytes give a 32-byte array; if the
        // plaintext was 20 bytes, ptLength ends at 20 and a trimmed copy is returned.
        byte[] plainText = new byte[decryptCipher.getOutputSize(encryptedBytes.length)];
        int ptLength = decryptCipher.update(encryptedBytes, 0, encryptedBytes.length, plainText, 0);
        ptLength += decryptCipher.doFinal(plainText, ptLength);
        return ptLength == plainText.length ? plainText : Arrays.copyOf(plainText, ptLength);
    }

    /**
     * Read data from one file and decrypt it
     * @param sourceFile filepath to decrypt
     * @param fileStartOffset file start offset
     * @param fileEndOffset file end offset
     * @return byte array
     * @throws Throwable exception from cipher
     */
    public byte[] decryptFile(File sourceFile, long fileStartOffset, long fileEndOffset) throws Throwable {
        // The whole range between the offsets is read into memory before decryption starts.
        byte[] fileBytes = CryptoUtil.getBytesOfFile(sourceFile, fileStartOffset, fileEndOffset);
        return decryptFile(fileBytes);
    }

    /**
     * Decrypt the given bytes and write the decrypted data to a file
     * @param decryptedBytes encrypted bytes to decrypt
     * @param destFile decrypted file's filepath
     * @param actualContentSize original content's size before encryption
     * @throws Throwable exception from cipher
     */
    public void decryptFile(byte[] decryptedBytes, File destFile, long actualContentSize) throws Throwable {
        byte[] plainText = decryptFile(decryptedBytes);

        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }
        try (FileOutputStream fileOutputStream = new FileOutputStream(destFile)) {
            // Only the first actualContentSize bytes are written. That size must not exceed the
            // decrypted length, or write throws IndexOutOfBoundsException, and the int cast limits
            // it to the int range.
            fileOutputStream.write(plainText, 0, (int)actualContentSize);
            fileOutputStream.flush();
        }
    }

    /**
     * Read data from one file and decrypt it, and write the decrypted data to another file
     * @param sourceFile filepath to decrypt
     * @param destFile decrypted file's filepath
     * @param fileStartOffset file start offset
     * @param fileEndOffset file end offset
     * @throws Throwable exception from cipher
     */
    public void decryptFile(File sourceFile, File destFile, long fileStartOffset, long fileEndOffset) throws Throwable {
        byte[] plainText = decryptFile(sourceFile, fileStartOffset, fileEndOffset);

        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }
        try (FileOutputStream fileOutputStream = new FileOutputStream(destFile)) {
            // Unlike the overload above, the full decrypted array is written with no size cut.
            fileOutputStream.write(plainText);
            fileOutputStream.flush();
        }
    }

    public void decryptFile(File sourceFile, File destFile, long fileEndOffset) throws Throwable {
        decryptFile(sourceFile, destFile, 0, fileEndOffset);
    }

    private void encryptFileWithBase64(File sourceFile, File outFile, boolean isAppend) throws Throwable {
        byte[] cipherText = encryptFile(sourceFile);
        // The ciphertext and its Base64 text are both held in memory at once.
        String encodedData = CryptoUtil.encodeWithBase64(cipherText);
        CryptoUtil.appendStrToFile(encodedData, outFile, isAppend);
    }

    /***
     * Encrypt the file for the HTML Wrapper
     * First Encrypt with AES
     * Second Encode with Base64 (files larger than 204800000 bytes are only encrypted)
     * @param targetFile filepath to encrypt
     * @param destinationFile encrypted file's filepath
     * @throws Throwable exception from cipher
     * @return encoding algorithm used (0 for AES only, 1 for Base64)
     */
    public int encryptFileForHtmlWrapper(File targetFile, File destinationFile) throws Throwable {
        // Above 204800000 bytes, the file is appended as raw ciphertext and 0 is returned;
        // otherwise Base64 text is appended and 1 is returned. That code must come back as
        // encodingAlgo when decrypting.
        if (targetFile.length() > 204800000L) {
            encryptFile(targetFile, destinationFile, true);
            return 0;
        }

        encryptFileWithBase64(targetFile, destinationFile, true);
        return 1;
    }

    /**
     * @throws Throwable exception from cipher
     */
    public void decryptFileOfHtmlWrapper(File sourceFile, File destFile, long fileStartOffset, long fileEndOffset, int encodingAlgo, long actualContentSize) throws Throwable {
        // The slice is read once. Code 1 Base64-decodes it first, and every other code treats it
        // as raw ciphertext. Both paths cut the output to actualContentSize.
        byte[] bytes = CryptoUtil.getBytesOfFile(sourceFile, fileStartOffset, fileEndOffset);
        if(encodingAlgo==1){
            byte[] bodyDecodedBytes = CryptoUtil.decodeWithBase64(bytes);
            decryptFile(bodyDecodedBytes, destFile, actualContentSize);
        }else{
            decryptFile(bytes, destFile, actualContentSize);
        }
    }


    /**
     * Decrypt a whole file in chunks and delete the source file afterwards.
     */
    public void decryptFileChunked(File file, File fileWithoutSize, long actualContentSize) {
        // Streams the whole file, from 0 to its length, into fileWithoutSize, then deletes the
        // input. A failure skips the delete and surfaces as an unchecked RuntimeException that
        // wraps the cause.
        try {
            new ChunkFileCryptoOperation(keyConfig).decryptFile(file, fileWithoutSize, 0, file.length());
            file.delete();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }
}
