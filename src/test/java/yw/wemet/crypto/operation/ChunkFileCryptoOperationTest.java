/*
 * Round-trips a 2,500,000-byte random file through ChunkFileCryptoOperation. One instance
 * encrypts, with a listener that records each progress value. A fresh instance on the same
 * AESKeyConfig decrypts, and the output must equal the input. Using a second instance shows that
 * decryption needs only the key config, not state left by the encryptor.
 */
package yw.wemet.crypto.operation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import yw.wemet.crypto.CryptoConstant;

/**
 * Secure-gallery files are encrypted in chunks and come back byte for byte; the progress reported
 * on the way is whole percents, rising, ending at 100.
 */
public class ChunkFileCryptoOperationTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fileRoundTripsAndEncryptionReportsRisingPercents() throws Throwable {
        byte[] content = new byte[2_500_000];
        // Seed 7 gives the same bytes on every run, so a failure can be repeated.
        new Random(7).nextBytes(content);
        File plain = tmp.newFile("photo.jpg");
        Files.write(plain.toPath(), content);
        File encrypted = new File(tmp.getRoot(), "photo.jpg.enc");
        File decrypted = new File(tmp.getRoot(), "out/photo.jpg");

        AESKeyConfig key = new AESKeyConfig("k3D4w9yAq4Rxfn2uaK3g0i0yIt7Hciq1", CryptoConstant.ENC_V2, "iv16bytesForTest");
        ChunkFileCryptoOperation encrypt = new ChunkFileCryptoOperation(key);
        List<Long> progress = new ArrayList<>();
        encrypt.addListener(progress::add);
        encrypt.encryptFile(plain, encrypted);

        // An encryptor that only copied the file would still round-trip; this check rules that
        // out.
        assertFalse(java.util.Arrays.equals(content, Files.readAllBytes(encrypted.toPath())));
        new ChunkFileCryptoOperation(key).decryptFile(encrypted, decrypted, encrypted.length());
        assertArrayEquals(content, Files.readAllBytes(decrypted.toPath()));

        assertEquals(Long.valueOf(0), progress.get(0));
        assertEquals(Long.valueOf(100), progress.get(progress.size() - 1));
        // The check is strictly greater, so a percent reported twice fails: between the first 0
        // and the last 100, every report must rise.
        for (int i = 1; i < progress.size(); i++)
            assertTrue(progress.get(i) > progress.get(i - 1));
    }
}
