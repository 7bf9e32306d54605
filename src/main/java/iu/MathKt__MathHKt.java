package iu;

import hu.ah_2;

@ah_2(
   aFP = {1, 5, 1},
   aFR = "",
   aFS = {"E", "", "getE$annotations", "()V", "PI", "getPI$annotations", "kotlin-stdlib"},
   aFT = "kotlin/math/MathKt",
   aFV = 1,
   k = 5
)
class MathKt__MathHKt {
   public MathKt__MathHKt() {
   }
}
