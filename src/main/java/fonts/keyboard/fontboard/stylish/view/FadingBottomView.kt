/*
 * Configures a plain view whose fading edge appears only at the bottom, at full strength, blended
 * against white.
 */
package fonts.keyboard.fontboard.stylish.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

import decoder.StringDecoder

class FadingBottomView(
    context: Context, attrs: AttributeSet?
) : View(context, attrs, 0) {

    init {
        StringDecoder.decode("FG9WdB14dA==", "C8xtaY43")
    }

    /**
     * Zero removes any top fade.
     */
    override fun getTopFadingEdgeStrength() = 0f

    override fun getBottomFadingEdgeStrength() = 1f

    override fun getSolidColor() = Color.WHITE
}
