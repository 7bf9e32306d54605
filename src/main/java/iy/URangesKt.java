/*
 * A class that cannot be instantiated, whose static members come from URangesKt___URangesKt.
 */
package iy;

import kotlin.Metadata;

@Metadata(
   mv = {1, 5, 1},
   d1 = {"kotlin/ranges/URangesKt___URangesKt"},
   xi = 1,
   k = 4
)
public final class URangesKt extends URangesKt___URangesKt {
   private URangesKt() {
   }
}
