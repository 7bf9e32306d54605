/*
 * An empty class with only a public no-argument constructor; its metadata lists E and PI.
 */
package iu;

import kotlin.Metadata;

@Metadata(
   mv = {1, 5, 1},
   d1 = "",
   d2 = {"E", "", "getE$annotations", "()V", "PI", "getPI$annotations", "kotlin-stdlib"},
   xs = "kotlin/math/MathKt",
   xi = 1,
   k = 5
)
class MathKt__MathHKt {
   public MathKt__MathHKt() {
   }
}
