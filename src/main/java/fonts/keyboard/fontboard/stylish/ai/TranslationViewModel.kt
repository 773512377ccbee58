/*
 * Holds the chosen languages and input text for translation, and turns each input change into a
 * cloud request whose outcome is emitted on uiStateFlow. Each input change runs gotoTranslate:
 * it emits Loading, converts the text on the IO dispatcher, stores the plain text as the
 * normalized text (resultText) and as the input text, then calls translateFromCloud.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.diacritics.FontTextConverter
import fonts.keyboard.fontboard.stylish.ai.network.AiRequests
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TranslationViewModel(application: Application) : AiViewModel(application) {

    val detectedLanguage = MutableLiveData<Language>()

    val sourceLanguage = MutableLiveData<Language>()

    val targetLanguage = MutableLiveData<Language>()

    /** The keyboard panel's names of the two languages (TranslationView). */
    val sourceLang get() = sourceLanguage
    val targetLang get() = targetLanguage

    val inputText = MutableLiveData<String>()

    private val translator = AiRequests()

    private var translateJob: Job? = null

    fun gotoTranslate(text: String) {
        translateJob?.cancel()
        translateJob = viewModelScope.launch {
            uiStateFlow.emit(AiState.Loading())
            // Convert styled font characters back to plain text off the main thread
            val normalText = withContext(Dispatchers.IO) {
                FontTextConverter.convert(text)
            }
            resultText = normalText
            inputText.value = normalText

            sourceLanguage.value = sourceLang.value

            translateFromCloud()
        }
    }

    override fun onInputChanged(sourceText: String) {
        // gotoTranslate stores the text first, because translateFromCloud reads it from inputText
        // rather than taking a parameter.
        gotoTranslate(sourceText)
    }

    suspend fun translateFromCloud() {
        // sourceLanguage and targetLanguage must be set before any input arrives, since both are
        // read with !!; a source of "auto" is sent as an empty code.
        val res = translator.translateText(
            getApplication<Application>(),
            inputText.value ?: "",
            if (sourceLanguage.value!!.code == "auto") "" else sourceLanguage.value!!.code,
            targetLanguage.value!!.code
        )
        // On error the UI goes back to Idle and the result is dropped; only a successful response
        // reaches the UI.
        if (res.error) {
            Exception("Failed to get cloud translation.")
            uiStateFlow.emit(AiState.Idle())
        } else {
            uiStateFlow.emit(AiState.Success(res))
        }
    }
}
