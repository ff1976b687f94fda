/*
 * Extends a multipart HTTP entity so that writing the body reports progress. writeTo wraps the
 * target stream in a CountingOutputStream. That stream forwards each write and then passes the
 * running byte total to the listener given at construction.
 */
package com.dordetix.givling.common.Util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * Class for handle multi part file upload progress
 *
 */
public class AndroidMultiPartEntity extends MultipartEntity {

    private final ProgressListener listener;

    /**
     * Constructor. with listener.
     *
     * @param listener listener
     */
    public AndroidMultiPartEntity(final ProgressListener listener) {
        super();
        this.listener = listener;
    }

    /**
     * Constructor. with listener.
     *
     * @param mode     mode
     * @param listener listener
     */
    public AndroidMultiPartEntity(final HttpMultipartMode mode,
                                  final ProgressListener listener) {
        super(mode);
        this.listener = listener;
    }

    /**
     * Constructor. with listener.
     *
     * @param mode        mode
     * @param boundary    boundary
     * @param charset     charset
     * @param listener    listener
     */
    public AndroidMultiPartEntity(HttpMultipartMode mode, final String boundary, final Charset charset, final ProgressListener listener) {
        super(mode, boundary, charset);
        this.listener = listener;
    }

    /**
     * Get the progress
     *
     * @param out outputStream
     */
    @Override
    public void writeTo(final OutputStream out) throws IOException {
        // The listener is called synchronously inside each write, on the thread doing the upload,
        // so it must be non-null before the body is written.
        super.writeTo(new CountingOutputStream(out, this.listener));
    }

    public interface ProgressListener {
        void transferred(long num);
    }

    /**
     * Counts bytes on their way to the wrapped stream; each writeTo call makes a new instance
     * starting at zero, so every write of the body reports from the beginning.
     */
    public static class CountingOutputStream extends FilterOutputStream {

        private final ProgressListener listener;
        private long transferred;

        public CountingOutputStream(final OutputStream out,
                                    final ProgressListener listener) {
            super(out);
            this.listener = listener;
            this.transferred = 0;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            // The bytes are written first, so a write that throws is never counted or reported.
            out.write(b, off, len);
            this.transferred += len;
            // Reports the cumulative total, not the chunk size: chunks of 4096 and then 100 bytes
            // report 4096 and then 4196.
            this.listener.transferred(this.transferred);
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            this.transferred++;
            this.listener.transferred(this.transferred);
        }
    }
}
