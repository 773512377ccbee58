package fonts.keyboard.fontboard.stylish.ai

import android.view.View
import androidx.test.core.app.ApplicationProvider
import fonts.keyboard.fontboard.stylish.home.attachHost
import org.robolectric.Robolectric
import android.widget.TextView
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * Lets the main looper and its clock run until [done] holds or [seconds] of real time have passed:
 * the AI screens wait on the local AI server (another process) and then type their result out on
 * delayed posts.
 */
fun runUntil(seconds: Long = 60, done: () -> Boolean): Boolean {
    val deadline = System.currentTimeMillis() + seconds * 1000
    while (System.currentTimeMillis() < deadline) {
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS)
        if (done()) return true
        Thread.sleep(20)
    }
    return done()
}

/** A tap past the buttons' 600 ms guard against double taps. */
fun tap(view: View) {
    ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
    view.performClick()
}

val View.shownText: String get() = (this as TextView).text.toString()

/**
 * An AI screen as the hub's cards and the keyboard panels start it: AiActivity's intent for
 * [action] (1 translation, 2 tone shift, 3 grammar), or another screen's intent [start]. Its
 * initViews runs the signing check (in force), so the screen is built behind it: the host is
 * attached, takes its layout and gets the intent through its own onNewIntent, which commits the
 * feature's fragment; then it starts and resumes.
 */
fun startAiScreen(action: Int, from: String = "from_ai_hub", start: android.content.Intent? = null): AiActivity {
    val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    // What FontsKeyboardApp.onCreate hands the app's helpers.
    com.google.android.lib.core.AppContextHolder.appContext = app
    com.google.android.lib.core.AppContext.a = app
    connectNetwork(app)
    val intent = start ?: AiActivity.IntentHelper.createIntent(app, action, from)
    val controller = Robolectric.buildActivity(AiActivity::class.java, intent)
    val activity = attachHost(controller.get())
    activity.setContentView(activity.getLayoutId())
    controller.newIntent(intent).start().postCreate(null).resume().visible()
    ShadowLooper.idleMainLooper()
    return activity
}

/** A connected network with internet access, which the AI screens check before they send. */
fun connectNetwork(context: android.content.Context) {
    val manager = context.getSystemService(android.net.ConnectivityManager::class.java)
    val caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
    org.robolectric.Shadows.shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
    org.robolectric.Shadows.shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, caps)
}

/**
 * Play's part, played by test code only: the purchase cache holds the weekly plan, as the billing
 * client's purchase callback leaves it after a purchase.
 */
fun subscribe() {
    billing.cache.PurchaseCache.savePurchases(listOf("premium.weekly"))
}

/** The AI server for a test class: started before its tests, ended after them. */
open class WithAiServer {
    companion object {
        private var server: Process? = null

        @org.junit.BeforeClass
        @JvmStatic
        fun startServer() {
            server = aiserver.AiServer.launch()
        }

        @org.junit.AfterClass
        @JvmStatic
        fun stopServer() {
            server?.destroy()
        }
    }
}
