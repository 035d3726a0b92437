package app

import android.os.Looper
import androidx.core.content.FileProvider
import app.di.appComponent
import com.fenneza.eltevel.NewMainActivity
import org.junit.After
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowStatFs
import com.liulishuo.okdownload.OkDownload
import host.initFrescoWithoutNativeCode
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.IOException
import java.net.URL
import java.util.concurrent.TimeUnit

/**
 * The stub backend of stubs/backend, run as its own process on the port that server1 and server2 name. Its
 * process id is kept in a system property, which Robolectric's sandboxes (each with its own classes) share.
 */
object Backend {
    const val BASE = "http://127.0.0.1:18731"
    private const val PID = "stub.backend.pid"

    private fun running(): ProcessHandle? =
        System.getProperty(PID)?.let { ProcessHandle.of(it.toLong()).orElse(null) }?.takeIf { it.isAlive }

    fun up() {
        if (running() != null) return
        val process = ProcessBuilder("java", "stubs/backend/StubBackend.java", "--port", "18731")
            .redirectError(ProcessBuilder.Redirect.DISCARD).start()
        System.setProperty(PID, process.pid().toString())
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        waitUntil(20_000, idle = false) { runCatching { get("/favorites") }.isSuccess }
    }

    fun down() {
        running()?.apply { destroy(); onExit().get(5, TimeUnit.SECONDS) }
        System.clearProperty(PID)
    }

    @Throws(IOException::class)
    fun get(path: String): String = URL(BASE + path).readText()
}

/** Lets time pass on the main looper's clock, and for background work, until the condition holds. */
fun waitUntil(timeoutMs: Long = 10_000, idle: Boolean = true, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        if (idle) shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS)
        Thread.sleep(5)
    }
}

/** Lets the given time pass on the main looper's clock. */
fun pass(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS)

/** Runs the app, with the stub backend, and forgets its singletons after each test. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = Backend.up()
    }

    private val screens = mutableListOf<ActivityController<*>>()

    /**
     * Ends the screens started, so that their view models stop following the server's lists, then forgets
     * what outlives an app here: Koin, the downloader, and FileProvider's roots (the app's folders).
     */
    @After
    fun forgetApp() {
        screens.forEach { it.pause().stop().destroy() }
        stopKoin()
        forgetDownloader()
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** The main screen, once it has its config and shows the first page of "new", on a device with free storage. */
    fun start(): NewMainActivity = startScreen().get()

    fun startScreen(): ActivityController<NewMainActivity> {
        initFrescoWithoutNativeCode(RuntimeEnvironment.getApplication())
        return Robolectric.buildActivity(NewMainActivity::class.java).setup().also {
            screens.add(it)
            ShadowStatFs.registerStats("/", 100_000, 100_000, 100_000)
            // the server's lists outlive an app here, so the app's own config is waited for too
            waitUntil { appComponent.serverRepository.currentServer != null && "1/4" in it.get().shownTexts() }
            pass(100)
        }
    }
}

/** Forgets the downloader that a start of the app set, so that the next start can set its own. */
fun forgetDownloader() {
    OkDownload::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
}

/** The views under this one that are shown, this one first. */
fun android.view.View.shownViews(): List<android.view.View> = when {
    !isShown -> emptyList()
    this is android.view.ViewGroup -> listOf(this) + (0 until childCount).flatMap { getChildAt(it).shownViews() }
    else -> listOf(this)
}

/** The shown view with this id: the current page's, where each page has one. */
fun android.app.Activity.shown(id: Int): android.view.View = window.decorView.shownViews().first { it.id == id }

/** The texts of the shown text views. */
fun android.app.Activity.shownTexts(): List<String> =
    window.decorView.shownViews().filterIsInstance<android.widget.TextView>().map { it.text.toString() }
