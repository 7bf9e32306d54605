/*
 * Declares an empty marker interface, so implementing types have no methods to supply.
 */
package iz;

import kotlin.Metadata;
import kotlin.SinceKotlin;

@Metadata(
   mv = {1, 5, 1},
   d1 = "",
   d2 = {"Lkotlin/reflect/KClassifier;", "", "kotlin-stdlib"},
   k = 1
)
@SinceKotlin(
   version = "1.1"
)
public interface KClassifier {
}
