/*
 * The app's own helpers under an obfuscated name in a library package: the stack of live
 * activities (G, a, J, D, E, F, d; kept by lifecycle callbacks that StackInitializer registers at
 * start-up), screen and network queries (O, z, K, L), clipboard copy (x), unzip (y) and small
 * SQL/exception helpers (C, h, e, l, S).
 */
package androidx.room.util

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.TypedValue
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipFile

object f_2 {
    /** Live activities, oldest first. */
    @JvmField
    var a: MutableList<Activity?>? = ArrayList()

    @JvmStatic
    fun G(): f_2 = this

    /** Whether an activity of [cls] is alive in the stack. */
    @JvmStatic
    fun J(cls: Class<*>): Boolean = snapshot().any { it.javaClass == cls }

    /** Finishes every activity (leaving the app). */
    @JvmStatic
    fun D() = snapshot().forEach { it.finish() }

    /** Same as [D]: the home screen's back key on its first tab. */
    @JvmStatic
    fun d() = D()

    /** Finishes the top activity. */
    @JvmStatic
    fun E() {
        snapshot().lastOrNull()?.finish()
    }

    /** Finishes every activity but the home screen (MainActivity). */
    @JvmStatic
    fun F() = snapshot().filter { it.javaClass.simpleName != "MainActivity" }.forEach { it.finish() }

    private fun snapshot(): List<Activity> = synchronized(this) { a?.filterNotNull()?.toList() ?: emptyList() }

    /** Keeps [a] in step with the activities' lives. */
    private object StackCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            synchronized(f_2) { (a ?: ArrayList<Activity?>().also { a = it }).add(activity) }
        }

        override fun onActivityDestroyed(activity: Activity) {
            synchronized(f_2) { a?.remove(activity) }
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    /** Registered in the manifest (androidx.startup): starts the activity stack and the Context holder. */
    class StackInitializer : androidx.startup.Initializer<f_2> {
        override fun create(context: Context): f_2 {
            val app = context.applicationContext as Application
            if (com.google.android.lib.core.AppContext.a == null) com.google.android.lib.core.AppContext.a = app
            app.registerActivityLifecycleCallbacks(StackCallbacks)
            return f_2
        }

        override fun dependencies(): List<Class<out androidx.startup.Initializer<*>>> = emptyList()
    }

    // ---- screen, network, build ----

    /** Screen width in pixels. */
    @JvmStatic
    fun O(context: Context): Int = context.resources.displayMetrics.widthPixels

    /** [dp] in pixels, rounded. */
    @JvmStatic
    fun z(context: Context, dp: Float): Int =
        (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics) + 0.5f).toInt()

    /** Whether a network with internet access is connected. */
    @JvmStatic
    fun K(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val caps = manager.getNetworkCapabilities(manager.activeNetwork)
        if (caps != null) return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }

    /** Whether this is a debuggable (test) build. */
    @JvmStatic
    fun L(context: Context?): Boolean =
        context != null && (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    // ---- clipboard ----

    /** Copies [text] to the clipboard, then calls [onCopied]. */
    @JvmStatic
    fun x(context: Context, text: String, onCopied: () -> Any?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
        onCopied()
    }

    // ---- unzip ----

    /**
     * Unzips [zipPath] into [destDir]; false when the file can't be read or an entry would land
     * outside [destDir].
     */
    @JvmStatic
    fun y(zipPath: String, destDir: String): Boolean {
        val root = File(destDir).canonicalFile
        return try {
            ZipFile(zipPath).use { zip ->
                for (entry in zip.entries()) {
                    val out = File(root, entry.name).canonicalFile
                    if (out != root && !out.path.startsWith(root.path + File.separator)) return false
                    if (entry.isDirectory) {
                        out.mkdirs()
                        continue
                    }
                    out.parentFile?.mkdirs()
                    zip.getInputStream(entry).use { input -> FileOutputStream(out).use { input.copyTo(it) } }
                }
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    // ---- SQL and exceptions ----

    @JvmStatic
    fun C(connection: SQLiteConnection, sql: String) = connection.execSQL(sql)

    /** Appends [count] comma-separated "?" placeholders. */
    @JvmStatic
    fun h(builder: StringBuilder, count: Int) {
        for (i in 0 until count) {
            builder.append('?')
            if (i < count - 1) builder.append(',')
        }
    }

    @JvmStatic
    fun e(cause: Throwable, other: Throwable) {
        if (cause !== other) cause.addSuppressed(other)
    }

    @JvmStatic
    fun l(condition: Boolean) {
        if (!condition) throw IllegalArgumentException()
    }

    @JvmStatic
    fun S(throwable: Throwable): String = throwable.stackTraceToString()
}
