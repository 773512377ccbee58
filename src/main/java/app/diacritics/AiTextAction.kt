/*
 * Starts AI in the panel or returns the whole text of the current input field, depending on
 * actionType. Type 0 matches AiPanelAction's type 0, except that it clears the AI loading state
 * instead of setting it and returns Unit.
 */
package app.diacritics

import android.text.TextUtils
import functions.ValueProvider

class AiTextAction(val panel: PanelController, val actionType: Int) : ValueProvider {
    override fun invoke(): Any {
        val panel = panel
        when (actionType) {
            0 -> {
                com.google.android.lib.core.log.file.FileLog.f("click ai", "input.log")
                kotlin.reflect.o_2.L(panel.context, "keyboard", "click_ai")
                panel.mode = 0
                panel.setInputVisible(true)
                panel.setFontsVisible(false)
                panel.setAiVisible(false)
                panel.setAiLoading(false)
                panel.startAi()
                return Unit
            }

            else -> {
                // The field text is rebuilt from three parts in order: the text before the cursor,
                // then the selection or an empty string when none is returned, then the text after
                // the cursor. 1073741823 is passed as the character limit on each side.
                return TextUtils.concat(
                    panel.inputService.currentInputConnection.getTextBeforeCursor(
                        1073741823, 0
                    ),
                    TextUtils.concat(
                        panel.inputService.currentInputConnection.getSelectedText(0)
                    )?: "",
                    panel.inputService.currentInputConnection.getTextAfterCursor(
                        1073741823, 0
                    )
                ).toString()
            }
        }
    }
}
