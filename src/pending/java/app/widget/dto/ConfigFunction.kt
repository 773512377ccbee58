package app.widget.dto

import I6.l
import W6.k_2
import android.content.res.Resources
import app.widget.common.ValueSupplier
import app.widget.json.ElementSupplier
import app.widget.serializer.WrappedSerializer
import fonts.keyboard.fontboard.stylish.appwidgets.enums.TimeStyle
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetStyle
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic

// Several function bodies in one class; [kind] selects which one runs.
class ConfigFunction(val kind: Int) : l<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                val builder = value as W6.d_2
                builder.a = true
                builder.c = true
                builder.d = true
                builder.b = false
                builder.i = true
                builder.j = SerializersModule {
                    polymorphic(WidgetStyle::class) {
                        subclass(TimeStyle::class, WrappedSerializer(TimeStyle.serializer()))
                    }
                }
                Unit
            }
            1 -> {
                val resources = value as Resources
                // Night mode: UI mode night mask equals "night yes"
                (resources.configuration.uiMode and 0x30) == 32
            }
            2 -> {
                value as T6.a_2
                Unit
            }
            3 -> {
                val builder = value as T6.a_2
                T6.a_2.a(builder, "JsonPrimitive", k_2(ValueSupplier(3)))
                T6.a_2.a(builder, "JsonNull", k_2(ElementSupplier(4)))
                T6.a_2.a(builder, "JsonLiteral", k_2(ValueSupplier(4)))
                T6.a_2.a(builder, "JsonObject", k_2(ElementSupplier(5)))
                T6.a_2.a(builder, "JsonArray", k_2(ValueSupplier(5)))
                Unit
            }
            4 -> (value as i1.c_2).J0()
            else -> {
                value as List<*>
                null
            }
        }
    }
}
