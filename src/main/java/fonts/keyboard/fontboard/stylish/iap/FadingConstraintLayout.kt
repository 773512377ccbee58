/*
 * A ConstraintLayout whose top and bottom fading edges always draw at full strength and blend into
 * solid white.
 */
package fonts.keyboard.fontboard.stylish.iap

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class FadingConstraintLayout(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0) {
    /**
     * A value of 1 draws the edge fade at full length whenever vertical fading edges are enabled,
     * regardless of scroll position.
     */
    public override fun getTopFadingEdgeStrength(): Float {
        return 1f
    }

    public override fun getBottomFadingEdgeStrength(): Float {
        return 1f
    }

    /**
     * A non-zero solid colour lets the view system draw each fade as a white gradient instead of
     * blending into the content behind it.
     */
    override fun getSolidColor(): Int {
        return Color.WHITE
    }
}
