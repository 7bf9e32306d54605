/*
 * Builds two lookup tables at class load, each indexed by KVariance ordinal and mapping a variance
 * to a small case number.
 */
package iz;

import kotlin.Metadata;
import kotlin.reflect.KVariance;

@Metadata(
   mv = {1, 5, 1},
   k = 3
)
public final class VarianceMappings {
   public static final int[] $EnumSwitchMapping$0 = new int[KVariance.values().length];
   public static final int[] $SwitchMap$kotlin$reflect$KVariance;

   // Ordinal-to-case tables for switches over the variance enum
   static {
      // First table: IN is 1, INVARIANT is 2, OUT is 3, and any ordinal not listed stays 0.
      $EnumSwitchMapping$0[KVariance.IN.ordinal()] = 1;
      $EnumSwitchMapping$0[KVariance.INVARIANT.ordinal()] = 2;
      $EnumSwitchMapping$0[KVariance.OUT.ordinal()] = 3;
      $SwitchMap$kotlin$reflect$KVariance = new int[KVariance.values().length];
      // Second table uses another order, with INVARIANT as 1, IN as 2 and OUT as 3, so the two
      // tables are not interchangeable.
      $SwitchMap$kotlin$reflect$KVariance[KVariance.INVARIANT.ordinal()] = 1;
      $SwitchMap$kotlin$reflect$KVariance[KVariance.IN.ordinal()] = 2;
      $SwitchMap$kotlin$reflect$KVariance[KVariance.OUT.ordinal()] = 3;
   }
}
