/*
 * Sets Robolectric's InputMethodManager shadow and the secure DEFAULT_INPUT_METHOD setting step by
 * step, and checks KeyboardStatusChecker after each step: with no keyboards listed, with the app's
 * keyboard enabled beside another, and with it also chosen as the default.
 */
package fonts.keyboard.fontboard.stylish.common.utils

import android.app.Application
import android.content.Context
import android.provider.Settings
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import fonts.keyboard.fontboard.stylish.AppTestRunner
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The setup tip and setup screens rest on this: is the app's keyboard enabled, and is it the default? */
@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class KeyboardStatusCheckerTest {
    @Test
    fun enabledAndDefaultOnlyWhenTheAppsKeyboardIsBoth() {
        val ctx = RuntimeEnvironment.getApplication()
        val imm = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Each InputMethodInfo's id comes from its package and service class, and that id is what
        // goes into DEFAULT_INPUT_METHOD below.
        val mine = InputMethodInfo(ctx.packageName, "${ctx.packageName}.input.FontsKeyboard", "Fonts", null)
        val other = InputMethodInfo("com.other.keyboard", "com.other.keyboard.Ime", "Other", null)

        // With no input methods listed and no default set, the app's keyboard is neither enabled
        // nor default.
        assertFalse(KeyboardStatusChecker.isImeEnabledAndDefault(ctx))

        // The other keyboard comes first, so the check has to find the app's keyboard past the
        // first entry.
        shadowOf(imm).setInputMethodInfoList(listOf(other, mine))
        shadowOf(imm).setEnabledInputMethodInfoList(listOf(other, mine))
        // Enabled but not the default: isImeEnabled is true while isImeEnabledAndDefault stays
        // false.
        Settings.Secure.putString(ctx.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, other.id)
        assertTrue(KeyboardStatusChecker.isImeEnabled(ctx, imm))
        assertFalse(KeyboardStatusChecker.isImeEnabledAndDefault(ctx))

        // Both conditions hold only once the default setting names mine.id.
        Settings.Secure.putString(ctx.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, mine.id)
        assertTrue(KeyboardStatusChecker.isImeEnabledAndDefault(ctx))
    }
}
