/*
 * Lazy value suppliers of the widget data layer; [kind] picks the value. Kind 1 is the Json that
 * reads and writes a widget's extra data (unknown keys skipped, defaults written).
 */
package app.widget.common

import kotlinx.serialization.json.Json

class ValueSupplier(val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        1 -> Json {
            encodeDefaults = true
            ignoreUnknownKeys = true
            isLenient = true
            explicitNulls = false
        }
        else -> null
    }
}
