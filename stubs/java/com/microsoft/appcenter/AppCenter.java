// Stand-in for Microsoft AppCenter (not served): start only logs which services were asked for.
package com.microsoft.appcenter;

import android.app.Application;
import android.util.Log;

import java.util.Arrays;

public final class AppCenter {
    private AppCenter() {
    }

    public static void start(Application application, String appSecret, Class<?>... services) {
        Log.i("AppCenter", "stand-in started with " + Arrays.toString(services));
    }
}
