/*
 * The auto-correction page. Its onCreate ends in the signing check (in force), so the page is laid
 * out and bound behind it, as BaseActivity does.
 */
package fonts.keyboard.fontboard.stylish.home.autocorrection

import android.app.Activity
import android.app.Application
import android.preference.PreferenceManager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.alpha.activity.FeedbackActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import suggestion.ClipboardSettings

/**
 * Each test runs under a plain android.app.Application from Robolectric's Config, so no
 * app-specific application class is created around the page.
 */
@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class AutoCorrectionActivityTest {
    /**
     * Robolectric's get() returns the activity without running any lifecycle call, so this helper
     * binds the page by hand: theme first so inflation resolves themed attributes, then the
     * layout, then initViews and initContent in that order. A caller may pass a controller's
     * activity so it can drive that controller later.
     */
    private fun page(page: AutoCorrectionActivity = Robolectric.buildActivity(AutoCorrectionActivity::class.java).get()): AutoCorrectionActivity {
        page.setTheme(R.style.fb_LightTheme)
        page.setContentView(page.getLayoutId())
        page.initViews()
        page.initContent()
        return page
    }

    @Test
    fun switchSavesWhatTheKeyboardReads() {
        val page = page()
        val switch = page.findViewById<SwitchCompat>(R.id.auto_correction_switch)
        // On fresh preferences the switch starts on, so turning it off below is a real change that
        // must be written.
        assertTrue(switch.isChecked)

        switch.isChecked = false

        // The value is read back through ClipboardSettings.read on the default shared preferences,
        // so this checks the stored key rather than the switch's own state.
        assertFalse(ClipboardSettings.read(PreferenceManager.getDefaultSharedPreferences(page)).showSuggestions)
    }

    /** Feedback row → FeedbackActivity (request 601): only its "sent" answer 602 brings up the success sheet. */
    @Test
    fun feedbackSentShowsTheSuccessSheet() {
        // The controller is kept so the same instance bound by page() can be made visible next.
        val screen = Robolectric.buildActivity(AutoCorrectionActivity::class.java)
        val page = page(screen.get())
        screen.visible() // its views are on screen, as the feedback row's posted runnable needs
        page.findViewById<View>(R.id.auto_correction_feedback_tv).performClick()
        // This returns the intent the click started for a result; it is null if nothing was
        // started.
        val request = shadowOf(page).nextStartedActivityForResult
        assertEquals(601, request.requestCode)

        // A cancelled result comes first. After 300 ms of main-looper time no dialog exists, so
        // the sheet depends on the result code alone.
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        assertNull(ShadowDialog.getLatestDialog())

        shadowOf(page).receiveResult(request.intent, FeedbackActivity.RESULT_CODE, null)
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        // The cast fails if the latest dialog is anything but a BottomSheetDialog.
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertTrue(sheet.isShowing)
        // The title is the first child of the four_space row; the !! throws if the sheet has no
        // such view.
        val title = sheet.findViewById<LinearLayout>(R.id.four_space)!!.getChildAt(0) as TextView
        assertEquals(page.getString(R.string.fb_success_title), title.text.toString())
    }
}
