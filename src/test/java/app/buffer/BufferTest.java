/*
 * Plain JUnit tests of the buffer package. They check Utf8.size's byte counts and range checks,
 * and how Buffer.write moves bytes between buffers: copying small runs and compacting them into
 * one segment, and sharing the segment of a large run. The last test checks that the HashingSource
 * factories fail with an AssertionError.
 */
package app.buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

/** Utf8.size, HashingSource, and Segment split/compact as a Buffer moves bytes. */
public class BufferTest {

    @Test
    public void utf8SizeCountsEachCharacterAndRefusesBadRanges() {
        // One character each of 1, 2, 3 and 4 UTF-8 bytes gives 10.
        assertEquals(1 + 2 + 3 + 4, Utf8.size("a\u00e9\u20ac\ud83d\ude00"));
        // An unpaired surrogate counts as one byte rather than as part of a pair.
        assertEquals(1, Utf8.size("\ud83d"));            // a lone high surrogate
        assertEquals(2, Utf8.size("\ude00\ud83d"));      // a low before a high: two bad ones
        // The range 1 to 3 covers "y" (1 byte) and "é" (2 bytes), giving 3.
        assertEquals(3, Utf8.size("xy\u00e9", 1, 3));
        // A negative start, an end before the start, and an end past the length are each refused.
        for (int[] range : new int[][]{{-1, 1}, {2, 1}, {0, 4}}) {
            try {
                Utf8.size("abc", range[0], range[1]);
                fail(Arrays.toString(range));
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void smallMovesSplitByCopyingAndCompactIntoOneSegment() throws Exception {
        Buffer source = new Buffer().write("0123456789".getBytes());
        Buffer sink = new Buffer();
        // Moves the first four bytes, leaving six in the source.
        sink.write(source, 4);
        assertEquals(4, sink.size());
        assertEquals(6, source.size());
        sink.write(new Buffer().write("ab".getBytes()), 2);
        sink.write(source, 6);
        // Compacting leaves a single segment, which links to itself in the circular list.
        assertSame(sink.head, sink.head.next);           // compacted into the first segment
        assertEquals("0123ab456789", sink.readUtf8());
    }

    @Test
    public void largeMovesShareTheSegmentInsteadOfCopying() throws Exception {
        byte[] data = new byte[3000];
        Arrays.fill(data, (byte) 'x');
        Buffer source = new Buffer().write(data);
        Buffer sink = new Buffer();
        // A 2000-byte move passes the source's segment over instead of copying it.
        sink.write(source, 2000);
        assertTrue(sink.head.shared);
        // Both buffers point at the same byte array; the shared flag marks that it must not be
        // written in place.
        assertSame(sink.head.data, source.head.data);
        assertEquals(2000, sink.readUtf8().length());
        assertEquals(1000, source.readUtf8().length());
    }

    @Test
    public void hashingSourceNamesItsAlgorithmByHiddenStrings() {
        // The algorithm names are hidden strings, "" at run time: no digest has that name.
        try {
            // The factory fails with an AssertionError because no digest exists under the name it
            // asks for.
            HashingSource.md5(new Buffer());
            fail();
        } catch (AssertionError expected) {
        }
        try {
            HashingSource.hmacSha256(new Buffer(), ByteString.of(new byte[]{1}));
            fail();
        } catch (AssertionError expected) {
        }
    }
}
