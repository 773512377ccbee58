/*
 * Singleton kinds for the nine primitive serial types; because each is its own subclass,
 * descriptors can be matched on them in a when.
 */
package app.serial

public sealed class PrimitiveKind : SerialKind() {
    public object STRING: PrimitiveKind()
    public object BYTE: PrimitiveKind()
    public object CHAR: PrimitiveKind()
    public object SHORT: PrimitiveKind()
    public object INT: PrimitiveKind()
    public object LONG: PrimitiveKind()
    public object FLOAT: PrimitiveKind()
    public object DOUBLE: PrimitiveKind()
    public object BOOLEAN: PrimitiveKind()
}
