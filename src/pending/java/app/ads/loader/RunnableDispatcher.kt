package app.ads.loader

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.feedback.helpers.ReasonResultCallback
import com.google.firebase.installations.FirebaseInstallations
import com.inmobi.media.A3_2
import com.inmobi.media.Q7
import com.inmobi.media.w9
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetPreviewDialog

/**
 * Shared runnable; [opcode] selects which action runs on [target] with [flag].
 */
class RunnableDispatcher(
    val opcode: Int,
    val target: Any?,
    val flag: Boolean,
) : Runnable {
    /**
     * The flag is passed through unchanged to each action. Unknown opcodes go to a
     * ReasonResultCallback.
     */
    override fun run() {
        when (opcode) {
            0 -> A3_2.a(target as A3_2, null, flag)
            1 -> Q7.y(target as Q7, flag)
            2 -> w9.a(target as Context, flag)
            3 -> FirebaseInstallations.c(target as FirebaseInstallations, flag)
            4 -> {
                val dialog = target as WidgetPreviewDialog
                val snapHelper = dialog.snapHelper
                // With no snap helper there is no snapped page, so the indicators are left as they
                // are.
                if (snapHelper != null) {
                    val binding = dialog.binding!!
                    val view = snapHelper.d(binding.recyclerView.layoutManager)
                    if (view != null) {
                        // The binding must still be attached here.
                        dialog.binding!!
                        val position = RecyclerView.L(view)
                        // A negative position means the snapped view has no adapter position. When
                        // flag is true, a position equal to the current one is skipped, so the
                        // indicators are not redrawn for no change.
                        if (position >= 0 && (!flag || position != dialog.currentPosition)) {
                            val currentBinding = dialog.binding
                            if (currentBinding != null) {
                                val indicators = currentBinding.indicatorLayout
                                // Without a context both widths are 0, so every indicator
                                // collapses instead of the code throwing.
                                val unselectedWidth = dialog.context?.resources?.getDimensionPixelSize(R.dimen.dp_7) ?: 0
                                val selectedWidth = dialog.context?.resources?.getDimensionPixelSize(R.dimen.dp_18) ?: 0
                                // Exactly one indicator, the one at the snapped position, gets the
                                // wide selected style. All the others get the narrow style.
                                for (index in 0 until indicators.childCount) {
                                    val child = indicators.getChildAt(index)
                                    val layoutParams = child.layoutParams
                                    if (index == position) {
                                        layoutParams.width = selectedWidth
                                        child.setBackgroundResource(R.drawable.indicator_widget_selected)
                                    } else {
                                        layoutParams.width = unselectedWidth
                                        child.setBackgroundResource(R.drawable.indicator_widget_unselected)
                                    }
                                    // The layout params are assigned back so the width change
                                    // triggers a new layout.
                                    child.layoutParams = layoutParams
                                }
                            }
                            // currentPosition is updated even when the binding has gone, so a
                            // later call with flag true skips the same page.
                            dialog.currentPosition = position
                        }
                    }
                }
            }
            5 -> (target as ((Boolean) -> Unit)?)?.invoke(flag)
            6 -> {
                val dispatcher = target as androidx.media3.exoplayer.audio.a_2
                val player = dispatcher.b.`this$0`
                // Event 23 is sent only when the value actually changes, so repeated calls with
                // the same flag send nothing.
                if (player.W != flag) {
                    player.W = flag
                    player.l.e(23, androidx.media3.exoplayer.A_2(flag))
                }
            }
            else -> (target as ReasonResultCallback).invoke(flag)
        }
    }
}
