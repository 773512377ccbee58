/*
 * Wraps a serializer in ColdFlowWrapper unless its descriptor already reports isNullable, in which
 * case it is returned unchanged.
 */
package app.util

import app.flow.KSerializer
import support.ColdFlowWrapper

fun <T: Any> KSerializer<T>.wrapIfCold(): KSerializer<T> =
    if (descriptor.isNullable) this else ColdFlowWrapper(this)
