/*
 * Reads WebSocket frames from source and hands each complete message or control frame to
 * frameCallback. processNextFrame parses one header into the shared fields opcode, isFinalFrame,
 * isControlFrame and frameLength. It then either handles a control frame or assembles a data
 * message, following continuation frames and handling control frames that arrive between
 * fragments. A server reader (isClient false) unmasks payloads in place through maskCursor with
 * the four-byte maskKey. After a close frame, closed is set and readHeader refuses further reads.
 */
package net.elvilio;

import app.buffer.AppContext;
import app.buffer.Buffer;
import app.buffer.ByteString;
import decoder.StringDecoder;
import java.io.IOException;
import java.net.ProtocolException;
import java.util.concurrent.TimeUnit;

final class WebSocketReader {
    public interface FrameCallback {
        void onReadClose(int code, String reason);

        void onReadMessage(String text) throws IOException;

        void onReadMessage(ByteString bytes) throws IOException;

        void onPing(ByteString payload);

        void onPong(ByteString payload);
    }

    /**
     * Set once a close frame has been passed to the callback; it stops the fragment loops and
     * makes readHeader throw.
     */
    boolean closed;
    final boolean isClient;
    boolean isControlFrame;
    boolean isFinalFrame;
    final FrameCallback frameCallback;
    /**
     * Payload length of the current frame; it is never negative and is at most 125 for control
     * frames.
     */
    long frameLength;
    final AppContext source;
    /**
     * Allocated only for a server reader, the only side that accepts masked frames; it stays null
     * for a client.
     */
    private final byte[] maskKey;
    private final Buffer.Cursor maskCursor;
    int opcode;
    /**
     * messageBuffer gathers the payloads of all fragments of one message, while controlBuffer
     * holds a single control payload, so a ping between fragments does not mix into the message.
     */
    private final Buffer messageBuffer = new Buffer();
    private final Buffer controlBuffer = new Buffer();

    WebSocketReader(boolean isClient, AppContext source, FrameCallback frameCallback) {
        if (source ==null) {
            throw new NullPointerException(StringDecoder.decode(new byte[]{},""));
        } else if (frameCallback ==null) {
            throw new NullPointerException(StringDecoder.decode(new byte[]{},""));
        } else {
            this.isClient = isClient;
            this.source = source;
            this.frameCallback = frameCallback;
            this.maskKey = isClient ? null : new byte[4];
            this.maskCursor = !isClient ? new Buffer.Cursor() : null;
        }
    }

    /**
     * A data frame may pull in further frames until the final fragment of its message arrives.
     */
    void processNextFrame() throws IOException {
        this.readHeader();
        if (this.isControlFrame) {
            this.handleControlFrame();
        } else {
            this.readMessage();
        }
    }

    private void readHeader() throws IOException {
        if (this.closed) {
            throw new IOException(StringDecoder.decode(new byte[]{},""));
        } else {
            // The wait for the first header byte runs with no timeout, since a frame may arrive at
            // any time. The finally block restores the old timeout even if the read fails, so the
            // rest of the frame is read with it.
            long timeoutNanos = this.source.timeout().timeoutNanos();
            this.source.timeout().clearTimeout();

            int b0;
            try {
                b0 = this.source.readByte() & 255;
            } finally {
                this.source.timeout().timeout(timeoutNanos, TimeUnit.NANOSECONDS);
            }

            // For example, b0 0x81 gives opcode 1 with FIN set and no control bit, while 0x89
            // gives opcode 9 with FIN and control set; bit 0x08 marks opcodes 8 to 15.
            this.opcode = b0 & 15;
            this.isFinalFrame = (b0 & 128) != 0;
            this.isControlFrame = (b0 & 8) != 0;
            // Control frames may not be fragmented, so a control frame without FIN is rejected.
            if (this.isControlFrame && !this.isFinalFrame) {
                throw new ProtocolException(StringDecoder.decode(new byte[]{},""));
            } else {
                // The three reserved bits must not be set
                boolean reservedFlag1 = (b0 & 64) != 0;
                boolean reservedFlag2 = (b0 & 32) != 0;
                boolean reservedFlag3 = (b0 & 16) != 0;
                if (!reservedFlag1 && !reservedFlag2 && !reservedFlag3) {
                    int b1 = this.source.readByte() & 255;
                    boolean isMasked = (b1 & 128) != 0;
                    // A client only accepts unmasked frames, a server only masked ones
                    if (isMasked == this.isClient) {
                        throw new ProtocolException(this.isClient ? StringDecoder.decode(new byte[]{},"") : StringDecoder.decode(new byte[]{},""));
                    } else {
                         // The low seven bits give the length; 126 means a 16-bit length follows,
                         // and 127 means a 64-bit one. For example, b1 0xFE on a server is masked
                         // with marker 126, and next bytes 0x01 0x00 give 256.
                         this.frameLength = b1 & 127;
                        if ( this.frameLength == 126L) {
                             // readShort is signed, so the mask turns 0xFFFF into 65535 rather
                             // than -1.
                             this.frameLength = this.source.readShort() & 0xffff;
                        } else if ( this.frameLength == 127L) {
                             this.frameLength = this.source.readLong();
                            // A 64-bit length with the top bit set reads as negative and is
                            // rejected.
                            if ( this.frameLength < 0L) {
                                throw new ProtocolException(StringDecoder.decode(new byte[]{},"") + Long.toHexString(this.frameLength) + StringDecoder.decode(new byte[]{},""));
                            }
                        }

                        if ( this.isControlFrame &&  this.frameLength > 125L) {
                            throw new ProtocolException(StringDecoder.decode(new byte[]{},""));
                        } else {
                            // The key sits between the length fields and the payload; isMasked can
                            // only be true here on a server, where maskKey exists.
                            if (isMasked) {
                                this.source.readFully(this.maskKey);
                            }

                        }
                    }
                } else {
                    throw new ProtocolException(StringDecoder.decode(new byte[]{},""));
                }
            }
        }
    }

    private void handleControlFrame() throws IOException {
        if ( this.frameLength > 0L) {
            this.source.readFully(this.controlBuffer,  this.frameLength);
            if (!this.isClient) {
                // Seeking to 0 is right because the previous control payload was fully read out,
                // so this payload starts the buffer.
                this.controlBuffer.readAndWriteUnsafe(this.maskCursor);
                this.maskCursor.seek(0L);
                WebSocketProtocol.toggleMask(this.maskCursor, this.maskKey);
                this.maskCursor.close();
            }
        }

        // Opcode 8 is close, 9 is ping and 10 is pong; any other control opcode is an error.
        switch ( this.opcode) {
            case 8:
                long bufferSize =  this.controlBuffer.size();
                // An empty close payload is reported as code 1005 with an empty reason. A one-byte
                // payload cannot hold the two-byte code and is rejected.
                int code = 1005;
                String reason = "";
                if (bufferSize == 1L) {
                    throw new ProtocolException(StringDecoder.decode(new byte[]{},""));
                }

                if (bufferSize != 0L) {
                    code =  this.controlBuffer.readShort();
                    reason =  this.controlBuffer.readUtf8();
                    // A non-null result aborts with that message before the callback sees the
                    // close.
                    String exceptionMessage = WebSocketProtocol.closeCodeExceptionMessage(code);
                    if (exceptionMessage != null) {
                        throw new ProtocolException(exceptionMessage);
                    }
                }

                this.frameCallback.onReadClose(code, reason);
                // closed is set only after the callback returns, so a callback that throws leaves
                // it false.
                this.closed = true;
                break;
            case 9:
                // Reading the ByteString empties controlBuffer for the next control frame.
                this.frameCallback.onPing( this.controlBuffer.readByteString());
                break;
            case 10:
                this.frameCallback.onPong( this.controlBuffer.readByteString());
                break;
            default:
                throw new ProtocolException(StringDecoder.decode(new byte[]{},"") + Integer.toHexString(this.opcode));
        }

    }

    private void readMessage() throws IOException {
        // The opcode is saved before fragments are read, since continuation headers overwrite
        // this.opcode with 0. Opcode 1 is text decoded as UTF-8, and 2 is binary.
        int opcode =  this.opcode;
        if (opcode != 1 && opcode != 2) {
            throw new ProtocolException(StringDecoder.decode(new byte[]{},"") + Integer.toHexString(opcode));
        } else {
            this.readMessageFragments();
            if (opcode == 1) {
                 this.frameCallback.onReadMessage( this.messageBuffer.readUtf8());
            } else {
                 this.frameCallback.onReadMessage( this.messageBuffer.readByteString());
            }

        }
    }

    /**
     * Control frames between fragments are handled at once. The method returns when a data frame
     * header is loaded or a close frame has set closed.
     */
    private void readUntilNonControlFrame() throws IOException {
        while(!this.closed) {
            this.readHeader();
            if (!this.isControlFrame) {
                return;
            }

            this.handleControlFrame();
        }

    }

    private void readMessageFragments() throws IOException {
        while(!this.closed) {
            if ( this.frameLength > 0L) {
                this.source.readFully(this.messageBuffer,  this.frameLength);
                if (!this.isClient) {
                    this.messageBuffer.readAndWriteUnsafe(this.maskCursor);
                    // Unmasking starts at the newly appended bytes. For example, with 100 bytes
                    // already buffered and a 20-byte fragment, the size is 120 and the cursor
                    // seeks to 100.
                    this.maskCursor.seek(this.messageBuffer.size() -  this.frameLength);
                    WebSocketProtocol.toggleMask(this.maskCursor, this.maskKey);
                    this.maskCursor.close();
                }
            }

            if ( this.isFinalFrame) {
                return;
            }

            this.readUntilNonControlFrame();
            // Every fragment after the first must be a continuation frame with opcode 0.
            if ( this.opcode != 0) {
                throw new ProtocolException(StringDecoder.decode(new byte[]{},"") + Integer.toHexString(this.opcode));
            }
        }

        throw new IOException(StringDecoder.decode(new byte[]{},""));
    }
}
