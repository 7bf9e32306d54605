package iy;

import hu.ah_2;

@ah_2(
   aFP = {1, 5, 1},
   aFR = {"kotlin/ranges/RangesKt__RangesKt", "kotlin/ranges/RangesKt___RangesKt"},
   aFV = 1,
   k = 4
)
public final class RangesKt extends q_2 {
   private RangesKt() {
   }
}
