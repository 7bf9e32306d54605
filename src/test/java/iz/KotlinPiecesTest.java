/*
 * Checks MathKt's constants against java.lang.Math, reads three switch tables at each KVariance
 * ordinal, reads the first d2 entry of KClassifier's Metadata, and expects TypeOfKt.typeOf() to
 * throw UnsupportedOperationException.
 */
package iz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import kotlin.Metadata;
import kotlin.reflect.KVariance;
import iu.MathKt;

/** The Kotlin constants, typeOf, the variance tables and the class metadata. */
public class KotlinPiecesTest {

    @Test
    public void constantsTablesAndMetadata() {
        // A delta of 0 asks for exactly the same double.
        assertEquals(Math.E, MathKt.E, 0);
        assertEquals(Math.PI, MathKt.PI, 0);
        // the case numbers of IN, INVARIANT, OUT
        assertArrayEquals(new int[]{1, 2, 3}, casesOf(VarianceMappings.$EnumSwitchMapping$0));
        // These two tables give IN and INVARIANT the case numbers opposite to those in the first
        // one.
        assertArrayEquals(new int[]{2, 1, 3}, casesOf(VarianceMappings.$SwitchMap$kotlin$reflect$KVariance));
        assertArrayEquals(new int[]{2, 1, 3}, casesOf(VarianceOrdinals.$EnumSwitchMapping$0));
        assertEquals("Lkotlin/reflect/KClassifier;", KClassifier.class.getAnnotation(Metadata.class).d2()[0]);
        // fail() throws AssertionError, which the catch below also takes, but the class check then
        // rejects it, so a typeOf that returns still fails the test.
        try {
            TypeOfKt.typeOf();
            fail();
        } catch (Throwable expected) {
            assertEquals(UnsupportedOperationException.class, expected.getClass());
        }
    }

    /**
     * Returns the table entries at the ordinals of IN, INVARIANT and OUT, in that order.
     */
    private static int[] casesOf(int[] table) {
        return new int[]{table[KVariance.IN.ordinal()], table[KVariance.INVARIANT.ordinal()], table[KVariance.OUT.ordinal()]};
    }
}
