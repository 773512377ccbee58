package R6

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.media3.common.m_2
import app.diacritics.PanelController
import app.diacritics.UiColorCallback
import fonts.keyboard.fontboard.stylish.ai.AIContentViewGroup
import fonts.keyboard.fontboard.stylish.ai.GrammarCheckView
import fonts.keyboard.fontboard.stylish.ai.GrammarReviseActivity
import fonts.keyboard.fontboard.stylish.ai.GrammarReviseViewSupplier
import fonts.keyboard.fontboard.stylish.ai.TranslationFragment
import fonts.keyboard.fontboard.stylish.base.FontsKeyboardApp
import fonts.keyboard.fontboard.stylish.common.utils.ActivityUtils
import fonts.keyboard.fontboard.stylish.common.utils.LifecycleUtils
import fonts.keyboard.fontboard.stylish.common.utils.ViewUtils
import fonts.keyboard.fontboard.stylish.home.SelectFontActivity
import fonts.keyboard.fontboard.stylish.home.SetupKeyboardReminderActivity
import fonts.keyboard.fontboard.stylish.home.activity.AutoCorrectionActivityInstance
import fonts.keyboard.fontboard.stylish.home.activity.KeyboardHeightActivityInstance
import fonts.keyboard.fontboard.stylish.home.activity.LetterOrderActivityInstance
import fonts.keyboard.fontboard.stylish.home.setting.OfflineModeActivity
import fonts.keyboard.fontboard.stylish.iap.SubscribeOfflineActivity
import fonts.keyboard.fontboard.stylish.input.data.AaContentRepository
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.KeyboardSwitcher
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.reflect.o_2
import prefs.PrefsUtils
import quota.AiQuota
import strings.StringDecoder

// Shared one-argument callback: [kind] selects which action runs for [target].
class d_2(val target: Any?, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Kinds 0-4 (kotlinx.serialization descriptor builders, Room's close hook, the Callable thunk of c_2's SDK kinds) served SDK copies that stay out.
        5 -> {
            val result = p1 as String
            (target as AIContentViewGroup).onApply?.invoke(result)
            Unit
        }

        6 -> (target as GrammarCheckView).jumpToRevise()
        7 -> {
            val activity = target as GrammarReviseActivity
            o_2.J(activity, "ai_function", "revise", "copy")
            var spannable = activity.resultTextView.text as Spannable
            for (span in activity.clickableSpans) {
                if (span is GrammarReviseActivity.InsertedWordSpan) {
                    val spanStart = spannable.getSpanStart(span)
                    var spanEnd = spannable.getSpanEnd(span)
                    // Also drop the spaces that follow the inserted word.
                    while (spanEnd < spannable.length && spannable[spanEnd] == ' ') {
                        spanEnd++
                    }
                    spannable = with(ViewUtils) { spannable.removeRange(spanStart, spanEnd) } as Spannable
                }
            }
            androidx.room.util.f_2.x(
                activity,
                spannable.toString(),
                GrammarReviseViewSupplier(activity, 1)
            )
            Unit
        }

        8 -> {
            val serverTime = p1 as Long?
            if (serverTime != null) {
                val context = target as Context
                o_2.K(context, "time_getting", "time", "getting", "success")
                val serverDate = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                    .format(serverTime * 1000L).toInt()
                val appContext = com.google.android.lib.core.AppContext.a()
                var storedDate = PrefsUtils.getInt(appContext, -1, "server_date_time")
                if (storedDate <= 0) {
                    // The free-use counter is stored as date * 10 + remaining uses.
                    val freeTimes = PrefsUtils.getInt(appContext, -1, "free_times_ai")
                    if (freeTimes > 10) {
                        storedDate = freeTimes / 10
                    } else {
                        storedDate = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date()).toInt()
                    }
                }
                val now = System.currentTimeMillis() / 1000L
                if (Math.abs(now - serverTime) > 300L) {
                    o_2.K(context, "time_getting", "time", "getting", m_2.h("true ", (now - serverTime) / 3600L))
                }
                if (FontsKeyboardApp.serverDate != serverDate) {
                    FontsKeyboardApp.serverDate = serverDate
                    PrefsUtils.putInt(context, serverDate, "server_date_time")
                }
                if (serverDate > storedDate) {
                    val prefsContext = com.google.android.lib.core.AppContext.a()
                    val dateContext = com.google.android.lib.core.AppContext.a()
                    var today = FontsKeyboardApp.serverDate
                    if (today <= 0) {
                        today = PrefsUtils.getInt(dateContext, -1, "server_date_time")
                        if (today <= 0) {
                            today = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date()).toInt()
                        }
                    }
                    val dateBase = today * 10
                    PrefsUtils.putInt(prefsContext, Math.max(3, 0) + dateBase, "free_times_ai")
                    AiQuota.Listeners.onChanged?.invoke(null)
                }
            }
            Unit
        }

        9 -> {
            val page = target as TranslationFragment
            if (LifecycleUtils.isActive(page)) {
                page.updateRemainingTimes()
            }
            Unit
        }

        10 -> {
            (target as UiColorCallback).invoke(p1 as Boolean)
            Unit
        }

        11 -> {
            val activity = target as SetupKeyboardReminderActivity
            o_2.J(
                activity,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            ActivityUtils.startActivitySafely(activity, Intent(StringDecoder.decode("", "")))
            activity.finish()
            Unit
        }

        12 -> {
            val activity = target as OfflineModeActivity
            if ((p1 as Boolean?) == true && activity.pendingPurchaseCheck) {
                activity.binding.switchOfflineMode.isChecked = true
            }
            activity.pendingPurchaseCheck = false
            Unit
        }

        13 -> {
            val callback = p1 as OnBackPressedCallback
            (target as SubscribeOfflineActivity).binding.ivClose.performClick()
            callback.isEnabled = true
            Unit
        }

        15 -> (target as () -> Any?).invoke()
        else -> {
            val type = p1 as AaContentRepository.AaItemType
            val controller = target as PanelController
            val keyboard = controller.inputService
            try {
                if (type != AaContentRepository.AaItemType.SHARE) {
                    keyboard.requestHideSelf(0)
                }
            } catch (ignored: Exception) {
            }
            when (type) {
                AaContentRepository.AaItemType.ALL_FONTS -> try {
                    o_2.L(controller.context, "keyboard", "click_\u5b57\u4f53")
                    val intent = Intent(controller.context, SelectFontActivity::class.java)
                    intent.putExtra("select_type", 1)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    ActivityUtils.startActivitySafely(controller.context, intent)
                } catch (ignored: Exception) {
                }

                AaContentRepository.AaItemType.THEME -> {
                    o_2.L(controller.context, "keyboard", "click_\u4e3b\u9898")
                    controller.sendAction("goto_theme_action")
                }

                AaContentRepository.AaItemType.QWERTY -> {
                    o_2.L(controller.context, "keyboard", "click_\u5b57\u6bcd\u987a\u5e8f")
                    val intent = Intent(controller.context, LetterOrderActivityInstance::class.java)
                    intent.putExtra("setting_type", "keyboard_type")
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    ActivityUtils.startActivitySafely(controller.context, intent)
                }

                AaContentRepository.AaItemType.LANGUAGE -> {
                    o_2.L(controller.context, "keyboard", "click_\u8bed\u8a00")
                    val intent = Intent(controller.context, SelectFontActivity::class.java)
                    intent.putExtra("select_type", 2)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    ActivityUtils.startActivitySafely(controller.context, intent)
                    KeyboardSwitcher.instance.updateKeyboardTheme(controller.context)
                }

                AaContentRepository.AaItemType.AUTO_CORRECT -> {
                    o_2.L(controller.context, "keyboard", "click_\u81ea\u52a8\u66f4\u6b63")
                    val intent = Intent(controller.context, AutoCorrectionActivityInstance::class.java)
                    intent.putExtra("setting_type", "keyboard_type")
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    ActivityUtils.startActivitySafely(controller.context, intent)
                }

                AaContentRepository.AaItemType.HEIGHT -> {
                    o_2.L(controller.context, "keyboard", "click_\u952e\u76d8\u9ad8\u5ea6")
                    val intent = Intent(controller.context, KeyboardHeightActivityInstance::class.java)
                    intent.putExtra("setting_type", "keyboard_type")
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    ActivityUtils.startActivitySafely(controller.context, intent)
                }

                AaContentRepository.AaItemType.SHARE -> {
                    o_2.L(controller.context, "keyboard", "click_\u5206\u4eab")
                    keyboard.commitText("Android Download \ud83d\udc49: https://download.example/app\n\niOS Download \ud83d\udc49: https://apps.apple.com/app/idAPP_ID")
                }

                AaContentRepository.AaItemType.FEEDBACK -> {
                    o_2.L(controller.context, "keyboard", "click_\u53cd\u9988")
                    controller.sendAction("show_feed_back_action")
                }

                else -> {
                }
            }
            null
        }
    }
}
