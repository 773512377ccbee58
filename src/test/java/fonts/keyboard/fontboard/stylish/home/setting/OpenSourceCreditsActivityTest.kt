/*
 * Drives the open-source credits screen under Robolectric: the activity is built and set up, each
 * row is clicked in turn, and the intent that click started is read back from the shadow activity.
 * The licence and privacy rows must start named activities by component, while the source row must
 * start a view intent whose data is the open_source_url string resource.
 */
package fonts.keyboard.fontboard.stylish.home.setting

import android.app.Application
import android.content.Intent
import android.view.View
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class OpenSourceCreditsActivityTest {
    /** Open-source credits (opened from the input settings): licence, source and privacy rows open their pages. */
    @Test
    fun rowsOpenLicenceSourceAndPrivacy() {
        // setup() runs create, start and resume, so the rows exist and their click listeners are
        // bound before any click.
        val page = Robolectric.buildActivity(OpenSourceCreditsActivity::class.java).setup().get()

        page.findViewById<View>(R.id.rowLicense).performClick()
        // nextStartedActivity takes the intent off the queue it returns, so each assertion sees
        // only what the latest click started.
        assertEquals(ApacheLicenseActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)

        page.findViewById<View>(R.id.rowGithub).performClick()
        val source = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, source.action)
        assertEquals(page.getString(R.string.open_source_url), source.dataString)

        page.findViewById<View>(R.id.rowPrivacy).performClick()
        assertEquals(PolicyCompatActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }
}
