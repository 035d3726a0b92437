package com.obsavo.wallpaper_support.files

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * Where a wallpaper's file goes, by what it is for. Downloads go to the shared Pictures folder (the
 * storage permission is asked for them), "set as" and shares to the app's external folders that its
 * FileProvider serves, and wallpapers being set to its cache.
 */
class WallpaperFileStore(private val context: Context) {

    fun getWallpaperFile(id: String): File =
        file(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Backgrounds"), id)

    fun getSetWallpaperFile(id: String): File = file(File(context.cacheDir, "set"), id)

    fun getSharedWallpaperFile(id: String): File = file(File(context.externalCacheDir ?: context.cacheDir, "shared"), id)

    fun getExternalWallpaperFile(id: String): File =
        file(File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir, "set_as"), id)

    private fun file(directory: File, id: String): File {
        directory.mkdirs()
        return File(directory, "wallpaper_$id.png")
    }
}
