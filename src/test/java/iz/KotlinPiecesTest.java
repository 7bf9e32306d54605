package iz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import kotlin.Metadata;
import iu.MathKt;

/** Job 30: the Kotlin constants, typeOf, the variance tables and the class metadata. */
public class KotlinPiecesTest {

    @Test
    public void constantsTablesAndMetadata() {
        assertEquals(Math.E, MathKt.E, 0);
        assertEquals(Math.PI, MathKt.PI, 0);
        // IN, INVARIANT, OUT in ordinal order
        assertArrayEquals(new int[]{1, 2, 3}, VarianceMappings.$EnumSwitchMapping$0);
        assertArrayEquals(new int[]{2, 1, 3}, VarianceMappings.$SwitchMap$iz$w_2);
        assertArrayEquals(new int[]{2, 1, 3}, VarianceOrdinals.$EnumSwitchMapping$0);
        assertEquals("Lkotlin/reflect/KClassifier;", KClassifier.class.getAnnotation(Metadata.class).d2()[0]);
        try {
            TypeOfKt.typeOf();
            fail();
        } catch (Throwable expected) {
            assertEquals(UnsupportedOperationException.class, expected.getClass());
        }
    }
}
