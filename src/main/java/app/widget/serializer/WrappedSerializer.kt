/*
 * Lets an enum (TimeStyle) stand as a subclass of the polymorphic WidgetStyle in the widget Json:
 * the JSON library takes no enum or primitive kind under a class discriminator, so the value is
 * written as an object that holds the enum's own form under "value".
 */
package app.widget.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

class WrappedSerializer<T>(private val inner: KSerializer<T>) : KSerializer<T> {

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(inner.descriptor.serialName) { element("value", inner.descriptor) }

    override fun serialize(encoder: Encoder, value: T) =
        encoder.encodeStructure(descriptor) { encodeSerializableElement(descriptor, 0, inner, value) }

    override fun deserialize(decoder: Decoder): T = decoder.decodeStructure(descriptor) {
        var result: T? = null
        var found = false
        while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                0 -> { result = decodeSerializableElement(descriptor, 0, inner); found = true }
                CompositeDecoder.DECODE_DONE -> break
                else -> throw SerializationException("Unexpected index $index")
            }
        }
        if (!found) throw SerializationException("Field 'value' is missing")
        @Suppress("UNCHECKED_CAST")
        result as T
    }
}
