package app.ui.actions

import A5.StringDecoder
import M5.BaseClickListener
import R6.c_2
import Y5.Analytics
import android.content.Intent
import android.view.View
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.ai.AiHubFragment
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetFragment
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetsUnlockedActivity
import fonts.keyboard.fontboard.stylish.common.utils.ContextUtils
import fonts.keyboard.fontboard.stylish.common.utils.navigateHome
import fonts.keyboard.fontboard.stylish.home.SettingActivity
import fonts.keyboard.fontboard.stylish.home.SetupKeyboardDialog
import fonts.keyboard.fontboard.stylish.home.SetupKeyboardReminderActivity
import fonts.keyboard.fontboard.stylish.home.fragment.ThemeFragment
import fonts.keyboard.fontboard.stylish.mytheme.MyThemeActivity
import fonts.keyboard.fontboard.stylish.preview.PreviewDialogFragment
import settings.DismissableDialog
import kotlin.reflect.o_2

class SecondaryClickListener(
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
            ACTION_AI_SKIP -> (target as AiHubFragment).apply {
                val ctx = context
                if (ctx != null) {
                    o_2.J(ctx, "ai_hub", "setting")
                    o_2.J(ctx, "font_page", "setting")
                    o_2.J(ctx, "keyboard_page", "setting")
                    ContextUtils.safeStartActivity(ctx, Intent(ctx, SettingActivity::class.java))
                    settingDot.visibility = View.GONE
                    Analytics.putBoolean(ctx, "setting_dot_showed", true)
                }
            }
            ACTION_WIDGET_NOT_NOW -> (target as WidgetFragment).apply {
                val ctx = context
                if (ctx != null) {
                    ctx.navigateHome()
                    o_2.J(
                        ctx,
                        "widget_use",
                        "widget size", "add"
                    )
                    activity?.finish()
                }
            }

            ACTION_SETUP_SETUP -> (target as SetupKeyboardDialog).apply {
                val activity = activity
                if (activity != null) {
                    trackEvent(StringDecoder.decode(
                        "",
                        ""
                    ))
                    val intent = Intent(activity, SetupKeyboardReminderActivity::class.java)
                    ContextUtils.safeStartActivity(activity, intent)
                }
            }
            ACTION_TRY_NOW -> (target as ThemeFragment).apply {
                val ctx = context
                if (ctx != null) {
                    o_2.J(
                        ctx,
                        StringDecoder.decode(
                            "",
                            ""
                        ), StringDecoder.decode("", "")
                    )
                    ctx.startActivity(Intent(ctx, WidgetsUnlockedActivity::class.java))
                    favouritesNewText.visibility = View.GONE
                }
            }
            ACTION_MYTHEME_EDIT_TOGGLE -> {
                (target as MyThemeActivity).let {
                    val txtTheme = it.editButton().text
                    if (txtTheme == it.resources.getString(R.string.mytheme_all_edittext)) {
                        it.adapter?.selectionMode = true
                        it.adapter?.notifyItemRangeChanged(0, it.adapter?.itemCount ?: 0, true)
                        it.editButton().text = it.resources.getString(R.string.mytheme_donebutton)
                        o_2.J(it, "keyboard_custom", "my theme", "edit")
                    } else if (txtTheme == it.resources.getString(R.string.mytheme_donebutton)) {
                        it.adapter?.selectionMode = false
                        it.adapter?.notifyItemRangeChanged(0, it.adapter?.itemCount ?: 0, true)
                        it.editButton().text = it.resources.getString(R.string.mytheme_all_edittext)
                    }
                }
            }
            ACTION_PREVIEW_PAY_CONDITIONAL -> (target as PreviewDialogFragment).apply {
                if (isCustomTheme) {
                    when(pageStatus){
                        3-> o_2.J(context, "keyboard_custom", "ready", "close")
                        4-> o_2.J(context, "keyboard_custom", "unlock activate", "close")
                        else -> o_2.J(context, "keyboard_custom", "preview", "close")
                    }

                } else {
                    PreviewDialogFragment.logUnlockEvent(this, "close")
                }
                val closeAction = c_2(this, 15)
                activity?.finish()
                closeAction.invoke()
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
        private const val ACTION_AI_SKIP = 1
        private const val ACTION_WIDGET_NOT_NOW = 2
        private const val ACTION_SETUP_SETUP = 3
        private const val ACTION_TRY_NOW = 4
        private const val ACTION_MYTHEME_EDIT_TOGGLE = 5
        private const val ACTION_PREVIEW_PAY_CONDITIONAL = 6
    }
}
