// Stand-in for the Android device and OS that host the app: it runs the app under Robolectric, starts
// the stub backend, and takes a person's input as commands on standard input. Started by the README's
// start command (tools/start-app.sh).
package host

import android.app.Activity
import android.app.Dialog
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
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

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Device {
    private lateinit var activity: Activity
    private var lastToast: CharSequence? = null
    private val pendingResults = mutableListOf<android.content.Intent>()
    private var answered: Any? = null

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        activity = Robolectric.buildActivity(launcher, launch).setup().get()
        ShadowStatFs.registerStats("/", 1_000_000, 500_000, 500_000)
        pass(3000)
        report()
        println("commands: tap <view id name>, back, page <n>, allow, deny, wait <ms>, shot <file.png>, quit")
        for (line in generateSequence { readLine() }) {
            val words = line.trim().split(Regex("\\s+"))
            try {
                when (words[0]) {
                    "tap" -> view(words[1]).performClick()
                    "back" -> back()
                    "page" -> activity.window.decorView.all().filterIsInstance<ViewPager2>().first().currentItem = words[1].toInt() - 1
                    "allow", "deny" -> answerPermission(words[0] == "allow")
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

    private fun answerPermission(granted: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission?.takeIf { it !== answered } ?: error("no permission request")
        answered = request
        if (granted) shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { result })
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

    /** The ids and texts of the views on screen, the toast shown, and the intents the app started. */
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
        val shadow = shadowOf(activity)
        // a permission request is answered with allow or deny
        val started = generateSequence { shadow.nextStartedActivity }.filter { it.action != PackageManager.ACTION_REQUEST_PERMISSIONS }.toList()
        generateSequence { shadow.nextStartedActivityForResult }.map { it.intent }
            .filter { it.action != PackageManager.ACTION_REQUEST_PERMISSIONS }.forEach { pendingResults.add(it) }
        started.forEach { println((if (it in pendingResults) "started for a result: " else "started: ") + it) }
        shadow.lastRequestedPermission?.takeIf { it !== answered }?.let { println("asks permission: ${it.requestedPermissions.joinToString()} (allow / deny)") }
        println("> ")
    }
}
