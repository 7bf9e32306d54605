/*
 * Equality here is by identity, unlike okio's ByteString, which compares content.
 */
package app.buffer;

/** Stand-in for okio's ByteString: an immutable run of bytes. */
public final class ByteString {
    private final byte[] data;

    private ByteString(byte[] data) {
        this.data = data;
    }

    public static ByteString of(byte[] data) {
        return new ByteString(data.clone());
    }

    public byte[] toByteArray() {
        return data.clone();
    }
}
