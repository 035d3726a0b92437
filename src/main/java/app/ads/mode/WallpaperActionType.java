package app.ads.mode;

/**
 * What a wallpaper action does. The card types are variants that no part of the flow invokes.
 */
public enum WallpaperActionType {
    JUST_SHOW_WALLPAPER,
    DOWNLOAD,
    DOWNLOAD_CARD,
    SET_BY_SYSTEM_INTENT,
    SET_WALLPAPER,
    SET_ON_LOCKSCREEN,
    SHARE,
    SHARE_CARD
}
