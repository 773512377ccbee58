package app.callbacks

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.palette.graphics.Palette
import app.base.AppDialogFragment
import app.base.BaseActivity
import app.diacritics.UiColorCallback
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.input.FontsKeyboard
import fonts.keyboard.fontboard.stylish.preview.PreviewDialogFragment

/**
 * Shared callback whose behaviour is chosen by [kind]; [target] is the object it acts on.
 * Kinds the app builds: 29 (PreviewDialogFragment's activity result), 10 (the palette of the
 * keyboard background, for UiColorCallback), 13/14/other (window insets of a dialog, a settings
 * screen's status bar, the keyboard view). The other kinds served copies of library and ad-SDK
 * internals (datatransport, Firebase Crashlytics, Room's SQLite helper, media3, fragment special
 * effects, the MyTarget SDK) that stay out of the build.
 */
class ActivityResultAction(val target: Any, val kind: Int) : OnApplyWindowInsetsListener,
    Palette.PaletteAsyncListener, ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            (target as PreviewDialogFragment).refreshPageState()
        }
    }

    override fun onGenerated(palette: Palette?) {
        if (palette != null) {
            val swatch = palette.dominantSwatch
            val color: Int = if (swatch != null) {
                swatch.rgb
            } else {
                -1
            }
            val red = Color.red(color)
            val green = Color.green(color)
            // Dark when the perceived luminance is below half.
            val isDark = 1 - (Color.blue(color) * 0.114 + (green * 0.587 + red * 0.299)) / 255 > 0.5
            (target as UiColorCallback).invoke(isDark)
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val owner = target
        when (kind) {
            13 -> {
                val fragment: Fragment = owner as AppDialogFragment
                if (fragment.isAdded) {
                    // 135: system bars and display cutout
                    val systemBars = insets.getInsets(135)
                    val fragmentView = fragment.view
                    if (fragmentView != null) {
                        val params = fragmentView.layoutParams as ViewGroup.MarginLayoutParams
                        params.topMargin = systemBars.top
                        params.leftMargin = systemBars.left
                        params.rightMargin = systemBars.right
                        params.bottomMargin = systemBars.bottom
                        fragmentView.layoutParams = params
                    }
                }
                return insets
            }
            14 -> {
                val activity = owner as BaseActivity
                if (!activity.isFinishing) {
                    val systemBars = insets.getInsets(135)
                    val statusBarView = activity.findViewById<View>(R.id.status_bar)
                    val layoutParams = statusBarView.layoutParams
                    layoutParams.height = systemBars.top
                    statusBarView.layoutParams = layoutParams
                }
                return insets
            }
            else -> {
                val systemBars = insets.getInsetsIgnoringVisibility(135)
                val container: View? = (owner as FontsKeyboard).keyboardContainer
                if (container != null) {
                    container.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
                }
                return insets
            }
        }
    }
}
