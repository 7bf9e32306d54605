/*
 * Accumulates positive revenue values read from JSON strings, stores running sums through
 * AppUtils, and sends Firebase Analytics events when those sums reach set levels. init must run
 * first to set the analytics instance and debug flag. onUpdateLtv24HJson then supplies five
 * thresholds, and trackRevenue is called once per revenue event. Each amount passes through
 * addRevenue, which may reset a 24-hour window, then into a total checked against the thresholds
 * and a pending sum sent once it reaches 0.01. Every entry point returns early unless
 * AppConfig.isModeUnset() is true.
 */
package ltv;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.independent.AppRuntime;
import com.google.firebase.analytics.FirebaseAnalytics;

import analytics.adjust.AppConfig;
import decoder.StringDecoder;
import app.util3.AppUtils;

import org.json.JSONObject;

/**
 * LTV上报工具
 * <p>
 * 功能：
 * 1. 监听用户收入事件，累计营收，达到阈值上报 Firebase 事件
 * 2. 累计营收，每隔 0.01 上报一次 LTV
 */
public class LtvReporter {
    private final String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static LtvReporter instance;
    /**
     * Preference keys for the window start time, the running total and the pending sum.
     */
    private static String lastResetTimeKey = StringDecoder.decode(new byte[]{}, "");
    private static String totalRevenueKey = StringDecoder.decode(new byte[]{}, "");
    private static String pendingRevenueKey = StringDecoder.decode(new byte[]{}, "");

    /**
     * Stays null until init runs while enabled; both report methods return early while it is null,
     * but the sums are still stored.
     */
    private FirebaseAnalytics analytics = null;
    /**
     * Non-empty only after onUpdateLtv24HJson accepts a value; until then trackRevenue ignores all
     * revenue.
     */
    private String ltvJson = "";
    private boolean debugEnabled = false; // 是否开启调试日志
    /**
     * Starts as five zeros. A zero threshold never fires, because stored totals begin at 0 and the
     * crossing test needs the old total below it.
     */
    private double[] thresholds = new double[5]; // 累计营收阈值，5个阈值

    private LtvReporter() {
    }

    public static LtvReporter getInstance() {
        if (instance == null) {
            instance = new LtvReporter();
        }
        return instance;
    }

    public void init() {
        if (!isEnabled()) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        analytics = FirebaseAnalytics.getInstance(AppRuntime.getApplication());
        // Debug logging follows the app's debuggable flag, read once here.
        debugEnabled = (AppRuntime.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public void onUpdateLtv24HJson(String json) {
        if (!isEnabled()) {
            return;
        }
        if (debugEnabled) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + json);
        }
        // Empty input, or input equal to the decoded sentinel, leaves the previous JSON and
        // thresholds untouched.
        if (TextUtils.isEmpty(json) || TextUtils.equals(json, StringDecoder.decode(new byte[]{}, ""))) {
            return;
        } else {
            // The JSON is kept before parsing, so a string that fails to parse still enables
            // trackRevenue while the thresholds keep their old values.
            this.ltvJson = json;
            parseThresholds(json);
        }
    }

    public void trackRevenue(String adValue){
        if (!isEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(ltvJson)) {
            return;
        }
        try {
            // Malformed JSON or a missing numeric field is caught here and only printed.
            JSONObject jsonObject = new JSONObject(adValue);
            double revenue = jsonObject.getDouble(StringDecoder.decode(new byte[]{}, ""));
            // Zero and negative amounts are dropped, so stored sums only grow within a window.
            if (revenue > 0) {
                addRevenue(revenue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isEnabled() {
        return AppConfig.isModeUnset();
    }

    private void parseThresholds(String json) {
        if (!isEnabled()) {
            return;
        }
        try {
            // All five reads come before any assignment, so one missing or non-numeric key throws
            // and leaves every threshold unchanged.
            JSONObject jsonObject = new JSONObject(json);
            // 取出 5 个数值
            double threshold4 = jsonObject.getDouble(StringDecoder.decode(new byte[]{}, ""));
            double threshold3 = jsonObject.getDouble(StringDecoder.decode(new byte[]{}, ""));
            double threshold2 = jsonObject.getDouble(StringDecoder.decode(new byte[]{}, ""));
            double threshold1 = jsonObject.getDouble(StringDecoder.decode(new byte[]{}, ""));
            double threshold0 = jsonObject.getDouble(StringDecoder.decode(new byte[]{}, ""));
            // 重新排列
            thresholds[0] = threshold0;
            thresholds[1] = threshold1;
            thresholds[2] = threshold2;
            thresholds[3] = threshold3;
            thresholds[4] = threshold4;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否需要重置时间窗口（超过24小时）
     */
    private static boolean shouldResetWindow() {
        long lastResetTime = AppUtils.getLong(AppRuntime.getApplication(), lastResetTimeKey, 0);
        long currentTime = System.currentTimeMillis();

        // 计算时间差（小时）
        long elapsedHours = (int) (currentTime / 3600000L) - (int) (lastResetTime / 3600000L);

        if (elapsedHours >= 24) {
            // 以上一次重置时间为基准，添加n的24小时
            int days = (int) (elapsedHours / 24);
            long millisToAdd = days * 24 * 60 * 60 * 1000L;

            long newResetTime = lastResetTime + millisToAdd;
            // 保存新的重置时间
            if (lastResetTime == 0) {
                newResetTime = currentTime;
            }
            AppUtils.saveLong(AppRuntime.getApplication(), lastResetTimeKey, newResetTime);

            return true;
        }

        return false;
    }

    /**
     * 添加营收
     */
    private void addRevenue(double amount) {
        if (!isEnabled()) {
            return;
        }
        if (debugEnabled) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + amount);
        }

        // 检查是否需要重置时间窗口
        if (shouldResetWindow()) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            // Both sums are zeroed before the new amount is added, so that amount counts toward
            // the fresh window.
            AppUtils.saveFloat(AppRuntime.getApplication(), totalRevenueKey, 0);
            AppUtils.saveFloat(AppRuntime.getApplication(), pendingRevenueKey, 0);
        }

        // 1. 累加到总营收（用于阈值监听）
        addToTotal(amount);

        // 2. 累加到待上报营收（用于每0.01上报）
        addToPending(amount);
    }

    /**
     * 累加到总营收并检查阈值穿越
     */
    private void addToTotal(double amount) {
        double currentTotal = AppUtils.getFloat(AppRuntime.getApplication(), totalRevenueKey, 0);
        // Stored as a float, so the sum is rounded to float precision each time, and that rounded
        // value is what the threshold check sees.
        float newTotal = (float) (currentTotal + amount);
        AppUtils.saveFloat(AppRuntime.getApplication(), totalRevenueKey, newTotal);

        // 检查阈值穿越
        reportThresholdCrossing(currentTotal, newTotal);
    }

    /**
     * 累加到待上报营收并检查0.01上报
     */
    private void addToPending(double amount) {
        double currentPending = AppUtils.getFloat(AppRuntime.getApplication(), pendingRevenueKey, 0);
        float newPending = (float)(currentPending + amount);

        if (debugEnabled) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + newPending);
        }

        // For example, pending 0.004 plus 0.007 gives 0.011; the full 0.011 is reported and
        // pending restarts at 0. The store is cleared even if reportLtv returns early.
        if (newPending >= 0.01f) {
            // 达到0.01，上报 LTV
            reportLtv(newPending);
            // 清零待上报营收
            AppUtils.saveFloat(AppRuntime.getApplication(), pendingRevenueKey, 0);
        } else {
            AppUtils.saveFloat(AppRuntime.getApplication(), pendingRevenueKey, newPending);
        }
    }

    /**
     * 上报阈值穿越事件
     */
    private void reportThresholdCrossing(double oldTotal, double newTotal) {
        // Crossings that happen before init are not replayed later, because the stored total has
        // already moved past them.
        if (analytics == null) return;

        // 遍历所有阈值
        for (int i = 0; i < thresholds.length; i++) {
            double threshold = thresholds[i];
            // 检查是否穿越了这个阈值
            if (oldTotal < threshold && newTotal >= threshold) {
                Bundle bundle = new Bundle();
                bundle.putDouble(StringDecoder.decode(new byte[]{}, ""), threshold);
                bundle.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

                String eventName;
                // Indexes 0 to 3 each name their own event, and index 4 takes the default.
                switch (i) {
                    case 0:
                        eventName = StringDecoder.decode(new byte[]{}, "");
                        break;
                    case 1:
                        eventName = StringDecoder.decode(new byte[]{}, "");
                        break;
                    case 2:
                        eventName = StringDecoder.decode(new byte[]{}, "");
                        break;
                    case 3:
                        eventName = StringDecoder.decode(new byte[]{}, "");
                        break;
                    default:
                        eventName = StringDecoder.decode(new byte[]{}, "");
                        break;
                }
                // 上报事件
                analytics.logEvent(eventName, bundle);
                if (debugEnabled) {
                    Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + eventName);
                }
            }
        }
    }

    /**
     * 上报 LTV（每0.01一次）
     */
    private void reportLtv(double amount) {
        if (analytics == null) return;

        Bundle bundle = new Bundle();
        // The value sent is the whole pending sum, at least 0.01, not a fixed 0.01 step.
        bundle.putDouble(StringDecoder.decode(new byte[]{}, ""), amount);
        bundle.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

        // 上报事件
        analytics.logEvent(StringDecoder.decode(new byte[]{}, ""), bundle);
        if (debugEnabled) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        }
    }
}
