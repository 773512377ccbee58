/*
 * Base view model for the AI screens. It holds the UI state flow that views collect and three
 * texts that start empty. Subclasses decide how input changes are handled.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.i0_2
import app.provider.WidgetEntitySupplier

abstract class AiViewModel(application: Application) : AndroidViewModel(application) {
    @Suppress("UNCHECKED_CAST")
    val uiStateFlow: i0_2<AiState> by lazy { WidgetEntitySupplier(8).invoke() as i0_2<AiState> }
    var sourceText: String = ""
    var resultText: String = ""
    var lastText: String = ""

    abstract fun onInputChanged(text: String)
}
