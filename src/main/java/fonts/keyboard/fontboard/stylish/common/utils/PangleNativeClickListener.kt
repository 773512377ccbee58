package fonts.keyboard.fontboard.stylish.common.utils

/**
 * Callback picked by kind. Kind 0 is BackgroundUtils.loadImageSafely's load-failure callback: the
 * target has already shown the error drawable, so there is nothing more to do.
 */
class PangleNativeClickListener(private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> Unit
        }
    }
}
