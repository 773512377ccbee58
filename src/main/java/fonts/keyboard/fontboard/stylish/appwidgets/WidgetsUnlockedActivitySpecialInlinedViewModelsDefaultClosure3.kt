/*
 * Produces creation extras for a view model lookup: a non-null producer is invoked and its result
 * used, otherwise the activity's default creation extras are returned.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class WidgetsUnlockedActivitySpecialInlinedViewModelsDefaultClosure3(
    private val extrasProducer: (() -> CreationExtras)?,
    private val thisViewModels: ComponentActivity
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke()
            ?: thisViewModels.defaultViewModelCreationExtras
    }
}
