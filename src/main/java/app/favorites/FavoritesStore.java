/*
 * Keeps an in-memory copy of the saved Favorites rows, loaded when the class initializes and
 * reloaded after each successful write. Reads in getFavorites and isFavorite use only that copy.
 * Writes go to the database first, then refresh the copy, then report the change through
 * FavoriteReporter.
 */
package app.favorites;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.eltevel.core.models.Favorites;
import com.eltevel.core.models.Wallpaper;

import common.favorites.FavoriteReporter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class FavoritesStore {
    public static final FavoritesStore instance = new FavoritesStore();
    /**
     * Replaced wholesale on every load; it is null only if the query returns null, which the reads
     * treat as empty.
     */
    private static List<Favorites> favorites;

    static {
        instance.loadFavorites();
    }

    private FavoritesStore() {
    }

    // Reloads the cached list from the database
    private final void loadFavorites() {
        favorites = new Select().from(Favorites.class).execute();
    }

    private final void syncFavorite(int wallpaperId, boolean isFavorite) {
        new FavoriteReporter().report(wallpaperId, isFavorite);
    }

    /**
     * Always returns true. No check for an existing row is made, so adding the same wallpaper
     * twice saves two rows.
     */
    public final boolean addFavorite(Wallpaper wallpaper) {
        Intrinsics.checkNotNullParameter(wallpaper, "wallpaper");
        Favorites favorite = new Favorites();
        favorite.setWallpaperId(wallpaper.getId());
        favorite.save();
        loadFavorites();
        syncFavorite(wallpaper.getId(), true);
        return true;
    }

    public final List<Wallpaper> getFavorites() {
        List<Favorites> saved = favorites;
        if (saved == null) {
            return CollectionsKt.emptyList();
        }
        // Sized to the cached list; each row becomes a Wallpaper through toWallpaper.
        List<Wallpaper> wallpapers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(saved, 10));
        for (Favorites favorite : saved) {
            wallpapers.add(favorite.toWallpaper());
        }
        return wallpapers;
    }

    public final boolean isFavorite(int wallpaperId) {
        Object found;
        // Linear scan of the cached list that stops at the first row with a matching wallpaper id;
        // a null list gives false.
        List<Favorites> saved = favorites;
        if (saved == null) {
            found = null;
        } else {
            Iterator<Favorites> it = saved.iterator();
            while (true) {
                if (it.hasNext()) {
                    Object next = it.next();
                    if (((Favorites) next).getWallpaperId() == wallpaperId) {
                        found = next;
                        break;
                    }
                } else {
                    found = null;
                    break;
                }
            }
        }
        if (found != null) {
            return true;
        }
        return false;
    }

    public final boolean removeFavorite(int wallpaperId) {
        // Negative ids return false without touching the database, the cache or the reporter.
        if (wallpaperId < 0) {
            return false;
        }
        new Delete().from(Favorites.class).where("mId = ?", Integer.valueOf(wallpaperId)).execute();
        loadFavorites();
        syncFavorite(wallpaperId, false);
        return true;
    }
}
