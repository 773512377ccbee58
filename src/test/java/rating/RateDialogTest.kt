/*
 * The rate dialog (RateDialogHelper → rating.RateDialog): five stars open the store page, fewer the
 * feedback page.
 */
package rating

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.alpha.activity.FeedbackActivity
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.utils.RateDialogHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * A plain Application with a bare AppCompatActivity as host means only RateDialogHelper and the
 * dialog it opens are exercised.
 */
@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class RateDialogTest {
    private lateinit var host: AppCompatActivity

    @Before
    fun showDialog() {
        // Setting lastPromptTime to -2 before each test makes showRateDialogIfNeeded open the
        // dialog on the fresh host.
        RateDialogHelper.lastPromptTime = -2L
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        RateDialogHelper.showRateDialogIfNeeded(host)
    }

    /**
     * Picks a star and then presses the rate button. The star id alone decides the outcome.
     */
    private fun rate(star: Int) {
        // The helper does not return the dialog, so the test finds it through ShadowDialog.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(star).performClick()
        dialog.findViewById<View>(R.id.lib_rate_button).performClick()
    }

    @Test
    fun fiveStarsOpenTheStorePageAndTheDialogIsNotShownAgain() {
        rate(R.id.rate_star_5)

        val store = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store intent's data must contain id= followed by this app's package name.
        assertTrue(store.dataString!!.contains("id=" + host.packageName))
        // After five stars, -1 is stored under show_rate_time in the Analytics prefs.
        assertEquals(-1L, prefs.Analytics.getLong(host, "show_rate_time", 0L))

        // A second call after a five-star rating leaves the latest dialog not showing.
        RateDialogHelper.showRateDialogIfNeeded(host)
        assertTrue(!ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun fewerStarsOpenTheFeedbackPage() {
        rate(R.id.rate_star_3)

        // Feedback is started for a result with request code 601, not started plainly.
        val feedback = shadowOf(host).nextStartedActivityForResult
        assertEquals(FeedbackActivity::class.java.name, feedback.intent.component!!.className)
        assertEquals(601, feedback.requestCode)
    }
}
