/*
 * Browses the wallpaper pager on the main screen. It covers page labels of the form n/total, the
 * next and previous buttons, and the page dialog reached from the label. It also covers the
 * favourite toggle with its local FavoritesStore and its backend copy, the log opened by tapping
 * the no-favourites message, and the close toggle that hides the page buttons. Backend favourites
 * are read over HTTP and polled with waitUntil rather than checked once.
 */
package com.fenneza.eltevel

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.ToggleButton
import app.AppTest
import app.Backend
import app.favorites.FavoritesStore
import app.shown
import app.shownTexts
import app.shownViews
import app.waitUntil
import com.eltevel.backgrounds.R
import com.facebook.drawee.view.SimpleDraweeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/**
 * Robolectric's native graphics mode lets real images be decoded, which the first test waits for.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BrowseTest : AppTest() {

    /**
     * Takes the single shown text such as "3/4", and fails if no such text, or more than one, is
     * shown.
     */
    private fun NewMainActivity.label() = shownTexts().single { it.matches(Regex("\\d+/\\d+")) }

    private fun NewMainActivity.category(id: Int) {
        findViewById<View>(R.id.btn_show_menu).performClick()
        findViewById<View>(id).performClick()
    }

    /**
     * Strips the brackets and splits on commas: "[2,5]" gives [2, 5], while "[]" gives one empty
     * piece, which is filtered out, leaving an empty list.
     */
    private fun serverFavorites() = Backend.get("/favorites").trim('[', ']').split(',').filter { it.isNotEmpty() }.map { it.toInt() }

    @Test
    fun pagesAreLabelledAndTheNextAndPreviousButtonsShowWhereThereIsAPage() {
        val activity = start()
        // the page's image comes from the stub backend through Fresco; the progress view goes once it is set
        waitUntil { (activity.shown(R.id.my_image_view) as SimpleDraweeView).hierarchy.hasImage() }
        assertTrue(activity.window.decorView.shownViews().none { it.id == R.id.progressContainer })
        val next = activity.findViewById<View>(R.id.nextButton)
        val previous = activity.findViewById<View>(R.id.previousButton)
        // On the first of four pages only the next button shows; on the last page the two swap.
        assertEquals(listOf(true, false), listOf(next.isShown, previous.isShown))
        repeat(3) { next.performClick() }
        waitUntil { activity.label() == "4/4" }
        assertEquals(listOf(false, true), listOf(next.isShown, previous.isShown))
        previous.performClick()
        waitUntil { activity.label() == "3/4" && next.isShown }

        // the label opens the page dialog, whose page the pager shows
        activity.shown(R.id.elementIndex).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        (dialog.window!!.decorView.shownViews().filterIsInstance<EditText>().single()).setText("1")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { activity.label() == "1/4" && !previous.isShown }
    }

    @Test
    fun aFavouriteIsStoredReportedListedUnderLikeAndRemoved() {
        val activity = start()
        val toggle = activity.shown(R.id.tglFavorite) as ToggleButton
        assertFalse(toggle.isChecked)
        toggle.performClick()
        assertEquals(activity.getString(R.string.favorite_added), ShadowToast.getTextOfLatestToast())
        // The local store changes at once, while the backend is polled until it catches up.
        assertTrue(FavoritesStore.instance.isFavorite(1))
        waitUntil { 1 in serverFavorites() }

        activity.category(R.id.btn_like)
        // The like category lists only favourites, so the one favourite makes a single page.
        waitUntil { activity.label() == "1/1" }
        val likedToggle = activity.shown(R.id.tglFavorite) as ToggleButton
        assertTrue(likedToggle.isChecked)
        likedToggle.performClick()
        assertEquals(activity.getString(R.string.favorite_removed), ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<Any>(), FavoritesStore.instance.favorites)
        waitUntil { 1 !in serverFavorites() }

        activity.category(R.id.btn_like)
        waitUntil { activity.getString(R.string.no_favorites) in activity.shownTexts() }
    }

    @Test
    fun elevenTapsOnTheNoFavouritesMessageOpenTheLog() {
        val activity = start()
        activity.category(R.id.btn_like)
        waitUntil { activity.getString(R.string.no_favorites) in activity.shownTexts() }
        val message = activity.shown(R.id.noFavoriteText) as TextView
        // Ten taps open nothing; the eleventh opens the log, whose text includes the ads interval
        // line ending in 60000 ms.
        repeat(10) { message.performClick() }
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog())
        message.performClick()
        val log = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(log.isShowing)
        assertTrue(shadowOf(log).message.contains("AdsTime czas przerwy: 60000 ms"))
    }

    @Test
    fun theCloseToggleHidesAndShowsThePageButtons() {
        val activity = start()
        val close = activity.shown(R.id.btnClose) as ToggleButton
        val buttons = listOf(R.id.tglFavorite, R.id.btnShare, R.id.btnDownload, R.id.btnMore, R.id.btnLockScreen, R.id.btnSetWallpaper)
            .map { activity.shown(it) }
        assertTrue(close.isChecked)
        close.performClick()
        // distinct leaves one value only when all six buttons agree, and the close toggle itself
        // stays visible.
        assertEquals(listOf(false), buttons.map { it.isShown }.distinct())
        assertTrue(close.isShown)
        close.performClick()
        assertEquals(listOf(true), buttons.map { it.isShown }.distinct())
    }
}
