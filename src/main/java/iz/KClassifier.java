package iz;

import kotlin.Metadata;
import hu.bf_2;

@Metadata(
   mv = {1, 5, 1},
   d1 = "",
   d2 = {"Lkotlin/reflect/KClassifier;", "", "kotlin-stdlib"},
   k = 1
)
@bf_2(
   version = "1.1"
)
public interface KClassifier {
}
