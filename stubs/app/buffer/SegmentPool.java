package app.buffer;

/** Stand-in for okio's SegmentPool: keeps unused segments to be taken again. */
final class SegmentPool {
    /** The most bytes the pool keeps. */
    static final long MAX_SIZE = 64 * 1024;

    static Segment next;
    static long byteCount;

    private SegmentPool() {
    }

    static synchronized Segment take() {
        if (next == null) return new Segment();
        Segment result = next;
        next = result.next;
        result.next = null;
        byteCount -= Segment.SIZE;
        return result;
    }

    static synchronized void recycle(Segment segment) {
        if (segment.next != null || segment.prev != null) throw new IllegalArgumentException();
        if (segment.shared || byteCount + Segment.SIZE > MAX_SIZE) return;
        byteCount += Segment.SIZE;
        segment.next = next;
        segment.pos = 0;
        segment.limit = 0;
        next = segment;
    }
}
