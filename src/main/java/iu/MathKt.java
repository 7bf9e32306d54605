/*
 * Exposes E and PI as compile-time double constants on a class that cannot be instantiated and
 * inherits its other static members from MathKt__MathJVMKt.
 */
package iu;

import kotlin.Metadata;
import kotlin.SinceKotlin;

@Metadata(
   mv = {1, 5, 1},
   d1 = {"kotlin/math/MathKt__MathHKt", "kotlin/math/MathKt__MathJVMKt"},
   xi = 1,
   k = 4
)
public final class MathKt extends MathKt__MathJVMKt {
   public static final double E = 2.718281828459045D;
   public static final double PI = 3.141592653589793D;

   private MathKt() {
   }

   // Empty bodies; these methods only carry the version annotation.
   @SinceKotlin(
      version = "1.2"
   )
   public static void getE$annotations() {
   }

   @SinceKotlin(
      version = "1.2"
   )
   public static void getPI$annotations() {
   }
}
