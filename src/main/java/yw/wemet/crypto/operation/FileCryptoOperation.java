/*
 * Routes each file operation by the key's encVersion. Version 1 goes to FileBytesCryptoOperation,
 * which works in memory, and version 2 goes to ChunkFileCryptoOperation, which streams. A new
 * operation object is created per call, so no progress listeners are attached on this path. Any
 * other version throws CryptoException before a cipher is built.
 */
package yw.wemet.crypto.operation;

import java.io.File;

import yw.wemet.crypto.exception.CryptoException;

public class FileCryptoOperation {
    private AESKeyConfig keyConfig;

    public FileCryptoOperation(AESKeyConfig keyConfig){
        this.keyConfig = keyConfig;
    }

    /**
     * Read data from one file and encrypt it and write the encrypted bytes to another file.
     * Here used FileOutputStream to write encrypted bytes.
     * @param sourceFile filepath to encrypt
     * @param destFile encrypted file's filepath
     * @throws Throwable exception from cipher
     */
    public void encryptFile(File sourceFile, File destFile) throws Throwable {
        // Both targets overwrite destFile rather than appending to it.
        switch (keyConfig.getEncVersion()){
            case 1:
                new FileBytesCryptoOperation(keyConfig).encryptFile(sourceFile, destFile);
                break;
            case 2:
                new ChunkFileCryptoOperation(keyConfig).encryptFile(sourceFile, destFile);
                break;
            default:
                throw new CryptoException("Invalid enc_version");
        }
    }

    /**
     * Decrypts from offset 0 up to fileEndOffset.
     */
    public void decryptFile(File sourceFile, File destFile, long fileEndOffset) throws Throwable {

        switch (keyConfig.getEncVersion()){
            case 1: {
                new FileBytesCryptoOperation(keyConfig).decryptFile(sourceFile, destFile, fileEndOffset);
                break;
            }
            case 2: {
                new ChunkFileCryptoOperation(keyConfig).decryptFile(sourceFile, destFile, fileEndOffset);
                break;
            }
            default:
                throw new CryptoException("Invalid enc_version");
        }
    }

    /**
     * The returned code records how the payload was stored. Version 1 yields 0 for files over
     * 204800000 bytes and 1 otherwise, while version 2 always yields 1. Keep it for
     * decryptFileOfHtmlWrapper.
     */
    public int encryptFileForHtmlWrapper(File targetFile, File destinationFile) throws Throwable {

        switch (keyConfig.getEncVersion()){
            case 1: {
                return new FileBytesCryptoOperation(keyConfig).encryptFileForHtmlWrapper(targetFile, destinationFile);
            }
            case 2: {
                return new ChunkFileCryptoOperation(keyConfig).encryptFileForHtmlWrapper(targetFile, destinationFile);
            }
            default:
                throw new CryptoException("Invalid enc_version");
        }

    }

    /**
     * encodingAlgo and actualContentSize must be the values from encryption, and the key must
     * carry the same encVersion used then.
     */
    public void decryptFileOfHtmlWrapper(File sourceFile, File destFile, long fileStartOffset, long fileEndOffset, int encodingAlgo, long actualContentSize) throws Throwable {
        switch (keyConfig.getEncVersion()){
            case 1: {
                new FileBytesCryptoOperation(keyConfig).decryptFileOfHtmlWrapper(sourceFile, destFile, fileStartOffset, fileEndOffset, encodingAlgo, actualContentSize);
                break;
            }
            case 2: {
                new ChunkFileCryptoOperation(keyConfig).decryptFileOfHtmlWrapper(sourceFile, destFile, fileStartOffset, fileEndOffset, encodingAlgo, actualContentSize);
                break;
            }
            default:
                throw new CryptoException("Invalid enc_version");
        }
    }
}
