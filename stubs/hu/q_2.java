package hu;

/** Stand-in for a Kotlin standard library annotation (renamed): inline-only marker. */
public @interface q_2 {
}
