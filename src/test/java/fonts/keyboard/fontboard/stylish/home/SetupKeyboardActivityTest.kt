package fonts.keyboard.fontboard.stylish.home

import android.app.Application
import android.provider.Settings
import android.view.View
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
}
