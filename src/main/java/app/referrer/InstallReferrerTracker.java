/*
 * Reads the install referrer through InstallReferrerClient. For a non-empty referrer it sends
 * selected query parameters as an event, logs the referrer as a user tag, stores it in preferences
 * and notifies the callback. One lazily created instance shares static retry state. Nothing starts
 * until init is called, and each service disconnect runs init again, either at once or through a
 * delayed Handler post. sendStoredReferrer reports the stored value again later.
 */
package app.referrer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.appsflyer.independent.AppRuntime;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.analytics.Analytics;
import app.strings.StringDecoder;
import app.events.Reporter;
import app.util3.AppUtils;

public class InstallReferrerTracker {
    public static String TAG = "";
    /**
     * Set after the first non-empty referrer is processed. From then on, disconnects skip the
     * immediate-reconnect branch and use delayed retries.
     */
    private static boolean referrerHandled;
    /**
     * Counts disconnects across every init call and is never reset, so it caps retries for the
     * process lifetime.
     */
    private static int retryCount;
    /**
     * Created in the static initializer with no Looper argument, so it binds to the Looper of the
     * thread that first loads this class, which must have one.
     */
    private static final Handler handler;
    private InstallReferrerClient referrerClient;
    private InstallReferrerCallback callback;
    /**
     * A single reused Runnable, so removeCallbacks can cancel a pending delayed reconnect.
     */
    private Runnable runnable = null;

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
        referrerHandled = false;
        retryCount = 0;
        handler = new Handler();
    }

    /**
     * Class initialization creates the instance once, on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final InstallReferrerTracker INSTANCE =
                new InstallReferrerTracker();
    }

    public static InstallReferrerTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private InstallReferrerTracker() {
    }

    /**
     * A restricted context returns at once, with no connection and no retry scheduled.
     */
    public void init(final Context context) {
        if (context.isRestricted()) {
            return;
        }
        // A new client is built on every call, replacing the previous one. The application context
        // avoids holding an Activity.
        referrerClient = InstallReferrerClient.newBuilder(context.getApplicationContext()).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        Log.v(StringDecoder.decode(new byte[]{}, ""),
                                StringDecoder.decode(new byte[]{}, ""));
                        try {
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            //获取渠道归因信息
                            long latestTimeStamp = 0;
                            // Either timestamp being positive is enough. For example, install
                            // begin 0 and click 5 passes, while both 0 skips the referrer and
                            // leaves referrerHandled false.
                            if (response.getInstallBeginTimestampSeconds() > latestTimeStamp ||
                                    response.getReferrerClickTimestampSeconds() > latestTimeStamp) //判断安装时间及点击时间是否大于0
                            {
                                String referrer = response.getInstallReferrer();
                                Log.v(StringDecoder.decode(new byte[]{}, ""),
                                        StringDecoder.decode(new byte[]{}, "") + referrer);
                                // An empty referrer leaves referrerHandled false, so later
                                // disconnects keep reconnecting immediately.
                                if (!TextUtils.isEmpty(referrer)) {
                                    processReferrer(context.getApplicationContext(), referrer);
                                    // Set only after processReferrer returns. If saving or the
                                    // callback throws, the catch below runs and the flag stays
                                    // false.
                                    referrerHandled = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        Log.v(StringDecoder.decode(new byte[]{}, ""),
                                StringDecoder.decode(new byte[]{}, ""));
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        Log.v(StringDecoder.decode(new byte[]{}, ""),
                                StringDecoder.decode(new byte[]{}, ""));
                        break;
                    default:
                        break;
                }
                // The connection is ended after every setup result, including errors and unknown
                // codes.
                if (referrerClient != null) {
                    referrerClient.endConnection();
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                Log.v(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));
                if (referrerClient != null) {
                    referrerClient.endConnection();
                }
                // Reconnect at once while no referrer was handled (up to 100 times),
                // otherwise retry every 3 minutes until 120 attempts in total
                if (!referrerHandled && retryCount < 100) {
                    retryCount++;
                    init(context.getApplicationContext());
                } else {
                    retryCount++;
                    // Before giving up, any delayed init still pending is cancelled. For example,
                    // if no referrer was handled, disconnects 1 to 100 reconnect at once, 101 to
                    // 119 post delayed retries, and the 120th stops.
                    if (retryCount >= 120) {
                        if (runnable != null) {
                            handler.removeCallbacks(runnable);
                            runnable = null;
                        }
                        return;
                    }
                    // Created once and reused. It captures the context of the init call that
                    // created it.
                    if (runnable == null) {
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                init(context.getApplicationContext());
                            }
                        };
                    }
                    // The delay is 180 × 1000 ms, which is 3 minutes.
                    handler.postDelayed(runnable, 180 * 1000);
                }
            }
        });
    }

    /**
     * Only affects referrers processed after this call. A referrer that is already stored is not
     * replayed to it.
     */
    public void setCallback(InstallReferrerCallback callback) {
        this.callback = callback;
    }

    /**
     * Reads the value that processReferrer saved, passing an empty string as the default.
     */
    public String getInstallReferrer() {
        return AppUtils.getString(AppRuntime.getApplication(),
                StringDecoder.decode(new byte[]{}, ""), "");
    }

    /**
     * Reports the stored referrer as a user tag again, without saving it or calling the callback.
     * Does nothing when none is stored.
     */
    public void sendStoredReferrer() {
        String referrer = getInstallReferrer();
        if (!TextUtils.isEmpty(referrer)) {
            reportReferrer(referrer);
        }
    }

    /**
     * Analytics failures are printed, not thrown, so processReferrer still goes on to save.
     */
    private void reportReferrer(String referrer) {
        try {
            Analytics.logUserTag(StringDecoder.decode(new byte[]{}, ""), referrer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter event goes first, and its failure is caught so it cannot stop the user tag,
     * the save or the callback.
     */
    private void processReferrer(Context context, String referrer) {
        try {
            trackReferrerParams(context, referrer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        reportReferrer(referrer);
        AppUtils.saveString(context,
                StringDecoder.decode(new byte[]{}, ""), referrer);
        if (callback != null) {
            callback.onInstallReferrer(referrer);
        }
    }

    /**
     * The raw referrer is appended after a prefix, the package name and a separator, so its
     * key=value pairs can be read as query parameters of the parsed URI.
     */
    private void trackReferrerParams(Context context, String referrer) {
        String utm = StringDecoder.decode(new byte[]{}, "") + context.getPackageName()
                + StringDecoder.decode(new byte[]{}, "") + referrer;
        Uri uri = Uri.parse(utm);
        List<String> queryNames = Arrays.asList(
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")
        );
        // A LinkedHashMap keeps names in list order for both the log and the event. Names that are
        // missing or empty are left out.
        Map<String, String> params = new LinkedHashMap<>();
        for (String name : queryNames) {
            putQueryParam(uri, name, params);
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "")
                    + entry.getKey() + StringDecoder.decode(new byte[]{}, "")
                    + entry.getValue());
        }
        // The event is sent even when no parameter was found.
        Reporter.onEvent(context,
                StringDecoder.decode(new byte[]{}, ""), params);
    }

    private void putQueryParam(Uri uri, String name, Map<String, String> params) {
        String value = uri.getQueryParameter(name);
        // Uri.getQueryParameter returns null for an absent name, and isEmpty rejects both null and
        // "".
        if (!TextUtils.isEmpty(value)) {
            params.put(name, value);
        }
    }
}
