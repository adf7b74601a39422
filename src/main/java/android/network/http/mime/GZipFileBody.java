/*
 * A multipart file part whose two read paths, getInputStream and writeTo, each open the file
 * afresh and deliver its bytes as stored on disk. The constructors only forward mime type, charset
 * and transfer encoding to FileBody.
 */
package android.network.http.mime;

import org.apache.http.entity.mime.content.FileBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GZipFileBody extends FileBody {

    public GZipFileBody(final File file) {
        super(file);
    }

    public GZipFileBody(final File file, final String mimeType) {
        super(file, mimeType);
    }

    public GZipFileBody(
            final File file,
            final String mimeType, 
            final String charset) {
        super(file, mimeType, charset);
    }

    public GZipFileBody(
            final File file, 
            final String mimeType, 
            final String charset,
            final String transferEncoding) {
        super(file, mimeType, charset, transferEncoding);
    }

    /**
     * Each call opens a new stream, which the caller must close.
     */
    @Override
    public InputStream getInputStream() throws IOException {
        return new FileInputStream(getFile());
    }

    /**
     * Copies the file in 4096-byte chunks and then flushes; a null stream is rejected before the
     * file is opened.
     */
    @Override
    public void writeTo(final OutputStream out) throws IOException {
        if (out == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        final InputStream in = new FileInputStream(this.getFile());
        try {
            byte[] tmp = new byte[4096];
            int l;
            while ((l = in.read(tmp)) != -1) {
                out.write(tmp, 0, l);
            }
            out.flush();
        } finally {
            // The file stream is closed even if a write fails, while the output stream is left
            // open for the caller.
            in.close();
        }
    }
}
