/*
 * Frames are built byte by byte, queued in one Buffer and read by the server-side reader; the
 * callback turns each event into a string so that order and content can be compared. The second
 * test gives each bad frame a fresh reader and expects a ProtocolException before any callback.
 */
package net.elvilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ProtocolException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.buffer.Buffer;
import app.buffer.ByteString;

/** A server-side reader reads masked frames and refuses bad ones. */
public class WebSocketReaderTest {
    /**
     * Masking key: byte i of the payload is XORed with KEY[i % 4], so masking again on read gives
     * back the plain bytes.
     */
    private static final byte[] KEY = {0x12, 0x34, 0x56, 0x78};
    private final List<String> events = new ArrayList<>();

    private final WebSocketReader.FrameCallback callback = new WebSocketReader.FrameCallback() {
        public void onReadClose(int code, String reason) { events.add("close " + code + " " + reason); }
        public void onReadMessage(String text) { events.add("text " + text); }
        public void onReadMessage(ByteString bytes) { events.add("binary " + new String(bytes.toByteArray(), StandardCharsets.UTF_8)); }
        public void onPing(ByteString payload) { events.add("ping " + new String(payload.toByteArray(), StandardCharsets.UTF_8)); }
        public void onPong(ByteString payload) { events.add("pong " + new String(payload.toByteArray(), StandardCharsets.UTF_8)); }
    };

    /**
     * b0 holds FIN, the reserved bits and the opcode; the second byte holds the mask bit and a
     * length of 0-125, or 126 when a 16-bit length follows. A 126-byte masked payload gives 0xFE,
     * then 0x00 and 0x7E. No 64-bit form is written, so only lengths up to 65535 come out right.
     */
    private static byte[] frame(int b0, boolean masked, byte[] payload) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(b0);
        out.write((masked ? 0x80 : 0) | Math.min(payload.length, 126));
        if (payload.length > 125) {                     // length code 126: a 16-bit length follows
            // ByteArrayOutputStream keeps the low 8 bits of each int, so these write the high
            // byte, then the low byte.
            out.write(payload.length >> 8);
            out.write(payload.length);
        }
        if (masked) out.write(KEY, 0, 4);
        for (int i = 0; i < payload.length; i++) {
            out.write(masked ? payload[i] ^ KEY[i % 4] : payload[i]);
        }
        return out.toByteArray();
    }

    /**
     * Every frame goes into one source, so successive processNextFrame calls read the frames in
     * order.
     */
    private WebSocketReader reader(byte[]... frames) {
        Buffer source = new Buffer();
        for (byte[] f : frames) source.write(f);
        return new WebSocketReader(false, source, callback);
    }

    @Test
    public void readsMaskedDataAndControlFrames() throws IOException {
        // A text message split in two (0x01 without FIN, then continuation 0x80) with a ping
        // (0x89) between the parts, then binary, pong, and a close whose payload is code 0x03E8
        // (1000) and reason "bye".
        WebSocketReader reader = reader(
                frame(0x01, true, "Hel".getBytes()), frame(0x89, true, "p".getBytes()), frame(0x80, true, "lo".getBytes()),
                frame(0x82, true, "bin".getBytes()), frame(0x8A, true, "q".getBytes()),
                frame(0x88, true, new byte[]{0x03, (byte) 0xE8, 'b', 'y', 'e'}));
        // Four calls cover six frames: the first reads both text parts and the ping between them,
        // and reports the ping before the joined text.
        for (int i = 0; i < 4; i++) reader.processNextFrame();
        assertEquals(List.of("ping p", "text Hello", "binary bin", "pong q", "close 1000 bye"), events);
        assertTrue(reader.closed);
    }

    @Test
    public void refusesBadFrames() throws IOException {
        byte[][] bad = {
                frame(0x83, true, new byte[0]),                 // an unknown opcode
                frame(0xC1, true, "x".getBytes()),              // a reserved bit
                frame(0x81, false, "x".getBytes()),             // unmasked, sent to a server
                frame(0x89, true, new byte[126]),               // a control frame over 125 bytes
                frame(0x09, true, new byte[0]),                 // a fragmented control frame
                frame(0x88, true, new byte[]{0x03, (byte) 0xED}), // close code 1005 may not be sent
        };
        // Each frame gets a fresh reader so that one failure cannot affect the next; fail() shows
        // the events recorded so far.
        for (byte[] f : bad) {
            try {
                reader(f).processNextFrame();
                fail(events.toString());
            } catch (ProtocolException expected) {
            }
        }
        // No callback ran for any bad frame, so each was refused before its payload was delivered.
        assertEquals(List.of(), events);
    }
}
