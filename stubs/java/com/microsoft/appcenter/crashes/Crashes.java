// Stand-in for Microsoft AppCenter Crashes (not served): a tracked error goes to the log.
package com.microsoft.appcenter.crashes;

import android.util.Log;

import java.util.Map;

public final class Crashes {
    private Crashes() {
    }

    public static void trackError(Throwable throwable, Map<String, String> properties, Iterable<?> attachments) {
        Log.w("AppCenter", "tracked error " + properties, throwable);
    }
}
