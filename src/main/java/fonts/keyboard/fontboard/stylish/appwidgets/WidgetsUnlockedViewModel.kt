/*
 * Holds a value from WidgetEntitySupplier that is created lazily on first access.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import androidx.lifecycle.M_2
import app.provider.WidgetEntitySupplier

class WidgetsUnlockedViewModel : M_2() {
    val lazyHolder = lazy(WidgetEntitySupplier(13))
}
