/*
 * Fills featureContainer with a row of small dots sized to its measured width, once, after the
 * first global layout.
 */
package fonts.keyboard.fontboard.stylish.iap

import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import fonts.keyboard.fontboard.stylish.R

class IndicatorLayoutListener(private val activity: SubscribeActivity) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // The listener removes itself first so it runs only once; adding the dots causes another
        // layout pass that would otherwise add them again.
        activity.featureContainer.getViewTreeObserver()
            .removeOnGlobalLayoutListener(this@IndicatorLayoutListener)

        val width = activity.featureContainer.measuredWidth
        val dotStep = activity.resources.getDimension(R.dimen.dp_6).toInt()
        // Integer division drops the remainder: a 600 px width with an 18 px step gives 33 plus 1,
        // so 34 dots, and a width below one step gives a single dot.
        val dotCount = (width / dotStep) + 1
        val dotSize = activity.resources.getDimension(R.dimen.dp_2).toInt()
        val edgeDotWidth = activity.resources.getDimension(R.dimen.dp_1).toInt()
        for (i in 0..<dotCount) {
            val dot = View(activity)
            dot.setBackgroundResource(R.drawable.shape_dot_dp2_black10)
            var leftMargin = dotSize
            var rightMargin = dotSize
            var dotWidth = dotSize
            // The first and last dots are narrower and have no outer margin
            if (i == 0) {
                leftMargin = 0
                dotWidth = edgeDotWidth
            } else if (i == (dotCount - 1)) {
                rightMargin = 0
                dotWidth = edgeDotWidth
            }
            // A lone dot takes the i == 0 branch, so it is narrow and has no left margin but keeps
            // its right margin.
            val params = LinearLayout.LayoutParams(dotWidth, dotSize)
            params.marginStart = leftMargin
            params.marginEnd = rightMargin
            params.leftMargin = leftMargin
            params.rightMargin = rightMargin
            activity.featureContainer.addView(dot, params)
        }
    }
}
