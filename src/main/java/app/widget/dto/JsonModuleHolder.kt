/*
 * Creates the shared value lazily once; json casts it on every access.
 */
package app.widget.dto

import app.widget.common.ValueSupplier
import kotlinx.serialization.json.Json

object JsonModuleHolder {

    @JvmField
    val module: Lazy<Any?> = lazy(ValueSupplier(1))

    val json: Json get() = module.value as Json
}
