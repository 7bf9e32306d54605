/*
 * Writes land in the tail at head.prev, taking a pooled segment when that tail is full or not
 * owned. Reads consume from head and give emptied segments back to SegmentPool. write(Buffer,
 * long) moves whole segments and splits only a partly moved first one.
 */
package app.buffer;

import java.io.EOFException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for okio's Buffer: bytes kept in a circular list of {@link Segment}s, the head read
 * first. It is its own buffered source.
 */
public final class Buffer implements AppContext {
    Segment head;
    long size;

    private final Timeout timeout = new Timeout();

    public long size() {
        return size;
    }

    @Override
    public Timeout timeout() {
        return timeout;
    }

    /** Returns a tail segment with room for {@code minimumCapacity} more bytes. */
    Segment writableSegment(int minimumCapacity) {
        if (head == null) {
            head = SegmentPool.take();
            head.next = head;
            head.prev = head;
            return head;
        }
        Segment tail = head.prev;
        if (tail.limit + minimumCapacity > Segment.SIZE || !tail.owner) {
            tail = tail.insertAfter(SegmentPool.take());
        }
        return tail;
    }

    public Buffer write(byte[] source) {
        int offset = 0;
        while (offset < source.length) {
            Segment tail = writableSegment(1);
            int count = Math.min(source.length - offset, Segment.SIZE - tail.limit);
            System.arraycopy(source, offset, tail.data, tail.limit, count);
            tail.limit += count;
            offset += count;
        }
        size += source.length;
        return this;
    }

    /** Moves {@code byteCount} bytes from the head of {@code source} to the tail of this buffer. */
    public void write(Buffer source, long byteCount) {
        if (source == this) throw new IllegalArgumentException("source == this");
        // okio throws ArrayIndexOutOfBoundsException for a bad count here; this stub throws
        // IllegalArgumentException.
        if (byteCount < 0 || byteCount > source.size) throw new IllegalArgumentException("byteCount " + byteCount);
        while (byteCount > 0) {
            Segment first = source.head;
            if (byteCount < first.limit - first.pos) {
                Segment tail = head != null ? head.prev : null;
                if (tail != null && tail.owner
                        && byteCount + tail.limit - (tail.shared ? 0 : tail.pos) <= Segment.SIZE) {
                    first.writeTo(tail, (int) byteCount);
                    source.size -= byteCount;
                    size += byteCount;
                    return;
                }
                source.head = first.split((int) byteCount);
                first = source.head;
            }
            long moved = first.limit - first.pos;
            source.head = first.unlink();
            if (head == null) {
                head = first;
                first.next = first;
                first.prev = first;
            } else {
                head.prev.insertAfter(first).compact();
            }
            source.size -= moved;
            size += moved;
            byteCount -= moved;
        }
    }

    @Override
    public long read(Buffer sink, long byteCount) {
        if (byteCount < 0) throw new IllegalArgumentException("byteCount < 0: " + byteCount);
        if (size == 0) return -1L;
        long count = Math.min(byteCount, size);
        sink.write(this, count);
        return count;
    }

    @Override
    public void readFully(Buffer sink, long byteCount) throws EOFException {
        if (size < byteCount) {
            sink.write(this, size);
            throw new EOFException();
        }
        sink.write(this, byteCount);
    }

    @Override
    public byte readByte() throws EOFException {
        if (size == 0) throw new EOFException();
        Segment segment = head;
        byte b = segment.data[segment.pos++];
        size--;
        if (segment.pos == segment.limit) {
            head = segment.unlink();
            SegmentPool.recycle(segment);
        }
        return b;
    }

    @Override
    public short readShort() throws EOFException {
        if (size < 2) throw new EOFException();
        return (short) ((readByte() & 0xff) << 8 | (readByte() & 0xff));
    }

    @Override
    public long readLong() throws EOFException {
        if (size < 8) throw new EOFException();
        long result = 0;
        for (int i = 0; i < 8; i++) {
            result = result << 8 | (readByte() & 0xffL);
        }
        return result;
    }

    @Override
    public void readFully(byte[] sink) throws EOFException {
        // okio reads the bytes that are there before it throws EOFException; here a short buffer
        // throws first and consumes nothing.
        if (size < sink.length) throw new EOFException();
        for (int i = 0; i < sink.length; i++) {
            sink[i] = readByte();
        }
    }

    private byte[] readByteArray() throws EOFException {
        byte[] result = new byte[(int) size];
        readFully(result);
        return result;
    }

    public String readUtf8() throws EOFException {
        return new String(readByteArray(), StandardCharsets.UTF_8);
    }

    /** Reads the rest as a ByteString. */
    public ByteString readByteString() throws EOFException {
        return ByteString.of(readByteArray());
    }

    /** Opens {@code cursor} on this buffer, to write its bytes in place. */
    public Cursor readAndWriteUnsafe(Cursor cursor) {
        if (cursor.buffer != null) throw new IllegalStateException("already attached to a buffer");
        cursor.buffer = this;
        return cursor;
    }

    @Override
    public void close() {
    }

    /** Stand-in for okio's UnsafeCursor: the bytes of one segment at a time, {@code data[start..end)}. */
    public static final class Cursor implements java.io.Closeable {
        public Buffer buffer;
        public long offset = -1L;
        public byte[] data;
        public int start = -1;
        public int end = -1;
        private Segment segment;

        /** Moves to {@code offset}; returns the bytes readable from there in this segment, or -1. */
        public int seek(long offset) {
            if (offset < -1 || offset > buffer.size) throw new ArrayIndexOutOfBoundsException("offset " + offset);
            if (offset == -1 || offset == buffer.size) {
                segment = null;
                this.offset = offset;
                data = null;
                start = -1;
                end = -1;
                return -1;
            }
            Segment s = buffer.head;
            long segmentOffset = 0;
            while (offset >= segmentOffset + (s.limit - s.pos)) {
                segmentOffset += s.limit - s.pos;
                s = s.next;
            }
            segment = s;
            this.offset = offset;
            // okio's read-write cursor copies a shared segment before exposing it; this one hands
            // out the segment's array as is, so writes through data reach every buffer sharing it.
            data = s.data;
            start = s.pos + (int) (offset - segmentOffset);
            end = s.limit;
            return end - start;
        }

        /** Moves to the next segment; -1 at the end of the buffer. */
        public int next() {
            if (offset == buffer.size) throw new IllegalStateException();
            return seek(offset == -1 ? 0 : offset + (end - start));
        }

        @Override
        public void close() {
            buffer = null;
            segment = null;
            offset = -1L;
            data = null;
            start = -1;
            end = -1;
        }
    }
}
