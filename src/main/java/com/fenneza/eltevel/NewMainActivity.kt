/*
 * The main screen hosts one WallpapersPreviewFragment in the container and a menu of FancyButtons
 * that choose its category. A category click replaces the fragment, moves the selection highlight
 * and toggles the menu. Back presses are counted, and each one shows a rate or suggestions
 * overlay, or finishes the activity when an overlay is already visible. All view lookups go
 * through a lazily created id-to-View cache.
 */
package com.fenneza.eltevel

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.eltevel.appcore.controls.FancyButton
import com.eltevel.backgrounds.R
import com.support.actions.callbacks.ActionListener
import app.lib.ui.gone
import app.lib.ui.visible
import com.wallpaper.ads.AdsConfig
import com.wallpaper.core.BaseActivity
import app.activity.WallpaperActionReducer.WallpaperEvent
import app.dialogs.SuggestionsDialog
import app.dialogs.WallpaperOptionsDialog
import com.fenneza.eltevel.exit.ExitViewModel
import com.fenneza.eltevel.viewmodel.FavoritesViewModel
import com.obsavo.wallpaper_support.actions.WallpaperAction
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.obsavo.notifications.Notifications

class NewMainActivity : BaseActivity() {

    private var selectedButton: FancyButton? = null

    private val mainViewModel: PreviewViewModel by viewModel()

    /**
     * The fragment is tagged with its type, and the highlight moves from the previous button to
     * this one. Every call ends with toggleMenu, which flips the menu state.
     */
    private fun replaceFragmentByCategory(category: Int, type: String, viewById: FancyButton?) {
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, WallpapersPreviewFragment.newInstance(category, type), type)
                .commit()
        selectedButton?.isSelected = false
        viewById?.isSelected = true
        selectedButton = viewById
        toggleMenu()
    }


    private fun setupClickListeners() {
        // At startup the "new" category is loaded and highlighted. The toggleMenu call inside it
        // selects the menu button, which starts the menu closed.
        replaceFragmentByCategory(0,
                "new", findCachedView(PreviewViewIds.btn_new) as FancyButton?)

        findCachedView(PreviewViewIds.btn_show_menu).setOnClickListener { toggleMenu() }

        // Tapping the category that is already active still creates a fresh fragment and flips the
        // menu again.
        findCachedView(PreviewViewIds.btn_new).setOnClickListener { replaceFragmentByCategory(0, "new", findCachedView(PreviewViewIds.btn_new) as FancyButton?) }

        findCachedView(PreviewViewIds.btn_best).setOnClickListener { replaceFragmentByCategory(0, "top", findCachedView(PreviewViewIds.btn_best) as FancyButton?) }

        findCachedView(PreviewViewIds.btn_like).setOnClickListener { replaceFragmentByCategory(FavoritesViewModel.FAVORITES, "like", findCachedView(PreviewViewIds.btn_like) as FancyButton?) }
    }

    private val exitViewModel: ExitViewModel by viewModel()
    override fun layoutId(): Int = R.layout.activity_main
    /**
     * Actions are pushed into a LiveData with setValue, which must run on the main thread.
     */
    override fun actionListener(): ActionListener<WallpaperAction> = ActionListener { x -> mainViewModel.actionSink().value = x }
    /**
     * Loading true maps to progress 0 and false maps to 100.
     */
    override fun loadingListener(): (Boolean) -> Unit = { x: Boolean -> showProgress(if (x) 0 else 100) }

    private val pendingViews: MutableList<View> = ArrayList()


    override fun showProgress(progress: Int) {
        // When no preview fragment is attached, the progress update is dropped.
        findCurrentFragment()?.updateProgress(progress)
    }


    override fun onBackPressed() {
        // The counter is incremented before the check, so the count below already includes this
        // press.
        exitViewModel.exitCounter().increment()
        if (findCachedView(PreviewViewIds.exit_view_container_with_suggestion).visibility == View.VISIBLE
                || findCachedView(PreviewViewIds.exit_view_container_with_rate).visibility == View.VISIBLE) {
            finish()
        } else {
            val exitData = exitViewModel.exitCounter()
            mainViewModel.backPressed().value = Unit
            when {
                // While the count is below 2 the rate overlay is shown, and from then on the
                // suggestions overlay is shown; each overlay's callback hides it again.
                exitData.count() < 2 -> {
                    findCachedView(PreviewViewIds.exit_view_container_with_rate).visible()
                    WallpaperOptionsDialog(this, { findCachedView(PreviewViewIds.exit_view_container_with_rate).gone() }).bindClicks()
                }
                else -> {
                    findCachedView(PreviewViewIds.exit_view_container_with_suggestion).visible()
                    SuggestionsDialog(this, { findCachedView(PreviewViewIds.exit_view_container_with_suggestion).gone() }).showSuggestions(suggestions)
                }
            }

            super.onBackPressed()
        }
    }

    /**
     * This returns the first attached preview fragment whatever its tag, or null if there is none.
     */
    private fun findCurrentFragment(): WallpapersPreviewFragment? {
        return supportFragmentManager
                .fragments
                .firstOrNull { it is WallpapersPreviewFragment } as? WallpapersPreviewFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupClickListeners()
        Notifications.setup()
        mainViewModel.actions().observe(this,
                Observer { viewModel.dispatch(WallpaperEvent.OnAction(it)) })

        // Every menu request closes the menu if it is open.
        mainViewModel.menuRequests().observe(this, Observer { ensureMenuClosed() })
    }

    private fun ensureMenuClosed() {
        val menuButton = findCachedView(PreviewViewIds.btn_show_menu) as FancyButton
        // Each page change sends a request: an open menu (button unselected, siblings shown) closes,
        // and a closed one stays closed.
        if (!menuButton.isSelected) toggleMenu()
    }

    private fun toggleMenu() {
        (findCachedView(PreviewViewIds.btn_show_menu) as FancyButton).apply {
            // A selected menu button means the menu is closed.
            isSelected = !isSelected
            // Every sibling after the first child is hidden while the menu button is selected
            val group = parent as ViewGroup
            (1 until group.childCount).map { group.getChildAt(it) }
                    .onEach { child: View? ->
                        if (isSelected) child?.gone() else child?.visible()
                    }
        }

    }

    /**
     * The first lookup of an id calls findViewById and stores the result, and later lookups return
     * the cached View for the life of the activity.
     */
    fun findCachedView(id: Int): View =
            viewCache()[id] ?: findViewById<View>(id).also {
                viewCache()[id] = it
            }

    /**
     * The map is created on first use.
     */
    private fun viewCache() = viewCache ?: hashMapOf<Int, View>().also { viewCache = it }
    private var viewCache: HashMap<Int, View>? = null


    override fun showAdsBefore() {
        findCachedView(PreviewViewIds.ads_before).visible()
        // The pre-ad view stays visible for the ad delay plus 500 ms, so a delay of 1000 hides it
        // after 1500 ms.
        Handler(Looper.getMainLooper()).postDelayed({
            findCachedView(PreviewViewIds.ads_before).gone()
        }, AdsConfig.delay() + 500L)


    }

}
