/*
 * Applies the file of a wallpaper action as the device wallpaper through WallpaperTask, sized to
 * the screen. progressCallback(true) is called before the task starts, and progressCallback(false)
 * followed by toastAction is called when the task completes.
 */
package app.wallpaper.download;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Point;

import com.obsavo.wallpaper_support.actions.WallpaperAction;
import com.obsavo.wallpaper_support.actions.WallpaperTask;
import com.obsavo.wallpaper_support.actions.WallpaperTaskParams;

import app.ads.mode.ScreenUtils;
import app.rx.action.ResultCallback;
import app.rx.action.ValueCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class WallpaperSetAction implements ValueCallback<WallpaperAction> {

    private final Activity activity;
    private final Function1<? super Boolean, Unit> progressCallback;
    private final ResultCallback toastAction;

    public WallpaperSetAction(Activity activity, Function1<? super Boolean, Unit> progressCallback,
            ResultCallback toastAction) {
        this.activity = activity;
        this.progressCallback = progressCallback;
        this.toastAction = toastAction;
    }

    @Override
    public void accept(WallpaperAction param) {
        // Without a file, or without an activity, nothing runs and neither callback fires.
        if (param.getFile() == null) {
            return;
        }

        if (activity != null) {
            progressCallback.invoke(true);
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
            Point screenSize = ScreenUtils.getScreenSize(activity);

            new WallpaperTask(screenSize, wallpaperManager, () -> {
                // Any exception from the progress or toast callbacks is swallowed, so it cannot
                // escape the task's completion handler.
                try {
                    progressCallback.invoke(false);
                    toastAction.run();
                } catch (Exception ignore) {
                }
                return Unit.INSTANCE;
            }).execute(
                    new WallpaperTaskParams(param.getFile(), 0, screenSize, param.getType(), true)
            );
        }
    }
}
