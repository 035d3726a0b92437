/*
 * Makes sure the file a wallpaper action needs is on disk, downloading it when it is absent, and
 * then hands callback a copy of the action that carries the file and an ads mode. accept()
 * resolves the URL and the destination with UrlResolver and FileLocator. An existing file is used
 * at once; otherwise OkDownload fetches it and reports start, percent and end through
 * progressPropagator. The paths that get past the zero-id check end in consume(), which reads the
 * action from actionValueHolder, so that holder must be set before consume() runs.
 */
package app.wallpaper.download;

import android.net.Uri;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.microsoft.appcenter.crashes.Crashes;
import com.obsavo.wallpaper_support.actions.WallpaperAction;

import app.ads.mode.AdsMode;
import app.ads.mode.WallpaperActionType;
import app.rx.action.ValueCallback;
import app.rx.holder.ValueHolder;
import app.rx.observer.ValueConsumer;
import app.rx.progress.ProgressListener;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class WallpaperDownloadAction
        implements ValueCallback<WallpaperAction>, ValueConsumer<File>, ProgressListener<Integer> {

    private final Function1<? super WallpaperAction, Unit> callback;
    private final Function1<? super Integer, Unit> progressPropagator;
    private Function1<? super WallpaperAction, ? extends File> fileResolver = FileLocator.INSTANCE;
    /**
     * Holds the action whose file is being produced; it is shared by accept(), the download
     * callbacks and consume().
     */
    private final ValueHolder<WallpaperAction> actionValueHolder = new ValueHolder<>();
    private final Function1<WallpaperAction, String> urlResolver = UrlResolver.INSTANCE;

    public WallpaperDownloadAction(Function1<? super WallpaperAction, Unit> callback,
            Function1<? super Integer, Unit> progressPropagator) {
        this.callback = callback;
        this.progressPropagator = progressPropagator;
    }

    private void showFullProgress() {
        progressPropagator.invoke(100);
    }

    private void showProgress(int percent) {
        progressPropagator.invoke(percent);
    }

    private void clearProgress() {
        progressPropagator.invoke(0);
    }

    @Override
    public void accept(WallpaperAction actionValues) {
        // An id of 0 skips resolving and downloading, and the action is passed on unchanged
        // without a file or ads-mode change.
        if (actionValues.getWallpaperId() == 0) {
            callback.invoke(actionValues);
            return;
        }

        // Stored before any download starts so consume() can rebuild the result. A later accept()
        // replaces it, so each download stores its own action again when it ends.
        actionValueHolder.setValue(actionValues);
        String url = urlResolver.invoke(actionValues);

        File file = fileResolver.invoke(actionValues);

        // A file that is already present is reused with no network request and no progress
        // updates.
        if (file.exists()) {
            consume(file);
            return;
        }
        Uri uri;
        // A thrown exception is turned into null so both kinds of failure take the error path
        // below.
        try {
            uri = Uri.fromFile(file);
        } catch (Exception e) {
            uri = null;
        }

        if (uri == null) {
            reportError(new RuntimeException("Unable to create uri"), url, file);
            return;
        }

        // Listener callbacks are posted to the UI thread, so progressPropagator and callback run
        // there.
        new DownloadTask.Builder(url, uri)
                .setAutoCallbackToUIThread(true)
                .build().enqueue(new DownloadProgressListener() {
                    @Override
                    public void taskEnd(DownloadTask task, EndCause cause, Exception realCause,
                            SpeedCalculator taskSpeed) {
                        // The bar is filled for every end cause, failures and cancels included.
                        showFullProgress();
                        actionValueHolder.setValue(actionValues);
                        switch (cause) {
                            case COMPLETED:
                                consume(task.getFile());
                                break;
                            case ERROR:
                            case PRE_ALLOCATE_FAILED:
                            case FILE_BUSY:
                            case SAME_TASK_BUSY:
                                reportError(realCause, task.getUrl(), task.getFile());
                                break;
                            // Other causes, such as a cancel, go on as if no file came back;
                            // consume() then falls back to the path from fileResolver.
                            default:
                                consume(null);
                                break;
                        }
                    }

                    @Override
                    public void taskStart(DownloadTask task) {
                        clearProgress();
                    }

                    @Override
                    public void onProgressPercent(long percent) {
                        showProgress((int) percent);
                    }

                });
    }

    private void reportError(Throwable realCause, String url, File file) {
        ErrorReportMap props = new ErrorReportMap(url, file);
        // Only a non-null cause is sent to App Center, with the URL and path as properties; the
        // action is still completed either way.
        if (realCause != null) {
            Crashes.trackError(realCause, props, null);
        }
        showFullProgress();
        consume(null);
    }

    @Override
    public void consume(File f) {
        WallpaperAction value = actionValueHolder.getValue();
        // With no file given, the destination comes from fileResolver, so reportError() and
        // cancels still pass the expected path on.
        File dstFile = f != null ? f : fileResolver.invoke(value);
        AdsMode adsMode;
        // Both download types force AdsMode.AFTER; every other type keeps the mode it arrived
        // with.
        if (value.getType() == WallpaperActionType.DOWNLOAD
                || value.getType() == WallpaperActionType.DOWNLOAD_CARD) {
            adsMode = AdsMode.AFTER;
        } else {
            adsMode = value.getAdsMode();
        }

        callback.invoke(value.copy(value.getWallpaperId(), value.getType(), dstFile, adsMode));
    }

    @Override
    public void onProgress(Integer percent) {
        // 0 clears the bar and 1 to 99 are shown as given; null and any other value, for example
        // 150 or -1, fill the bar to 100.
        if (percent != null && percent == 0) {
            clearProgress();
        } else if (percent != null && percent >= 1 && percent <= 99) {
            showProgress(percent);
        } else {
            showFullProgress();
        }
    }
}
