package fonts.keyboard.fontboard.stylish.home

import android.app.Application
import android.content.Context
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.home.setting.KeyboardActivationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The keyboard setup screens: enable the keyboard, pick it, and the settings page that reports it. */
@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class SetupKeyboardActivityTest {

    /**
     * Step one: the setup screen offers "enable" (step two stays off while the keyboard is not
     * enabled); its click opens the reminder, whose button opens the system's input-method settings
     * through InputLanguageService. The reminder checks the signing certificate in onCreate after
     * ActivitySetup.init, so it is started behind that check with its own layout methods.
     */
    @Test
    fun stepOneLeadsThroughTheReminderToTheInputMethodSettings() {
        val setup = Robolectric.buildActivity(SetupKeyboardActivity::class.java).setup().get()
        assertTrue(setup.enableKeyboardCard.isEnabled)
        assertEquals(View.VISIBLE, setup.enableKeyboardNextImg.visibility)
        assertFalse(setup.switchKeyboardCard.isEnabled)

        setup.enableKeyboardCard.performClick()
        val toReminder = shadowOf(setup).nextStartedActivity
        assertEquals(SetupKeyboardReminderActivity::class.java.name, toReminder.component!!.className)

        val reminder = attachHost(Robolectric.buildActivity(SetupKeyboardReminderActivity::class.java, toReminder).get())
        reminder.setContentLayout()
        reminder.adjustLayout()
        reminder.findViewById<View>(R.id.btn_activate_aa_kb).performClick()
        val toService = shadowOf(reminder).nextStartedActivity
        assertEquals(InputLanguageService::class.java.name, toService.component!!.className)
        assertTrue(reminder.isFinishing)

        val opener = Robolectric.buildActivity(InputLanguageService::class.java, toService).create().get()
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(opener).nextStartedActivity.action)
        assertTrue(opener.isFinishing)
    }

    /** The settings page's activation screen: its button opens setup until the keyboard is enabled and default. */
    @Test
    fun activationPageOpensSetupUntilTheKeyboardIsOn() {
        val page = Robolectric.buildActivity(KeyboardActivationActivity::class.java).setup().get()
        val open = page.findViewById<View>(R.id.btn_open)
        assertTrue(open.isEnabled)
        assertEquals(View.GONE, page.findViewById<View>(R.id.txt_status).visibility)
        open.performClick()
        assertEquals(SetupKeyboardActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        page.findViewById<View>(R.id.btn_enable).performClick()
        assertTrue(page.isFinishing)

        // The system enables the app's keyboard and makes it the default.
        val imm = shadowOf(page.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        val mine = InputMethodInfo(page.packageName, "${page.packageName}.input.FontsKeyboard", "Fonts", null)
        imm.setInputMethodInfoList(listOf(mine))
        imm.setEnabledInputMethodInfoList(listOf(mine))
        Settings.Secure.putString(page.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, mine.id)
        val done = Robolectric.buildActivity(KeyboardActivationActivity::class.java).setup().get()
        val doneOpen = done.findViewById<View>(R.id.btn_open)
        assertFalse(doneOpen.isEnabled)
        // The disabled button is tinted grey, not the enabled blue.
        assertNotEquals(open.backgroundTintList!!.getColorForState(open.drawableState, 0),
            doneOpen.backgroundTintList!!.getColorForState(doneOpen.drawableState, 0))
        assertEquals(View.VISIBLE, done.findViewById<View>(R.id.txt_status).visibility)
    }
}
