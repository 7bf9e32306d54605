package net.elvilio;

import app.buffer.Buffer;

/** Stand-in for okhttp's WebSocketProtocol: masking and close codes of RFC 6455. */
final class WebSocketProtocol {
    private WebSocketProtocol() {
    }

    /** XORs the cursor's bytes with {@code key}, the first byte of the cursor taking key[0]. */
    static void toggleMask(Buffer.Cursor cursor, byte[] key) {
        int keyIndex = 0;
        do {
            for (int i = cursor.start; i < cursor.end; i++, keyIndex++) {
                cursor.data[i] ^= key[keyIndex % key.length];
            }
        } while (cursor.next() != -1);
    }

    /** Null for a close code that may be sent, else why it may not. */
    static String closeCodeExceptionMessage(int code) {
        if (code < 1000 || code >= 5000) {
            return "Code must be in range [1000,5000): " + code;
        } else if (code >= 1004 && code <= 1006 || code >= 1012 && code <= 2999) {
            return "Code " + code + " is reserved and may not be used.";
        }
        return null;
    }
}
