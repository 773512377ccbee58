/*
 * Returns a value chosen by the actionType given at construction. Type 0 puts the panel in mode 0
 * with only the input view shown, marks AI as loading, starts AI and returns null. Type 1 returns
 * the panel's fullContainer. Any other type initializes the FontEmojiManager singleton with the
 * panel context and returns the panel's current text.
 */
package app.diacritics

import app.fonts.FontEmojiManager
import functions.ValueProvider

class AiPanelAction(val panel: PanelController, val actionType: Int) : ValueProvider {
    override fun invoke(): Any? {
        when (actionType) {
            0 -> {
                val panel = panel
                com.google.android.lib.core.log.file.FileLog.f("click ai", "input.log")
                kotlin.reflect.o_2.L(panel.context, "keyboard", "click_ai")
                panel.mode = 0
                panel.setInputVisible(true)
                panel.setFontsVisible(false)
                panel.setAiVisible(false)
                panel.setAiLoading(true)
                panel.startAi()
                androidx.media3.common.m_2.a(panel.context)
                return null
            }

            1 -> {
                return panel.fullContainer
            }

            else -> {
                val fontEmojiManager = FontEmojiManager.SingletonHolder.INSTANCE
                val panel = panel
                fontEmojiManager.initialize(panel.context)
                return panel.currentText()
            }
        }
    }
}
