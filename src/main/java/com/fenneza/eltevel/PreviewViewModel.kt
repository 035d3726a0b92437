package com.fenneza.eltevel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.events.post
import app.livedata.LiveEvent
import com.obsavo.wallpaper_support.actions.WallpaperAction

/**
 * The main screen's and its pages' link. Each page has its own instance, the screen another; all of
 * them share one Events, so that an action a page asks for reaches the screen's actions() and an
 * action the screen finished reaches every page's actionResults().
 */
class PreviewViewModel(private val events: Events) : ViewModel() {

    class Events {
        val requests = LiveEvent<WallpaperAction>()
        val results = LiveEvent<WallpaperAction>()
        val menuRequests = LiveEvent<Unit>()
        val showMenu = LiveEvent<Unit>()
        val backPressed = LiveEvent<Unit>()
        val page = LiveEvent<Int>()
        val pageChanges = LiveEvent<Unit>()
    }

    /** The page to show, counted from 1. */
    val pageLiveData: MutableLiveData<Int> get() = events.page

    val pageChangeEvents: MutableLiveData<Unit> get() = events.pageChanges

    /** After a page change: every page shows its buttons again, and the screen closes its menu. */
    val pageChangeActions = PageChangeActions()

    /** Asks the screen to run an action. */
    val actionDispatcher = ActionDispatcher()

    fun actionRequests(): LiveEvent<WallpaperAction> = events.requests

    fun actions(): LiveData<WallpaperAction> = events.requests

    fun actionSink(): MutableLiveData<WallpaperAction> = events.results

    fun actionResults(): LiveData<WallpaperAction> = events.results

    fun menuRequests(): LiveData<Unit> = events.menuRequests

    fun showMenuEvents(): LiveData<Unit> = events.showMenu

    fun backPressed(): MutableLiveData<Unit> = events.backPressed

    inner class PageChangeActions {
        fun refresh() {
            events.showMenu.post()
            events.menuRequests.post()
        }
    }

    inner class ActionDispatcher {
        fun dispatch(action: WallpaperAction) = events.requests.post(action)
    }
}
