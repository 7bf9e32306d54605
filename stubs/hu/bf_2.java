package hu;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for the Kotlin standard library's "since version" annotation (renamed). */
@Retention(RetentionPolicy.RUNTIME)
public @interface bf_2 {
    String version();
}
