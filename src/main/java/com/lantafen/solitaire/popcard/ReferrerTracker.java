/*
 * Reads the install referrer through the Play Install Referrer library, then records it, reports
 * it and hands it to a waiting listener. init opens a connection, and every setup result closes it
 * again. On OK, a referrer with a nonzero install-begin or click timestamp and non-empty text goes
 * to handleReferrer. handleReferrer reports selected query parameters, stores up to 1024
 * characters and notifies AppState.listener once. When the service disconnects, retries are paced
 * by the static retryCount and referrerHandled, which every init call shares.
 */
package com.lantafen.solitaire.popcard;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import app.core.AppState;
import app.events.Reporter;
import app.util.SystemUtils;
import codec.StringDecoder;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReferrerTracker {
	/**
	 * Filled once by the static initializer and used as the log tag in trackReferrerParams.
	 */
	public static String TAG = "";
	
	static {
		String x = "";
		byte[] y = {};
		TAG = StringDecoder.f(y, x);
	}
	
	/**
	 * Static, so the retry path sees these values across repeated init calls.
	 */
	private static boolean referrerHandled = false;
	private static int retryCount = 0;
	/**
	 * Handler() binds to the Looper of the thread that loads this class, and construction throws
	 * if that thread has none.
	 */
	private static final Handler handler = new Handler();
	
	private InstallReferrerClient client;
	/**
	 * Kept so the delayed retry can be cancelled with removeCallbacks.
	 */
	private Runnable runnable = null;
	
	public static ReferrerTracker getInstance() {
		return InstanceHolder.instance;
	}
	
	private ReferrerTracker() {
	}
	
	public void init(final Context context) {
		
		// A restricted context returns here with no connection and no retry.
		if (context.isRestricted()) {
			return;
		}
		
		// Each init builds a new client from the application context and replaces the previous one
		// in the field.
		client = InstallReferrerClient.newBuilder(context.getApplicationContext()).build();
		client.startConnection(new InstallReferrerStateListener() {
			@Override
			public void onInstallReferrerSetupFinished(int responseCode) {
				// Any other response code falls straight through to closing the connection.
				switch (responseCode) {
					case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
						Log.v(StringDecoder.f(new byte[]{}, ""), StringDecoder.f(new byte[]{}, ""));
						break;
					
					case InstallReferrerClient.InstallReferrerResponse.OK:
						Log.v(StringDecoder.f(new byte[]{}, ""), StringDecoder.f(new byte[]{}, ""));
						
						try {
							ReferrerDetails response = client.getInstallReferrer();
							// When both timestamps are zero, the response is treated as carrying
							// no referrer.
							if (response.getInstallBeginTimestampSeconds() > 0 || response.getReferrerClickTimestampSeconds() > 0) {
								String refer = response.getInstallReferrer();
								Log.v(StringDecoder.f(new byte[]{}, ""), StringDecoder.f(new byte[]{}, "") + refer);
								if (!TextUtils.isEmpty(refer)) {
									handleReferrer(context.getApplicationContext(), refer);
									// Set only after handling succeeds; an exception thrown above
									// leaves it false.
									referrerHandled = true;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					
					case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
						Log.v(StringDecoder.f(new byte[]{}, ""), StringDecoder.f(new byte[]{}, ""));
						break;
				}
				
				// Closing after every result means each connection reads the referrer at most
				// once.
				if (client != null) {
					client.endConnection();
				}
			}
			
			@Override
			public void onInstallReferrerServiceDisconnected() {
				
				Log.v(StringDecoder.f(new byte[]{}, ""), StringDecoder.f(new byte[]{}, ""));
				
				if (client != null) {
					client.endConnection();
				}
				
				// Reconnect right away for the first 100 attempts, then every 3 minutes until 120 attempts
				if (referrerHandled || retryCount >= 100) {
					// A handled referrer also lands in this branch. For example, with
					// referrerHandled true and retryCount 0, each disconnect raises the count and
					// schedules a 180000 ms retry until the count reaches 120. At 120 the pending
					// retry is cancelled.
					retryCount++;
					if (retryCount >= 120) {
						if (runnable != null) {
							handler.removeCallbacks(runnable);
							runnable = null;
						}
						return;
					}
					// The runnable is created once, keeps the context from that call, and is
					// posted again on later disconnects.
					if (runnable == null) {
						runnable = new Runnable() {
							@Override
							public void run() {
								init(context.getApplicationContext());
							}
						};
					}
					handler.postDelayed(runnable, 180000);
				} else {
					// Below 100 attempts with no referrer handled, init is called again at once
					// from inside the callback.
					retryCount++;
					init(context.getApplicationContext());
				}
			}
		});
	}
	
	/**
	 * Parameters are reported from the full string; only the stored copy is cut to 1024
	 * characters.
	 */
	private void handleReferrer(Context context, String refer) {
		trackReferrerParams(context, refer);
		if (refer.length() > 1024) {
			refer = refer.substring(0, 1024);
		}
		SystemUtils.commitString(context, StringDecoder.f(new byte[]{}, ""), refer);
		
		// The listener receives at most one referrer, because it is cleared right after the call.
		if (AppState.listener != null) {
			AppState.listener.onResult(refer);
			AppState.listener = null;
		}
	}
	
	private void trackReferrerParams(Context context, String parameter) {
		// The referrer is appended to a fixed decoded string and parsed as a Uri, so the five keys
		// below are looked up in that Uri's query.
		Uri uri = Uri.parse(StringDecoder.f(new byte[]{}, "") + parameter);
		
		List<String> list = Arrays.asList(StringDecoder.f(new byte[]{}, ""), StringDecoder.f(new byte[]{}, ""), StringDecoder.f(new byte[]{}, ""), StringDecoder.f(new byte[]{}, ""), StringDecoder.f(new byte[]{}, ""));
		
		// LinkedHashMap keeps the keys in list order for logging and reporting. Absent or empty
		// values are skipped, so an empty map can still be reported.
		Map<String, String> paramsMap = new LinkedHashMap<>();
		for (String param : list) {
			putQueryParam(uri, param, paramsMap);
		}
		
		for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
			Log.v(TAG, StringDecoder.f(new byte[]{}, "") + entry.getKey() + StringDecoder.f(new byte[]{}, "") + entry.getValue());
		}
		Reporter.onEvent(context, StringDecoder.f(new byte[]{}, ""), paramsMap);
	}
	
	/**
	 * getQueryParameter returns null for a missing key, and TextUtils.isEmpty rejects both null
	 * and "".
	 */
	private void putQueryParam(Uri uri, String key, Map<String, String> paramsMap) {
		String value = uri.getQueryParameter(key);
		if (!TextUtils.isEmpty(value)) {
			paramsMap.put(key, value);
		}
	}
	
	/**
	 * The JVM creates the instance the first time getInstance touches this holder, and class
	 * initialization guards that creation.
	 */
	private static class InstanceHolder {
		private static final ReferrerTracker instance = new ReferrerTracker();
	}
}
