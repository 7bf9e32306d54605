/*
 * Converts dp to pixels by screen density, rounding: at density 2, 10.3 dp gives 21.
 */
package app.util;

import android.content.Context;

public class Config {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
