package iz;

/** Stand-in for the Kotlin standard library's type variance enum (renamed). */
public enum w_2 {
    IN, INVARIANT, OUT
}
