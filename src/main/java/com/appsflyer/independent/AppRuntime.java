package com.appsflyer.independent;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;

import com.google.gson.Gson;

import app.util3.AppUtils;

public class AppRuntime {
    private static final String TAG = p.StringDecoder.d(new byte[]{}, "");

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Application application;
    private static boolean newDay = false;
    private static final Gson gson = new Gson();


    public static Handler getHandler() {
        return HANDLER;
    }

    public static void init(Application application) {
        AppRuntime.application = application;

        newDay = checkAndUpdateNewDay();
    }

    public static Application getApplication() {
        return application;
    }

    public static boolean isNewDay() {
        return newDay;
    }

    /**
     * Checks whether this is the first launch on the current day (by UTC day number)
     * and, if so, stores the current time as the new launch time.
     * @return true on the first launch of the day, otherwise false
     */
    private static boolean checkAndUpdateNewDay() {
        long recordOpenTime = AppUtils.getLong(getApplication(), p.StringDecoder.d(new byte[]{}, ""), 0L);
        long currentTime = System.currentTimeMillis();

        int recordDaysSinceEpoch = (int)(recordOpenTime / DateUtils.DAY_IN_MILLIS);
        int currentDaysSinceEpoch = (int)(currentTime / DateUtils.DAY_IN_MILLIS);
        if (currentDaysSinceEpoch != recordDaysSinceEpoch) {
            AppUtils.saveLong(getApplication(), p.StringDecoder.d(new byte[]{}, ""), currentTime);
            return true;
        }

        return false;
    }

    public static Gson getGson() {
        return gson;
    }

}
