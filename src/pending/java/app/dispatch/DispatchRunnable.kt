/*
 * Runs one of many small UI, lifecycle and timing tasks, chosen by an integer kind, against a
 * single target object. The constructor stores the target and kind, and run() casts the target to
 * the type that kind expects before doing anything. Most kinds forward to one method on the
 * target. A few carry real logic: drawing a star-rating bitmap, waiting out a delay queue,
 * dispatching pause and stop lifecycle events, resizing a subscription layout, and counting down a
 * gate under its lock.
 */
package app.dispatch

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Rect
import android.graphics.Shader
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.d0_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.B_2
import androidx.lifecycle.Lifecycle
import androidx.media3.exoplayer.hls.i_2
import androidx.media3.exoplayer.hls.k_2
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.installations.FirebaseInstallations
import E0.Logger
import b7.DelayedTaskQueue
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
import m0.CountDownGate
import w1.ResourceReleaser
import java.util.ArrayList
import kotlin.math.ceil
import kotlin.math.floor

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
        // Kinds 0 to 23 have their own branches, and any other value, negative ones included,
        // falls through to the resource-release branch.
        when (kind) {
            0 -> {
                val view = target as StarsRatingView
                // Only draw bitmap when view has a positive size.
                if (view.size <= 0) {
                    return
                }
                // Number of fully filled stars: the whole part of the rating.
                val yellowCount = floor(view.rating.toDouble()).toInt()

                // Number of empty stars drawn after the filled ones.
                val whiteCount = ceil((5 - view.rating).toDouble()).toInt()

                // A partial star is drawn when the fractional part is at least 0.2.
                val isFloatRating = (view.rating - yellowCount) >= 0.2f

                try {
                    // The bitmap holds five star slots side by side; for example, size 40 and
                    // spacing 10 give a 250 by 40 bitmap.
                    view.bitmap =
                        Bitmap.createBitmap(
                            ((view.size + view.spacing) * 5.0f).toInt(),
                            view.size,
                            Bitmap.Config.ARGB_8888,
                        )
                } catch (e: OutOfMemoryError) {
                    // When allocation fails, the old bitmap stays in place, and dirty is not
                    // cleared, so the view is still marked as needing a redraw.
                    Logger.e(null, "StarsRatingView: Unable to create rating bitmap because of OOME")
                    return
                }
                val bitmap = view.bitmap
                val canvas = Canvas(bitmap!!)
                // The paint is shared through the class rather than owned by this view, so its
                // color is set again before every draw instead of relying on what was left from
                // before.
                val paint = StarsRatingView.paint
                paint.color = 0xFFF7931E.toInt()
                canvas.drawPath(view.createStarPath(view.size / 2, 0, yellowCount), paint)
                // This is the x offset just past the filled stars; with size 40, spacing 10 and a
                // rating of 3.5, it is (40+10)*3 = 150.
                val leftSpacing = ((view.size + view.spacing) * yellowCount.toFloat()).toInt()
                paint.color = 0xFFCCCCCC.toInt()

                // The empty stars start right after the filled ones; at 3.5 that gives ceil(1.5) =
                // 2 empty stars, so together they fill all five slots.
                canvas.drawPath(
                    view.createStarPath(view.size / 2, leftSpacing, whiteCount),
                    paint,
                )
                if (isFloatRating) {
                    // Draw the partial star over the first empty one, clipped to the fractional part.
                    val realWidth = view.size
                    val realLeft = 0
                    // This is the fractional part of the rating; at 3.5 it is 0.5, so the partial
                    // star is 0.5*40 = 20 pixels wide.
                    val floatingRating = (view.rating - floor(view.rating.toDouble())).toFloat()
                    paint.color = 0xFFF7931E.toInt()
                    val path =
                        view.createStarPath(
                            realWidth / 2,
                            realLeft,
                            1,
                        )
                    val rect =
                        Rect(
                            leftSpacing,
                            0,
                            (leftSpacing + floatingRating * realWidth).toInt(),
                            realWidth,
                        )
                    // The star is drawn into a bitmap only as wide as the fraction, which crops
                    // off its right side without a clip on the main canvas.
                    val tempBitmap =
                        Bitmap.createBitmap(
                            (floatingRating * realWidth).toInt(),
                            realWidth,
                            Bitmap.Config.ARGB_8888,
                        )
                    val tempCanvas = Canvas(tempBitmap)
                    tempCanvas.drawPath(
                        path,
                        paint,
                    )
                    // The destination rect is the same size as the temp bitmap and starts at
                    // leftSpacing, so the cropped star is copied unscaled over the left part of
                    // the first empty star.
                    canvas.drawBitmap(tempBitmap, null, rect, paint )
                }
                view.invalidate()
                // dirty is cleared only after a successful redraw; the early returns above leave
                // it unchanged.
                view.dirty = false
            }

            1 -> {
                (target as Toolbar).M?.b?.collapseActionView()
            }

            2 -> {
                (target as d0_2).a()
            }

            3 -> {
                @Suppress("UNCHECKED_CAST")
                B_2.c(4, target as ArrayList<View>)
            }

            4 -> {
                val field = target as androidx.lifecycle.B_2
                val counter = field.b
                val processor = field.f
                // ON_PAUSE is sent when b is zero, and that sets c; ON_STOP below needs both a to
                // be zero and c to be set, so a stop never goes out before its pause.
                if (counter == 0) {
                    field.c = true
                    processor.f(Lifecycle.Event.ON_PAUSE)
                }
                if (field.a == 0 && field.c) {
                    processor.f(Lifecycle.Event.ON_STOP)
                    field.d = true
                }
            }

            5 -> {
                (target as k_2).D()
            }

            6 -> {
                (target as i_2.a_2).b()
            }

            7 -> {
                val queue = target as DelayedTaskQueue
                // The loop asks the queue for the time left until its next deadline: -1 ends the
                // loop, a positive value blocks, and zero loops again straight away with no wait.
                while (true) {
                    val nowNanos = System.nanoTime()
                    val delay = queue.nextDelayNanos(nowNanos)
                    if (delay == -1L) return
                    if (delay > 0L) {
                        // Object.wait takes milliseconds plus a nanosecond remainder below one
                        // million; for example, 2,500,000 ns becomes 2 ms plus 500,000 ns.
                        val delayMs = delay / 1_000_000L
                        val delayNs = delay - (delayMs * 1_000_000L)
                        // wait() must be called while holding the queue's monitor, or it throws
                        // IllegalMonitorStateException; waiting also releases the monitor, so
                        // other threads can change the queue during the wait.
                        synchronized(queue) {
                            try {
                                @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
                                (queue as java.lang.Object).wait(delayMs, delayNs.toInt())
                            } catch (e: InterruptedException) {
                                // An interrupt only ends the current wait.
                            }
                        }
                    }
                }
            }

            8 -> {
                val field = target as com.google.android.material.textfield.g_2
                // The popup state is read once, so t() and m see the same value.
                val popupShowing = field.h.isPopupShowing
                field.t(popupShowing)
                field.m = popupShowing
            }

            9 -> {
                (target as TextInputLayout).d.requestLayout()
            }

            10 -> {
                FirebaseInstallations.d(target as FirebaseInstallations)
            }

            11 -> {
                (target as CarouselLayoutManager).f1()
            }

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
                (target as BaseAiFragment)
                    .showError()
            }

            14 -> {
                val field = target as BaseAiView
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
                GrammarCheckView.showErrorLater(target as GrammarCheckView)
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
                activity.purchaseContainer
                    .getValue()
                    .getLocationOnScreen(location)
                // location[1] is the container's top y on screen, so this is the height from there
                // to the bottom of the screen.
                var contentHeight =
                    activity.resources.displayMetrics.heightPixels -
                        location[1]
                // With heightPixels 2000, a container top of 1900, a button 90 tall and density 3,
                // the sum is 190, which is below 210, so the title and price spacing are
                // tightened.
                if (activity.continueButton.measuredHeight + contentHeight <
                    activity.resources.displayMetrics.density * 70
                ) {
                    val defaultMarginTop =
                        (activity.resources.getDimension(R.dimen.dp_30)).toInt()
                    val defaultTitleTop =
                        (activity.resources.getDimension(R.dimen.dp_8)).toInt()

                    val titleLayoutParams =
                        activity.mTitle.layoutParams as
                            ViewGroup.MarginLayoutParams
                    titleLayoutParams.height =
                        activity.resources.getDimension(R.dimen.dp_35).toInt()
                    titleLayoutParams.topMargin = defaultTitleTop
                    activity.mTitle.layoutParams = titleLayoutParams

                    val yearlyPriceLayoutParams =
                        activity.mClYearlyPrice.layoutParams as
                            ConstraintLayout.LayoutParams
                    yearlyPriceLayoutParams.topMargin = defaultMarginTop
                    activity.mClYearlyPrice.layoutParams =
                        yearlyPriceLayoutParams
                }
            }

            21 -> {
                val activity = target as MyThemeActivity
                activity.showContent(true)
                activity.bannerHelper.value.refresh()
            }

            22 -> {
                countDown()
            }

            23 -> {
                val inner = target as SideSheetBehavior.c_2
                // b is cleared before the checks, whichever branch runs.
                inner.b = false
                val behavior = inner.`this$0`
                val dragHelper = behavior.i
                // The drag-helper check takes priority; h being 2 is only looked at when there is
                // no drag helper or f() returns false.
                if (dragHelper != null && dragHelper.f()) {
                    inner.a(inner.a)
                } else if (behavior.h == 2) {
                    behavior.x(inner.a)
                }
            }

            else -> {
                ResourceReleaser.releaseBeforeNotifyIfRecursive(target as ResourceReleaser)
            }
        }
    }

    // Decrements the pending count; finishes at zero and fails if it drops below zero.
    private fun countDown() {
        val gate = target as CountDownGate
        with(gate) {
            synchronized(lock) {
                // Once the gate is cancelled, calls return without touching the count.
                if (cancelled) return

                // The decrement and check happen under the lock, so two concurrent calls cannot
                // both read the same count. For example, remaining 1 becomes 0 and calls finish(),
                // while remaining 0 becomes -1 and calls fail().
                val newCount = remaining - 1

                remaining = newCount

                if (newCount <= 0L) {
                    if (newCount < 0L) {
                        fail(IllegalStateException())
                    } else {
                        finish()
                    }
                }
            }
        }
    }
}
