package fonts.keyboard.fontboard.stylish.ai

import fonts.keyboard.fontboard.stylish.ai.network.AiResultBean

sealed class AiState {
    class Idle : AiState()
    class Loading : AiState()
    object Success : AiState()
    class Error<T>(val result: AiResultBean) : AiState()
    class Stopped : AiState() {
        val code: Int = 500
    }
    object Cancelled : AiState()
}
