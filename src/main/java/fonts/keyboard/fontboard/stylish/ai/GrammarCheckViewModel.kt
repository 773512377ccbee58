/*
 * Runs a grammar check each time the input changes. It emits Loading, converts the input to normal
 * text on Dispatchers.IO, stores that text in resultText, then sends it through
 * AiRequests.grammarCheck. The reply is mapped onto the shared uiStateFlow: an error gives Idle,
 * an empty change list gives Cancelled, and anything else gives Success carrying the whole reply.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.diacritics.FontTextConverter
import fonts.keyboard.fontboard.stylish.ai.network.AiRequests
import fonts.keyboard.fontboard.stylish.ai.network.launchMain
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 润色 VM
 */
class GrammarCheckViewModel(application: Application) : AiViewModel(application) {
    val aiService = AiRequests()
    private var latestRequestId = 0

    /** 模型校正后的数据 */
    var grammarChanges : List<GrammarChangeEntry>? = null

    /** 输入的文本 (the panel's input, kept as sourceText) */
    var inputText: String
        get() = sourceText
        set(value) {
            sourceText = value
        }

    /** 转化成 normal text 后的输入 */
    var normalizedText: String = ""

    /** Sends a new text for checking, as BaseAiView.requestAIApi does. */
    fun submit(text: String) {
        sourceText = text
        lastText = ""
        onInputChanged(text)
    }

    override fun onInputChanged(sourceText: String) {
        val requestId = ++latestRequestId
        viewModelScope.launchMain {
            uiStateFlow.emit(AiState.Loading)
            val processedSourceText = withContext(Dispatchers.IO) {
                FontTextConverter.convert(sourceText)
            }
            if (requestId != latestRequestId) return@launchMain
            /* 转化成normal text后，赋值给 resultText */
            resultText = processedSourceText
            normalizedText = processedSourceText

            val textAiAiBean = aiService.grammarCheck(getApplication(), processedSourceText)
            if (requestId != latestRequestId) return@launchMain
            if (textAiAiBean.error) {
                /* when error */
                Exception("Failed to check grammar.")
                uiStateFlow.emit(AiState.Idle)
            } else {
                /* when succeed */
                if ((textAiAiBean.extData as List<*>?)?.size ?: 0 == 0) {
                    // Reached when extData is null or an empty list, because (size ?: 0) == 0
                    // treats both alike.
                    uiStateFlow.emit(AiState.Cancelled)
                } else {
                    uiStateFlow.emit(AiState.Success(textAiAiBean))
                }
            }
        }
    }
}
