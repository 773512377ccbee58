package app.ui.actions

import A5.StringDecoder
import M5.BaseClickListener
import M5.LoadableActivity
import app.ads.AdListLoader
import Y5.Analytics
import Y5.RemoteConfig
import android.content.Intent
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.room.util.f_2
import com.google.android.lib.core.EventLogger
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.ai.AiHubFragment
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetFragment
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetPreviewDialog
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetsUnlockedActivity
import fonts.keyboard.fontboard.stylish.common.utils.ActivityUtils
import fonts.keyboard.fontboard.stylish.common.utils.ContextUtils
import fonts.keyboard.fontboard.stylish.home.GuideActivity
import fonts.keyboard.fontboard.stylish.home.MainActivity
import fonts.keyboard.fontboard.stylish.home.SelectFontActivity
import fonts.keyboard.fontboard.stylish.home.SettingActivity
import fonts.keyboard.fontboard.stylish.home.SetupKeyboardDialog
import fonts.keyboard.fontboard.stylish.home.fragment.HomeFragment
import fonts.keyboard.fontboard.stylish.home.fragment.ThemeFragment
import fonts.keyboard.fontboard.stylish.mytheme.MyThemeActivity
import fonts.keyboard.fontboard.stylish.preview.PreviewDialogFragment
import settings.DismissableDialog
import kotlin.reflect.o_2

class PrimaryClickListener(
    @JvmField val target: View.OnCreateContextMenuListener,
    @JvmField val action: Int,
) : BaseClickListener() {

    override fun onClick(v: View?) {
        when (action) {
            ACTION_CLOSE_WITH_LISTENER -> (target as DialogHolder).apply {
                try {
                    buttonListener?.onClick(this, 0)
                    dismiss()
                } catch (e: Exception) {
                }
            }
            ACTION_AI_UNLOCK -> (target as AiHubFragment).apply {
                val ctx = context
                if (ctx != null) {
                    o_2.J(
                        ctx,
                        "keyboard_page",
                        "unlocked"
                    )
                    ctx.startActivity(
                        Intent(
                            ctx,
                            WidgetsUnlockedActivity::class.java
                        )
                    )
                    newUnlockedText.visibility = View.GONE
                }
            }
            ACTION_WIDGET_CLOSE -> (target as WidgetFragment).apply {
                o_2.J(
                    context,
                    "widget_use",
                    "widget size", "close"
                )
                activity?.finish()
            }
            ACTION_WIDGET_PAY -> (target as WidgetPreviewDialog).apply {
                o_2.J(
                    context,
                    "widget_use",
                    if (switchWidget) "paid apply" else "paid unlock", "unlock"
                )
                val initiallyDisabled = f_2.L(context) && RemoteConfig.getBoolean(context, "show_ad_fail_toast")
                if (initiallyDisabled) {
                    onClose()
                    return
                }
                activity?.let { activity ->
                    if (activity is LoadableActivity && activity.adEnabled) {
                        if (AdListLoader.sAdManager == null) {
                            AdListLoader.sAdManager = AdListLoader()
                        }
                        if (AdListLoader.sAdManager!!.isAdReady(activity)) {
                            if (AdListLoader.sAdManager == null) {
                                AdListLoader.sAdManager = AdListLoader()
                            }
                            AdListLoader.sAdManager!!.showAd(activity)
                            return
                        }
                    }
                }
                try {
                    callback =
                        DismissCallback(activity, R.style.FullAdLoadingStyle)
                            .apply {
                                handler = Handler()
                                ownerActivity = activity
                                show()
                            }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            ACTION_GUIDE_NEXT -> {
                val activity = target as GuideActivity
                val currentItem = activity.viewPager?.currentItem ?: 0
                val positionNext = currentItem + 1
                EventLogger.b(
                    activity,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "") + positionNext
                )
                if (currentItem < activity.indicators.size - 1) {
                    activity.viewPager.setCurrentItem(positionNext)
                } else {
                    Analytics.putBoolean(
                        activity, StringDecoder.decode(
                            "",
                            ""
                        ), true
                    )
                    MainActivity.start(
                        activity,
                        false,
                        null
                    )
                    activity.finish()
                }
            }
            ACTION_SELECT_FONT_SET -> (target as SelectFontActivity).apply {
                if (ContextUtils.isActivityAlive(this)) {
                    closeWithAnimation()
                }
            }
            ACTION_SETUP_SKIP -> (target as SetupKeyboardDialog).apply {
                try {
                    val activity = activity
                    if (activity != null) {
                        trackEvent(StringDecoder.decode("", ""))
                        val imm =
                            activity.getSystemService(StringDecoder.decode(
                                "",
                                ""
                            )) as InputMethodManager
                        imm.showInputMethodPicker()
                    }
                } catch (e: Exception) {
                    e.message
                }
            }
            ACTION_OPEN_SETTINGS_HOME -> (target as HomeFragment).apply {
                val cx = context
                if (cx != null) {
                    o_2.J(cx, StringDecoder.decode(
                        "",
                        ""
                    ), StringDecoder.decode("", ""))
                    o_2.J(cx, StringDecoder.decode(
                        "",
                        ""
                    ), StringDecoder.decode("", ""))
                    ActivityUtils.hideKeyboard(activity, allFontsTab)
                    keyboardSuppressed = true
                    ContextUtils.safeStartActivity(cx, Intent(cx, SettingActivity::class.java))
                    settingDot.visibility = View.GONE
                    Analytics.putBoolean(
                        cx, StringDecoder.decode(
                            "",
                            ""
                        ), true
                    )
                }
            }
            ACTION_OPEN_SETTINGS_THEME -> (target as ThemeFragment).apply {
                val cx = context
                if (cx != null) {
                    o_2.J(cx, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                    o_2.J(
                        cx,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                    ContextUtils.safeStartActivity(cx, Intent(cx, SettingActivity::class.java))
                    settingDot.visibility = View.GONE
                    Analytics.putBoolean(
                        cx, StringDecoder.decode(
                            "",
                            ""
                        ), true
                    )
                }
            }
            ACTION_MYTHEME_BACK -> (target as MyThemeActivity).goBack()
            ACTION_PREVIEW_PAY -> (target as PreviewDialogFragment).apply {
                if (isCustomTheme) {
                    o_2.J(
                        context,
                        "keyboard_custom",
                        "preview",
                        "free"
                    )
                } else {
                    PreviewDialogFragment.logUnlockEvent(this, "watch ad")
                }
                val initiallyDisabled = f_2.L(context) && RemoteConfig.getBoolean(context, "show_ad_fail_toast")
                if (initiallyDisabled) {
                    onThemeUnlocked()
                    return
                }
                activity?.let { activity ->
                    if (activity is LoadableActivity && activity.adEnabled) {
                        if (AdListLoader.sAdManager == null) {
                            AdListLoader.sAdManager = AdListLoader()
                        }
                        if (AdListLoader.sAdManager!!.isAdReady(activity)) {
                            if (AdListLoader.sAdManager == null) {
                                AdListLoader.sAdManager = AdListLoader()
                            }
                            AdListLoader.sAdManager!!.showAd(activity)
                            return
                        }
                    }
                }
                try {
                    dismissListener = DismissCallback(activity, R.style.FullAdLoadingStyle).apply {
                        handler = Handler()
                        ownerActivity = activity
                        show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            else -> {
                val dialog = target as DismissableDialog
                try {
                    dialog.dismiss()
                } catch (e: Exception) {
                }
            }
        }
    }

    companion object {
        private const val ACTION_CLOSE_WITH_LISTENER = 0
        private const val ACTION_AI_UNLOCK = 1
        private const val ACTION_WIDGET_CLOSE = 2
        private const val ACTION_WIDGET_PAY = 3
        private const val ACTION_GUIDE_NEXT = 4
        private const val ACTION_SELECT_FONT_SET = 5
        private const val ACTION_SETUP_SKIP = 6
        private const val ACTION_OPEN_SETTINGS_HOME = 7
        private const val ACTION_OPEN_SETTINGS_THEME = 8
        private const val ACTION_MYTHEME_BACK = 9
        private const val ACTION_PREVIEW_PAY = 10
    }
}
