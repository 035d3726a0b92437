/*
 * Shows a swipeable pager of wallpaper previews for one category, with pages built from the
 * favorites view model's page list and rebuilt each time that list changes. Each page selection
 * bumps a counter. When the counter reaches the ad threshold, a show-wallpaper action with an ad
 * before it is dispatched, and then both view models are told about the change. The shared preview
 * view model can jump the pager to a 1-based page, and the next and previous buttons step one page
 * within bounds. The current wallpaper is prefetched into Fresco's disk cache, and repeated taps
 * on the empty-favorites text open a log dialog.
 */
package com.fenneza.eltevel

import android.app.AlertDialog
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.config.AdPatterns
import app.di.getDaggerAppComponent
import app.ads.mode.AdsMode
import app.ads.mode.WallpaperActionType
import app.common.events.post
import app.common.ui.adapter.store.FragmentStore
import app.fragment.BaseViewBinderFragment
import app.fragment.FragmentArgumentsKt.nonNull
import app.fragment.FragmentArgumentsKt.serializableArg
import app.lib.ui.gone
import app.lib.ui.visible
import com.eltevel.core.models.Wallpaper
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.datasource.DataSource
import com.facebook.datasource.DataSubscriber
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequest
import com.fenneza.eltevel.databinding.WallpapersPreviewFragmentBinding
import com.fenneza.eltevel.viewmodel.FavoritesViewModel
import com.obsavo.statemachine.base.viewBinding
import com.obsavo.wallpaper_support.actions.WallpaperAction
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.concurrent.atomic.AtomicInteger

class WallpapersPreviewFragment : BaseViewBinderFragment() {

    private val binding: WallpapersPreviewFragmentBinding by viewBinding(
        WallpapersPreviewFragmentBinding::inflate
    )

    /**
     * Filled by newInstance and read in onViewCreated to load the category.
     */
    var categoryType: String by nonNull(this, serializableArg(this))
    var categoryId: Int by nonNull(this, serializableArg(this))

    /**
     * Shared with the host activity's scope, unlike favoritesViewModel, which is scoped to this
     * fragment.
     */
    private val previewViewModel: PreviewViewModel by sharedViewModel()

    private val favoritesViewModel: FavoritesViewModel by viewModel()

    /**
     * Counts page selections since the last ad action; showPendingWallpaper sets it back to zero.
     */
    private val pageChangeCounter = AtomicInteger(0)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeLiveData(previewViewModel.pageLiveData) {
            scrollToPage(it)
        }

        favoritesViewModel.dispatch(FavoritesViewModel.Action.LoadCategory(categoryId, categoryType))


        // The store starts empty, so the adapter has no pages until the pages observer assigns
        // items to this same store instance.
        val fragmentStore = FragmentStore<Fragment>().also { it.items = emptyList() }
        val pager = binding.pager
        pager.adapter = PreviewPagerAdapter(
            fragment = this,
            storage = fragmentStore
        )
        observeLiveData(favoritesViewModel.pages) { wallpapers ->
            val totalWallpapers = wallpapers.size
            // Every emission replaces all page fragments; the third of five wallpapers is labelled
            // "3/5".
            fragmentStore.items = wallpapers.mapIndexed { index, wallpaper ->
                WallpaperPreviewFragment.create(wallpaper, "${index + 1}/$totalWallpapers")
            }
        }

        observeLiveData(favoritesViewModel.showNoFavorites) {
            if (it) {
                binding.noFavoriteMessage.visible()
            } else {
                binding.noFavoriteMessage.gone()
            }
        }

        // More than ten taps on the message open the log dialog.
        var logClickCount = 0
        // The count is captured by this listener and starts at zero each time the view is created;
        // the eleventh tap opens the dialog and resets it, so the next dialog needs eleven more
        // taps.
        binding.noFavoriteMessage.findViewById<TextView>(PreviewViewIds.noFavoriteText).setOnClickListener {
            logClickCount++
            if (logClickCount > 10) {
                logClickCount = 0
                showLogDialog()
            }
        }

        observeVisibility(favoritesViewModel.canGoPrevious, binding.previousButton)
        observeVisibility(favoritesViewModel.canGoNext, binding.nextButton)

        observeLiveData(favoritesViewModel.currentWallpaper) {
            preloadWallpaper(it)
        }

        // The counter is incremented before showPendingWallpaper, so the threshold check includes
        // this selection.
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                pageChangeCounter.incrementAndGet()
                showPendingWallpaper()
                favoritesViewModel.dispatch(FavoritesViewModel.Action.PageSelected(position))
                previewViewModel.pageChangeEvents.post()
                previewViewModel.pageChangeActions.refresh()
            }
        })

        binding.nextButton.setOnClickListener {
            movePageBy(1)
        }
        binding.previousButton.setOnClickListener {
            movePageBy(-1)
        }
    }

    /**
     * A target outside 0 until itemCount is ignored; at index 0, a step of -1 gives -1 and the
     * pager stays put.
     */
    private fun movePageBy(pageChange: Int) {
        val pager = binding.pager
        val adapter = pager.adapter as? PreviewPagerAdapter ?: return
        val newPage = pager.currentItem + pageChange
        if (newPage >= 0 && newPage < adapter.itemCount) {
            pager.setCurrentItem(newPage, true)
        }
    }

    /**
     * Page numbers here start at 1, so page 1 selects index 0. A null page, a page of 0 or below,
     * or any page while the adapter is missing or empty does nothing. A page past the last shows
     * the last.
     */
    private fun scrollToPage(page: Int?) {
        if (page == null) {
            return
        }
        val pager = binding.pager
        val adapter = pager.adapter as? PreviewPagerAdapter
        val pageCount = adapter?.itemCount ?: 0
        // With 5 items, page 7 becomes 5 and selects index 4; with no items it becomes 0 and is
        // skipped.
        val visiblePage = page.coerceAtMost(pageCount)
        if (visiblePage > 0) {
            pager.setCurrentItem(visiblePage - 1, false)

        }
    }

    // Once the page-change counter reaches the threshold, the wallpaper is shown with an ad before it.
    private fun showPendingWallpaper() {
        // A threshold of 0 disables the ad action. With a threshold of 3, the third selection
        // dispatches and resets the counter, so every third selection shows the ad.
        val pageThreshold = AdPatterns.pageThreshold()
        if (pageThreshold != 0 && pageThreshold == pageChangeCounter.get()) {
            previewViewModel.actionDispatcher.dispatch(
                WallpaperAction(
                    0,
                    WallpaperActionType.JUST_SHOW_WALLPAPER,
                    null,
                    AdsMode.BEFORE
                )
            )
            pageChangeCounter.set(0)
        }
    }

    /**
     * The URL comes from the debug component's url provider, keyed by the wallpaper's mId.
     */
    private fun getWallpaperUri(wallpaper: Wallpaper): Uri {
        val appComponent = getDaggerAppComponent()
        val wallpaperUrl = appComponent.debugComponent().urlProvider().getWallpaperMax(wallpaper.mId)
        return Uri.parse(wallpaperUrl)
    }

    private fun preloadWallpaper(wallpaper: Wallpaper) {

        Log.d("PRELOADING", "wallpaperId ${wallpaper.id}")

        // Prefetches into the disk cache only, with a null caller context; no image is decoded
        // here.
        val source = Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(getWallpaperUri(wallpaper)), null)
        source.subscribe(object : DataSubscriber<Void> {
            override fun onCancellation(dataSource: DataSource<Void>) {
            }

            override fun onFailure(dataSource: DataSource<Void>) {
            }

            // The data source is closed once a result arrives; cancellation, failure and progress
            // are left without handling.
            override fun onNewResult(dataSource: DataSource<Void>) {
                dataSource.close()
            }

            override fun onProgressUpdate(dataSource: DataSource<Void>) {
            }

        }, CallerThreadExecutor.getInstance())
    }

    /**
     * The dialog cannot be cancelled by tapping outside or back, so OK is the only way to close
     * it.
     */
    private fun showLogDialog()  {
        AlertDialog.Builder(requireContext())
            .setTitle("Log")
            .setMessage(getDaggerAppComponent().debugComponent().logText())
            .setCancelable(false)
            .setPositiveButton("OK") { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    companion object {
        /**
         * The argument delegates store the category id and type on the new instance before it is
         * attached.
         */
        fun newInstance(categoryId: Int, type: String): WallpapersPreviewFragment {
            return WallpapersPreviewFragment().also {
                it.categoryType = type
                it.categoryId = categoryId
            }
        }
    }

    /**
     * Forwards progress to the page currently shown, only when that page is a
     * WallpaperPreviewFragment. Any Throwable raised on the way is caught and ignored, so the call
     * then has no effect.
     */
    fun updateProgress(progress: Int) {
        try {
            binding.pager.let { pager ->
                (pager.adapter as? PreviewPagerAdapter)?.fragmentStore()?.get(pager.currentItem)
            }?.let { (it as? WallpaperPreviewFragment) }
                ?.updateProgress(progress)
        } catch (e: Throwable) { }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }
}
