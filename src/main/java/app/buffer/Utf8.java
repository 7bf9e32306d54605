package app.buffer;

import strings.StringDecoder;

/** Essential APIs for working with UTF-8 encoded byte strings. */
public final class Utf8 {
  private Utf8() {
  }

  /**
   * Returns the number of bytes used by {@code string} in UTF-8 encoding, where {@code beginIndex}
   * starts from (inclusive) and {@code endIndex} ends at (exclusive).
   *
   * @param string the encoded string.
   * @param beginIndex the beginning index, inclusive.
   * @param endIndex the ending index, exclusive.
   */
  public static long size(String string, int beginIndex, int endIndex) {
    if (string == null) throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, ""));
    if (beginIndex < 0) {
      throw new IllegalArgumentException(
          StringDecoder.decode(new byte[]{}, "") + beginIndex);
    }
    if (endIndex < beginIndex) {
      throw new IllegalArgumentException(
          StringDecoder.decode(new byte[]{}, "") + endIndex + StringDecoder.decode(new byte[]{}, "") + beginIndex);
    }
    if (endIndex > string.length()) {
      throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + endIndex
          + StringDecoder.decode(new byte[]{}, "") + string.length());
    }

    long result = 0;
    for (int i = beginIndex; i < endIndex; ) {
      char c = string.charAt(i);

      // 1 byte for ASCII characters.
      if (c < 0x80) {
        result++;
        i++;
        continue;
      }

      // 2 bytes for characters below U+0800.
      if (c < 0x800) {
        result += 2;
        i++;
        continue;
      }

      // 3 bytes for other characters outside the surrogate range.
      if (c < Character.MIN_SURROGATE || c > Character.MAX_SURROGATE) {
        result += 3;
        i++;
        continue;
      }

      // 4 bytes for a well-formed supplementary character.
      int low = i + 1 < endIndex
          ? string.charAt(i + 1)
          : 0;
      if (c <= Character.MAX_HIGH_SURROGATE && low >= Character.MIN_LOW_SURROGATE
          && low <= Character.MAX_LOW_SURROGATE) {
        result += 4;
        i += 2;
        continue;
      }

      // Invalid surrogate.
      result++;
      i++;
    }
    return result;
  }

  /**
   * Returns the number of bytes used by {@code string} in UTF-8 encoding.
   */
  public static long size(String string) {
    return size(string, 0, string.length());
  }
}
