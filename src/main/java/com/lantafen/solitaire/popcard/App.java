package com.lantafen.solitaire.popcard;

import android.app.Application;

import com.google.gson.Gson;

public class App extends Application {
    public static App instance;
    public static String UID = "";
    public static String INVITE_CODE = "";

    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
