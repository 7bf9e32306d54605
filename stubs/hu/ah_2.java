package hu;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for the Kotlin standard library's class metadata annotation (renamed). */
@Retention(RetentionPolicy.RUNTIME)
public @interface ah_2 {
    int k() default 1;

    int[] aFP() default {};

    String[] aFR() default {};

    String[] aFS() default {};

    String aFT() default "";

    int aFV() default 0;
}
