/*
 * Runs an AI tone shift whenever the input changes. It emits Loading, converts the styled text
 * back to plain characters off the main thread and keeps that as resultText. It then sends the
 * text to AiRequests and emits Success with the response, or Idle when the request failed, on
 * uiStateFlow.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.diacritics.FontTextConverter
import fonts.keyboard.fontboard.stylish.ai.network.AiRequests
import fonts.keyboard.fontboard.stylish.ai.network.launchMain
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ToneShiftViewModel(application: Application) :
    AiViewModel(application) {

    val toneStyle = MutableLiveData<String>()
    private val aiApi = AiRequests()
    private var latestRequestId = 0

    override fun onInputChanged(sourceText: String) {
        val requestId = ++latestRequestId
        viewModelScope.launchMain {
            uiStateFlow.emit(AiState.Loading)
            val normalText = withContext(Dispatchers.Default) { FontTextConverter.convert(sourceText) }
            if (requestId != latestRequestId) return@launchMain
            resultText = normalText
            // An unset tone style falls back to "romantic".
            val response = aiApi.toneShift(getApplication(), normalText, toneStyle.value?: "romantic")
            if (requestId != latestRequestId) return@launchMain
            if(!response.error){
                uiStateFlow.emit(AiState.Success(response))
            } else {
                // A failed request is signalled with Idle, as the grammar and translation models do;
                // Error means the text-limit page to the keyboard panel.
                Exception("Failed to shift tone.")
                uiStateFlow.emit(AiState.Idle)
            }
        }
    }

}
