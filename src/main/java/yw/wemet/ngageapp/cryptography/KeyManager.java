/*
 * Static helper that reads the key file, decrypts it with a key built from the password, and
 * stores the key pair it contains. Any failure along the way ends in false and leaves the stored
 * keys untouched.
 */
package yw.wemet.ngageapp.cryptography;

import android.content.Context;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import yw.wemet.ngageapp.util.PrintUtil;
import yw.wemet.ngageapp.util.UtilFunctions;

/**
 * Brings back the user's own key pair from the key file that CryptoHelper.encryptAndSaveMyKeys
 * wrote (the keys as JSON, encrypted with the user's eight-character backup password).
 */
public class KeyManager {

    /**
     * Only the static method is used; no instance is made.
     */
    private KeyManager() {
    }

    /**
     * Decrypts the key file of the user with the password and, when it opens, keeps the public and
     * private key for the user again. False for a wrong password or a missing or unreadable file.
     */
    public static boolean checkAndSaveKeysIntoShrdPref(Context context, String password) {
        // Only eight-character passwords are accepted; anything else is refused before any file is
        // opened.
        if (password == null || password.length() != 8) {
            return false;
        }
        String xmppUserId = UtilFunctions.getSelfXMPPID();
        // The file name comes from the user's own XMPP id, with dots turned into underscores, plus
        // the CryptoHelper extension.
        String fileName = CryptoHelper.setSiccuraExtension(xmppUserId.replace('.', '_'));
        try {
            StringBuilder data = new StringBuilder();
            // Reads from the app's private file storage; a missing file throws, which the catch
            // turns into false.
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.openFileInput(fileName), "UTF-8"));
            try {
                String line;
                // Lines are joined without separators, so the encrypted text arrives as one line.
                while ((line = reader.readLine()) != null) {
                    data.append(line);
                }
            } finally {
                reader.close();
            }
            // The password repeated four times: eight characters give a 32-character key.
            String key = password + password + password + password;
            String json = CryptoHelper.decryptString(data.toString(), key);
            // A wrong password shows up here as no text, or it fails to parse as JSON below;
            // either way the result is false.
            if (json == null || json.isEmpty()) {
                return false;
            }
            JSONObject keys = new JSONObject(json);
            String publicKey = keys.optString("Pb", "");
            String privateKey = keys.optString("Pr", "");
            // Both keys must be present; no key is stored unless the pair is complete.
            if (publicKey.isEmpty() || privateKey.isEmpty()) {
                return false;
            }
            // The keys are stored under the id recorded in the file, or under the current user's
            // id when none is recorded.
            String owner = keys.optString("Eid", xmppUserId);
            CryptoHelper.setPublicKey(owner, publicKey);
            CryptoHelper.setPrivateKey(owner, privateKey);
            return true;
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            return false;
        }
    }
}
