/*
 * Lets a host react when an AiPickerDialogFragment is dismissed; the dismissed dialog is passed
 * in.
 */
package fonts.keyboard.fontboard.stylish.ai

interface DismissListener {
   fun onDismiss(dialog: AiPickerDialogFragment)
}
