/*
 * Consumer that receives an Int and acts on it according to actionType. Type 0 reads the whole
 * field text and, for values 1 to 3, hides the input view, sets the suggestion view's highlight to
 * that value and shows suggestions for it with the text. Any other type returns the panel to the
 * input keyboard.
 */
package app.diacritics

import android.text.TextUtils
import android.view.View
import functions.Consumer

class SuggestionCallback(val panel: PanelController, val actionType: Int) : Consumer {
    override fun invoke(any: Any): Any? {
        var content: String
        val panel = panel
        when (actionType) {
            0 -> {
                // A non-Int argument throws ClassCastException here. The suggestion view is made
                // visible for every value, but values outside 1 to 3 leave the input view shown
                // and show no suggestions.
                val json = any as Int
                content = TextUtils.concat(
                    panel.inputService.getCurrentInputConnection().getTextBeforeCursor(
                        1073741823, 0
                    ), TextUtils.concat(panel.inputService.getCurrentInputConnection().getSelectedText(0)) ?: "",
                    panel.inputService.getCurrentInputConnection().getTextAfterCursor(
                        1073741823, 0
                    )
                ).toString()
                panel.suggestionView.visibility = View.VISIBLE
                if (json == 1) {
                    panel.setInputVisible(false)
                    panel.suggestionView.setHighlight(json)
                    panel.suggestionView.showSuggestions(json, content)
                } else if (json == 2) {
                    panel.setInputVisible(false)
                    panel.suggestionView.setHighlight(json)
                    panel.suggestionView.showSuggestions(json, content)
                } else if (json == 3) {
                    panel.setInputVisible(false)
                    panel.suggestionView.setHighlight(json)
                    panel.suggestionView.showSuggestions(json, content)
                }
                return Unit
            }

            else -> {
                // The cast still runs, so a non-Int argument throws, though the value is not used.
                // The panel then returns to mode 0 and is reset and refreshed.
                val showFonts = any as Int
                com.google.android.lib.core.log.file.FileLog.f("back to keyboard", "input.log")
                panel.mode = 0
                panel.setInputVisible(true)
                panel.setFontsVisible(false)
                panel.setAiVisible(false)
                panel.resetPanel()
                panel.refreshPanel()
                return Unit
            }
        }
    }
}
