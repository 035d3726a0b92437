/*
 * Supplies the Android main-thread scheduler to code that depends on SchedulerProvider, so callers
 * can observe results on the UI thread.
 */
package app.base.scheduler;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;

import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class AppSchedulerProvider implements SchedulerProvider {

    private final Scheduler mainScheduler;

    public AppSchedulerProvider() {
        // Looked up once at construction and returned unchanged by every getMainScheduler call.
        Scheduler mainThread = AndroidSchedulers.mainThread();
        Intrinsics.checkNotNullExpressionValue(mainThread, "AndroidSchedulers.mainThread()");
        mainScheduler = mainThread;
    }

    public Scheduler getMainScheduler() {
        return mainScheduler;
    }
}
