/*
 * The offline-mode page: its switch needs the subscription, else it opens SubscribeOfflineActivity.
 */
package fonts.keyboard.fontboard.stylish.home.setting

import android.app.Application
import com.google.android.lib.core.AppContextHolder
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.iap.SubscribeOfflineActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Runs under a plain Application, so the page's dependencies are set up by hand below.
 */
@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class OfflineModeActivityTest {
    @Test
    fun switchNeedsTheSubscriptionElseOpensTheOfflinePaywall() {
        // This is set before the page is built, so any code reading AppContextHolder during setup
        // finds the test application.
        AppContextHolder.appContext = RuntimeEnvironment.getApplication()
        val page = Robolectric.buildActivity(OfflineModeActivity::class.java).setup().get()

        // Setting the switch fires its listener at once. Without a subscription, that listener
        // turns the switch back off, marks a pending purchase check and starts the offline
        // paywall, which the lines below check.
        page.binding.switchOfflineMode.isChecked = true

        assertFalse(page.binding.switchOfflineMode.isChecked)
        assertTrue(page.pendingPurchaseCheck)
        assertEquals(SubscribeOfflineActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }
}
