package app.buffer;

import java.io.Closeable;
import java.io.IOException;

/** Stand-in for okio's Source: a stream of bytes read into a Buffer. */
public interface Source extends Closeable {
    /** Moves at most {@code byteCount} bytes into {@code sink}; -1 when exhausted. */
    long read(Buffer sink, long byteCount) throws IOException;
}
