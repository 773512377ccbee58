/*
 * Runs as a coroutine body to apply a theme by id. It clears the theme and keyboard caches, sends
 * a Select event with the id to the view model, logs the use, and shows a short toast. Exceptions
 * are printed and not rethrown.
 */
package fonts.keyboard.fontboard.stylish.home.fragment

import android.widget.Toast

import fonts.keyboard.fontboard.stylish.common.utils.KeyboardCache
import fonts.keyboard.fontboard.stylish.common.utils.ThemeCache

import kotlinx.coroutines.CoroutineScope

internal class ThemeFragmentChangeThemeByThemeIdClosure(
    private val fragment: ThemeFragment,
    private val themeId: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // If the fragment has no context, the body returns before any step runs, so no cache
            // is cleared.
            val context = fragment.context ?: return
            ThemeCache.clear(context)
            KeyboardCache.clear(context)
            fragment.viewModel.sendEvent(ThemeFragment.ThemeEvent.Select(themeId))
            com.google.android.lib.core.ThemeEventLogger.b(context, "keyboard_page", "theme use_$themeId")
            Toast.makeText(context, fragment.getString(2131951842), Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
