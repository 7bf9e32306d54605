package app.buffer;

import androidx.annotation.CheckResult;

/**
 * A segment of a buffer.
 *
 * <p>Each segment in a buffer is a circularly-linked list node referencing the following and
 * preceding segments in the buffer.
 *
 * <p>The underlying byte arrays of segments may be shared between segments. Only the owner
 * segment is allowed to append to the array, writing data at {@code limit} and beyond.
 * Positions, limits, prev, and next references are not shared.
 */
final class Segment {
  /** The size of all segments in bytes. */
  static final int SIZE = 8192;

  /** Segments will be shared when doing so avoids {@code arraycopy()} of this many bytes. */
  static final int SHARE_MINIMUM = 1024;

  final byte[] data;

  /** 这个字节段所对应的字节数组的开始字节的索引，inclusive */
  int pos;

  /**
   * 这个字节段所对应的字节数组的结束字节的索引，exclusive，
   * 即未被读的字节在字节数组的索引是{@link #pos}到{@link #limit} - 1
   * 有{@link #limit} - {@link #pos}个字节未被读
   * 可以写的空间有 {@link #SIZE} - {@link #limit}个字节
   * 如下图所示
   * [0] -> [pos - 1]是已经被读过的数据
   * [pos] -> [limit - 1] 是还未被读过的数据
   * [limit] -> [SIZE - 1]是剩余的空间
   */
  int limit;

  /** Next segment in a circularly-linked list. */
  Segment next;

  /** Previous segment in a circularly-linked list. */
  Segment prev;

  /**
   * True if other segments use the same byte array.
   *
   * <p>该字节数组是否被其他字节段共享，默认false</p>
   */
  boolean shared;

  /**
   * True if this segment owns the byte array and can append to it, extending {@code limit}.
   *
   * <p>该字节数组是否属于该字节段，默认true</p>
   */
  boolean owner;

  Segment() {
    this.data = new byte[SIZE];
    this.owner = true;
    this.shared = false;
  }

  Segment(byte[] data, int pos, int limit, boolean shared, boolean owner) {
    this.data = data;
    this.pos = pos;
    this.limit = limit;
    this.shared = shared;
    this.owner = owner;
  }

  /**
   * Returns a new segment that shares the underlying byte array with this. Adjusting pos and limit
   * are safe but writes are forbidden. This also marks the current segment as shared.
   */
  Segment sharedCopy() {
    shared = true;
    return new Segment(data, pos, limit, true, false);
  }

  /** Returns a new segment that has its own private copy of the underlying byte array. */
  Segment unsharedCopy() {
    return new Segment(data.clone(), pos, limit, false, true);
  }

  /**
   * Removes this segment of a circularly-linked list and returns its successor. Returns null if the
   * list is now empty.
   *
   * <p>先将当前字节段从双向链表中移除，
   * 再将next和prev置空
   */
  public @CheckResult Segment unlink() {
    Segment result = next != this
        ? next
        : null;
    prev.next = next;
    next.prev = prev;
    next = null;
    prev = null;
    return result;
  }

  /**
   * Appends {@code segment} after this segment in the circularly-linked list. Returns the pushed
   * segment.
   */
  public Segment insertAfter(Segment segment) {
    segment.prev = this;
    segment.next = next;
    next.prev = segment;
    next = segment;
    return segment;
  }

  /**
   * 将当前字节段拆分成两个字节段，前缀部分的字节段长度为byteCount，
   * 后缀部分留在当前字节段中，长度为(limit - pos) - byteCount
   *
   * <p>前缀部分放在当前字节段的前面，后缀部分则接着前缀部分</p>
   *
   * @return 前缀的字节段
   */
  public Segment split(int byteCount) {
    if (byteCount <= 0 || byteCount > limit - pos) throw new IllegalArgumentException();

    Segment prefix;

    // We have two competing performance goals:
    //  - Avoid copying data. We accomplish this by sharing segments.
    //  - Avoid short shared segments. These are bad for performance because they are readonly and
    //    may lead to long chains of short segments.
    // To balance these goals we only share segments when the copy will be large.
    // 前缀分一个字节段，共享底层的字节数组
    if (byteCount >= SHARE_MINIMUM) {
      prefix = sharedCopy();
    } else {
      // 拷贝到prefix的字节数组中
      prefix = SegmentPool.take();
      System.arraycopy(data, pos, prefix.data, 0, byteCount);
    }

    prefix.limit = prefix.pos + byteCount;
    pos += byteCount;
    prev.insertAfter(prefix);
    return prefix;
  }

  /**
   * 将当前字节段合并到prev中，
   * 合并完后，将当前字节段移除且回收
   */
  public void compact() {
    if (prev == this) throw new IllegalStateException();
    if (!prev.owner) return; // Cannot compact: prev isn't writable.

    // 判断能否合并
    int size = limit - pos;
    int availableByteCount = SIZE - prev.limit + (prev.shared ? 0 : prev.pos);
    if (size > availableByteCount) return;

    // 执行合并
    writeTo(prev, size);

    unlink();
    SegmentPool.recycle(this);
  }

  /**
   * 将当前字节段的从当前位置开始的byteCount个字节写入到sink中，
   * 如果sink的空间不够存储byteCount个字节，则移动sink的数据，合并sink的空余空间
   * 最后将当前字节数组覆盖到sink中
   */
  public void writeTo(Segment sink, int byteCount) {
    // sink必须是字节数组的所有者
    if (!sink.owner) throw new IllegalArgumentException();

    // 将当前字节段的byteCount个字节放入到接收段中
    if (sink.limit + byteCount > SIZE) {
      // We can't fit byteCount bytes at the sink's current position. Shift sink first.
      // 接收段空间不够存放长度为byteCount的当前字节段的数据
      if (sink.shared) throw new IllegalArgumentException();
      if (sink.limit + byteCount - sink.pos > SIZE) throw new IllegalArgumentException();
      // 合并的sink的空闲字节
      System.arraycopy(sink.data, sink.pos, sink.data, 0, sink.limit - sink.pos);
      sink.limit -= sink.pos;
      sink.pos = 0;
    }

    // 将自己的字节数组复制到sink中
    System.arraycopy(data, pos, sink.data, sink.limit, byteCount);
    sink.limit += byteCount;
    pos += byteCount;
  }
}
