/*
 * Registers the preview screen's view models with Koin, which resolves each constructor argument
 * by type through get().
 */
package com.fenneza.eltevel

import com.fenneza.eltevel.preview.PreviewActionsViewModel
import com.fenneza.eltevel.viewmodel.FavoritesViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object AppModules {

    fun appModule(): Module = module {
        // There is one Events for all: every PreviewViewModel built here gets the same instance,
        // which is how pages and the screen exchange requests and results.
        single { PreviewViewModel.Events() }
        viewModel { PreviewViewModel(get()) }
        viewModel { FavoritesViewModel(get(), get()) }
        viewModel { PreviewActionsViewModel(get()) }
    }
}
