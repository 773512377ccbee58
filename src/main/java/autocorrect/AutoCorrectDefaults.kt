package autocorrect

/** Whether auto-correction is on before the user sets it: on, as the keyboard's suggestions are by default. */
object AutoCorrectDefaults {
    @JvmStatic
    fun isEnabledByDefault(): Boolean = true
}
