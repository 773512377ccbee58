/*
 * Declares how a T is described and written to an encoder.
 */
package app.flow

import ad.parser.AbstractSerialEncoder
import app.serial.SerialDescriptor

interface Serializer<T> {

    val descriptor: SerialDescriptor

    fun serialize(encoder: AbstractSerialEncoder, value: T)
}
