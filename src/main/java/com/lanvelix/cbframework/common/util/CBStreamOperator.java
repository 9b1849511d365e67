/*
 * Closes streams quietly and reads an input stream to its end into a byte array, optionally
 * closing it in a finally so the stream is closed even when a read throws.
 */
package com.lanvelix.cbframework.common.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class CBStreamOperator {

    /**
     * A null stream is ignored and an IOException from close is swallowed, so this can run in
     * finally blocks without hiding the exception already in flight.
     */
    public static void close(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignore) {
            }
        }
    }

    public static byte[] getInputStreamBytes(InputStream in) throws IOException {
        return getInputStreamBytes(in, false);
    }

    public static byte[] getInputStreamBytes(InputStream in, boolean close) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Copies in chunks of up to 8192 bytes until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            if (close) {
                close(in);
            }
        }
    }
}
