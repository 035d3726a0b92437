/*
 * Shows one wallpaper as a full-screen preview page with a row of action buttons, and reports how
 * those actions turned out. The caller builds the page with create, and onViewCreated does the
 * rest: it picks a button layout from the OS version and the download flag, observes both view
 * models, loads the image through Fresco and wires the buttons. Button taps post WallpaperAction
 * requests to PreviewViewModel, and finished actions come back through actionResults, where
 * handleAction filters by wallpaper id and shows an animation and a timed message.
 * PreviewActionsViewModel holds the favorite and menu state, which the page changes through
 * dispatch.
 */
package com.fenneza.eltevel

import android.graphics.Point
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.ImageView
import android.widget.ToggleButton

import androidx.lifecycle.ViewModelStoreOwner

import com.eltevel.backgrounds.R
import com.eltevel.core.models.Wallpaper
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.fenneza.eltevel.preview.PreviewActionsViewModel
import com.obsavo.wallpaper_support.actions.WallpaperAction

import app.lib.common.callback.Callback
import app.lib.common.view.ViewProvider
import app.lib.ui.gone
import app.lib.ui.loading.progress.ProgressViewController
import app.lib.ui.visible
import app.ads.mode.AdsMode
import app.ads.mode.getScreenSize
import app.fragment.FragmentArgumentsKt.nonNull
import app.fragment.FragmentArgumentsKt.parcelableArg
import app.fragment.FragmentArgumentsKt.stringArg
import app.ads.mode.WallpaperActionType
import app.shared.core.animateProgressBar
import app.di.getDaggerAppComponent

import org.koin.androidx.viewmodel.ext.android.getViewModel

class WallpaperPreviewFragment : BaseFragment() {
    /**
     * LazyThreadSafetyMode.NONE skips synchronization, so this must only be first read from one
     * thread; here that is the main thread, from lifecycle and observer callbacks.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(clazz = PreviewViewModel::class)
    }
    /**
     * The cast selects the ViewModelStoreOwner extension, so the lookup is made with this fragment
     * as the owner.
     */
    private val actionsViewModel by lazy {
        (this as ViewModelStoreOwner).getViewModel(clazz = PreviewActionsViewModel::class)
    }

    /**
     * Filled by measureScreenSize during onCreate, and left at 0 if the activity or its display is
     * not available then.
     */
    private var screenHeight: Int = 0
    private var screenWidth: Int = 0


    /**
     * These look the view up again on every call, so they return null before the view exists or
     * after it is destroyed, which is why every caller uses ?.
     */
    private fun getProgressContainer() = view?.findViewById<View>(R.id.progressContainer)
    private fun getToastMessageView() = view?.findViewById<TextView>(R.id.toastMessage)
    private fun getToastIconView() = view?.findViewById<ImageView>(R.id.toast_success_icon)

    companion object {
        // Both values are assigned through the delegates declared at the bottom of the class, and
        // onViewCreated reads them, so a page built any other way has no wallpaper or index to
        // show.
        fun create(wallpaper: Wallpaper, element: String): WallpaperPreviewFragment {
            val fragment = WallpaperPreviewFragment()
            fragment.wallpaper = wallpaper
            fragment.elementIdx = element

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        measureScreenSize()
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(
            R.layout.fragment_wallpaper_preview,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val isDownloadEnabled = getDaggerAppComponent().appConfig().isDownloadEnabled()

        // The API 24 check decides whether the lock-screen button is offered, and the config flag
        // decides the download button; for example, API 23 with download enabled gets
        // action_buttons_layout_no_lock.
        val actionButtonsLayoutId =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isDownloadEnabled) {
                R.layout.action_buttons_layout_all
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !isDownloadEnabled) {
                R.layout.action_buttons_layout_no_download
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && isDownloadEnabled) {
                R.layout.action_buttons_layout_no_lock
            } else {
                R.layout.action_buttons_layout_no_download_no_lock
            }

        val buttonsContainer = view.findViewById<ViewGroup>(R.id.actionsButtonContainer)
        // Clears what the fragment layout put in the container, so only the chosen button set
        // remains.
        buttonsContainer.removeAllViews()
        // With attachToRoot true, inflate returns the container, not the inflated layout, so
        // menuView is buttonsContainer and the lookups below search the whole container.
        val menuView =
            layoutInflater.inflate(actionButtonsLayoutId, buttonsContainer, true)

        // Setting isChecked fires the favorite listener attached in onLayoutChange only when the
        // state actually changes, and that listener dispatches FavoriteToggledAction with the same
        // value.
        observeLiveData(actionsViewModel.favoriteState()) { isFavorite: Boolean ->
            menuView?.findViewById<ToggleButton>(R.id.tglFavorite)?.isChecked = isFavorite

        }

        observeLiveData(actionsViewModel.messages()) { messageId: Int ->
            showToast(messageId)
        }

        // The flag is inverted: an opened menu shows the buttons and a closed one hides them.
        observeLiveData(actionsViewModel.menuOpened()) { isOpened: Boolean ->
            createHideButtonsCallback().call(!isOpened)
        }

        // Dispatched after the observers above are registered, to tell the actions view model
        // which wallpaper this page shows.
        actionsViewModel.dispatch(PreviewActionsViewModel.Action.WallpaperSelectedAction(wallpaper))


        // Every page hears every finished action; handleAction keeps only those for this page's
        // wallpaper.
        observeLiveData(viewModel.actionResults()) { action: WallpaperAction ->
            handleAction(action)
        }

        // Each event re-checks the close toggle and hides the progress and message views through
        // showMenu.
        observeLiveData(viewModel.showMenuEvents()) { _: Unit ->
            showMenu(menuView)
        }
        // The providers defer findViewById until the loader needs the views.
        val previewCallbacks: Callback<Wallpaper> = createPreviewCallback(
            ViewProvider { view.findViewById<SimpleDraweeView>(R.id.my_image_view) },
            ViewProvider { view.findViewById<RelativeLayout>(R.id.progressContainer) }
        )



        // Starts loading the image straight away; the listener inside createPreviewCallback
        // handles the progress container.
        previewCallbacks.call(wallpaper)

        // Registered before the showMenu call at the end of this method, so that call's isChecked
        // = true dispatches CloseToggledAction(true) whenever the toggle was unchecked.
        view.findViewById<ToggleButton>(R.id.btnClose)?.setOnCheckedChangeListener { _, isChecked ->
            actionsViewModel.dispatch(PreviewActionsViewModel.Action.CloseToggledAction(isChecked))
        }

        // The listeners are attached on every layout pass of the container; each setOn…Listener
        // replaces the previous one, so repeats do not stack. A button missing from the chosen
        // layout is skipped by ?.
        menuView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                v.let { view ->
                    view.findViewById<ToggleButton>(R.id.tglFavorite)?.setOnCheckedChangeListener { _, isChecked ->
                        actionsViewModel.dispatch(PreviewActionsViewModel.Action.FavoriteToggledAction(isChecked))
                    }

                    view.findViewById<ImageButton>(R.id.btnShare)?.setOnClickListener {
                        // Every button posts a request tagged with uniqueId and AdsMode.BEFORE;
                        // the result returns through actionResults and is matched against the same
                        // uniqueId in handleAction.
                        viewModel.actionRequests().post(
                            WallpaperAction(
                                wallpaper.uniqueId,
                                WallpaperActionType.SHARE,
                                null,
                                AdsMode.BEFORE
                            )
                        )
                    }

                    view.findViewById<ImageButton>(R.id.btnDownload)?.setOnClickListener {
                        viewModel.actionRequests().post(
                            WallpaperAction(
                                wallpaper.uniqueId,
                                WallpaperActionType.DOWNLOAD,
                                null,
                                AdsMode.BEFORE
                            )
                        )
                    }

                    view.findViewById<ImageButton>(R.id.btnMore)?.setOnClickListener {
                        viewModel.actionRequests().post(
                            WallpaperAction(
                                wallpaper.uniqueId,
                                WallpaperActionType.SET_BY_SYSTEM_INTENT,
                                null,
                                AdsMode.BEFORE
                            )
                        )
                    }

                    view.findViewById<ImageButton>(R.id.btnLockScreen)?.setOnClickListener {
                        viewModel.actionRequests().post(
                            WallpaperAction(
                                wallpaper.uniqueId,
                                WallpaperActionType.SET_ON_LOCKSCREEN,
                                null,
                                AdsMode.BEFORE
                            )
                        )
                    }

                    view.findViewById<ImageButton>(R.id.btnSetWallpaper)?.setOnClickListener {
                        viewModel.actionRequests().post(
                            WallpaperAction(
                                wallpaper.uniqueId,
                                WallpaperActionType.SET_WALLPAPER,
                                null,
                                AdsMode.BEFORE
                            )
                        )
                    }
                }
            }
        }
        )

        animateProgressBar(view.findViewById<View>(R.id.progressBar))

        val index = view.findViewById<TextView>(R.id.elementIndex)

        // Shows the page index and makes it open the actions dialog.
        index?.run {
            text = elementIdx
            setOnClickListener { openPreviewDialog() }
        }

        // Runs last so the page starts with the menu toggle checked and the loading and message
        // views hidden.
        showMenu(menuView)

    }

    /**
     * Fades the view in over 300 ms; the fade-out starts 2000 ms after the set begins and runs 300
     * ms, and the fade-out listener hides the view when it ends. That is about 2.3 s in all.
     */
    private fun showSuccessAnimation(animatedViewId: Int) {


        val animatedView = view?.findViewById<View>(animatedViewId)

        animatedView?.run {
            visible()
        }
        val animationFadeIn = AlphaAnimation(0.0f, 1.0f)
        animationFadeIn.interpolator = DecelerateInterpolator()
        animationFadeIn.duration = 300
        val animationFadeOut = AlphaAnimation(1.0f, 0.0f)
        animationFadeOut.interpolator = AccelerateInterpolator()
        animationFadeOut.startOffset = 2000
        animationFadeOut.duration = 300


        // false lets each child keep its own interpolator instead of sharing the set's.
        val set = AnimationSet(false)
        set.addAnimation(animationFadeIn)
        set.addAnimation(animationFadeOut)
        // Assigning animation schedules the set to start on the view's next draw, not immediately.
        animatedView?.animation = set

        animationFadeOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                animatedView?.gone()
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
    }

    private fun showToast(resId: Int) {
        Toast.makeText(requireContext(), getString(resId), Toast.LENGTH_SHORT).show()
    }



    /**
     * Checking btnClose goes through its change listener, so it can dispatch
     * CloseToggledAction(true).
     */
    private fun showMenu(menuView: View) {
        menuView.findViewById<ToggleButton>(R.id.btnClose)?.isChecked = true
        hideLoadingViews()
    }

    private fun hideLoadingViews() {
        getProgressContainer()?.gone()
        getToastMessageView()?.gone()
        getToastIconView()?.gone()
    }

    private fun openPreviewDialog() {
        // The dialog shares this fragment's PreviewViewModel and sets the page number in it, which
        // the category screen scrolls to.
        PreviewActionsDialog(requireActivity(), viewModel).show()
    }



    private fun measureScreenSize() {
        val size = Point()
        // getSize writes the display size into the point; if any link in the chain is null, size
        // stays at 0,0.
        activity?.windowManager?.defaultDisplay?.getSize(size)

        screenWidth = size.x
        screenHeight = size.y
    }

    /**
     * Results for other pages' wallpapers are dropped. DOWNLOAD, SET_WALLPAPER and
     * SET_ON_LOCKSCREEN get an animation and a message. SET_BY_SYSTEM_INTENT gets only the
     * message, and any other type, such as SHARE, gets neither.
     */
    private fun handleAction(action: WallpaperAction) {
        if (action.wallpaperId != wallpaper.uniqueId) {
            return
        }

        when (action.type) {
            WallpaperActionType.DOWNLOAD -> {
                showSuccessAnimation(R.id.ivDownloadComplete)
            }
            WallpaperActionType.SET_WALLPAPER -> {
                showSuccessAnimation(R.id.ivWallpaperSet)
            }
            WallpaperActionType.SET_ON_LOCKSCREEN -> {
                showSuccessAnimation(R.id.ivLockscreenSet)
            }
            else -> {
            }
        }

        val message = when (action.type) {
            WallpaperActionType.SET_WALLPAPER -> getString(R.string.toast_after_set)
            WallpaperActionType.SET_ON_LOCKSCREEN -> getString(R.string.toast_after_set)
            WallpaperActionType.SET_BY_SYSTEM_INTENT -> getString(R.string.toast_after_set)
            WallpaperActionType.DOWNLOAD -> getString(R.string.after_download_snackbar_message)
            else -> null
        }

        message?.run {
            getProgressContainer()?.gone()
            getToastMessageView()?.run {
                visible()
                setText(message)
            }
            getToastIconView()?.visible()

            // The delayed hide looks the views up again, so if the view is gone by then, it finds
            // null and does nothing. A newer message within the 2000 ms can still be hidden early
            // by an older callback.
            Handler(Looper.getMainLooper()).postDelayed({
                getToastMessageView()?.gone()
                getToastIconView()?.gone()
            }, 2000)

        }

    }

    // Hides the action buttons when passed true, shows them otherwise.
    private fun createHideButtonsCallback(): Callback<Boolean> {
        // Views missing from the chosen button layout come back null and are skipped.
        return object : Callback<Boolean> {
            override fun call(hide: Boolean) {
                val favoriteIcon = view?.findViewById<View>(R.id.tglFavorite)
                val share = view?.findViewById<View>(R.id.btnShare)
                val downloadAction = view?.findViewById<View>(R.id.btnDownload)
                val setLockscreen = view?.findViewById<View>(R.id.btnLockScreen)
                val setWallpaper = view?.findViewById<View>(R.id.btnSetWallpaper)
                val moreButton = view?.findViewById<View>(R.id.btnMore)

                if (hide) {
                    favoriteIcon?.gone()
                    share?.gone()
                    downloadAction?.gone()
                    setLockscreen?.gone()
                    setWallpaper?.gone()
                    moreButton?.gone()
                } else {
                    favoriteIcon?.visible()
                    share?.visible()
                    downloadAction?.visible()
                    setLockscreen?.visible()
                    setWallpaper?.visible()
                    moreButton?.visible()
                }
            }
        }
    }

    /**
     * One controller builder is reused for every call, and the listener ties the progress
     * container to the load: shown on submit, hidden on the final image or on failure.
     */
    private fun createPreviewCallback(
        draweeView: ViewProvider<SimpleDraweeView>,
        progressBarView: ViewProvider<RelativeLayout>
    ): Callback<Wallpaper> {
        val progressHandler = ProgressViewController(progressBarView)

        val previewCtrlListener: ControllerListener<ImageInfo> = object : ControllerListener<ImageInfo> {
            override fun onSubmit(id: String?, callerContext: Any?) {
                progressHandler.setState(ProgressViewController.State.VISIBLE)
            }

            override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {
            }

            override fun onFinalImageSet(
                id: String?,
                imageInfo: ImageInfo?,
                animatable: Animatable?
            ) {
                imageInfo?.let {
                    // Sizes the view to the decoded image; for example, 1080×1920 gives 0.5625. A
                    // height of 0 gives a Float infinity or NaN, not an exception.
                    val aspectRatio = it.width.toFloat() / it.height

                    draweeView.view.setAspectRatio(aspectRatio)
                }
                progressHandler.setState(ProgressViewController.State.GONE)
            }

            override fun onIntermediateImageFailed(id: String?, throwable: Throwable) {
            }

            override fun onFailure(id: String?, throwable: Throwable) {
                progressHandler.setState(ProgressViewController.State.GONE)
            }

            override fun onRelease(id: String) {
            }
        }

        val builder = Fresco.newDraweeControllerBuilder().setControllerListener(previewCtrlListener)

        return object : Callback<Wallpaper> {
            override fun call(param: Wallpaper) {
                // Passing the current controller lets Fresco reuse it instead of building a fresh
                // one on each call.
                builder.setOldController(draweeView.view.controller)
                val hierarchy = GenericDraweeHierarchyBuilder.newInstance(resources).apply {
                    // A zero fade shows the image at once, without a cross-fade from the
                    // placeholder.
                    setFadeDuration(0)
                }

                val url = buildWallpaperUri(param)

                draweeView.view.hierarchy = hierarchy.build()

                val request = buildImageRequest(url)

                builder.setImageRequest(request)

                draweeView.view.controller = builder.build()
            }
        }
    }

    /**
     * The image is decoded at the reduced size from buildResizeOptions and is not written to
     * Fresco's disk cache.
     */
    private fun buildImageRequest(url: Uri): ImageRequest =
        ImageRequestBuilder.newBuilderWithSource(url)
            .setResizeOptions(buildResizeOptions())
            .setImageDecodeOptions(ImageDecodeOptionsBuilder<ImageDecodeOptionsBuilder<*>>().build())
            .disableDiskCache()
            .build()


    // Decodes at a fraction of the screen size, smaller on older Android versions.
    private fun buildResizeOptions(): ResizeOptions {
        val dimensions = getScreenSize(requireContext())
        // Example: a 1080×2340 screen on API 26 is at most O_MR1, so it gets 0.8 and decodes at
        // 864×1872.
        val multiplier =
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) 0.5F else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) 0.7F else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) 0.8F else 0.9F
        val width = (dimensions.x * multiplier).toInt()
        val height = (dimensions.y * multiplier).toInt()
        return ResizeOptions(width, height)

    }

    private fun buildWallpaperUri(wallpaper: Wallpaper): Uri {
        val linkBuilder =
            getDaggerAppComponent().appConfig().urlProvider()

        // The image address is built from mId, while action requests and handleAction use
        // uniqueId.
        val fullUrl = linkBuilder.getWallpaperMax(wallpaper.mId)

        return Uri.parse(fullUrl)
    }

    /**
     * Only 0 and 100 have an effect: 0 hides the message and icon and shows the progress
     * container, 100 hides the container, and values such as 50 change nothing.
     */
    fun updateProgress(progress: Int) {
        if (progress == 0) {
            getToastMessageView()?.gone()
            getToastIconView()?.gone()
            getProgressContainer()?.visible()
        }

        if (progress == 100) {
            getProgressContainer()?.gone()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Both are read in onViewCreated, and wallpaper also in the button listeners and handleAction,
     * so create must have set them before the view is built.
     */
    private var elementIdx: String by nonNull(this, stringArg(this))
    private var wallpaper: Wallpaper by nonNull(this, parcelableArg(this))
}
