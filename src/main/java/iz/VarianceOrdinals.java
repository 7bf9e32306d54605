package iz;

import kotlin.Metadata;

@Metadata(
   mv = {1, 5, 1},
   k = 3
)
public final class VarianceOrdinals {
   public static final int[] $EnumSwitchMapping$0 = new int[w_2.values().length];

   // Ordinal-to-case table for switches over the variance enum
   static {
      $EnumSwitchMapping$0[w_2.INVARIANT.ordinal()] = 1;
      $EnumSwitchMapping$0[w_2.IN.ordinal()] = 2;
      $EnumSwitchMapping$0[w_2.OUT.ordinal()] = 3;
   }
}
