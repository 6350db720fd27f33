/*
 * Connects the MSAL token cache to one file in getFilesDir. The file is read once, in the
 * constructor, into data; beforeCacheAccess deserializes that held string, and afterCacheAccess
 * refreshes it from the cache and rewrites the whole file. A missing, empty or unreadable file
 * leaves data null or empty, so the cache starts empty.
 */
package yw.wemet.ngageapp.microsoftoauth;

import com.microsoft.aad.msal4j.ITokenCacheAccessAspect;
import com.microsoft.aad.msal4j.ITokenCacheAccessContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.PrintUtil;

/**
 * Keeps the Microsoft sign-in token cache in a file of the app's own storage, so the tokens
 * outlive the process: the cache is read from the file before each use and written back when a
 * use changed it.
 */
public class TokenCacheAspect implements ITokenCacheAccessAspect {

    private final File file;
    /**
     * Serialized cache kept in memory between accesses; it stays the source for beforeCacheAccess
     * even when writing the file fails.
     */
    private String data;

    public TokenCacheAspect(String fileName) {
        file = new File(MainApp.getInstance().getFilesDir(), fileName);
        data = read(file);
    }

    @Override
    public void beforeCacheAccess(ITokenCacheAccessContext context) {
        // Skipped when nothing was stored yet, so deserialize is never fed an empty string.
        if (data != null && !data.isEmpty()) {
            context.tokenCache().deserialize(data);
        }
    }

    @Override
    public void afterCacheAccess(ITokenCacheAccessContext context) {
        // Calls that did not change the cache cost no file write.
        if (!context.hasCacheChanged()) {
            return;
        }
        data = context.tokenCache().serialize();
        try {
            // The stream truncates and overwrites the file; a failure is logged and the in-memory
            // data keeps the new value.
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data.getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
        }
    }

    private static String read(File file) {
        if (!file.isFile()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                // Sized from the file length cast to int, so the whole file is read in one buffer.
                byte[] bytes = new byte[(int) file.length()];
                int off = 0;
                // read may return fewer bytes than asked, so it loops until the buffer is full or
                // the stream ends; on early end only the off bytes read are decoded.
                while (off < bytes.length) {
                    int n = in.read(bytes, off, bytes.length - off);
                    if (n < 0) {
                        break;
                    }
                    off += n;
                }
                return new String(bytes, 0, off, StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            PrintUtil.printStackTrace(e);
            return null;
        }
    }
}
