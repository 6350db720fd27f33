/*
 * Wraps the stream that a multipart body is written to in a counting filter. Each chunk the entity
 * writes passes through unchanged, and the running byte total goes to the ProgressListener after
 * every write. Every writeTo call makes a fresh CountingOutputStream, so a repeated send reports
 * again from zero. The listener must not be null, because every write calls it.
 */
package yw.wemet.ngageapp.chat_util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * A multipart upload body that tells a listener how many bytes have been written so far, so the
 * uploads can show their progress.
 */
public class CustomMultiPartEntity extends MultipartEntity {

    /** Hears the running count of bytes written to the connection. */
    public interface ProgressListener {
        void transferred(long num);
    }

    private final ProgressListener listener;

    public CustomMultiPartEntity(HttpMultipartMode mode, ProgressListener listener) {
        super(mode);
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        super.writeTo(new CountingOutputStream(outstream, listener));
    }

    static class CountingOutputStream extends FilterOutputStream {

        private final ProgressListener listener;
        private long transferred;

        CountingOutputStream(OutputStream out, ProgressListener listener) {
            super(out);
            this.listener = listener;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            // Overridden so the whole chunk goes to the wrapped stream in one call and is counted
            // once; FilterOutputStream's own version would send it byte by byte through
            // write(int), with one listener call per byte.
            out.write(b, off, len);
            transferred += len;
            listener.transferred(transferred);
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            transferred++;
            listener.transferred(transferred);
        }
    }
}
