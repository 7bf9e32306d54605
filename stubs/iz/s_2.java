package iz;

/** Stand-in for the Kotlin standard library's reflected type interface (renamed). */
public interface s_2 {
}
