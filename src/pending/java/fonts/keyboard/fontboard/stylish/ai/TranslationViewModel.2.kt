/*
 * Holds the chosen languages and input text for translation, and turns each input change into a
 * cloud request whose outcome is emitted on uiStateFlow.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import fonts.keyboard.fontboard.stylish.ai.network.AiRequests
import fonts.keyboard.fontboard.stylish.ai.network.launchMain

class TranslationViewModel(application: Application) : AiViewModel(application) {

    val detectedLanguage = MutableLiveData<Language>()

    val sourceLanguage = MutableLiveData<Language>()

    val targetLanguage = MutableLiveData<Language>()

    val inputText = MutableLiveData<String>()

    private val translator = AiRequests()

    override fun onInputChanged(sourceText: String) {
        viewModelScope.launchMain {
            inputText.value = sourceText
            // The text is stored first because translateFromCloud reads it from inputText rather
            // than taking a parameter.
            translateFromCloud()
        }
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
