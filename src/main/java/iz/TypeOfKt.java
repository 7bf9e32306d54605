package iz;

import hu.ah_2;
import hu.bf_2;

@ah_2(
   aFP = {1, 5, 1},
   aFR = "",
   aFS = {"typeOf", "Lkotlin/reflect/KType;", "T", "kotlin-stdlib"},
   k = 2
)
public final class TypeOfKt {
   @bf_2(
      version = "1.3"
   )
   @hu.q_2
   public static final <T> s_2 typeOf() throws Throwable {
      throw (Throwable)(new UnsupportedOperationException("This function is implemented as an intrinsic on all supported platforms."));
   }
}
