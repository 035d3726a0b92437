/*
 * Koin modules for shared services: one scheduler provider and the favourites store, ad gates
 * taken from the Dagger app component, and the view models built from them.
 */
package com.support.ui.di

import app.activity.WallpaperActionReducer
import app.base.scheduler.AppSchedulerProvider
import app.base.scheduler.SchedulerProvider
import app.di.getDaggerAppComponent
import app.favorites.FavoritesStore
import com.fenneza.eltevel.exit.ExitViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object SupportModules {

    fun commonModule(): Module = module {
        single<SchedulerProvider> { AppSchedulerProvider() }
        // Registers the existing FavoritesStore.instance, so FavoritesViewModel and
        // PreviewActionsViewModel get the same store that direct callers use.
        single { FavoritesStore.instance }
    }

    /** The wallpaper action flow, with the app component's ad gates. */
    fun baseModule(): Module = module {
        // Because this is a single, the component is asked once, on first resolution, and that
        // gate is then reused.
        single { getDaggerAppComponent().adsTimeGate }
        single { getDaggerAppComponent().adsPatternCounter }
        viewModel { WallpaperActionReducer(get(), get(), get()) }
    }

    fun extraModule(): Module = module {
        viewModel { ExitViewModel() }
    }
}
