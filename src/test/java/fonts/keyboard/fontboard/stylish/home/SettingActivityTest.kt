/*
 * The settings page. Its onCreate runs the signing check (in force): the test starts behind it,
 * building the page through its own layout, initViews and initContent.
 */
package fonts.keyboard.fontboard.stylish.home

import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.alpha.activity.FeedbackActivity
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.utils.RateDialogHelper
import fonts.keyboard.fontboard.stylish.home.autocorrection.AutoCorrectionActivity
import fonts.keyboard.fontboard.stylish.home.setting.KeyboardActivationActivity
import fonts.keyboard.fontboard.stylish.home.setting.KeyboardHeightActivity
import fonts.keyboard.fontboard.stylish.home.setting.LetterOrderActivity
import fonts.keyboard.fontboard.stylish.home.setting.OfflineModeActivity
import fonts.keyboard.fontboard.stylish.home.setting.WidgetGuideActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class SettingActivityTest {
    /** Each row of the settings page, tapped, opens its screen or does its job (the privacy row: ConsentCacheTest). */
    @Test
    fun rowsOpenTheirScreens() {
        // Built behind onCreate through attachHost and the page's own bindContentView, initViews
        // and initContent; the version row reads v1.0 in this setup.
        val page = attachHost(Robolectric.buildActivity(SettingActivity::class.java).get())
        page.bindContentView()
        page.initViews()
        page.initContent()
        assertEquals("v1.0", page.versionTv.text.toString())
        fun tap(id: Int) = page.findViewById<View>(id).performClick()
        // opens taps a row and checks the class of the next started activity; the shadow hands
        // each start out once, so every row's start is read right after its own tap.
        fun opens(id: Int, screen: Class<*>) {
            tap(id)
            assertEquals(screen.name, shadowOf(page).nextStartedActivity.component!!.className)
        }
        // Order row, height row and correction row, in the order the zip below pairs them with
        // their screens.
        val keyboardRows = listOf(R.id.setting_keyboard_order_bg, R.id.setting_keyboard_height_bg, R.id.setting_correction_bg)

        // Until the app's keyboard is enabled, the keyboard's own rows lead to its setup.
        keyboardRows.forEach { opens(it, SetupKeyboardActivity::class.java) }
        // The enabled list now holds an input method for this package's FontsKeyboard service, and
        // from here the same three rows open their own screens instead of setup.
        val imm = shadowOf(page.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        imm.setEnabledInputMethodInfoList(listOf(InputMethodInfo(page.packageName, "${page.packageName}.input.FontsKeyboard", "Fonts", null)))
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // Each row is paired with its screen by position, so reordering keyboardRows means
        // reordering this list too.
        keyboardRows.zip(listOf(LetterOrderActivity::class.java, KeyboardHeightActivity::class.java, AutoCorrectionActivity::class.java))
            .forEach { (row, screen) -> opens(row, screen) }

        opens(R.id.setting_keyboard_activation_bg, KeyboardActivationActivity::class.java)
        opens(R.id.setting_language_bg, LanguageActivity::class.java)
        opens(R.id.setting_offline_bg, OfflineModeActivity::class.java)
        opens(R.id.setting_widget_guide_bg, WidgetGuideActivity::class.java)
        // Once the widget guide row has been opened, its new label is expected to be gone.
        assertEquals(View.GONE, page.widgetNewTv.visibility)

        // Share starts a chooser; the ACTION_SEND intent it wraps is read back from EXTRA_INTENT.
        tap(R.id.setting_share_bg)
        val share = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertEquals(Intent.ACTION_SEND, share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)

        // lastPromptTime is static state on RateDialogHelper; it is set before the tap so that the
        // rate row shows its dialog, which the next line checks.
        RateDialogHelper.lastPromptTime = -2L
        tap(R.id.setting_rate_bg)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        tap(R.id.setting_feedback_bg)
        // Feedback is started for a result, so it is read from nextStartedActivityForResult rather
        // than nextStartedActivity, and its request code must be 601.
        val feedback = shadowOf(page).nextStartedActivityForResult
        assertEquals(FeedbackActivity::class.java.name, feedback.intent.component!!.className)
        assertEquals(601, feedback.requestCode)

        // The close button finishes the settings page.
        tap(R.id.close_bg)
        assertTrue(page.isFinishing)
    }
}
