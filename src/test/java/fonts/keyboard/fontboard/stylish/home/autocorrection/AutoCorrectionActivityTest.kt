/*
 * Waits here with its code: AutoCorrectionActivity needs albedor.AppSession, theme.ThemeHelper,
 * the click dispatchers and FeedbackActivity (U_2.c0) in the build. Its onCreate ends in the
 * signing check (in force), so the page is laid out and bound behind it, as BaseActivity does.
 */
package fonts.keyboard.fontboard.stylish.home.autocorrection

import android.app.Application
import android.preference.PreferenceManager
import androidx.appcompat.widget.SwitchCompat
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import suggestion.ClipboardSettings

@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class AutoCorrectionActivityTest {
    @Test
    fun switchSavesWhatTheKeyboardReads() {
        val page = Robolectric.buildActivity(AutoCorrectionActivity::class.java).get()
        page.setTheme(R.style.fb_LightTheme)
        page.setContentView(page.getLayoutId())
        page.initViews()
        page.initContent()
        val switch = page.findViewById<SwitchCompat>(R.id.auto_correction_switch)
        assertTrue(switch.isChecked)

        switch.isChecked = false

        assertFalse(ClipboardSettings.read(PreferenceManager.getDefaultSharedPreferences(page)).showSuggestions)
    }
}
