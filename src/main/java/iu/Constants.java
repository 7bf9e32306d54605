package iu;

import kotlin.Metadata;

@Metadata(
   mv = {1, 5, 1},
   d1 = "",
   d2 = {"Lkotlin/math/Constants;", "", "()V", "LN2", "", "epsilon", "taylor_2_bound", "taylor_n_bound", "upper_taylor_2_bound", "upper_taylor_n_bound", "kotlin-stdlib"},
   k = 1
)
final class Constants {
   @jo.d_2
   public static final Constants INSTANCE = new Constants();
   @ip.d_2
   public static final double LN2 = Math.log(2.0D);
   @ip.d_2
   public static final double epsilon = Math.ulp(1.0D);
   @ip.d_2
   public static final double taylor_2_bound = Math.sqrt(epsilon);
   @ip.d_2
   public static final double taylor_n_bound = Math.sqrt(taylor_2_bound);
   @ip.d_2
   public static final double upper_taylor_2_bound;
   @ip.d_2
   public static final double upper_taylor_n_bound;

   private Constants() {
   }

   static {
      double one = (double)1;
      Double.isNaN(one);
      upper_taylor_2_bound = one / taylor_2_bound;
      Double.isNaN(one);
      upper_taylor_n_bound = one / taylor_n_bound;
   }
}
