/*
 * Launches Android share choosers for text or an image file, either generic or pinned to one
 * installed app. After each launch it runs a 3500 ms timer. shareText and shareFile build their
 * intent directly or through findTargetIntent, then start the chooser with REQUEST_CODE_SHARE.
 * resetShareState clears shareDelayPassed and posts a Handler task that sets it after 3500 ms.
 * isShareDelayPassed reads the flag, and recycle cancels the task. The MIME types and the
 * preferred package come from StringDecoder in the static block.
 */
package com.lantafen.solitaire.popcard;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

import codec.StringDecoder;

public class ShareHelper {
	
	/**
	 * Public and writable; findTargetIntent compares the requested package against it.
	 */
	public static String preferredPackage = "";
	
	public final static String shareSubject;
	private static String textMimeType = "";
	private static String imageMimeType = "";
	
	public static final int REQUEST_CODE_SHARE = 10;
	public static final int REQUEST_CODE_SHARE_ALT = 11;
	private static boolean shareDelayPassed = false;
	private static Runnable runnable;
	/**
	 * Created at class load, so the loading thread must have a Looper.
	 */
	private static final Handler HANDLER = new Handler();
	private static Thread workerThread;
	
	static {
		byte[] y;
		String x = "";
		y = new byte[]{};
		preferredPackage = StringDecoder.f(y, x);
		y = new byte[]{};
		shareSubject = StringDecoder.f(y, x);
		
		y = new byte[]{};
		textMimeType = StringDecoder.f(y, x);
		y = new byte[]{};
		imageMimeType = StringDecoder.f(y, x);
	}
	
	/**
	 * Nothing happens when the clipboard service is null, and the toast appears only for non-empty
	 * toastText.
	 */
	public static void copyToClipboard(Context context, String text, String toastText) {
		byte[] y = {};
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(StringDecoder.f(y, ""));
		ClipData clip = ClipData.newPlainText(StringDecoder.f(y, ""), text);
		if (clipboard != null) {
			clipboard.setPrimaryClip(clip);
			if (!TextUtils.isEmpty(toastText)) {
				Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * A null packageName gives a generic text share. A package with no matching share activity
	 * returns false without launching anything.
	 */
	public static boolean shareText(Activity activity, String packageName, String text) {
		if (activity == null) {
			return false;
		}
		Intent intent;
		if (packageName != null) {
			intent = findTargetIntent(activity, packageName);
		} else {
			intent = createBaseIntent(activity, textMimeType);
		}
		if (intent == null) {
			return false;
		}
		
		byte[] y = {};
		intent.putExtra(StringDecoder.f(y, ""), text);
		
		// The chooser title is the app name, and its result reaches the activity's
		// onActivityResult under REQUEST_CODE_SHARE.
		activity.startActivityForResult(Intent.createChooser(intent, activity.getText(R.string.app_name)), REQUEST_CODE_SHARE);
		resetShareState(activity);
		return true;
	}
	
	/**
	 * Returns false for an empty path, a missing file, a failed Uri or an unmatched package.
	 * Otherwise it launches the chooser and restarts the delay.
	 */
	private static boolean shareFile(Activity activity, String packageName, String text, String imagePath) {
		if (activity == null) {
			return false;
		}
		byte[] y;
		if (TextUtils.isEmpty(imagePath)) {
			return false;
		} else {
			File file = new File(imagePath);
			if (!file.exists()) {
				return false;
			}
			Log.v(StringDecoder.f(new byte[]{}, ""), StringDecoder.f(new byte[]{}, "") + file.getAbsolutePath());
			
			Uri imageUri = null;
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + StringDecoder.f(new byte[]{}, ""), file);
				} else {
					imageUri = Uri.fromFile(file);
				}
			} catch (Exception e2) {
			}
			// An exception from getUriForFile is swallowed above, which leaves imageUri null and
			// ends here.
			if (imageUri == null) {
				Log.v(StringDecoder.f(new byte[]{}, ""), StringDecoder.f(new byte[]{}, ""));
				return false;
			}
			
			Intent intent;
			if (packageName != null) {
				intent = findTargetIntent(activity, packageName);
			} else {
				y = new byte[]{};
				intent = new Intent(StringDecoder.f(y, ""));
			}
			if (intent == null) {
				return false;
			}
			
			// Replaces the type set by findTargetIntent, so a targeted intent built as text is
			// sent with the image type.
			intent.setType(imageMimeType);
			
			y = new byte[]{};
			intent.putExtra(StringDecoder.f(y, ""), imageUri);
			if (!TextUtils.isEmpty(text)) {
				y = new byte[]{};
				intent.putExtra(StringDecoder.f(y, ""), text);
			}
			activity.startActivityForResult(Intent.createChooser(intent, activity.getText(R.string.app_name)), REQUEST_CODE_SHARE);
			resetShareState(activity);
			return true;
		}
	}
	
	/**
	 * Clears the flag before restarting the timer, so isShareDelayPassed reads false until the new
	 * 3500 ms have passed.
	 */
	private static void resetShareState(Activity activity) {
		shareDelayPassed = false;
		startShareDelay();
	}
	
	/**
	 * Both extras, under decoded keys, receive the app name string. FLAG_ACTIVITY_NEW_TASK allows
	 * the intent to be started from a non-activity context.
	 */
	private static Intent createBaseIntent(Context context, String mimeType) {
		byte[] y = {};
		Intent intent = new Intent(StringDecoder.f(y, ""));
		intent.setType(mimeType);
		
		y = new byte[]{};
		intent.putExtra(StringDecoder.f(y, ""), context.getString(R.string.app_name));
		
		y = new byte[]{};
		intent.putExtra(StringDecoder.f(y, ""), context.getString(R.string.app_name));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
	
	/**
	 * Image-share matches are checked first, because the text matches are appended after them. The
	 * first activity whose package equals targetPackage wins, and the intent gets an explicit
	 * component. The preferred package gets a fresh text intent, and any other package gets a copy
	 * of the text intent. Returns null when nothing matches.
	 */
	public static Intent findTargetIntent(Context context, String targetPackage) {
		Intent baseIntent = createBaseIntent(context, textMimeType);
		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(baseIntent, 0);
		
		Intent imageIntent = createBaseIntent(context, imageMimeType);
		List<ResolveInfo> imageList = context.getPackageManager().queryIntentActivities(imageIntent, 0);
		imageList.addAll(list);
		for (ResolveInfo resolveInfo : imageList) {
			ActivityInfo activityInfo = resolveInfo.activityInfo;
			if (TextUtils.equals(targetPackage, activityInfo.packageName)) {
				if (TextUtils.equals(targetPackage, preferredPackage)) {
					baseIntent = createBaseIntent(context, textMimeType);
				} else {
					baseIntent = new Intent(baseIntent);
				}
				ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
				baseIntent.setComponent(name);
				return baseIntent;
			}
		}
		return null;
	}
	
	public static boolean isShareDelayPassed() {
		return shareDelayPassed;
	}
	
	/**
	 * recycle runs first, so only one timer is ever pending and each new share restarts the full
	 * 3500 ms.
	 */
	public static void startShareDelay() {
		recycle();
		runnable = new Runnable() {
			@Override
			public void run() {
				shareDelayPassed = true;
			}
		};
		HANDLER.postDelayed(runnable, 3500);
	}
	
	/**
	 * Resets the flag as well, so calling it after the delay has passed makes isShareDelayPassed
	 * false again.
	 */
	public static void recycle() {
		shareDelayPassed = false;
		if (runnable != null) {
			HANDLER.removeCallbacks(runnable);
			runnable = null;
		}
	}
}
