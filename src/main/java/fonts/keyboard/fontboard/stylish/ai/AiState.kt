package fonts.keyboard.fontboard.stylish.ai

sealed class AiState {
    object Idle : AiState() { operator fun invoke() = this }
    object Loading : AiState() { operator fun invoke() = this }
    class Success<T>(val result: T) : AiState() { val data get() = result }
    class Error(val exception: Exception? = null, val limit: Int = 500) : AiState()
    object Stopped : AiState() {
        val code: Int = 500
    }
    object Cancelled : AiState()
}
