/*
 * Describes a serializable type's shape: its name, kind, nullability and elements, each addressed
 * by an index from 0 to elementsCount minus 1.
 */
package app.serial

public interface SerialDescriptor {
    public val serialName: String

    public val isNullable: Boolean

    public fun getElementIndex(name: String): Int

    public val kind: SerialKind

    public val elementsCount: Int

    public fun getElementName(index: Int): String

    public val annotations: List<Annotation>

    public fun getElementAnnotations(index: Int): List<Annotation>

    public fun getElementDescriptor(index: Int): SerialDescriptor

    public val isInline: Boolean

    public fun isElementOptional(index: Int): Boolean
}
