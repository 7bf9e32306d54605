package com.lantafen.solitaire.popcard;

import android.app.Activity;

/**
 * 应用回调基类
 * 定义应用生命周期回调的默认空实现，子类可按需覆盖所需方法
 */
public class AppCallbacks {

    /**
     * 当 Activity 暂停时回调
     *
     * @param activity 暂停的 Activity
     */
    public void onActivityPaused(Activity activity) {
        // 默认空实现
    }

    /**
     * 当 Activity 恢复时回调
     *
     * @param activity 恢复的 Activity
     */
    public void onActivityResumed(Activity activity) {
        // 默认空实现
    }

    /**
     * 当应用初始化时回调
     *
     * @param app 应用实例
     */
    public void onAppInit(App app) {
        // 默认空实现
    }
}
