/*
 * Computes, for each signing certificate of this package, a short hash of the package name and
 * certificate. getAppSignatures reads the signatures from the package manager and passes each one,
 * with the package name, to hash. hash joins them, takes SHA-256, keeps the first bytes and
 * Base64-encodes them down to 11 characters.
 */
package yw.wemet.ngageapp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import yw.wemet.ngageapp.util.PrintUtil;

/**
 * The 11-character hashes of this app's package name and signing certificates that an SMS must
 * end with for the verification code to be read automatically.
 */
public class AppSignatureHelper {

    private static final int NUM_HASHED_BYTES = 9;
    private static final int NUM_BASE64_CHAR = 11;

    private final Context context;

    public AppSignatureHelper(Context context) {
        this.context = context;
    }

    /**
     * One hash per signing certificate; empty when the package cannot be read.
     */
    @SuppressWarnings("deprecation")
    public ArrayList<String> getAppSignatures() {
        ArrayList<String> hashes = new ArrayList<>();
        try {
            String packageName = context.getPackageName();
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null) {
                return hashes;
            }
            for (Signature signature : signatures) {
                // toCharsString gives the certificate as hex text, which is what goes into the
                // hash.
                String hash = hash(packageName, signature.toCharsString());
                if (hash != null) {
                    hashes.add(hash);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            PrintUtil.printStackTrace(e);
        }
        return hashes;
    }

    private static String hash(String packageName, String signature) {
        // Package name and certificate text are joined by one space, so the input is exactly the
        // package name, a space, then the hex.
        String appInfo = packageName + " " + signature;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(appInfo.getBytes(StandardCharsets.UTF_8));
            byte[] hashSignature = new byte[NUM_HASHED_BYTES];
            // Only the first 9 of SHA-256's 32 bytes are kept; 9 bytes are 72 bits, which Base64
            // writes as exactly 12 characters with no padding needed.
            System.arraycopy(digest.digest(), 0, hashSignature, 0, NUM_HASHED_BYTES);
            String base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP);
            // The 12th character is dropped to leave 11; NO_WRAP keeps a line break out of the
            // encoded text.
            return base64Hash.substring(0, NUM_BASE64_CHAR);
        } catch (NoSuchAlgorithmException e) {
            // A missing SHA-256 gives null, and getAppSignatures then skips that certificate.
            PrintUtil.printStackTrace(e);
            return null;
        }
    }
}
