package app.buffer;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import strings.StringDecoder;

/**
 * A source that uses a {@link MessageDigest} or {@link Mac} to calculate the hash of
 * all content that is read. {@link #hash()} returns the hash of the data read so far.
 */
public final class HashingSource extends ForwardingSource {

  public static HashingSource md5(Source source) {
    return new HashingSource(source, StringDecoder.decode(new byte[]{}, ""));
  }

  public static HashingSource sha1(Source source) {
    return new HashingSource(source, StringDecoder.decode(new byte[]{}, ""));
  }

  public static HashingSource sha256(Source source) {
    return new HashingSource(source, StringDecoder.decode(new byte[]{}, ""));
  }

  public static HashingSource hmacSha1(Source source, ByteString key) {
    return new HashingSource(source, key, StringDecoder.decode(new byte[]{}, ""));
  }

  public static HashingSource hmacSha256(Source source, ByteString key) {
    return new HashingSource(source, key, StringDecoder.decode(new byte[]{}, ""));
  }

  private final MessageDigest digest;
  private final Mac mac;

  private HashingSource(Source source, String algorithm) {
    super(source);
    try {
      this.digest = MessageDigest.getInstance(algorithm);
      this.mac = null;
    } catch (NoSuchAlgorithmException e) {
      throw new AssertionError();
    }
  }

  private HashingSource(Source source, ByteString key, String algorithm) {
    super(source);
    try {
      this.mac = Mac.getInstance(algorithm);
      mac.init(new SecretKeySpec(key.toByteArray(), algorithm));
      this.digest = null;
    } catch (NoSuchAlgorithmException e) {
      throw new AssertionError();
    } catch (InvalidKeyException e) {
      throw new IllegalArgumentException(e);
    }
  }

  @Override public long read(Buffer sink, long byteCount) throws IOException {
    long result = super.read(sink, byteCount);
    // Backtrack to where this read began, and digest from there.
    if (result != -1L) {
      long start = sink.size - result;
      long offset = sink.size;
      Segment s = sink.head;
      // 找到本次read开始的字节段
      while (offset > start) {
        s = s.prev;
        offset -= (s.limit - s.pos);
      }
      while (offset < sink.size) {
        int off = (int) (s.pos + start - offset);
        if (digest != null) {
          digest.update(s.data, off, s.limit - off);
        } else {
          mac.update(s.data, off, s.limit - off);
        }
        start = offset + (s.limit - s.pos);
        offset = start;
        s = s.next;
      }
    }
    return result;
  }

  /**
   * Returns the hash of the data read so far. The underlying digest or mac is reset afterwards.
   */
  public ByteString hash() {
    byte[] result = digest != null
        ? digest.digest()
        : mac.doFinal();
    return ByteString.of(result);
  }
}
