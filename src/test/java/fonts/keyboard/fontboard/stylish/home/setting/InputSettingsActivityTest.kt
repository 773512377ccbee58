/*
 * Drives the input settings screen and checks what its controls leave behind. It finds the screen
 * through the keyboard service's input-method XML, as the system list does. It also checks the
 * preference values the switches write, the intents the rows start, and the learned-words file
 * that reset deletes, along with its toast. Every page is built through the full Robolectric
 * lifecycle, so its listeners are bound before a test touches it.
 */
package fonts.keyboard.fontboard.stylish.home.setting

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.input.FontsKeyboard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import org.xmlpull.v1.XmlPullParser

@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class InputSettingsActivityTest {
    /**
     * setup() runs create, start, resume and visible, so the views are bound and shown.
     */
    private fun open() = Robolectric.buildActivity(InputSettingsActivity::class.java).setup().get()

    /**
     * Input settings are opened by the system's keyboard list: it reads settingsActivity from the keyboard
     * service's input-method XML (android.view.im) and starts that activity, as this test does.
     */
    @Test
    fun systemKeyboardSettingsOpenThisScreen() {
        val app = RuntimeEnvironment.getApplication()
        // Without GET_META_DATA the returned metaData is null and the getInt below would throw.
        val service = app.packageManager.getServiceInfo(
            ComponentName(app, FontsKeyboard::class.java), PackageManager.GET_META_DATA
        )
        // The android.view.im meta-data holds the resource id of the input-method XML.
        val parser = app.resources.getXml(service.metaData.getInt("android.view.im"))
        // This skips ahead to the first start tag, the root element, whose attributes hold
        // settingsActivity.
        while (parser.next() != XmlPullParser.START_TAG) continue
        // The android: prefix maps to this namespace URI; a missing attribute yields null and the
        // check fails.
        val settings = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "settingsActivity")
        assertEquals(InputSettingsActivity::class.java.name, settings)
        val page = Robolectric.buildActivity(
            InputSettingsActivity::class.java, Intent(Intent.ACTION_MAIN).setClassName(app, settings)
        ).setup().get()
        assertTrue(page.findViewById<View>(R.id.switch_auto_correct).isShown)
    }

    /** Input settings: the switches save the keyboard's preferences; suggestions off greys out next-word prediction. */
    @Test
    fun switchesSaveTheKeyboardPreferences() {
        val page = open()
        val prefs = PreferenceManager.getDefaultSharedPreferences(page)
        val autoCorrect = page.findViewById<SwitchCompat>(R.id.switch_auto_correct)
        // Flipping whatever the current state is keeps the test independent of the stored default.
        autoCorrect.isChecked = !autoCorrect.isChecked
        // The default passed is the opposite of the expected value, so a key that was never
        // written fails the check instead of passing by chance.
        assertEquals(autoCorrect.isChecked, prefs.getBoolean("pref_key_auto_correction", !autoCorrect.isChecked))

        page.findViewById<SwitchCompat>(R.id.switch_learn_toggle).isChecked = false
        // The default of true means only a written false passes.
        assertFalse(prefs.getBoolean("show_suggestions", true))
        val nextWord = page.findViewById<SwitchCompat>(R.id.switch_next_word_prediction)
        // Turning suggestions off both disables and unchecks the next-word switch.
        assertFalse(nextWord.isEnabled)
        assertFalse(nextWord.isChecked)
    }

    /** The credits row opens the open-source credits page, the learn row the system keyboard settings. */
    @Test
    fun rowsOpenCreditsAndKeyboardSettings() {
        val page = open()
        page.findViewById<View>(R.id.rowCredits).performClick()
        assertEquals(OpenSourceCreditsActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        page.findViewById<View>(R.id.rowLearn).performClick()
        assertEquals(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(page).nextStartedActivity.action)
    }

    /** Reset clears the learned-words dictionaries from the files folder and says so. */
    @Test
    fun resetClearsLearnedWords() {
        val page = open()
        val learned = File(page.filesDir, "b_user_history.dict").apply { writeText("words") }
        page.findViewById<View>(R.id.rowReset).performClick()
        // The toast may come after the deletion completes off this call. The loop idles the main
        // looper and waits up to 100 times 50 ms for it, then falls through to the checks either
        // way.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ShadowToast.getLatestToast() != null) break
            Thread.sleep(50)
        }
        assertFalse(learned.exists())
        // The expected text is read by resource id through the page, so it matches whatever that
        // id holds.
        assertEquals(page.getString(2132017267), ShadowToast.getTextOfLatestToast())
    }
}
