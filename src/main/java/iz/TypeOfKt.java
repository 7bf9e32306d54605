package iz;

import kotlin.Metadata;
import hu.bf_2;

@Metadata(
   mv = {1, 5, 1},
   d1 = "",
   d2 = {"typeOf", "Lkotlin/reflect/KType;", "T", "kotlin-stdlib"},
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
