/*
 * Supplies the activity's default ViewModelProvider.Factory on demand, so a lazy view model lookup
 * reads the factory only when it is first needed.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class WidgetsUnlockedActivitySpecialInlinedViewModelsDefaultClosure(
    private val thisViewModels: ComponentActivity
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return thisViewModels.defaultViewModelProviderFactory
    }
}
