package fonts.keyboard.fontboard.stylish.home

import android.os.Looper
import app.prefs.Analytics
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.common.utils.UserStatusHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The splash's next screen. Without the native decoder the splash shows its exit dialog and never
 * starts its own launch check (README), so the test begins behind that gate: it sets the flag
 * the startup flow sets, gives the window focus and lets the splash handler run.
 */
@RunWith(AppTestRunner::class)
class StartFlowTest {

    private fun nextScreenAfterSplash(): String? {
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val splash = controller.get()
        SplashActivity::class.java.getDeclaredField("focusPending").apply { isAccessible = true }.setBoolean(splash, true)
        controller.windowFocusChanged(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        return shadowOf(splash).nextStartedActivity?.component?.className
    }

    @Test
    fun firstRunGoesToGuideLaterRunsToMain() {
        val app = RuntimeEnvironment.getApplication()
        UserStatusHelper.status = null
        assertEquals(GuideActivity::class.java.name, nextScreenAfterSplash())
        assertTrue(UserStatusHelper.isWithinStartLimit(app))

        Analytics.putBoolean(app, "show_guide_page", true)
        assertEquals(MainActivity::class.java.name, nextScreenAfterSplash())
        // Each splash start counts one launch: after two, the first-run branches are over.
        UserStatusHelper.status = null
        assertEquals(2, UserStatusHelper.loadStatus(app).startIndex)
        assertFalse(UserStatusHelper.isWithinStartLimit(app))
    }
}
