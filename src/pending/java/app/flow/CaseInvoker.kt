/*
 * Produces a value on demand, with kind selecting what first and second are cast to and what is
 * built. The kinds cover a sealed-class serial descriptor, an enum descriptor, a read-only
 * database connection, an AI view bound to a context, and refreshing a custom theme's source
 * bitmap with optional blur. By default it builds a map from alternative JSON element names to
 * element indexes. Nothing is cached, so each call repeats the work.
 */
package app.flow

import app.descriptors.EnumValues
import app.descriptors.GeneratedDescriptor
import app.descriptors.PhotoSaveCallback
import app.functions.ValueProvider
import app.json.AlternativeNames
import app.json.ConfigSource
import app.serial.AppContainer
import app.serial.PolymorphicKind
import app.serial.SerialDescriptor
import app.serial.SerialKinds
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import fonts.keyboard.fontboard.stylish.ai.BaseAiView
import fonts.keyboard.fontboard.stylish.common.data.theme.Background
import fonts.keyboard.fontboard.stylish.diytheme.CustomActivity
import kotlinx.serialization.json.internal.JsonException

class CaseInvoker(
    val kind: Int,
    val first: Any,
    val second: Any
) : ValueProvider {

    override fun invoke(): Any? {
        when (kind) {
            0 -> return AppContainer.buildDescriptor(
                first as String,
                PolymorphicKind.SealedKind,
                emptyArray<SerialDescriptor>(),
                UnaryCallback(second as SealedClassSerializer<*>, 0)
            )
            1 -> {
                val enumSerializer = second as EnumValues<*>
                val entries = enumSerializer.entries
                // Elements are added in the order of entries, so element index i names entries[i],
                // and the descriptor is sized for exactly that count.
                val descriptor: GeneratedDescriptor = PhotoSaveCallback(first as String, entries.size)
                for (entry in entries) {
                    descriptor.addElement(entry.name, false)
                }
                return descriptor
            }
            2 -> {
                val openHelper = second as androidx.room.a_2.a_3
                val sqLiteDatabase = openHelper.n(first as String)
                androidx.room.util.f_2.C(sqLiteDatabase, "PRAGMA query_only = 1")
                return sqLiteDatabase
            }
            3 -> {
                val aiView = first as BaseAiView
                return BaseAiView.createWithContext(aiView, second as Context)
            }
            4 -> {
                val blurRadius = (second as Background).blurry
                val diyActivity = first as CustomActivity
                val drawable = diyActivity.previewImage
                // A missing preview or a non-bitmap drawable stores null as the source bitmap.
                val bitmap: Bitmap? = if (drawable?.drawable is BitmapDrawable) {
                    (diyActivity.previewImage?.drawable as BitmapDrawable).bitmap
                } else {
                    null
                }
                diyActivity.sourceBitmap = bitmap

                // A radius of 0 means no blur, but the source bitmap is still replaced.
                if (blurRadius != 0) {
                    diyActivity.applyBlur(blurRadius)
                }
                return Unit
            }
            else -> {
                // Maps every alternative element name to its element index, rejecting duplicates
                val map: MutableMap<String, Int> = LinkedHashMap()
                val configSource = second as ConfigSource
                val descriptor = first as SerialDescriptor
                kotlinx.serialization.json.internal.j_2.c(descriptor, configSource)
                val elementCount = descriptor.elementCount
                for (i in 0 until elementCount) {
                    val matching = ArrayList<Any>()
                    for (annotation in descriptor.elementAnnotations(i)) {
                        if (annotation is AlternativeNames) {
                            matching.add(annotation)
                        }
                    }
                    // Only a single AlternativeNames annotation is used, so an element with none
                    // or with several contributes no names.
                    val alternativeNames = (if (matching.size == 1) matching[0] else null) as AlternativeNames?
                    if (alternativeNames != null) {
                        for (name in alternativeNames.names) {
                            val entity = if (descriptor.kind == SerialKinds.EnumKind) "enum value" else "property"
                            // A name seen before throws, whether it came from another element or
                            // is repeated within the same element: if element 0 lists a and b and
                            // element 2 lists b, reaching b for element 2 reports both element
                            // names.
                            if (map.containsKey(name)) {
                                val message = "The suggested name '$name' for $entity ${descriptor.elementName(i)}" +
                                    " is already one of the names for $entity " +
                                    "${descriptor.elementName((kotlin.collections.z_2.Z(name, map) as Number).toInt())}" +
                                    " in $descriptor"
                                throw JsonException(message)
                            }
                            map[name] = i
                        }
                    }
                }
                // An empty result is returned as the shared empty map rather than the
                // LinkedHashMap.
                return if (map.isEmpty()) emptyMap<String, Int>() else map
            }
        }
    }

    /**
     * Takes the String last so callers can pass it after second, and forwards it as first.
     */
    constructor(kind: Int, second: Any, first: String) : this(kind, first, second)
}
