// Stand-in for part of the fm core library of the WebRTC call SDK (IceLink/WebSync), which no
// registry serves. Only the members this project calls, written from those callers.
package fm;

import java.nio.charset.Charset;

/** Text encodings. */
public class Encoding {
    private static final Encoding UTF8 = new Encoding(Charset.forName("UTF-8"));

    private final Charset charset;

    private Encoding(Charset charset) {
        this.charset = charset;
    }

    public static Encoding getUTF8() {
        return UTF8;
    }

    public byte[] getBytes(String s) {
        return s.getBytes(charset);
    }

    public String getString(byte[] bytes) {
        return new String(bytes, charset);
    }

    public String getString(byte[] bytes, int index, int length) {
        return new String(bytes, index, length, charset);
    }
}
