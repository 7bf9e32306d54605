/*
 * A class that cannot be instantiated, whose static members all come from RangesKt___RangesKt.
 */
package iy;

import kotlin.Metadata;

@Metadata(
   mv = {1, 5, 1},
   d1 = {"kotlin/ranges/RangesKt__RangesKt", "kotlin/ranges/RangesKt___RangesKt"},
   xi = 1,
   k = 4
)
public final class RangesKt extends RangesKt___RangesKt {
   private RangesKt() {
   }
}
