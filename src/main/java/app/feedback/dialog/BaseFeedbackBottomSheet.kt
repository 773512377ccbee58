/*
 * A bottom sheet dialog that opens fully expanded. When edge-to-edge is on, it also tints the
 * system bars to match the theme and pads its content above the keyboard. onAttachedToWindow
 * decides whether the container views fit system windows. show() expands the sheet and then calls
 * applyWindowStyling, which stores the padded view in contentView; dismiss() removes the inset
 * listener and clears that field. applyWindowStyling returns early unless the dialog is showing,
 * so it has to run after super.show().
 */
package app.feedback.dialog

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.alpha.activity.FeedbackActivity
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import fonts.keyboard.fontboard.stylish.R
import systembar.ColorCallback
import systembar.WindowColorHelper

open class BaseFeedbackBottomSheet(
    context: Context,
    theme: Int
) : BottomSheetDialog(context, theme) {

    /**
     * The view whose bottom padding follows the keyboard height; applyWindowStyling sets it and
     * dismiss clears it.
     */
    @JvmField
    var contentView: View? = null

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        window?.let { window ->
            val container = window.findViewById<View>(R.id.container)
            // With edge-to-edge on, the window draws behind the system bars and insets are handled
            // by hand; otherwise the container and coordinator fit system windows as usual.
            val isAdjustMode = (edgeToEdgeEnabled == true)

            container?.fitsSystemWindows = !isAdjustMode
            window.findViewById<View>(R.id.coordinator)?.fitsSystemWindows = !isAdjustMode

            WindowCompat.setDecorFitsSystemWindows(window, !isAdjustMode)
        }
    }

    final override fun dismiss() {
        try {
            // インセットリスナーを解除
            contentView?.let { ViewCompat.setOnApplyWindowInsetsListener(it, null) }
            // Cleared before dismissing so that a later inset pass finds no view and changes no
            // padding.
            contentView = null
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    final override fun show() {
        super.show()
        try {
            findViewById<FrameLayout?>(R.id.design_bottom_sheet)?.let {
                val b = BottomSheetBehavior.from(it)
                // 3 is BottomSheetBehavior's expanded state; with skipCollapsed set, dragging down
                // hides the sheet instead of stopping at a collapsed height.
                b.state = 3
                b.skipCollapsed = true
            }
            if (edgeToEdgeEnabled) applyWindowStyling()
        } catch (e: Error) {
           e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun applyWindowStyling() {
        val window = window ?: return

        try {
            if (!isShowing) return

            // A theme set explicitly to dark or light decides the result; any other value falls
            // back to the night bit of the current configuration.
            val currentTheme = FeedbackActivity.dialogTheme

            // テーマ判定
            val isDarkTheme = when (currentTheme) {
                R.style.fb_BottomDialogDark -> true
                R.style.fb_BottomDialogLight -> false
                else -> (window.decorView.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            }

            // 色の取得ロジック
            val colorFooter = if (isDarkTheme) {
                // A dark theme reads fb_colorBgDialogFeedbackSuccess from the window's theme, with
                // dark grey if it is unset; a light theme always uses dark grey.
                val array = window.context.obtainStyledAttributes(
                    intArrayOf(R.attr.fb_colorBgDialogFeedbackSuccess)
                )
                val color = array.getColor(0, Color.DKGRAY)
                array.recycle()
                color
            } else {
                Color.DKGRAY
            }

            // WindowColorHelper に適用
            val footerCallback = ColorCallback(Color.TRANSPARENT) { isDarkTheme }
            // Both callbacks report the same dark flag; the transparent one goes first and the
            // footer color second.
            val footerWindowCallback = ColorCallback(colorFooter) { isDarkTheme }

            WindowColorHelper.applyBarColors(window, footerCallback, footerWindowCallback)

            // キーボード対策リスナー設定
            val sheet = findViewById<FrameLayout>(R.id.design_bottom_sheet)
            sheet?.getChildAt(0)?.let { foreground ->
                contentView = findViewById<View?>(R.id.four_space) ?: foreground

                val insetListener = OnApplyWindowInsetsListener { _, insets ->
                    val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                    // Only the bottom padding changes, and it is set to the keyboard inset, so a
                    // hidden keyboard resets it to 0.
                    contentView?.let { it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, imeBottom) }
                    // Insets are returned unconsumed so the views below still receive them.
                    insets
                }

                // インセットリスナーを設定し、インセットの再適用を要求
                ViewCompat.setOnApplyWindowInsetsListener(foreground, insetListener)
                // Asks for a fresh inset pass so the padding applies now instead of at the next
                // inset change.
                ViewCompat.requestApplyInsets(foreground)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
