/*
 * Returns the activity's default view model factory on each call, for use wherever a factory
 * supplier is expected.
 */
package fonts.keyboard.fontboard.stylish.diytheme

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
