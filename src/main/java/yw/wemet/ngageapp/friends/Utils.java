package yw.wemet.ngageapp.friends;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static stream helpers.
 */
public class Utils {
    /**
     * Copies everything from the input stream to the output stream. A read or write error reaches
     * the caller.
     */
    public static void CopyStream(InputStream is, OutputStream os) throws IOException {
        // Copies in 1024-byte chunks. Neither stream is closed.
        byte[] buffer = new byte[1024];
        int len;
        while ((len = is.read(buffer, 0, buffer.length)) != -1) {
            os.write(buffer, 0, len);
        }
    }
}
