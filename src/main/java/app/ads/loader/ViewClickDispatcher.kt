/*
 * A second shared View.OnClickListener that maps an opcode to one action on a typed target. Its
 * actions are back navigation on AI screens, bottom-sheet toggling, confirming a language pair,
 * closing dialogs, choosing the yearly plan and opening the custom-theme editor. The target is
 * cast to the branch's type on each click, so a mismatched pair throws ClassCastException. Any
 * opcode without a branch treats target as a FeedbackBottomSheet and dismisses it.
 */
package app.ads.loader

import android.app.Activity
import android.content.Intent
import android.view.View
import app.ads2.AdConfig
import app.feedback.dialog.FeedbackBottomSheet
import com.google.android.material.bottomsheet.BottomSheetBehavior
import db.EntityDbHelper
import fonts.keyboard.fontboard.stylish.ai.BottomSheetDemoActivity
import fonts.keyboard.fontboard.stylish.ai.GrammarReviseActivity
import fonts.keyboard.fontboard.stylish.ai.Language
import fonts.keyboard.fontboard.stylish.ai.TranslationPickerFragment
import fonts.keyboard.fontboard.stylish.ai.TranslationPickerView
import fonts.keyboard.fontboard.stylish.diytheme.CustomActivity
import fonts.keyboard.fontboard.stylish.home.dialog.NewThemesUpdateDialog
import fonts.keyboard.fontboard.stylish.home.setting.OfflineModeActivity
import fonts.keyboard.fontboard.stylish.iap.SubscribeActivity
import fonts.keyboard.fontboard.stylish.mytheme.MyThemeActivity
import fonts.keyboard.fontboard.stylish.preview.CenterCardAdActivity
import java.io.Serializable
import kotlin.reflect.o_2

/**
 * Shared click listener; [opcode] selects which action runs on [target].
 */
class ViewClickDispatcher(
    val target: Any?,
    val opcode: Int,
) : View.OnClickListener {

    /**
     * Only branches 13 and 14 pass the clicked view on; the others use just the target.
     */
    override fun onClick(view: View) {
        when (opcode) {
            // Kinds 0-8 (InMobi, ad/parser and MyTarget click handlers, material's clear-text and
            // password-toggle end icons) served SDK and library copies that stay out.
            9 -> {
                (target as BottomSheetDemoActivity).onBackPressedDispatcher.onBackPressed()
            }
            10 -> {
                val behavior = target as BottomSheetBehavior<*>
                // Flips between STATE_COLLAPSED (4) and STATE_EXPANDED (3). Any state other than
                // collapsed is sent to collapsed.
                if (behavior.state == 4) behavior.state = 3 else behavior.state = 4
            }
            11 -> {
                val activity = target as GrammarReviseActivity
                // The event is logged before the back press is dispatched.
                o_2.J(activity, "ai_function", "revise", "back")
                activity.onBackPressedDispatcher.onBackPressed()
            }
            12 -> {
                val container = target as TranslationPickerFragment
                // Each picker's current value is used directly as an index into its language list,
                // so a value outside the list throws IndexOutOfBoundsException. Both languages are
                // built before the picker is dismissed.
                val sourceLanguage = container.sourceLanguages[container.sourceLanguagePicker.value]
                val sourceLang = Language(sourceLanguage)
                val targetLang = Language(container.targetLanguages[container.targetLanguagePicker.value])
                // With no languageState callback set, the chosen pair is dropped, but the picker
                // still closes.
                container.languageState?.invoke(sourceLang, targetLang)
                container.dismissSafely()
            }
            13 -> TranslationPickerView.onPickerClick(target as TranslationPickerView, view)
            14 -> {
                val dialog = target as NewThemesUpdateDialog
                // The dialog's listener, if any, receives the clicked view before the dialog
                // closes.
                dialog.listener?.onClick(view)
                dialog.dismissSafely()
            }
            15 -> {
                val activity = target as OfflineModeActivity
                // Each of the three event arguments is decoded at run time by
                // EntityDbHelper.decode from a string and a key. The event is logged before the
                // activity finishes.
                o_2.J(activity, EntityDbHelper.decode("EWUcdFFuZw==", "OcmQNQ2w"), EntityDbHelper.decode("V2YobD5uZQ==", "pJ3F0K6E"), EntityDbHelper.decode("LWEnaw==", "vJODPZ7t"))
                activity.finish()
            }
            16 -> {
                val activity = target as SubscribeActivity
                // Plan 1 is written to the selection, the buy text, the field and the trial hint
                // together, so all four stay consistent.
                activity.selectPayWay(1)
                activity.updatePayWayUi(1)
                activity.payWay = 1
                activity.updateTrialHint(1, AdConfig.isPayAuditMode(activity))
                // logUnlock fires only for the "from_theme" source. The three "year sku" logs run
                // for every source.
                if (activity.from != "from_custom") {
                    if (activity.from == "from_theme") {
                        activity.logUnlock("year click")
                    }
                }
                o_2.J(activity, "buy_iap", "iap", "year sku")
                activity.logBuyIapEntrance("year sku")
                activity.logBuyIapAiFunction("year sku")
            }
            17 -> {
                val activity = target as MyThemeActivity
                activity.startActivity(Intent(activity, CustomActivity::class.java).apply {
                    // The explicit cast selects the Serializable overload of putExtra, so the null
                    // value is not ambiguous among the overloads.
                    putExtra("edit_custom_theme", null as Serializable?)
                    putExtra("source", "theme")
                })
            }
            18 -> {
                val activity = target as CenterCardAdActivity
                // RESULT_OK is set before finish so the launching screen receives it.
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
            // Kind 19 (InMobi's native ad click) served the ad SDK, which stays out.
            else -> (target as FeedbackBottomSheet).dismiss()
        }
    }
}
