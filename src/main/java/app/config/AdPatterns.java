/*
 * Stores the ad settings of the last config passed to applyConfig in static fields, so every
 * caller in the process reads the same values through the getters. Nothing here resets them; they
 * stay until the next config.
 */
package app.config;

import app.ads.mode.AdsMode;

import com.eltevel.core.models.config.ServerConfig;

/**
 * The ad rules of the server's config. Until a config is applied, no mode is set (NONE), the delay is
 * 0 and page-count ads are off.
 */
public final class AdPatterns {
    private static int pageThreshold;
    private static long delay;
    private static AdsMode downloadMode = AdsMode.NONE;
    private static AdsMode setWallpaperMode = AdsMode.NONE;
    private static AdsMode shareMode = AdsMode.NONE;

    private AdPatterns() {
    }

    /**
     * Replaces all five values in one call, with no locking between the writes.
     */
    public static void applyConfig(ServerConfig config) {
        pageThreshold = config.getReklama_full_opcja_co_ile_stron();
        delay = config.getReklama_full_opcja_opoznienie_ms();
        // Each action's label goes through AdsMode.fromLabel separately, so the three modes can
        // differ.
        downloadMode = AdsMode.fromLabel(config.getReklama_full_opcja_pobierz());
        setWallpaperMode = AdsMode.fromLabel(config.getReklama_full_opcja_ustaw());
        shareMode = AdsMode.fromLabel(config.getReklama_full_opcja_udostepnij());
    }

    public static int pageThreshold() {
        return pageThreshold;
    }

    public static long currentDelay() {
        return delay;
    }

    public static AdsMode getDownloadMode() {
        return downloadMode;
    }

    public static AdsMode getSetWallpaperMode() {
        return setWallpaperMode;
    }

    public static AdsMode getShareMode() {
        return shareMode;
    }
}
