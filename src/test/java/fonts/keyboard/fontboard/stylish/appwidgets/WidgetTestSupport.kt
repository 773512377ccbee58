package fonts.keyboard.fontboard.stylish.appwidgets

import android.os.Looper
import com.google.android.lib.core.AppContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * widgets.db and the context holder are process-wide singletons; each Robolectric test has a new
 * application and data folder, so a test points them at its own before the app opens them.
 */
fun freshWidgetStore() {
    AppContext.a = RuntimeEnvironment.getApplication()
    AppRegistry.repo?.close()
    AppRegistry.repo = null
}

/**
 * The app's work runs on IO/Default threads and posts back (some of it delayed) to the main
 * looper: run the looper and its clock until [value] gives a result (or fail after some seconds).
 */
fun <T : Any> awaitValue(value: () -> T?): T {
    repeat(400) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        value()?.let { return it }
        Thread.sleep(20)
    }
    throw AssertionError("timed out waiting")
}

fun awaitTrue(check: () -> Boolean) {
    awaitValue { if (check()) true else null }
}
