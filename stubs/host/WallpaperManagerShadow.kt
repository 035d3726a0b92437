// Part of the device stand-in (see AppHost): the device's wallpaper service. Robolectric 4.18.1's own
// WallpaperManager shadow names a class of Android 16 and so cannot load on Android 15, where the app runs
// here; this one keeps the image set for each screen (home, lock). Registered in robolectric.properties.
package host

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Rect
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter
import java.util.concurrent.ConcurrentHashMap

@Implements(WallpaperManager::class)
class WallpaperManagerShadow {

    @Implementation
    protected fun setBitmap(fullImage: Bitmap, visibleCropHint: Rect?, allowBackup: Boolean, which: Int): Int {
        for (screen in listOf(WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK)) {
            if (which and screen != 0) wallpapers[screen] = fullImage
        }
        return wallpapers.size
    }

    companion object {
        private val wallpapers = ConcurrentHashMap<Int, Bitmap>()

        /** The image set on the home (FLAG_SYSTEM) or lock (FLAG_LOCK) screen, if any. */
        @JvmStatic
        fun wallpaper(which: Int): Bitmap? = wallpapers[which]

        @Resetter
        @JvmStatic
        fun reset() = wallpapers.clear()
    }
}
