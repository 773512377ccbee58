/*
 * Turns each AiState from the view model's flow into an action on the view. Loading acts at once:
 * it records the start time in the view's mLoadingStartTime and calls onLoading. Every other state
 * is posted to the view's mHandler after the same delayTime, so its runnable runs later on that
 * handler rather than inside the collector.
 */
package fonts.keyboard.fontboard.stylish.ai

import app.dispatch.DispatchRunnable
import kotlinx.coroutines.flow.FlowCollector

class AiStateEmitter(private val view: BaseAiView<*>) : FlowCollector<AiState> {
    override suspend fun emit(state: AiState) {
        when (state) {
            is AiState.Idle -> {
                view.mHandler.postDelayed(DispatchRunnable(view, 14), view.delayTime())
            }
            is AiState.Loading -> {
                view.mLoadingStartTime = System.currentTimeMillis()
                view.onLoading()
            }
            is AiState.Success<*> -> {
                view.mHandler.postDelayed(
                    AiResultRunnable(view, state, 1),
                    view.delayTime()
                )
            }

            is AiState.Error -> {
                view.mHandler.postDelayed(
                    AiResultRunnable(view, state, 0),
                    view.delayTime()
                )
            }
            is AiState.Cancelled -> {
                view.mHandler.postDelayed(AiViewUpdater(view, 1), view.delayTime())
            }
            is AiState.Stopped -> {
                view.mHandler.postDelayed(AiViewUpdater(view, 0), view.delayTime())
            }
        }
    }
}
