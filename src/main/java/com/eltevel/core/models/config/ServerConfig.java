package com.eltevel.core.models.config;

import com.eltevel.core.models.Wallpaper;

import java.util.List;

/**
 * The app's config as the server sends it (read by Gson): the wallpaper lists, the servers, the
 * notification daemon and the ad rules.
 */
public final class ServerConfig {
    private List<Wallpaper> newWallpapers;
    private List<Wallpaper> topWallpapers;
    public Server defaultServer;
    public List<Server> serverAddressList;
    private Address daemon;
    private String reklama_full_opcja_pokaz;
    private Integer reklama_full_opcja_przerwa_sekund;
    private Integer reklama_full_opcja_co_ile_stron;
    private Long reklama_full_opcja_opoznienie_ms;
    private String reklama_full_opcja_pobierz;
    private String reklama_full_opcja_ustaw;
    private String reklama_full_opcja_udostepnij;

    public List<Wallpaper> getNewWallpapers() {
        return newWallpapers;
    }

    public List<Wallpaper> getTopWallpapers() {
        return topWallpapers;
    }

    public Address getDaemon() {
        return daemon;
    }

    /** The ad pattern, such as "1010": a '1' lets the ad at that position show. */
    public String getReklama_full_opcja_pokaz() {
        return reklama_full_opcja_pokaz;
    }

    /** The least time between two ads, in seconds. */
    public Integer getReklama_full_opcja_przerwa_sekund() {
        return reklama_full_opcja_przerwa_sekund;
    }

    /** Page changes between two page-count ads; 0 or none turns them off. */
    public Integer getReklama_full_opcja_co_ile_stron() {
        return reklama_full_opcja_co_ile_stron;
    }

    /** The wait before an ad shows, in milliseconds. */
    public Long getReklama_full_opcja_opoznienie_ms() {
        return reklama_full_opcja_opoznienie_ms;
    }

    /** The ad mode labels (see AdsMode) of downloads, wallpaper sets and shares. */
    public String getReklama_full_opcja_pobierz() {
        return reklama_full_opcja_pobierz;
    }

    public String getReklama_full_opcja_ustaw() {
        return reklama_full_opcja_ustaw;
    }

    public String getReklama_full_opcja_udostepnij() {
        return reklama_full_opcja_udostepnij;
    }

    /**
     * A wallpaper server; its URLs for a wallpaper id.
     */
    public static final class Server {
        private String name;
        private String url;

        public String getWallpaperUrl(int id) {
            return url + "/wallpapers/" + id + ".png";
        }

        public String getWallpaperSetUrl(int id) {
            return getWallpaperUrl(id) + "?for=set";
        }

        public String getWallpaperShareUrl(int id) {
            return getWallpaperUrl(id) + "?for=share";
        }

        public String getWallpaperMax(int id) {
            return getWallpaperUrl(id) + "?size=max";
        }

        /** Where favourites added and removed are reported. */
        public String getFavoritesUrl() {
            return url + "/favorites";
        }
    }

    /**
     * The address of the notification server.
     */
    public static final class Address {
        private String host;
        private int port;

        public String getHost() {
            return host;
        }

        public int getPort() {
            return port;
        }
    }
}
