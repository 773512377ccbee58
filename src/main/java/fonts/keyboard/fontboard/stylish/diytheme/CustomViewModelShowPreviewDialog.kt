/*
 * Pushes a theme preview bean into the view model's previewFlow, suspending for as long as emit
 * does.
 */
package fonts.keyboard.fontboard.stylish.diytheme

import fonts.keyboard.fontboard.stylish.home.fragment.ThemeFragment.ThemeShowBean

internal suspend fun CustomViewModel.emitPreviewBean(themeShowBean: ThemeShowBean) {
    previewFlow.emit(themeShowBean)
}
