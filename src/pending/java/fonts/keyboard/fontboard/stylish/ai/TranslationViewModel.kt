/*
 * Runs a translation: emits Loading, converts the text on the IO dispatcher, stores the plain text
 * as both source and input text, copies sourceLang into sourceLanguage, then calls
 * translateFromCloud.
 */
package fonts.keyboard.fontboard.stylish.ai

import androidx.lifecycle.viewModelScope
import app.diacritics.FontTextConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TranslationViewModel : BaseAiViewModel() {

    fun gotoTranslate(text: String) {
        viewModelScope.launch {
            uiStateFlow.emit(AiState.Loading())
            // Convert styled font characters back to plain text off the main thread
            val normalText = withContext(Dispatchers.IO) {
                FontTextConverter.convert(text)
            }
            _sourceText = normalText
            inputText.value = normalText

            sourceLanguage.value = sourceLang.value

            translateFromCloud()
        }
    }

}
