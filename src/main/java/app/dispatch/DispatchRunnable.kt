/*
 * Runs one of many small UI tasks, chosen by an integer kind, against a single target object. The
 * constructor stores the target and kind, and run() casts the target to the type that kind expects
 * before doing anything. Most kinds forward to one method on the target. A few carry real logic:
 * the AI hub's header gradient and resizing a subscription layout. Kinds 0 to 11, 22, 23 and the
 * rest served ad-SDK and library internals that are not in this build, and are cut.
 */
package app.dispatch

import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.ai.AiHubFragment
import fonts.keyboard.fontboard.stylish.ai.BaseAiFragment
import fonts.keyboard.fontboard.stylish.ai.BaseAiView
import fonts.keyboard.fontboard.stylish.ai.GrammarCheckFragment
import fonts.keyboard.fontboard.stylish.ai.GrammarCheckView
import fonts.keyboard.fontboard.stylish.ai.GrammarReviseActivity
import fonts.keyboard.fontboard.stylish.ai.ToneShiftFragment
import fonts.keyboard.fontboard.stylish.ai.TranslationView
import fonts.keyboard.fontboard.stylish.iap.SubscribeActivity
import fonts.keyboard.fontboard.stylish.mytheme.MyThemeActivity

/**
 * The kind must match the target's type, because each branch casts target without checking; a
 * mismatched pair throws ClassCastException inside run().
 */
class DispatchRunnable(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : Runnable {
    @Suppress("LongMethod", "CyclomaticComplexMethod", "NestedBlockDepth")
    override fun run() {
        when (kind) {
            12 -> {
                val fragment = target as AiHubFragment
                // A fragment's resources can only be reached while it is attached, so the gradient
                // is skipped when it has no context.
                if (fragment.context != null) {
                    // The gradient runs diagonally from the top-left corner to the bottom-right
                    // corner of the header text's current bounds, so it takes on whatever size the
                    // text has when this runs.
                    val shader =
                        LinearGradient(
                            0f,
                            0f,
                            fragment.headerText.width.toFloat(),
                            fragment.headerText.height
                                .toFloat(),
                            intArrayOf(
                                fragment.resources.getColor(R.color.color_021272),
                                fragment.resources.getColor(R.color.color_380256),
                            ),
                            floatArrayOf(0f, 1f),
                            Shader.TileMode.CLAMP,
                        )
                    fragment.headerText.paint.shader = shader
                    // postInvalidate asks for a redraw so the new shader takes effect, and unlike
                    // invalidate it can be called from any thread.
                    fragment.headerText.postInvalidate()
                }
            }

            13 -> {
                (target as BaseAiFragment<*>)
                    .showError()
            }

            14 -> {
                val field = target as BaseAiView<*>
                // All three content states are hidden first, so only the error state is left
                // visible.
                field.mClAiContent.visibility = View.GONE
                field.mClAiLoading.visibility = View.GONE
                field.mClAiNoMistakes.visibility = View.GONE
                field.showError()
            }

            15 -> {
                (target as GrammarCheckFragment).showError()
            }

            16 -> {
                (target as GrammarCheckView).showError()
            }

            17 -> {
                val field = target as GrammarReviseActivity
                field.reportAiFunction()
            }

            18 -> {
                (target as ToneShiftFragment).showError()
            }

            19 -> {
                TranslationView.notifyRequestError(target as TranslationView)
            }

            20 -> {
                val activity = target as SubscribeActivity
                val location = IntArray(2)
                activity.findViewById<View>(R.id.continueLayout)
                    .getLocationOnScreen(location)
                // location[1] is the container's top y on screen, so this is the height from there
                // to the bottom of the screen.
                var contentHeight =
                    activity.resources.displayMetrics.heightPixels -
                        location[1]
                // With heightPixels 2000, a container top of 1900, a button 90 tall and density 3,
                // the sum is 190, which is below 210, so the title and price spacing are
                // tightened.
                if (activity.mContinue.measuredHeight + contentHeight <
                    activity.resources.displayMetrics.density * 70
                ) {
                    val defaultMarginTop =
                        (activity.resources.getDimension(R.dimen.dp_30)).toInt()
                    val defaultTitleTop =
                        (activity.resources.getDimension(R.dimen.dp_8)).toInt()

                    val title = activity.findViewById<View>(R.id.titleText)
                    val titleLayoutParams =
                        title.layoutParams as
                            ViewGroup.MarginLayoutParams
                    titleLayoutParams.height =
                        activity.resources.getDimension(R.dimen.dp_35).toInt()
                    titleLayoutParams.topMargin = defaultTitleTop
                    title.layoutParams = titleLayoutParams

                    val yearlyPrice = activity.findViewById<View>(R.id.weeklyOption)
                    val yearlyPriceLayoutParams =
                        yearlyPrice.layoutParams as
                            ConstraintLayout.LayoutParams
                    yearlyPriceLayoutParams.topMargin = defaultMarginTop
                    yearlyPrice.layoutParams =
                        yearlyPriceLayoutParams
                }
            }

            21 -> {
                val activity = target as MyThemeActivity
                activity.showContent(true)
            }
        }
    }
}
