package ip;

/** Stand-in for a Kotlin standard library annotation (renamed): JVM field marker. */
public @interface d_2 {
}
