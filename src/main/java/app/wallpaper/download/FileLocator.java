/*
 * Maps a wallpaper action to the local file its download goes into. The store location depends on
 * the action type, and the file is keyed by the wallpaper id written as a decimal string. The file
 * store is fetched from the app component on every call, so the mapping uses whatever store that
 * component holds at the time.
 */
package app.wallpaper.download;

import app.ads.mode.WallpaperActionType;
import app.di.AppComponentHolder;

import com.obsavo.wallpaper_support.actions.WallpaperAction;
import com.obsavo.wallpaper_support.files.WallpaperFileStore;

import java.io.File;

import kotlin.jvm.functions.Function1;

final class FileLocator implements Function1<WallpaperAction, File> {
    static final FileLocator INSTANCE = new FileLocator();

    @Override
    public File invoke(WallpaperAction actionValues) {
        WallpaperFileStore fileStore = AppComponentHolder.getAppComponent().getWallpaperFileStore();
        switch (actionValues.getType()) {
            case SHARE:
                return fileStore.getSharedWallpaperFile(String.valueOf(actionValues.getWallpaperId()));
            case SET_BY_SYSTEM_INTENT:
                return fileStore.getExternalWallpaperFile(
                        String.valueOf(actionValues.getWallpaperId())
                );
            case SET_WALLPAPER:
            case SET_ON_LOCKSCREEN:
                return fileStore.getSetWallpaperFile(String.valueOf(actionValues.getWallpaperId()));
            // Every type not listed above, such as the download types, uses the general wallpaper
            // file.
            default:
                return fileStore.getWallpaperFile(String.valueOf(actionValues.getWallpaperId()));
        }
    }
}
