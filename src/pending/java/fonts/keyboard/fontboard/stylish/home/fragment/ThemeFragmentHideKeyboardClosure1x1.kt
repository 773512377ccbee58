/*
 * Runs as a coroutine body that waits one second and then hides the keyboard through the
 * fragment's activity. It does this only when the main activity's keyboardType is not 0.
 * Exceptions are printed and swallowed.
 */
package fonts.keyboard.fontboard.stylish.home.fragment

import fonts.keyboard.fontboard.stylish.common.utils.KeyboardUtil
import fonts.keyboard.fontboard.stylish.home.MainActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ThemeFragmentHideKeyboardClosure1x1(
    private val activity: MainActivity,
    private val fragment: ThemeFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Wait for 1000ms
            delay(1000L)
            // When keyboardType is 0, the delay still runs but nothing is hidden afterwards.
            if (activity.keyboardType != 0) {
                KeyboardUtil.hideKeyboard(fragment.activity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
