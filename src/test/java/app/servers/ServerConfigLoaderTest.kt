/*
 * Loads the server config against the stub backend and checks everything a load fills: wallpaper
 * groups, ad rules and gates, the current server and its URLs, the cached servers and the
 * notification server. With the backend down, the load must fail and change none of these.
 */
package app.servers

import android.app.Application
import org.robolectric.RuntimeEnvironment
import app.Backend
import app.ads.mode.AdsMode
import app.config.AdPatterns
import app.di.appComponent
import app.favorites.NotificationServerPrefs
import app.forgetDownloader
import app.waitUntil
import app.wallpapers.core.data.lists.WallpaperGroups
import com.support.startup.setup.StartupInitializer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServerConfigLoaderTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val progress = mutableListOf<Boolean>()
    private var successes = 0
    private var failures = 0

    @Before
    fun setUp() = StartupInitializer.initialize(app)

    @After
    fun tearDown() = forgetDownloader()

    private fun load() {
        // call(null) starts the load, and the callbacks count successes and failures and record
        // each progress flag. The wait ends on either outcome and idles the main looper while it
        // waits.
        ServerConfigLoader(CompositeDisposable(), { successes++ }, { failures++ }, { progress.add(it) }).call(null)
        waitUntil { successes + failures > 0 }
    }

    @Test
    fun theConfigFillsTheGroupsTheAdRulesAndTheServers() {
        // Backend.up returns at once when the backend is already running, so either test may run
        // first.
        Backend.up()
        load()

        // Progress goes on and then off once, and exactly one callback fires.
        assertEquals(listOf(1, 0, listOf(true, false)), listOf(successes, failures, progress))
        assertEquals(listOf(1, 2, 3, 4), WallpaperGroups.get("new").map { it.id })
        assertEquals(listOf(5, 6, 2), WallpaperGroups.get("top").map { it.id })
        assertEquals(3, AdPatterns.pageThreshold())
        assertEquals(1000L, AdPatterns.currentDelay())
        assertEquals(listOf(AdsMode.BEFORE, AdsMode.AFTER, AdsMode.BOTH),
            listOf(AdPatterns.getDownloadMode(), AdPatterns.getSetWallpaperMode(), AdPatterns.getShareMode()))
        val component = appComponent
        assertEquals(listOf(true, false, true, false), List(4) { component.patternCounter.shouldShowAd() })
        assertEquals(listOf(true, false), List(2) { component.timeGate.canShowAd() })

        val server = component.serverRepository.currentServer
        assertEquals("${Backend.BASE}/wallpapers/3.png", server.getWallpaperUrl(3))
        assertEquals("${Backend.BASE}/wallpapers/3.png?for=set", server.getWallpaperSetUrl(3))
        assertEquals("${Backend.BASE}/wallpapers/3.png?for=share", server.getWallpaperShareUrl(3))
        assertEquals(server, component.appConfig().urlProvider())
        val image = java.net.URL(component.debugComponent().urlProvider().getWallpaperMax(3)).readBytes()
        // A PNG file carries the text PNG in bytes 1 to 3, so this shows the max-size URL serves a
        // real image.
        assertEquals("PNG", String(image, 1, 3))
        // kept across starts: the servers by ServerCache, the daemon as the notification server
        assertEquals(server.getWallpaperUrl(1), ServiceInitializer.INSTANCE.invoke().load().defaultServer.getWallpaperUrl(1))
        // The notification server is saved with the stub backend's port.
        assertEquals(18731, NotificationServerPrefs.loadServerAddress(app).port)
    }

    @Test
    fun withBothServersDownTheLoaderFailsAndFillsNothing() {
        Backend.down()
        // The groups outlive each test, so "new" is emptied first to show that a failed load puts
        // nothing back.
        WallpaperGroups.put("new", emptyList())
        // Read before loading, to check afterwards that a failed load keeps the ad rules.
        val threshold = AdPatterns.pageThreshold()
        load()

        assertEquals(listOf(0, 1, listOf(true, false)), listOf(successes, failures, progress))
        assertEquals(emptyList<Any>(), WallpaperGroups.get("new"))
        assertEquals(threshold, AdPatterns.pageThreshold())
        assertNull(appComponent.serverRepository.currentServer)
    }
}
