package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings("unused")
public final class NetworkUtils {
    @SuppressWarnings("unused")
    public static final boolean isNetworkAvailable(Context $this$isNetworkAvailable) {
        Intrinsics.checkNotNullParameter($this$isNetworkAvailable, "$this$isNetworkAvailable");
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager systemService = (ConnectivityManager) $this$isNetworkAvailable.getSystemService("connectivity");
        // Throws NullPointerException if the service is unavailable.
        Intrinsics.checkNotNull(systemService);
        NetworkInfo activeNetworkInfo = systemService.getActiveNetworkInfo();
        // No active network means offline; a network that is present but not connected also counts
        // as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
