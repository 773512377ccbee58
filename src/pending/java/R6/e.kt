package R6

import kotlin.LazyThreadSafetyMode.PUBLICATION

public class e<T>(
    val baseClass: kotlin.jvm.internal.b_2,
    annotations: Array<Annotation>
) : V6.b_2<T>() {

    var classAnnotations: List<Annotation> = emptyList()

    val descriptor: Lazy<Any?> = lazy(PUBLICATION, c_2(this, 0))

    init {
        classAnnotations = kotlin.collections.k_2.a(annotations)
    }

    override fun a(): T6.e = descriptor.value as T6.e

    override fun g(): kotlin.reflect.c_2<T> = baseClass as kotlin.reflect.c_2<T>

    override fun toString(): String = "kotlinx.serialization.PolymorphicSerializer(baseClass: $baseClass)"
}
