package com.obsavo.wallpaper_support.actions

import android.app.WallpaperManager
import android.graphics.BitmapFactory
import android.graphics.Point
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.ads.mode.WallpaperActionType
import java.util.concurrent.Executors

/**
 * Sets a file as the wallpaper off the main thread, then calls onDone on the main thread, whether or
 * not it could be set.
 */
class WallpaperTask(
    private val screenSize: Point,
    private val wallpaperManager: WallpaperManager,
    private val onDone: () -> Unit
) {

    fun execute(params: WallpaperTaskParams) {
        val mainThread = Handler(Looper.getMainLooper())
        executor.execute {
            try {
                setWallpaper(params)
            } catch (e: Exception) {
                Log.w("WallpaperTask", "could not set ${params.file}", e)
            }
            mainThread.post { onDone() }
        }
    }

    private fun setWallpaper(params: WallpaperTaskParams) {
        // Decoded no smaller than the screen, in powers of two, so that a large file fits in memory.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(params.file.path, bounds)
        var sampleSize = 1
        while (bounds.outWidth / (sampleSize * 2) >= screenSize.x && bounds.outHeight / (sampleSize * 2) >= screenSize.y) {
            sampleSize *= 2
        }
        val bitmap = BitmapFactory.decodeFile(params.file.path, BitmapFactory.Options().apply { inSampleSize = sampleSize })
            ?: throw IllegalArgumentException("not an image")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val which = when {
                params.which != 0 -> params.which
                params.type == WallpaperActionType.SET_ON_LOCKSCREEN -> WallpaperManager.FLAG_LOCK
                else -> WallpaperManager.FLAG_SYSTEM
            }
            wallpaperManager.setBitmap(bitmap, null, params.allowBackup, which)
        } else {
            wallpaperManager.setBitmap(bitmap)
        }
    }

    private companion object {
        val executor = Executors.newSingleThreadExecutor()
    }
}
