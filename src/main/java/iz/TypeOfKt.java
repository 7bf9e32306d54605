/*
 * Declares the experimental generic typeOf function. Its Java body always throws
 * UnsupportedOperationException, so any call that actually reaches this body fails at run time.
 */
package iz;

import kotlin.ExperimentalStdlibApi;
import kotlin.Metadata;
import kotlin.SinceKotlin;
import kotlin.reflect.KType;

@Metadata(
   mv = {1, 5, 1},
   d1 = "",
   d2 = {"typeOf", "Lkotlin/reflect/KType;", "T", "kotlin-stdlib"},
   k = 2
)
public final class TypeOfKt {
   @SinceKotlin(
      version = "1.3"
   )
   @ExperimentalStdlibApi
   public static final <T> KType typeOf() {
      throw new UnsupportedOperationException("This function is implemented as an intrinsic on all supported platforms.");
   }
}
