/*
 * NetworkClientHolder's lazy values, numbered as in WidgetEntitySupplier: 12 the coroutine scope of the
 * AI requests (supervisor job on IO), 13 a shared flow.
 */
package suppliers

import functions.ValueProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.O_2
import kotlinx.coroutines.Y_2

class DateFormatterSupplier(val index: Int) : ValueProvider {

    override fun invoke(): Any? = when (index) {
        12 -> CoroutineScope(Y_2.b() + O_2.b)
        13 -> kotlinx.coroutines.flow.f_2.c<Any?>()
        else -> Unit
    }
}
