/*
 * Read-only delegate contract: getValue supplies the property's value for receiver T.
 */
package app.util.observable

import kotlin.reflect.KProperty

interface PropertyGetter<in T, out V : Any?> {
    operator fun getValue(thisRef: T, property: KProperty<*>): V
}
