/*
 * Drives the main screen that AppTest starts through its wallpaper actions (download, set, lock
 * screen, share and more). Each action is checked against the storage permission request, the
 * count of interstitial ads, the files kept in wallpaperFileStore and the intents the activity
 * starts. The tap and answerPermission helpers let 50 ms pass after acting, so queued work runs
 * before the next check. The started helper polls the activity's started intents until a chooser
 * appears. Ads are counted from the Ads log, so each count is the total shown so far. The last
 * three tests call WallpaperDownloadAction, DownloadProgressListener and InterstitialAdAction
 * directly.
 */
package com.fenneza.eltevel

import android.Manifest
import android.app.Activity
import android.app.WallpaperManager
import android.content.Intent
import android.net.Uri
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import app.AppStrings
import app.AppTest
import app.Backend
import app.ads.mode.AdsMode.BEFORE
import app.ads.mode.WallpaperActionType.DOWNLOAD
import app.ads.mode.WallpaperActionType.SHARE
import app.event.log.EventLog
import app.wallpaper.download.DownloadProgressListener
import app.wallpaper.download.InterstitialAdAction
import app.wallpaper.download.WallpaperDownloadAction
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend.Listener4SpeedModel
import com.obsavo.wallpaper_support.actions.WallpaperAction
import app.di.appComponent
import app.pass
import app.shown
import app.shownTexts
import app.waitUntil
import com.eltevel.backgrounds.R
import host.WallpaperManagerShadow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File

class ActionsTest : AppTest() {

    private fun NewMainActivity.tap(id: Int) {
        shown(id).performClick()
        pass(50)
    }

    /** The message the current page last showed (it hides it again after a while). */
    private fun NewMainActivity.pageMessage() =
        (shown(R.id.elementIndex).parent as View).findViewById<TextView>(R.id.toastMessage).text.toString()

    private fun NewMainActivity.answerPermission(granted: Boolean) {
        // Robolectric records the last requestPermissions call, and this check pins
        // WRITE_EXTERNAL_STORAGE as the only permission asked for.
        val request = shadowOf(this).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Delivers the answer through onRequestPermissionsResult with the request's own code, as
        // the system would after the user chose.
        onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
        pass(50)
    }

    /** The chooser the app started, past the permission request. */
    private fun started(next: () -> Intent?): Intent {
        var chooser: Intent? = null
        waitUntil {
            // generateSequence calls next until it returns null, so intents started before the
            // chooser are consumed and skipped. If none of them is a chooser yet, the next poll
            // tries again.
            chooser = generateSequence(next).firstOrNull { it.action == Intent.ACTION_CHOOSER }
            chooser != null
        }
        return chooser!!
    }

    /**
     * The tests read this count as the number of interstitials shown so far.
     */
    private fun adsShown() = ShadowLog.getLogsForTag("Ads").count { it.msg.startsWith("stand-in ad shown") }

    @Test
    fun downloadAsksPermissionShowsTheAdBeforeAndSavesTheFile() {
        val activity = start()
        activity.tap(R.id.btnDownload)
        activity.answerPermission(true)
        waitUntil { activity.pageMessage() == activity.getString(R.string.after_download_snackbar_message) }
        assertEquals(1, adsShown())
        val file: File = appComponent.wallpaperFileStore.getWallpaperFile("1")
        // ByteArray equality is by identity, so both files are turned into lists to compare their
        // contents.
        assertEquals(File("stubs/backend/data/wallpapers/1.png").readBytes().toList(), file.readBytes().toList())
    }

    @Test
    fun aDeniedPermissionShowsTheToastAndNothingMore() {
        val activity = start()
        activity.tap(R.id.btnDownload)
        activity.answerPermission(false)
        // Three seconds give a late ad or download time to appear before the checks that none did.
        pass(3000)
        assertEquals(activity.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(0, ""), listOf(adsShown(), activity.pageMessage()))
        assertFalse(appComponent.wallpaperFileStore.getWallpaperFile("1").exists())
    }

    @Test
    fun setAndLockScreenSetTheWallpaperWithTheAdAfterWhenTheGatesAllow() {
        val activity = start()
        activity.tap(R.id.btnSetWallpaper)
        waitUntil { activity.pageMessage() == activity.getString(R.string.toast_after_set) }
        assertNotNull(WallpaperManagerShadow.wallpaper(WallpaperManager.FLAG_SYSTEM))
        // The set button sets only the system wallpaper; the lock screen stays unset until the
        // lock button is tapped below.
        assertNull(WallpaperManagerShadow.wallpaper(WallpaperManager.FLAG_LOCK))
        assertEquals(1, adsShown())
        assertTrue(appComponent.wallpaperFileStore.getSetWallpaperFile("1").exists())

        activity.findViewById<View>(R.id.nextButton).performClick()
        // Waits for page 2 so that the lock-screen tap acts on the next wallpaper.
        waitUntil { "2/4" in activity.shownTexts() }
        activity.tap(R.id.btnLockScreen)
        waitUntil { activity.pageMessage() == activity.getString(R.string.toast_after_set) }
        assertNotNull(WallpaperManagerShadow.wallpaper(WallpaperManager.FLAG_LOCK))
        // the time gate refuses a second ad within its interval
        assertEquals(1, adsShown())
    }

    @Test
    fun shareSendsTheFileAndTextAndGoesOnAfterTheResultWithAdsBeforeAndAfter() {
        val activity = start()
        activity.tap(R.id.btnShare)
        activity.answerPermission(true)
        // Share starts its chooser for a result, so the chooser is read from the for-result queue
        // rather than from nextStartedActivity.
        val chooser = started { shadowOf(activity).nextStartedActivityForResult?.intent }
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_CHOOSER, Intent.ACTION_SEND), listOf(chooser.action, send.action))
        val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.eltevel.backgrounds.fileprovider", stream.authority)
        // Reading the stream URI through the content resolver must give as many bytes as the
        // backend's file for wallpaper 1.
        assertEquals(File("stubs/backend/data/wallpapers/1.png").length(), activity.contentResolver.openInputStream(stream)!!.readBytes().size.toLong())
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(activity.getString(R.string.share_message)))
        assertEquals(1, adsShown())

        // Returning RESULT_OK for the chooser is what lets the share go on to its second ad, which
        // raises the count from 1 to 2.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null)
        waitUntil { adsShown() == 2 }
    }

    @Test
    fun moreOffersTheFileToTheSystemsSetAs() {
        val activity = start()
        activity.tap(R.id.btnMore)
        activity.answerPermission(true)
        waitUntil { activity.pageMessage() == activity.getString(R.string.toast_after_set) }
        // Unlike share, more starts its chooser without asking for a result, and the chooser's
        // inner intent is the attach-data (set as) action.
        val chooser = started { shadowOf(activity).nextStartedActivity }
        val setAs = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.action)
        assertEquals("com.eltevel.backgrounds.fileprovider", setAs.data!!.authority)
        assertEquals(1, adsShown())
    }

    @Test
    fun everyThirdPageChangeShowsTheAdWithTheAdsBeforePanel() {
        val activity = start()
        val panel = activity.findViewById<View>(R.id.ads_before)
        val next = activity.findViewById<View>(R.id.nextButton)
        // the first page's selection at start is the first change
        next.performClick()
        pass(300)
        assertFalse(panel.isShown)
        // This is the third change, counting the start, so the ads_before panel shows after it and
        // hides again once the ad is counted.
        next.performClick()
        pass(300)
        assertTrue(panel.isShown)
        waitUntil { adsShown() == 1 && !panel.isShown }
    }

    @Test
    fun overlappingDownloadsEachEndWithTheirOwnWallpaper() {
        start()
        val done = mutableListOf<WallpaperAction>()
        // The first callback receives each finished action, which the test collects; the second
        // does nothing here.
        val downloads = WallpaperDownloadAction({ done.add(it); Unit }, { Unit })
        downloads.accept(WallpaperAction(2, DOWNLOAD, null, BEFORE))
        // Both downloads are accepted before either ends. Comparing a set of id and file pairs
        // ignores the order in which they finish.
        downloads.accept(WallpaperAction(3, DOWNLOAD, null, BEFORE))
        waitUntil { done.size == 2 }
        val files = appComponent.wallpaperFileStore
        assertEquals(setOf(2 to files.getWallpaperFile("2"), 3 to files.getWallpaperFile("3")), done.map { it.wallpaperId to it.file }.toSet())
    }

    @Test
    fun aDownloadWhoseLengthIsUnknownReportsNoPercent() {
        val percents = mutableListOf<Long>()
        val listener = object : DownloadProgressListener() {
            override fun onProgressPercent(percent: Long) {
                percents.add(percent)
            }

            override fun taskStart(task: DownloadTask) {}

            override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, taskSpeed: SpeedCalculator) {}
        }
        // File("target") only names a path. Nothing is fetched, because the listener's callbacks
        // are called by hand below.
        val task = DownloadTask.Builder("${Backend.BASE}/wallpapers/1.png", File("target")).build()
        // a response without a content length leaves the total at 0
        listener.infoReady(task, BreakpointInfo(task.id, task.url, File("target"), null), false, Listener4SpeedModel(task.id))
        // 512 bytes against a total of 0 give no percent, so onProgressPercent must not be called.
        listener.progress(task, 512, SpeedCalculator())
        assertEquals(listOf<Long>(), percents)
    }

    @Test
    fun anActionWhoseAdIsGoneWhenItsDelayEndsStillGoesOn() {
        val activity = start()
        val done = mutableListOf<WallpaperAction>()
        val ads = InterstitialAdAction(activity, AppStrings.interstitialAdUnitId, { done.add(it); Unit },
            { 100L }, EventLog("test"))
        pass(50)
        val download = WallpaperAction(2, DOWNLOAD, null, BEFORE)
        val share = WallpaperAction(3, SHARE, null, BEFORE)
        ads.accept(download)
        ads.accept(share)
        // the download's delay ends first and shows the one ad, which the share then finds gone
        pass(300)
        // The share is done before the download, even though it was accepted second.
        assertEquals(listOf(share, download), done)
    }
}
