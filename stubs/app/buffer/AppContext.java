/*
 * Only these reads are declared; okio's BufferedSource has many more.
 */
package app.buffer;

import java.io.IOException;

/** Stand-in for okio's BufferedSource (renamed): a source read by whole values. */
public interface AppContext extends Source {
    /** The source's timeout. */
    Timeout timeout();

    byte readByte() throws IOException;

    short readShort() throws IOException;

    long readLong() throws IOException;

    void readFully(byte[] sink) throws IOException;

    /** Reads exactly {@code byteCount} bytes into {@code sink}. */
    void readFully(Buffer sink, long byteCount) throws IOException;
}
