package yw.wemet.ngageapp.friends;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static stream helpers.
 */
public class Utils {
    /**
     * Copies everything from the input stream to the output stream, ignoring errors.
     */
    public static void CopyStream(InputStream is, OutputStream os) {
        try {
            // Copies in 1024-byte chunks. Any exception stops the copy without notice. Neither
            // stream is closed.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer, 0, buffer.length)) != -1) {
                os.write(buffer, 0, len);
            }
        } catch (Exception e) {
        }
    }
}
