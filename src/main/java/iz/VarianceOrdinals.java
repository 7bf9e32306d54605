/*
 * Holds one table indexed by KVariance ordinal, filled at class load with INVARIANT as 1, IN as 2
 * and OUT as 3, while unlisted ordinals stay 0.
 */
package iz;

import kotlin.Metadata;
import kotlin.reflect.KVariance;

@Metadata(
   mv = {1, 5, 1},
   k = 3
)
public final class VarianceOrdinals {
   public static final int[] $EnumSwitchMapping$0 = new int[KVariance.values().length];

   // Ordinal-to-case table for switches over the variance enum
   static {
      $EnumSwitchMapping$0[KVariance.INVARIANT.ordinal()] = 1;
      $EnumSwitchMapping$0[KVariance.IN.ordinal()] = 2;
      $EnumSwitchMapping$0[KVariance.OUT.ordinal()] = 3;
   }
}
