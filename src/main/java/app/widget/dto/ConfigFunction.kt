package app.widget.dto

import android.content.res.Resources
import androidx.sqlite.SQLiteStatement
import app.widget.serializer.WrappedSerializer
import fonts.keyboard.fontboard.stylish.appwidgets.enums.TimeStyle
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetStyle
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic

// Several function bodies in one class; [kind] selects which one runs.
class ConfigFunction(val kind: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                val builder = value as JsonBuilder
                builder.encodeDefaults = true
                builder.ignoreUnknownKeys = true
                builder.isLenient = true
                builder.explicitNulls = false
                builder.useAlternativeNames = true
                builder.serializersModule = SerializersModule {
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
                value as ClassSerialDescriptorBuilder
                Unit
            }
            3 -> {
                // The JSON library's own element descriptor (its five deferred elements) is cut: the
                // library builds it itself.
                value as ClassSerialDescriptorBuilder
                Unit
            }
            4 -> (value as SQLiteStatement).step()
            else -> {
                value as List<*>
                null
            }
        }
    }
}
