package fonts.keyboard.fontboard.stylish.home

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.provider.Settings

/**
 * Step one of the keyboard setup, as SetupKeyboardReminderActivity starts it: opens the system's
 * input-method settings, where the user turns the keyboard on, and closes.
 */
class InputLanguageService : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            startActivity(Intent(Settings.ACTION_INPUT_METHOD_SETTINGS))
        } catch (e: ActivityNotFoundException) {
        }
        finish()
    }
}
