/*
 * Checks that the Apache licence page, fully set up, opens the licence's address with an
 * ACTION_VIEW intent from its source link, and that its back button finishes the page.
 */
package fonts.keyboard.fontboard.stylish.home.setting

import android.app.Application
import android.content.Intent
import android.view.View
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class ApacheLicenseActivityTest {
    @Test
    fun sourceLinkOpensTheLicenceInTheBrowserAndBackCloses() {
        val activity = Robolectric.buildActivity(ApacheLicenseActivity::class.java).setup().get()

        activity.findViewById<View>(R.id.source_link_button).performClick()
        // This returns the latest started intent, or null if the click started nothing.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://www.apache.org/licenses/LICENSE-2.0", opened.dataString)

        activity.findViewById<View>(R.id.back).performClick()
        // isFinishing turns true once finish() has been called, before any destroy step runs.
        assertTrue(activity.isFinishing)
    }
}
