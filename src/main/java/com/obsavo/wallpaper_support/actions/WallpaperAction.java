/*
 * An immutable value describing one requested operation: which wallpaper, the action type, the
 * file if any, and the ad mode. It travels through PreviewViewModel's Events from a page to the
 * screen and back. Equality by value lets two identical requests compare equal, and copy builds a
 * changed instance, for example one with the downloaded file set.
 */
package com.obsavo.wallpaper_support.actions;

import android.net.Uri;

import app.ads.mode.AdsMode;
import app.ads.mode.WallpaperActionType;

import java.io.File;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One action on one wallpaper, a value like a Kotlin data class. The file is null until the wallpaper
 * has been downloaded for it.
 */
public final class WallpaperAction {
    private final int wallpaperId;
    private final WallpaperActionType type;
    private final File file;
    private final AdsMode adsMode;

    /**
     * The NotNull annotations are not checked here, so a null type or adsMode is stored as given.
     */
    public WallpaperAction(int wallpaperId, @NotNull WallpaperActionType type, @Nullable File file, @NotNull AdsMode adsMode) {
        this.wallpaperId = wallpaperId;
        this.type = type;
        this.file = file;
        this.adsMode = adsMode;
    }

    public int getWallpaperId() {
        return wallpaperId;
    }

    @NotNull
    public WallpaperActionType getType() {
        return type;
    }

    @Nullable
    public File getFile() {
        return file;
    }

    @NotNull
    public AdsMode getAdsMode() {
        return adsMode;
    }

    /**
     * The file as a Uri, for sharing; null while there is no file.
     */
    @Nullable
    public Uri getImageUri() {
        // Uri.fromFile gives a file: Uri; ShareData turns such a Uri into a FileProvider content
        // Uri before sending it.
        return file != null ? Uri.fromFile(file) : null;
    }

    @NotNull
    public WallpaperAction copy(int wallpaperId, @NotNull WallpaperActionType type, @Nullable File file, @NotNull AdsMode adsMode) {
        return new WallpaperAction(wallpaperId, type, file, adsMode);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof WallpaperAction)) {
            return false;
        }
        WallpaperAction action = (WallpaperAction) other;
        // type and adsMode are compared with ==, which is reference identity. file uses
        // Objects.equals, so two null files count as equal.
        return wallpaperId == action.wallpaperId && type == action.type && Objects.equals(file, action.file)
                && adsMode == action.adsMode;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal actions get equal hash codes.
        return Objects.hash(wallpaperId, type, file, adsMode);
    }

    @Override
    public String toString() {
        return "WallpaperAction(wallpaperId=" + wallpaperId + ", type=" + type + ", file=" + file + ", adsMode=" + adsMode + ")";
    }
}
