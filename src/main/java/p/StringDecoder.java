/*
 * The same UTF-8 reading under the short name d; the key never changes the string returned.
 */
package p;

import java.nio.charset.StandardCharsets;

/** Reads a hidden string: the bytes as UTF-8. No key is applied. */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String d(byte[] data, String key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
