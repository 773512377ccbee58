/*
 * A ScrollView that can fade only its bottom edge, switched on or off at runtime. The top edge
 * never fades.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

class BottomFadingScrollView(context: Context, attrs: AttributeSet?) : ScrollView(
    context, attrs, 0
) {
    private var mEnableBottomFadingEdge = false

    fun setEnableBottomFadingEdge(enable: Boolean) {
        mEnableBottomFadingEdge = enable
        // Redraws so the new edge strength shows at once.
        invalidate()
    }

    override fun getBottomFadingEdgeStrength(): Float {
        return if (mEnableBottomFadingEdge) 1.0f else 0.0f
    }

    override fun getTopFadingEdgeStrength(): Float {
        return 0.0f
    }
}
