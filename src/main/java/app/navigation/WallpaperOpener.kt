package app.navigation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.di.getDaggerAppComponent

/**
 * Opens a wallpaper's full image from the current server in whatever app views images.
 */
class WallpaperOpener(private val activity: Activity) {

    fun open(wallpaperId: Int) {
        val url = getDaggerAppComponent().appConfig().urlProvider().getWallpaperMax(wallpaperId)
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
