/*
 * Returns the activity's ViewModelStore when invoked, so a lazy view model lookup reads the store
 * only once it runs.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class WidgetsUnlockedActivitySpecialInlinedViewModelsDefaultClosure2(
    private val thisViewModels: ComponentActivity
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return thisViewModels.viewModelStore
    }
}
