/*
 * Persists one favourite as an ActiveAndroid row. Only the wallpaper id is kept, and toWallpaper
 * rebuilds a Wallpaper from that id alone, so nothing else about the wallpaper is stored.
 */
package com.eltevel.core.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A favourite wallpaper, stored by its id in column mId.
 */
@Table(name = "Favorites")
public final class Favorites extends Model {
    @Column(name = "mId")
    private int wallpaperId;

    public int getWallpaperId() {
        return wallpaperId;
    }

    public void setWallpaperId(int wallpaperId) {
        this.wallpaperId = wallpaperId;
    }

    public Wallpaper toWallpaper() {
        return new Wallpaper(wallpaperId);
    }
}
