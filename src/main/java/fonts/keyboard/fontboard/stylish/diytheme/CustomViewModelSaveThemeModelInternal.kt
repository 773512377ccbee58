/*
 * Builds a preview bean from the view model's current theme on the main thread and hands it to
 * emitPreviewBean in a new viewModelScope coroutine; when no theme is set, nothing is emitted.
 */
package fonts.keyboard.fontboard.stylish.diytheme

import android.content.Context
import androidx.lifecycle.viewModelScope
import fonts.keyboard.fontboard.stylish.home.fragment.ThemeFragment.ThemeShowBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun CustomViewModel.saveThemeModelInternal(context: Context) =
    withContext(Dispatchers.Main) {
        val themeModelCopy = theme
        if (themeModelCopy == null) {
            return@withContext
        }
        val previewBean = ThemeShowBean(
            0, -1, null, 0, false, themeModelCopy.themeId, themeModelCopy.themeStyle,
            0, null, context, false, 2, themeModelCopy
        )
        // Launching instead of calling emitPreviewBean directly means this function returns
        // without waiting for the emission to finish.
        this@saveThemeModelInternal.viewModelScope.launch { emitPreviewBean(previewBean) }
    }
