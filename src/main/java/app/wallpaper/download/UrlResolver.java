package app.wallpaper.download;

import app.ads.mode.WallpaperActionType;
import app.di.AppComponentHolder;

import com.eltevel.core.models.config.ServerConfig;
import com.obsavo.wallpaper_support.actions.WallpaperAction;

import kotlin.jvm.functions.Function1;

/**
 * Picks the download URL from the current server by action type. SET_BY_SYSTEM_INTENT gets the set
 * URL like the other set types, though FileLocator stores its file separately. Other types use the
 * plain wallpaper URL.
 */
final class UrlResolver implements Function1<WallpaperAction, String> {
    static final UrlResolver INSTANCE = new UrlResolver();

    @Override
    public String invoke(WallpaperAction actionValues) {
        ServerConfig.Server currentServer = AppComponentHolder.getAppComponent().getServerRepository().getCurrentServer();
        switch (actionValues.getType()) {
            case SHARE:
                return currentServer.getWallpaperShareUrl(actionValues.getWallpaperId());
            case SET_WALLPAPER:
            case SET_ON_LOCKSCREEN:
            case SET_BY_SYSTEM_INTENT:
                return currentServer.getWallpaperSetUrl(actionValues.getWallpaperId());
            default:
                return currentServer.getWallpaperUrl(actionValues.getWallpaperId());
        }
    }
}
