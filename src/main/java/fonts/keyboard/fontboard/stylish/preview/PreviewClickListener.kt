/*
 * Routes a click on the preview dialog's action button by preview.statusCode. Status 1 applies the
 * theme, 2 finishes the host activity and then runs a pending action, and 3 opens keyboard setup
 * for the theme. Any other status does nothing. Each path first logs an event, through o_2.J for
 * custom themes where it branches, or otherwise through PreviewDialogFragment.logUnlockEvent.
 */
package fonts.keyboard.fontboard.stylish.preview

import android.text.TextUtils
import android.view.View
import app.base.BaseClickListener
import fonts.keyboard.fontboard.stylish.home.SetupKeyboardActivity
import app.serial.LazyInitializer
import kotlin.reflect.o_2
import prefs.PreferenceUtils
import prefs.ThemeStore

/**
 * Click listener for preview dialog buttons.
 * Handles Apply, TYPE, and UNLOCK button clicks.
 */
class PreviewClickListener(
    @JvmField val preview: PreviewDialogFragment
) : BaseClickListener() {

    override fun onClick(view: View) {
        when (preview.statusCode) {
            1 -> {
                onApplyClick()
            }
            2 -> {
                onTypeClick()
            }
            3 -> {
                onUnlockClick()
            }
        }
    }

    private fun onApplyClick() {
        val context = preview.context

        // Log event
        PreviewDialogFragment.logUnlockEvent(preview, "apply")
        preview.refreshPageState()

        // A theme whose ad was watched within the last day is stored as the watched-ad theme
        val actualThemeId = preview.getThemeModel()?.id ?: preview.themeConfig?.themeId.toString()
        ThemeStore.getInstance()
        // A missing timestamp defaults to -100. That makes the elapsed time far larger than the
        // 86,400,000 ms window, so a theme never watched is not recorded.
        val lastSplashAdTime = PreferenceUtils.getLong(context, actualThemeId, -100L)
        if (System.currentTimeMillis() - lastSplashAdTime <= 24 * 60 * 60 * 1000L) {
            val config = preview.themeConfig
            if (config != null) {
                ThemeStore.getInstance()
                PreferenceUtils.putInt(preview.context, config.themeId, "watch_ad_theme_id")
            }
        }

        // applyTheme runs whether or not the watched-ad id was stored.
        preview.applyTheme()
    }

    private fun onTypeClick() {
        // Without a context nothing is logged, the activity stays open and the pending action is
        // not run.
        if (preview.context == null) return

        if (preview.isCustomTheme) {
            o_2.J(preview.context!!, "keyboard_custom", "ready", "type")
        } else {
            PreviewDialogFragment.logUnlockEvent(preview, "type")
        }

        val nativeAdCallback = LazyInitializer(preview, 10)
        val activity = preview.activity
        // Close the host screen before running the pending action
        activity?.finish()

        nativeAdCallback.invoke()
    }

    private fun onUnlockClick() {
        val context = preview.context ?: return

        val origin: String
        if (preview.isCustomTheme) {
            origin = "from_custom"
            o_2.J(context, "keyboard_custom", "unlock activate", "activate")
        } else {
            origin = "from_theme"
            PreviewDialogFragment.logUnlockEvent(preview, "activate")
        }

        val themeModel = preview.getThemeModel()
        val config = preview.themeConfig

        // Only a cloud theme's numeric id takes precedence over the configured id
        val shareId = if (themeModel != null && themeModel.isCloud) themeModel.id else null
        // A cloud theme with id 1234 launches with 1234. A non-cloud theme, or an id like abc,
        // uses the config's themeId instead, or -1 when there is no config.
        val themeId = if (shareId != null && TextUtils.isDigitsOnly(shareId)) {
            shareId.toInt()
        } else {
            config?.themeId ?: -1
        }

        // A missing config gives charge type 1.
        SetupKeyboardActivity.launchWithIndex(
            preview.context!!,
            themeId,
            preview.themeConfig?.themeChargeType ?: 1,
            origin
        )
    }
}
