package androidx.room.coroutines

/**
 * The tone that a tone sheet opened by the tone-shift screen starts with (TonePickerSheet
 * .initialTone): the tone the screen passed, "" for none. [owner] is the screen that opened it.
 */
class InitialToneSupplier(private val tone: String, private val owner: Any?) : () -> String {
    override fun invoke(): String = tone
}
