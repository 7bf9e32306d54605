package iy;

import hu.ah_2;

@ah_2(
   aFP = {1, 5, 1},
   aFR = {"kotlin/ranges/URangesKt___URangesKt"},
   aFV = 1,
   k = 4
)
public final class URangesKt extends y_2 {
   private URangesKt() {
   }
}
