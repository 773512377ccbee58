package fonts.keyboard.fontboard.stylish.common.utils

import androidx.core.graphics.ColorUtils
import kotlin.math.roundToInt

/** Colour helpers of the font picker. */
object ColorStrings {

    /** The colour with its alpha set to the fraction (0..1) of full opacity, as "#AARRGGBB" (the font strip parses it). */
    @JvmStatic
    fun withAlpha(fraction: Float, color: Int): String =
        String.format("#%08X", ColorUtils.setAlphaComponent(color, (fraction.coerceIn(0f, 1f) * 255).roundToInt()))
}
