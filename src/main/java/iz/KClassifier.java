package iz;

import hu.ah_2;
import hu.bf_2;

@ah_2(
   aFP = {1, 5, 1},
   aFR = "",
   aFS = {"Lkotlin/reflect/KClassifier;", "", "kotlin-stdlib"},
   k = 1
)
@bf_2(
   version = "1.1"
)
public interface KClassifier {
}
