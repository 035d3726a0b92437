/*
 * Drives WallpaperActionReducer with events for each kind of wallpaper action, and checks what it
 * emits on its LiveData streams and which state it holds. Whether an ad is asked for depends on
 * the mode configured for each action type, on the time gate and on the pattern counter, all of
 * which are set here so that each test can steer them.
 */
package app.activity

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import ads.time.AdsPatternCounter
import ads.time.AdsTimeGate
import app.activity.WallpaperActionReducer.WallpaperEvent
import app.activity.WallpaperActionReducer.WallpaperState
import app.ads.mode.AdsMode
import app.ads.mode.AdsMode.AFTER
import app.ads.mode.AdsMode.BEFORE
import app.ads.mode.WallpaperActionType
import app.ads.mode.WallpaperActionType.DOWNLOAD
import app.ads.mode.WallpaperActionType.JUST_SHOW_WALLPAPER
import app.ads.mode.WallpaperActionType.SET_BY_SYSTEM_INTENT
import app.ads.mode.WallpaperActionType.SET_WALLPAPER
import app.ads.mode.WallpaperActionType.SHARE
import app.base.scheduler.AppSchedulerProvider
import app.config.AdPatterns
import app.event.log.EventLog
import com.eltevel.core.models.config.ServerConfig
import com.google.gson.Gson
import com.obsavo.wallpaper_support.actions.WallpaperAction
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WallpaperActionReducerTest {
    /**
     * setUp sets this gate's interval to 0, so only a test that raises it is refused by time.
     */
    private val timeGate = AdsTimeGate(EventLog("test"))
    private val patternCounter = AdsPatternCounter(EventLog("test"))
    private lateinit var reducer: WallpaperActionReducer
    private val file = File("wallpaper.png")

    @Before
    fun setUp() {
        // Share's label is one that AdsMode.fromLabel reads as BOTH, whatever its case.
        ads(download = "przed", set = "po", share = "przed_i_po")
        timeGate.setIntervalMillis(0)
        reducer = WallpaperActionReducer(timeGate, patternCounter, AppSchedulerProvider())
    }

    /**
     * Applies a config holding only the ad keys, with the numeric options at 0. AdPatterns holds
     * it statically, so setUp applies it anew before each test and a test can change it midway.
     */
    private fun ads(download: String, set: String, share: String) = AdPatterns.applyConfig(
        Gson().fromJson(
            """{"reklama_full_opcja_co_ile_stron":0,"reklama_full_opcja_opoznienie_ms":0,"reklama_full_opcja_pobierz":"$download","reklama_full_opcja_ustaw":"$set","reklama_full_opcja_udostepnij":"$share"}""",
            ServerConfig::class.java
        )
    )

    /**
     * Collects each value emitted from now on; the observer is never removed, so the list only
     * grows.
     */
    private fun <T> LiveData<T>.record(): List<T> = mutableListOf<T>().also { list -> observeForever { list.add(it) } }

    private fun send(vararg events: WallpaperEvent) {
        events.forEach { reducer.dispatch(it) }
        // Idling the main looper runs whatever the events posted there before anything is
        // asserted.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun state(): WallpaperState? = reducer.select { it }.also { shadowOf(Looper.getMainLooper()).idle() }.value

    /**
     * Assertions compare separately built actions with emitted ones, which holds only when
     * WallpaperAction compares by value.
     */
    private fun action(type: WallpaperActionType, mode: AdsMode, file: File? = null) = WallpaperAction(7, type, file, mode)

    @Test
    fun downloadAsksPermissionShowsTheAdBeforeDownloadsAndEndsWithTheDownloadedAction() {
        val permissions = reducer.permissionRequests.record()
        val ads = reducer.awaitingAdActions.record()
        val downloads = reducer.actionsToDownload.record()
        val done = reducer.postActions.record()
        val download = action(DOWNLOAD, BEFORE)

        send(WallpaperEvent.OnAction(download))
        assertEquals(1, permissions.size)
        assertEquals(WallpaperState.GettingPermission(download), state())
        // Ad events that arrive while permission is pending leave the state as it was.
        send(WallpaperEvent.AdDismissed.INSTANCE, WallpaperEvent.SkipAdWait.INSTANCE)
        assertEquals(WallpaperState.GettingPermission(download), state())

        // Now the BEFORE ad is asked for: the action's BEFORE mode is download's configured one,
        // the default pattern first answers true and the gate has no interval. The download itself
        // waits until the ad is dismissed.
        send(WallpaperEvent.PermissionGranted.INSTANCE)
        assertEquals(listOf(download), ads)
        assertEquals(emptyList<WallpaperAction>(), downloads)
        send(WallpaperEvent.AdDismissed.INSTANCE)
        assertEquals(listOf(download), downloads)

        val downloaded = action(DOWNLOAD, AFTER, file)
        // No second ad follows for the AFTER copy, because its mode is not download's configured
        // one.
        send(WallpaperEvent.DownloadFinished(downloaded))
        assertEquals(listOf(downloaded), done)
        assertEquals(WallpaperState.PostAction(downloaded), state())
        assertEquals(1, ads.size)
    }

    @Test
    fun setWallpaperNeedsNoPermissionAndGoesOnOnlyWhenTheWallpaperIsSet() {
        val permissions = reducer.permissionRequests.record()
        val sets = reducer.wallpaperSetActions.record()
        val ads = reducer.awaitingAdActions.record()
        val done = reducer.postActions.record()
        val set = action(SET_WALLPAPER, BEFORE, file)

        // Setting asks for no permission and gets no BEFORE ad, so it starts at once.
        send(WallpaperEvent.OnAction(set))
        assertEquals(0, permissions.size)
        assertEquals(listOf(set), sets)
        assertEquals(WallpaperState.InvokingAction(set), state())
        // configured AFTER, so only the AFTER copy may show an ad, and only when both gates allow
        val afterCopy = action(SET_WALLPAPER, AFTER, file)
        send(WallpaperEvent.WallpaperSet(afterCopy))
        assertEquals(listOf(afterCopy), ads)
        assertEquals(WallpaperState.ShowingAfterAd(afterCopy), state())
        send(WallpaperEvent.AdDismissed.INSTANCE)
        assertEquals(listOf(afterCopy), done)
    }

    @Test
    fun shareUnderBothShowsAnAdBeforeAndAfterWhateverTheGatesSay() {
        // Pattern "0" refuses every ad the gates decide, so both ads here come from share being
        // configured for both.
        patternCounter.setPattern("0")
        val shares = reducer.shareActions.record()
        val ads = reducer.awaitingAdActions.record()
        val done = reducer.postActions.record()
        val share = action(SHARE, BEFORE, file)

        send(WallpaperEvent.OnAction(share), WallpaperEvent.PermissionGranted.INSTANCE)
        assertEquals(listOf(share), ads)
        send(WallpaperEvent.AdDismissed.INSTANCE)
        assertEquals(listOf(share), shares)
        // The reducer builds the AFTER copy of the share itself and asks for its ad.
        send(WallpaperEvent.ShowAfterAd.INSTANCE)
        assertEquals(listOf(share, action(SHARE, AFTER, file)), ads)
        send(WallpaperEvent.AdDismissed.INSTANCE)
        assertEquals(listOf(action(SHARE, AFTER, file)), done)
    }

    @Test
    fun setBySystemIntentHandsOnTheFileAndEndsOnSkipAdWait() {
        // With pattern "0" no ad is asked for, so SkipAdWait rather than AdDismissed ends the
        // flow.
        patternCounter.setPattern("0")
        val files = reducer.systemIntentFiles.record()
        val done = reducer.postActions.record()

        send(WallpaperEvent.OnAction(action(SET_BY_SYSTEM_INTENT, BEFORE, file)), WallpaperEvent.PermissionGranted.INSTANCE)
        assertEquals(listOf(file), files)
        send(WallpaperEvent.SkipAdWait.INSTANCE)
        assertEquals(listOf(action(SET_BY_SYSTEM_INTENT, AFTER, file)), done)
    }

    @Test
    fun aNewActionDropsTheOneInProgress() {
        val sets = reducer.wallpaperSetActions.record()
        send(WallpaperEvent.OnAction(action(DOWNLOAD, BEFORE)))
        // The download that waits for permission is dropped, and the later PermissionGranted does
        // not bring it back.
        send(WallpaperEvent.OnAction(action(SET_WALLPAPER, BEFORE, file)), WallpaperEvent.PermissionGranted.INSTANCE)
        assertEquals(listOf(action(SET_WALLPAPER, BEFORE, file)), sets)
        assertEquals(WallpaperState.InvokingAction(action(SET_WALLPAPER, BEFORE, file)), state())
    }

    @Test
    fun theGatesDecideWhenTheActionModeIsTheConfiguredOne() {
        val ads = reducer.awaitingAdActions.record()
        val justShow = action(JUST_SHOW_WALLPAPER, BEFORE)
        // A 60-second interval makes the gate refuse a second ad right after the first.
        timeGate.setIntervalSeconds(60)
        patternCounter.setPattern("1")
        // No PermissionGranted is sent, so this action needs none before its ad.
        send(WallpaperEvent.OnAction(justShow))
        assertEquals(1, ads.size)
        // the time gate now refuses, and the pattern is not asked
        send(WallpaperEvent.OnAction(justShow))
        assertEquals(1, ads.size)

        timeGate.setIntervalMillis(0)
        patternCounter.setPattern("0")
        send(WallpaperEvent.OnAction(justShow))
        assertEquals(1, ads.size)
        // a mode other than the configured one and not under BOTH shows none
        ads(download = "po", set = "po", share = "po")
        patternCounter.setPattern("1")
        // The second action replaces the first, and neither gets an ad under the new config.
        send(WallpaperEvent.OnAction(action(SET_WALLPAPER, BEFORE, file)), WallpaperEvent.OnAction(action(JUST_SHOW_WALLPAPER, AFTER)))
        assertEquals(1, ads.size)
    }
}
