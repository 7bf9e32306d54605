/*
 * Builds and shows small UI feedback on an activity: a loading dialog made entirely in code, and a
 * short toast. Both skip showing when the activity is finishing or, on API 17 and later, already
 * destroyed. This avoids showing a window for an activity that is going away.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import x.StringDecoder;

public class Dialogs {
    @SuppressLint("")
    public static Dialog showLoadingDialog(Activity context) {
        final LinearLayout linear;
        final ProgressBar progressBar;
        TextView txtMsg;
        LinearLayout.LayoutParams linearParams, progressBarParams, textParams;
        final Dialog dialog = new Dialog(context);

        linear = new LinearLayout(context);
        linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linear.setOrientation(LinearLayout.HORIZONTAL);
        linearParams.setMargins(0, 0, 0, 0);
        linear.setLayoutParams(linearParams);

        // setPadding takes raw pixels, so these values are not scaled by screen density.
        int horizontalPadding = 16;
        int verticalPadding = 20;
        linear.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        final GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(8);
        // Color.parseColor throws IllegalArgumentException if the decoded string is not a valid
        // color.
        gradientDrawable.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, "")));
        linear.setBackground(gradientDrawable);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
        progressBar.setIndeterminate(true);
        progressBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        progressBar.setLayoutParams(progressBarParams);

        txtMsg = new TextView(context);
        // A weight of 1 lets the message take all horizontal space left after the spinner.
        textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        textParams.gravity = Gravity.CENTER_VERTICAL;
        textParams.leftMargin = 24;
        txtMsg.setLayoutParams(textParams);
        txtMsg.setText(StringDecoder.decode(new byte[]{}, ""));
        linear.addView(progressBar);
        linear.addView(txtMsg);
        dialog.setContentView(linear);
        // The width is set through the window's attributes after setContentView, so it overrides
        // the default dialog width.
        int width = Config.dpToPx(context,280);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = width;
        dialog.getWindow().setAttributes(lp);
        // A transparent window background leaves only the rounded GradientDrawable visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Activity.isDestroyed exists only from API 17, so older versions check isFinishing alone.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!context.isFinishing() && !context.isDestroyed()) {
                dialog.show();
            }
        } else if (!context.isFinishing()) {
            dialog.show();
        }
        // The dialog is returned even when it was not shown, so the caller can still dismiss it
        // safely.
        return dialog;
    }

    /**
     * Uses the same lifecycle guard as showLoadingDialog before showing a short toast.
     */
    public static void showToast(Activity activity, String s) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
            }
        } else if (!activity.isFinishing()) {
            Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
        }
    }
}
