// Stand-in for the Android device and OS that host the app: it runs the app under Robolectric, starts
// the stub backend, and takes a person's input as commands on standard input. Started by the README's
// start command (tools/start-app.sh).
package host

import android.app.Activity
import android.app.Dialog
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.net.Socket
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

object AppHost {
    @JvmStatic
    fun main(args: Array<String>) {
        val backend = ProcessBuilder("java", "stubs/backend/StubBackend.java", "--port", "18731")
            .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD).start()
        Runtime.getRuntime().addShutdownHook(Thread { backend.destroy() })
        repeat(200) { if (runCatching { Socket("127.0.0.1", 18731).close() }.isFailure) Thread.sleep(100) }
        val result = JUnitCore.runClasses(Device::class.java)
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

/**
 * Fresco without its native library, which this host lacks: the app's pipeline is made again on Java's
 * memory, before a screen starts (the tests do the same).
 */
fun initFrescoWithoutNativeCode(context: Context) {
    Fresco.shutDown()
    Fresco.initialize(context, ImagePipelineConfig.newBuilder(context).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build())
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Device {
    private lateinit var activity: Activity
    private var lastToast: CharSequence? = null
    private val pendingResults = mutableListOf<android.content.Intent>()
    private var permissionRequest: Intent? = null
    private val wallpapersShown = mutableMapOf<Int, Bitmap>()
    private var picturesShown = emptyMap<String, Long>()
    private lateinit var connectivity: ConnectivityManager
    private var online: NetworkInfo? = null

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        // the clock follows the commands alone, not each frame that an animation asks for
        ShadowChoreographer.setPaused(true)
        initFrescoWithoutNativeCode(app)
        activity = Robolectric.buildActivity(launcher, launch).setup().get()
        connectivity = activity.getSystemService(ConnectivityManager::class.java)
        online = connectivity.activeNetworkInfo // what `network on` brings back
        // Storage on the root path is fixed at 1,000,000 blocks, 500,000 of them free and
        // available, so the app always sees half the space free, unlike a device, which reports
        // its real storage.
        ShadowStatFs.registerStats("/", 1_000_000, 500_000, 500_000)
        pass(3000)
        report()
        println("commands: tap <view id name>, back, page <n>, allow, deny, type <text>, network off|on, wait <ms>, shot <file.png>, quit")
        for (line in generateSequence { readLine() }) {
            val words = line.trim().split(Regex("\\s+"))
            try {
                when (words[0]) {
                    "tap" -> view(words[1]).performClick()
                    "back" -> back()
                    "page" -> activity.window.decorView.all().filterIsInstance<ViewPager2>().first().currentItem = words[1].toInt() - 1
                    "allow", "deny" -> answerPermission(words[0] == "allow")
                    "type" -> roots().reversed().flatMap { it.shown() }.filterIsInstance<EditText>().firstOrNull()
                        ?.setText(line.trim().substringAfter(' ', "").trim()) ?: error("no text field on screen")
                    "network" -> network(mapOf("on" to true, "off" to false)[words.getOrNull(1)] ?: error("network on or off"))
                    "wait" -> pass(words[1].toLong())
                    "shot" -> shot(File(words[1]))
                    "quit" -> return
                    "" -> {}
                    else -> println("unknown command: ${words[0]}")
                }
            } catch (e: Exception) {
                println("cannot: $e")
            }
            pass(300)
            report()
        }
    }

    /** Lets the given time pass, on the app's clock and for its background work. */
    private fun pass(millis: Long) {
        for (step in 0 until millis step 10) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun roots() = listOfNotNull(activity.window.decorView, dialog()?.window?.decorView)

    private fun View.all(): List<View> = if (this is ViewGroup) listOf(this) + (0 until childCount).flatMap { getChildAt(it).all() } else listOf(this)

    private fun View.shown(): List<View> = all().filter { it.isShown }

    private fun View.idName(): String? =
        if (id == View.NO_ID || id ushr 24 == 0) null else runCatching { resources.getResourceEntryName(id) }.getOrNull()

    private fun view(name: String): View =
        roots().reversed().flatMap { it.shown() }.firstOrNull { it.idName() == name } ?: error("no view $name on screen")

    private fun back() {
        val started = pendingResults.removeLastOrNull()
        if (started != null) shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null)
        else if (dialog() != null) dialog()!!.onBackPressed()
        else activity.onBackPressed()
    }

    /** Answers the pending request as the system's permission screen does: with a result to the activity. */
    private fun answerPermission(granted: Boolean) {
        val request = permissionRequest ?: error("no permission request")
        permissionRequest = null
        val names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        // Every requested permission is granted or denied alike, unlike the system's screen, which
        // lets a person grant some of the requested permissions and deny others.
        if (granted) shadowOf(activity.application).grantPermissions(*names)
        val results = IntArray(names.size) { if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results))
    }

    /** Drops or brings back the network, as the device's connectivity and its broadcast tell the app. */
    private fun network(on: Boolean) {
        shadowOf(connectivity).setActiveNetworkInfo(if (on) online else null)
        activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    private fun shot(file: File) {
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        dialog()?.window?.decorView?.let {
            canvas.translate((screen.width - it.width) / 2f, (screen.height - it.height) / 2f)
            it.draw(canvas)
        }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture: $file")
    }

    /**
     * The ids and texts of the views on screen, the toast shown, the intents the app started, and what changed
     * on the device: the home or lock screen wallpaper, and the files in the shared Pictures folder.
     */
    private fun report() {
        println("screen:")
        for (view in roots().flatMap { it.shown() }) {
            val name = view.idName()
            val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() }
            if (name == null && text == null) continue
            val state = listOfNotNull("selected".takeIf { view.isSelected }, "checked".takeIf { (view as? Checkable)?.isChecked == true })
            println("  ${name ?: "-"}${state.joinToString("") { " [$it]" }}${text?.let { " \"$it\"" } ?: ""}")
        }
        ShadowToast.getTextOfLatestToast()?.takeIf { it != lastToast }?.let { lastToast = it; println("toast: \"$it\"") }
        for ((screen, name) in listOf(WallpaperManager.FLAG_SYSTEM to "home", WallpaperManager.FLAG_LOCK to "lock")) {
            val image = WallpaperManagerShadow.wallpaper(screen)?.takeIf { it !== wallpapersShown[screen] } ?: continue
            wallpapersShown[screen] = image
            println("$name screen wallpaper: ${image.width}x${image.height}")
        }
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val files = pictures.walk().filter { it.isFile }.associate { it.relativeTo(pictures).path to it.length() }
        files.filter { picturesShown[it.key] != it.value }.forEach { println("in Pictures: ${it.key} (${it.value} bytes)") }
        picturesShown = files
        val shadow = shadowOf(activity)
        // a permission request is answered with allow or deny
        val started = generateSequence { shadow.nextStartedActivity }.filter { it.action != PackageManager.ACTION_REQUEST_PERMISSIONS }.toList()
        generateSequence { shadow.nextStartedActivityForResult }.map { it.intent }.forEach {
            if (it.action != PackageManager.ACTION_REQUEST_PERMISSIONS) pendingResults.add(it) else permissionRequest = it
        }
        started.forEach { println((if (it in pendingResults) "started for a result: " else "started: ") + it) }
        permissionRequest?.let { println("asks permission: ${it.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!.joinToString()} (allow / deny)") }
        println("> ")
    }
}
