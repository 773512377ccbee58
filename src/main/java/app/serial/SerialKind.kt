package app.serial

/** The kind of a [SerialDescriptor] (primitive, polymorphic, ...). */
public sealed class SerialKind
