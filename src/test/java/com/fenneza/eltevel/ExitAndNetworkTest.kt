/*
 * Checks the main screen's back-button exit flow and the offline handling shared through
 * NetworkActivity. The first back shows a rate panel, and once that is dismissed the next back
 * shows a suggestions panel. Each panel's buttons hide it, start an intent or finish, and a back
 * while a panel shows finishes. The network helper switches Robolectric's active network off and
 * on and broadcasts the change, and the dialog helper reads the no-internet dialog while it shows.
 */
package com.fenneza.eltevel

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import app.AppTest
import app.network.ui.NetworkActivity
import app.pass
import app.shownTexts
import com.eltevel.backgrounds.R
import com.facebook.drawee.view.SimpleDraweeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class ExitAndNetworkTest : AppTest() {

    /**
     * Unlike the tap helper in ActionsTest, this one lets no time pass after the click.
     */
    private fun NewMainActivity.tap(id: Int) = findViewById<View>(id).performClick()

    private fun NewMainActivity.rate() = findViewById<View>(R.id.exit_view_container_with_rate)

    private fun NewMainActivity.suggestionsPanel() = findViewById<View>(R.id.exit_view_container_with_suggestion)

    @Test
    fun backShowsTheRatePanelThenTheSuggestionsWhoseButtonsHideItOrExit() {
        val activity = start()
        activity.onBackPressed()
        // The first back shows only the rate panel and does not finish.
        assertEquals(listOf(true, false, false), listOf(activity.rate().isShown, activity.suggestionsPanel().isShown, activity.isFinishing))
        activity.tap(R.id.options_later)
        assertFalse(activity.rate().isShown)

        activity.onBackPressed()
        assertEquals(listOf(false, true), listOf(activity.rate().isShown, activity.suggestionsPanel().isShown))
        val images = listOf(R.id.suggestion1, R.id.suggestion2, R.id.suggestion3).map { activity.findViewById<SimpleDraweeView>(it) }
        // Each suggestion image must be shown and have an image controller set, which reduces to
        // one distinct value.
        assertEquals(listOf(true), images.map { it.isShown && it.controller != null }.distinct())
        activity.tap(R.id.suggestions_cancel)
        assertFalse(activity.suggestionsPanel().isShown)

        activity.onBackPressed()
        activity.tap(R.id.suggestions_exit)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun rateOpensTheStorePageHidesThePanelAndFinishes() {
        val activity = start()
        activity.onBackPressed()
        activity.tap(R.id.options_confirm)
        val store = shadowOf(activity).nextStartedActivity
        // Rate views the app's store page by its package id through a market: URI.
        assertEquals(listOf(Intent.ACTION_VIEW, "market://details?id=com.eltevel.backgrounds"), listOf(store.action, store.dataString))
        assertEquals(listOf(false, true), listOf(activity.rate().isShown, activity.isFinishing))
    }

    @Test
    fun backWhileAPanelShowsFinishes() {
        val activity = start()
        activity.onBackPressed()
        // The second back comes while the rate panel shows, so it finishes instead of opening the
        // suggestions.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aSuggestionOpensItsWallpaperAndFinishes() {
        val activity = start()
        activity.onBackPressed()
        // Closing the rate panel is what lets the next back open the suggestions.
        activity.tap(R.id.options_close)
        activity.onBackPressed()
        activity.tap(R.id.suggestion2)
        val view = shadowOf(activity).nextStartedActivity
        // The second suggestion opens wallpaper 6 at max size from the backend.
        assertEquals(listOf(Intent.ACTION_VIEW, "http://127.0.0.1:18731/wallpapers/6.png?size=max"), listOf(view.action, view.dataString))
        assertTrue(activity.isFinishing)
    }

    private fun network(connected: Boolean) {
        val context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Going offline saves the active network first, and going online restores it. Calling
        // network(true) without an earlier network(false) sets a null network, so the device stays
        // offline.
        if (!connected) saved = manager.activeNetworkInfo
        shadowOf(manager).setActiveNetworkInfo(if (connected) saved else null)
        context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        pass(50)
    }

    /**
     * JUnit makes a new instance for each test, so the saved network does not carry over between
     * tests.
     */
    private var saved: android.net.NetworkInfo? = null

    /**
     * Gives the latest alert dialog only while it shows, so a dismissed one reads as null.
     */
    private fun dialog(): AlertDialog? = (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?)?.takeIf { it.isShowing }

    @Test
    fun aLostNetworkShowsTheNoInternetDialogUntilItComesBack() {
        val activity = start()
        network(false)
        val offline = dialog()!!
        assertEquals(activity.getString(R.string.no_internet), shadowOf(offline).message)
        offline.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        pass(50)
        // The neutral button opens the Wi-Fi settings screen.
        assertEquals("com.android.settings.wifi.WifiSettings", shadowOf(activity).nextStartedActivity.component!!.className)
        // the check goes on while offline, and so does retry: the dialog comes back
        pass(1000)
        val again = dialog()!!
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        pass(1000)
        // Retry while offline dismisses the dialog and a new one appears, so the shown dialog is
        // not the same instance.
        assertTrue(dialog() != null && dialog() !== again)

        network(true)
        assertEquals(null, dialog())
        assertEquals(activity.getString(R.string.connection_restored), ShadowToast.getTextOfLatestToast())
    }

    /** A screen on NetworkActivity that counts its hook. */
    class ReadyScreen : NetworkActivity() {
        var ready = 0

        override fun onConnectionReady() {
            ready++
        }
    }

    @Test
    fun networkActivityCallsItsHookWhenTheConnectionIsBack() {
        // The network is cut before the screen is built, so the screen starts offline with the
        // dialog up.
        network(false)
        val screen = Robolectric.buildActivity(ReadyScreen::class.java).setup().get()
        // retry while still offline is not a connection
        dialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        pass(1000)
        assertEquals(listOf(true, 0), listOf(dialog() != null, screen.ready))
        network(true)
        // Coming back online calls the hook once and dismisses the dialog.
        assertEquals(listOf(1, null), listOf(screen.ready, dialog()))
    }
}
