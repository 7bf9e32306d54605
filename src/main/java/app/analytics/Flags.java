package app.analytics;

/**
 * Switches of the analytics pipeline.
 */
public class Flags {
    /** Log mode: ad events also say whether a VPN is up. */
    public static boolean enabled = false;
}
