/*
 * Singleton CoroutineScope whose context is combined once, at first access, from two context
 * elements.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.O_2
import kotlinx.coroutines.Y_2

object AppCoroutineScope : CoroutineScope {
    override val coroutineContext: CoroutineContext = Y_2.b().plus(O_2.a)
}
