package iz;

import kotlin.Metadata;

@Metadata(
   mv = {1, 5, 1},
   k = 3
)
public final class VarianceMappings {
   public static final int[] $EnumSwitchMapping$0 = new int[w_2.values().length];
   public static final int[] $SwitchMap$iz$w_2;

   // Ordinal-to-case tables for switches over the variance enum
   static {
      $EnumSwitchMapping$0[w_2.IN.ordinal()] = 1;
      $EnumSwitchMapping$0[w_2.INVARIANT.ordinal()] = 2;
      $EnumSwitchMapping$0[w_2.OUT.ordinal()] = 3;
      $SwitchMap$iz$w_2 = new int[w_2.values().length];
      $SwitchMap$iz$w_2[w_2.INVARIANT.ordinal()] = 1;
      $SwitchMap$iz$w_2[w_2.IN.ordinal()] = 2;
      $SwitchMap$iz$w_2[w_2.OUT.ordinal()] = 3;
   }
}
