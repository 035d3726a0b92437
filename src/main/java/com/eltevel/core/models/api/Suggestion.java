package com.eltevel.core.models.api;

/**
 * A wallpaper offered on the exit panel, with the image to show for it.
 */
public final class Suggestion {
    public final int wallpaperId;
    public final String imageUrl;

    public Suggestion(int wallpaperId, String imageUrl) {
        this.wallpaperId = wallpaperId;
        this.imageUrl = imageUrl;
    }
}
