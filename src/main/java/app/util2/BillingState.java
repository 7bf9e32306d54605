/*
 * Mutable static fields shared by billing code, with no synchronization.
 */
package app.util2;

import android.app.Activity;

/**
 * Where the purchase under way comes from, and the activity billing runs in.
 */
public class BillingState {
    public static String sourceTag;
    public static Activity currentActivity;
}
