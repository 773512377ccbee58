/*
 * Suspends while collecting the view model's UI states, giving each one to AiStateEmitter for this
 * view.
 */
package fonts.keyboard.fontboard.stylish.ai

import kotlinx.coroutines.flow.f_2

internal suspend fun BaseAiView<*>.collectAiStates() {
    f_2.j(mAiViewModel.uiStateFlow)
        .collect(AiStateEmitter(this))
}
