/*
 * Casts each emitted value to ThemeShowBean and launches it on the activity's themePreview. When
 * themePreview is null, the value is dropped.
 */
package fonts.keyboard.fontboard.stylish.diytheme

import fonts.keyboard.fontboard.stylish.home.fragment.ThemeFragment.ThemeShowBean
import kotlinx.coroutines.flow.FlowCollector

class PreviewStateCollector(
    private val activity: CustomActivity
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val bean = value as ThemeShowBean
        activity.themePreview?.launch(bean)
    }
}
