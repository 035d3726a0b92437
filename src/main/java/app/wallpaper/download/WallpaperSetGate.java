/*
 * Runs WallpaperSetAction for an action only when its file exists on disk. The completion callback
 * handed to it is built from resultAction and a copy of the action whose ads mode is
 * AdsMode.AFTER.
 */
package app.wallpaper.download;

import androidx.fragment.app.FragmentActivity;

import com.obsavo.wallpaper_support.actions.WallpaperAction;

import app.ads.mode.AdsMode;
import app.rx.action.ValueCallback;
import app.rx.action.ValueCallbacks;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class WallpaperSetGate implements ValueCallback<WallpaperAction> {

    private final FragmentActivity fragmentActivity;
    private final Function1<? super Boolean, Unit> progressView;
    private final ValueCallback<WallpaperAction> resultAction;

    public WallpaperSetGate(FragmentActivity fragmentActivity, Function1<? super Boolean, Unit> progressView,
            ValueCallback<WallpaperAction> resultAction) {
        this.fragmentActivity = fragmentActivity;
        this.progressView = progressView;
        this.resultAction = resultAction;
    }

    @Override
    public void accept(WallpaperAction param) {
        // A new WallpaperSetAction is built on each call; the copy keeps the id, type and file and
        // changes only the ads mode.
        WallpaperSetAction action = new WallpaperSetAction(fragmentActivity, progressView,
                ValueCallbacks.withValue(resultAction,
                        param.copy(param.getWallpaperId(), param.getType(), param.getFile(), AdsMode.AFTER)));
        File file = param.getFile();
        // A null or missing file does nothing here: no progress is shown and resultAction is never
        // reached.
        if (file != null && file.exists()) {
            action.accept(param);
        }
    }
}
