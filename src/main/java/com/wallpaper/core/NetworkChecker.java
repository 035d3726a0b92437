package com.wallpaper.core;

import android.app.Application;

import app.util.NetworkUtils;

/**
 * The app's Application base: names the app sets at start, and whether the device is online.
 */
public class NetworkChecker extends Application {
    public static String itemsListName;
    public static String previewActivityName;
    public static String packageName;
    private static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Whether a network is connected now.
     */
    public static boolean isConnected() {
        return NetworkUtils.isNetworkAvailable(instance);
    }
}
