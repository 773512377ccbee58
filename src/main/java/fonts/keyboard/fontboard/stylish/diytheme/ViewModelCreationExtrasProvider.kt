/*
 * Supplies creation extras for a view model lookup. It returns the producer's result when both the
 * producer and that result are non-null, and otherwise the activity's default extras.
 */
package fonts.keyboard.fontboard.stylish.diytheme

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer
            ?.invoke()
            ?: activity.defaultViewModelCreationExtras
    }
}
