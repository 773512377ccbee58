package fonts.keyboard.fontboard.stylish.appwidgets

import androidx.lifecycle.M_2
import suppliers.LazySuppliers

class WidgetsUnlockedViewModel : M_2() {
    val lazyHolder = lazy(LazySuppliers(13))
}
