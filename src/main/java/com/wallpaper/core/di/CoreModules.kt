/*
 * Registers a Koin scope for ScreenHost that hands back the screen passed in as a parameter under
 * four activity types. Code in that scope can ask for whichever of those types it needs and gets
 * that same screen.
 */
package com.wallpaper.core.di

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.activity.BaseWallpaperActivity
import app.base.android.activity.ScreenHost
import org.koin.core.module.Module
import org.koin.dsl.module

object CoreModules {

    /** A screen's scope: the screen itself, under each of its activity types. */
    fun coreModule(): Module = module {
        scope<ScreenHost> {
            scoped<Activity> { (screen: Activity) -> screen }
            scoped<AppCompatActivity> { (screen: AppCompatActivity) -> screen }
            scoped<FragmentActivity> { (screen: FragmentActivity) -> screen }
            scoped<BaseWallpaperActivity> { (screen: BaseWallpaperActivity) -> screen }
        }
    }
}
