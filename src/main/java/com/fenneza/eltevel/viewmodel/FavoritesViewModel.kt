/*
 * Keeps one category's wallpaper list and selected index as a state machine. LoadCategory resets
 * the state and starts loading, Loaded fills in the list, and PageSelected moves the index. The
 * LiveData fields are projections of that state for the pager, the no-favourites message and the
 * previous/next buttons; each projection is null while pages is null.
 */
package com.fenneza.eltevel.viewmodel

import androidx.lifecycle.LiveData
import app.base.scheduler.SchedulerProvider
import app.favorites.FavoritesStore
import app.viewmodel.StateMachineViewModel
import app.wallpapers.core.data.lists.WallpaperGroups
import com.eltevel.core.models.Wallpaper
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The pages of one category: "new" and "top" from the server's lists (again whenever a config
 * brings them), "like" from the stored favourites.
 */
class FavoritesViewModel(
    private val favoritesStore: FavoritesStore,
    schedulerProvider: SchedulerProvider
) : StateMachineViewModel<FavoritesViewModel.State, FavoritesViewModel.Action>(State(), schedulerProvider) {

    /** pages is null until the category's list arrives. */
    data class State(val id: Int = 0, val type: String = "", val pages: List<Wallpaper>? = null, val index: Int = 0)

    sealed class Action {
        data class LoadCategory(val id: Int, val type: String) : Action()
        data class PageSelected(val index: Int) : Action()
        data class Loaded(val type: String, val pages: List<Wallpaper>) : Action()
    }

    val pages: LiveData<List<Wallpaper>> = select { it.pages }
    /**
     * This is true only for the favourites category with an empty list, so other empty categories
     * show no message.
     */
    val showNoFavorites: LiveData<Boolean> = select { state -> state.pages?.let { state.id == FAVORITES && it.isEmpty() } }
    val canGoPrevious: LiveData<Boolean> = select { state -> state.pages?.let { state.index > 0 } }
    /**
     * With 3 pages, index 2 gives false. With an empty list, size - 1 is -1, so index 0 also gives
     * false.
     */
    val canGoNext: LiveData<Boolean> = select { state -> state.pages?.let { state.index < it.size - 1 } }
    /**
     * getOrNull gives null for an index outside the list, for example a PageSelected beyond the
     * last page.
     */
    val currentWallpaper: LiveData<Wallpaper> = select { it.pages?.getOrNull(it.index) }

    /**
     * Holds the running load's subscription so that the next LoadCategory can cancel it.
     */
    private var loading: Disposable? = null

    /**
     * A Loaded whose type differs from the current state's comes from an earlier category and is
     * ignored. A matching one resets index to 0, so a refreshed list returns the pager to its
     * first page.
     */
    override fun reduce(state: State, action: Action): State = when (action) {
        is Action.LoadCategory -> {
            load(action)
            State(action.id, action.type)
        }
        is Action.Loaded -> if (action.type == state.type) state.copy(pages = action.pages, index = 0) else state
        is Action.PageSelected -> state.copy(index = action.index)
    }

    private fun load(category: Action.LoadCategory) {
        // Disposing first stops the previous category from emitting. The type check in reduce
        // still drops any Loaded that was already dispatched.
        loading?.dispose()
        // Favourites are read from the store when the subscription starts. Any other id is looked
        // up by its type string, not by its id.
        val pages = if (category.id == FAVORITES) Observable.fromCallable { favoritesStore.favorites } else WallpaperGroups.observe(category.type)
        loading = track { pages.subscribe { dispatch(Action.Loaded(category.type, it)) } }
    }

    companion object {
        /** The id of the favourites' category. */
        const val FAVORITES = -2000
    }
}
