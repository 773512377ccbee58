/*
 * Rebuilds the dialog's preview keyboard and reapplies its theme model. Without a context it does
 * nothing, and exceptions are only printed.
 */
package fonts.keyboard.fontboard.stylish.preview

internal fun PreviewDialogFragment.updateKeyboard() {
    try {
        context?.let { ctx ->
            val keyboard = buildKeyboardLayout(ctx)
            previewKeyboardView?.setKeyboard(keyboard)
            previewKeyboardView?.setThemeModel(getThemeModel())
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
