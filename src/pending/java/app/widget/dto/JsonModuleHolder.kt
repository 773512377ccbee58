package app.widget.dto

import app.widget.common.ValueSupplier

object JsonModuleHolder {

    @JvmField
    val module: Lazy<Any?> = lazy(ValueSupplier(1))
}
