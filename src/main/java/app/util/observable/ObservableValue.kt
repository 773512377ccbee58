/*
 * Holds one value for property delegation. getValue returns it, and setValue first asks
 * beforeChange, which may veto the write, then stores the value and calls afterChange with the old
 * and new values.
 */
package app.util.observable

import kotlin.reflect.KProperty

@Suppress("unused")
abstract class ObservableValue<V : Any?>(
    initialValue: V,
) : PropertyGetter<Any?, V> {
    open fun beforeChange(property: KProperty<*>, oldValue: V, newValue: V): Boolean {
        return true
    }

    open fun afterChange(property: KProperty<*>, oldValue: V, newValue: V) {
    }

    private var _value: V = initialValue

    override fun getValue(thisRef: Any?, property: KProperty<*>): V {
        return _value
    }

    fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
        val oldValue = _value
        // When beforeChange returns false, the old value stays and afterChange is skipped.
        if (!beforeChange(property, oldValue, value)) return
        _value = value
        afterChange(property, oldValue, value)
    }

    override fun toString() = "ObservableProperty(value=$_value)"
}
