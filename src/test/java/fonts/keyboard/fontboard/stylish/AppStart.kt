package fonts.keyboard.fontboard.stylish

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The start runner (not a surefire test: the name does not end in Test). It plays the host's part:
 * starts the launcher activity from the manifest (or the activity named by -Dstart.activity), gives it
 * focus, lets the main looper run, prints the activity's view tree and those of the dialogs it shows,
 * saves a PNG of each under -Dscreenshot.dir, and follows each activity the app itself starts, up to a few screens. Unless fontboard.files.url is
 * set, it first starts the local file host (stubs/fileserver, serving stubs/files) in this JVM.
 * Run: mvn -q -Pstart process-test-classes [-Dstart.activity=fully.qualified.Activity]
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        fileserver.FileServer.startForApp()
        val app = RuntimeEnvironment.getApplication()
        val named = System.getProperty("start.activity").orEmpty()
        var intent: Intent? = if (named.isNotEmpty()) Intent().setClassName(app, named)
        else app.packageManager.getLaunchIntentForPackage(app.packageName)
        // Frames come every 16 ms of clock time, as on a device (Robolectric's default runs each posted
        // frame at once, so a screen that animates on every frame never lets the looper idle).
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        var screens = 0
        while (intent != null && screens < 6) {
            val dialogsBefore = ShadowDialog.getShownDialogs().size
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val controller = Robolectric.buildActivity(cls, intent).setup()
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS) // the first frame lays the window out
            controller.windowFocusChanged(true)
            ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS)
            val activity = controller.get()
            screens++
            println("=== screen $screens: ${cls.name}${if (activity.isFinishing) " (finishing)" else ""}")
            val root = activity.window.decorView.rootView
            printTree(root, "")
            println("wrote ${save(root, "$screens-${cls.simpleName}").absolutePath}")
            ShadowDialog.getShownDialogs().drop(dialogsBefore).filter { it.isShowing }.forEachIndexed { i, dialog ->
                println("=== screen $screens: dialog ${i + 1} (${dialog.javaClass.name})")
                val dialogRoot = dialog.window!!.decorView
                printTree(dialogRoot, "")
                println("wrote ${save(dialogRoot, "$screens-${cls.simpleName}-dialog${i + 1}").absolutePath}")
            }
            intent = shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity
        }
    }

    private fun printTree(v: View, indent: String) {
        val id = if (v.id != View.NO_ID) try { v.resources.getResourceEntryName(v.id) } catch (e: Exception) { "0x" + Integer.toHexString(v.id) } else ""
        val text = (v as? TextView)?.text?.let { " \"$it\"" }.orEmpty()
        val shown = if (v.visibility == View.VISIBLE) "" else " [" + (if (v.visibility == View.GONE) "gone" else "invisible") + "]"
        println("$indent${v.javaClass.name}${if (id.isNotEmpty()) " #$id" else ""}$text$shown")
        if (v is ViewGroup) for (i in 0 until v.childCount) printTree(v.getChildAt(i), "$indent  ")
    }

    private fun save(view: View, name: String): File {
        val w = view.width.coerceAtLeast(1); val h = view.height.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val dir = File(System.getProperty("screenshot.dir", "target/screenshots")).apply { mkdirs() }
        return File(dir, "$name.png").also { f -> f.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(AppStart::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
