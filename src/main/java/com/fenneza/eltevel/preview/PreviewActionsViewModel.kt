package com.fenneza.eltevel.preview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.favorites.FavoritesStore
import app.livedata.LiveEvent
import com.eltevel.backgrounds.R
import com.eltevel.core.models.Wallpaper

/**
 * One page's buttons: whether its wallpaper is a favourite, the message after a change, and whether
 * the buttons are shown.
 */
class PreviewActionsViewModel(private val favoritesStore: FavoritesStore) : ViewModel() {

    sealed class Action {
        data class WallpaperSelectedAction(val wallpaper: Wallpaper) : Action()
        data class FavoriteToggledAction(val isFavorite: Boolean) : Action()
        data class CloseToggledAction(val isOpened: Boolean) : Action()
    }

    private var wallpaper: Wallpaper? = null
    private val favoriteState = MutableLiveData<Boolean>()
    private val messages = LiveEvent<Int>()
    private val menuOpened = MutableLiveData<Boolean>()

    fun favoriteState(): LiveData<Boolean> = favoriteState

    /** Ids of the strings to tell the user. */
    fun messages(): LiveData<Int> = messages

    fun menuOpened(): LiveData<Boolean> = menuOpened

    fun dispatch(action: Action) {
        when (action) {
            is Action.WallpaperSelectedAction -> {
                wallpaper = action.wallpaper
                favoriteState.value = favoritesStore.isFavorite(action.wallpaper.id)
            }
            is Action.FavoriteToggledAction -> toggleFavorite(action.isFavorite)
            is Action.CloseToggledAction -> menuOpened.value = action.isOpened
        }
    }

    /** Stores the change only when it is one, so that a wallpaper is never stored twice. */
    private fun toggleFavorite(isFavorite: Boolean) {
        val selected = wallpaper ?: return
        if (isFavorite == favoritesStore.isFavorite(selected.id)) return
        if (isFavorite) {
            favoritesStore.addFavorite(selected)
            messages.value = R.string.favorite_added
        } else {
            favoritesStore.removeFavorite(selected.id)
            messages.value = R.string.favorite_removed
        }
        favoriteState.value = isFavorite
    }
}
