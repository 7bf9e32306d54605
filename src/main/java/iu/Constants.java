/*
 * Holds double constants built from the unit in the last place of 1.0, namely its square root, its
 * fourth root and their reciprocals, plus ln 2. All are set once when the class initializes.
 */
package iu;

import kotlin.Metadata;
import kotlin.jvm.JvmField;
import org.jetbrains.annotations.NotNull;

@Metadata(
   mv = {1, 5, 1},
   d1 = "",
   d2 = {"Lkotlin/math/Constants;", "", "()V", "LN2", "", "epsilon", "taylor_2_bound", "taylor_n_bound", "upper_taylor_2_bound", "upper_taylor_n_bound", "kotlin-stdlib"},
   k = 1
)
final class Constants {
   @NotNull
   public static final Constants INSTANCE = new Constants();
   @JvmField
   public static final double LN2 = Math.log(2.0D);
   @JvmField
   public static final double epsilon = Math.ulp(1.0D);
   @JvmField
   public static final double taylor_2_bound = Math.sqrt(epsilon);
   @JvmField
   public static final double taylor_n_bound = Math.sqrt(taylor_2_bound);
   @JvmField
   public static final double upper_taylor_2_bound;
   @JvmField
   public static final double upper_taylor_n_bound;

   private Constants() {
   }

   static {
      // These run after the bounds above are set, giving 2^26 = 67108864 and 2^13 = 8192.
      upper_taylor_2_bound = 1.0D / taylor_2_bound;
      upper_taylor_n_bound = 1.0D / taylor_n_bound;
   }
}
