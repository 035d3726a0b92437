package com.wallpaper.core

import android.os.Bundle
import app.activity.BaseWallpaperActivity
import app.callbacks.Callback
import app.di.getDaggerAppComponent
import app.wallpapers.core.data.lists.WallpaperGroups
import com.eltevel.core.models.api.Suggestion
import com.obsavo.wallpaper_support.actions.WallpaperAction
import com.support.actions.callbacks.ActionListener

/**
 * The app's base screen: shows its layout and hears the wallpaper action flow through its hooks: a
 * finished action (actionListener), progress on and off (loadingListener), the download percent
 * (showProgress) and the page-count ad (showAdsBefore).
 */
abstract class BaseActivity : BaseWallpaperActivity() {

    abstract fun layoutId(): Int

    abstract fun actionListener(): ActionListener<WallpaperAction>

    abstract fun loadingListener(): (Boolean) -> Unit

    abstract fun showProgress(progress: Int)

    abstract fun showAdsBefore()

    /** The exit panel's suggestions: the first three of the server's "top" wallpapers. */
    protected val suggestions: List<Suggestion>
        get() {
            val server = getDaggerAppComponent().appConfig().urlProvider()
            return WallpaperGroups.get("top").take(3).map { Suggestion(it.id, server.getWallpaperUrl(it.mId)) }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
    }

    override fun getSuccessHandler(): Callback<WallpaperAction> = Callback { actionListener().onAction(it) }

    override fun getProgressHandler(): (Boolean) -> Unit = loadingListener()

    override fun onDownloadProgress(percent: Int) = showProgress(percent)

    override fun onWallpaperShown() = showAdsBefore()

    /** Back does not leave: the subclass decides, with its exit panels. */
    override fun onBackPressed() {
    }
}
