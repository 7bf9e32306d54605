/*
 * Vibrates once through the system vibrator and can cancel vibration. An amplitude is used only on
 * API 26 and up.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibrationUtils {

    /**
     * Vibrates for the given time; strength is the amplitude (1-255), the device's default when out of range.
     */
    public static void vibrate(Context context, long milliseconds, int strength) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Returns silently when there is no vibrator service, no vibrator hardware or a
        // non-positive duration; createOneShot would reject that duration.
        if (vibrator == null || !vibrator.hasVibrator() || milliseconds <= 0) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Strength outside 1-255, such as 0 or 300, becomes DEFAULT_AMPLITUDE. Older devices
            // ignore strength entirely.
            int amplitude = strength >= 1 && strength <= 255 ? strength : VibrationEffect.DEFAULT_AMPLITUDE;
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, amplitude));
        } else {
            vibrator.vibrate(milliseconds);
        }
    }

    public static void cancelVibration(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) vibrator.cancel();
    }
}
