package com.obsavo.wallpaper_support.actions

import android.graphics.Point
import app.ads.mode.WallpaperActionType
import java.io.File

/**
 * What to set: the file, the WallpaperManager flags (0: by the type, lock screen for
 * SET_ON_LOCKSCREEN, else home screen), the screen size it is decoded for, and whether the system may
 * back it up.
 */
data class WallpaperTaskParams(
    val file: File,
    val which: Int,
    val screenSize: Point,
    val type: WallpaperActionType,
    val allowBackup: Boolean
)
