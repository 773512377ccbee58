/*
 * Wraps a plain function as a LiveData Observer that passes every value on to it. Equality and
 * hashing follow the wrapped function, so two wrappers of one function count as the same observer.
 */
package fonts.keyboard.fontboard.stylish.diytheme

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun getFunctionDelegate(): (Any?) -> Unit {
        return function
    }

    override fun equals(other: Any?): Boolean {
        // Any other Observer that also exposes a function delegate is compared by that delegate.
        return if (other !is Observer<*> || other !is FunctionAdapter) {
            false
        } else {
            function == other.getFunctionDelegate()
        }
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }

}
