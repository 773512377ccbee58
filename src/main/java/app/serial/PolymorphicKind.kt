/*
 * Polymorphic serial kinds: SEALED for a closed subclass set, OPEN otherwise.
 */
package app.serial

public sealed class PolymorphicKind : SerialKind() {
    public object SEALED: PolymorphicKind()
    public object OPEN: PolymorphicKind()
}
