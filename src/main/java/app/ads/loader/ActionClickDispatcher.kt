/*
 * Routes one shared View.OnClickListener to one of many screen actions: the constructor's opcode
 * picks a branch in onClick, and target is cast to the type that branch expects. The same class
 * serves AI panels, bottom sheets, the subscription screen and feedback screens. Each instance
 * must therefore be built with a target whose type matches its opcode, or the cast throws
 * ClassCastException on click. Any opcode without its own branch runs target as a no-argument
 * function.
 */
package app.ads.loader

import android.view.View
import app.ads2.AdConfig
import app.feedback.dialog.FeedbackBottomSheet
import androidx.appcompat.widget.alpha.activity.FeedbackActivity
import androidx.core.widget.NestedScrollView
import com.zaldadex.alpha.feedbacklib.data.enums.FeedbackActivityFinishType
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.feedback2.PhotoAdapter
import fonts.keyboard.fontboard.stylish.ai.AiEntranceView
import fonts.keyboard.fontboard.stylish.ai.BottomSheetDemoActivity
import fonts.keyboard.fontboard.stylish.ai.GrammarReviseActivity
import fonts.keyboard.fontboard.stylish.ai.ToneShiftFragment
import fonts.keyboard.fontboard.stylish.ai.TranslationPickerFragment
import fonts.keyboard.fontboard.stylish.ai.TranslationPickerView
import fonts.keyboard.fontboard.stylish.ai.ToneShiftView
import fonts.keyboard.fontboard.stylish.home.SetupKeyboardDialog
import fonts.keyboard.fontboard.stylish.iap.SubscribeActivity
import fonts.keyboard.fontboard.stylish.preview.ThemeKeyboardDialog

/**
 * Shared click listener; [opcode] selects which action runs on [target].
 */
class ActionClickDispatcher(
    val target: Any?,
    val opcode: Int,
) : View.OnClickListener {

    /**
     * Nothing is kept between clicks. Each call reads only the opcode and target fixed at
     * construction, and only branches 11 and 13 pass the clicked view on.
     */
    override fun onClick(view: View) {
        when (opcode) {
            // Kinds 0-5 (InMobi, ad/parser and MyTarget click handlers, material's date picker mode
            // toggle and text-field end icon) served SDK and library copies that stay out.
            6 -> {
                val entranceView = target as AiEntranceView
                try {
                    // A null onAiEnter callback does nothing, and any Exception it throws is
                    // swallowed so the click cannot crash the screen.
                    entranceView.onAiEnter?.invoke()
                } catch (e: Exception) {
                }
                return
            }
            7 -> {
                val activity = (target as BottomSheetDemoActivity)
                val scrollView = activity.findViewById<NestedScrollView>(fonts.keyboard.fontboard.stylish.R.id.nsv_revise_content)
                // smoothScrollBy takes deltas, so subtracting the current offsets scrolls to x 0,
                // y 90 pixels. From scrollY 300 the call is smoothScrollBy(0, -210).
                scrollView.smoothScrollBy(0 - scrollView.scrollX, 90 - scrollView.scrollY)
            }
            // State 3 is BottomSheetBehavior.STATE_EXPANDED, so this branch only ever expands the
            // sheet, whatever its current state.
            8 -> {
                (target as BottomSheetBehavior<*>).state = 3
            }
            9 -> {
                val activity = target as GrammarReviseActivity
                kotlin.reflect.o_2.J(activity, "ai_function", "revise", "card")
                // Toggles between STATE_COLLAPSED (4) and STATE_EXPANDED (3). Any state other than
                // collapsed, such as expanded or hidden, goes to collapsed.
                if (activity.bottomSheetBehavior.state == 4) activity.bottomSheetBehavior.state = 3 else activity.bottomSheetBehavior.state = 4
            }
            10 -> {
                val panel = target as ToneShiftFragment
                kotlin.reflect.o_2.J(panel.context, "ai_function", "tone", "list")
                // The tone sheet is opened with an empty string argument after the event is logged
                // with the fragment's context.
                panel.showToneSheet("")
            }
            11 -> ToneShiftView.onToneClick(target as ToneShiftView, view)
            12 -> {
                val container = target as TranslationPickerFragment
                // The two pickers swap with a one-step offset: source gets target plus one and
                // target gets source minus one, with source 0 mapping to 0. From source 4, target
                // 2 the result is source 3, target 3. From source 0, target 2 it is source 3,
                // target 0.
                val fromIndex = container.targetLanguagePicker.value + 1
                var toIndex = 0
                if (container.sourceLanguagePicker.value - 1 != -1) {
                    toIndex = container.sourceLanguagePicker.value - 1
                }
                container.sourceLanguagePicker.value = fromIndex
                container.targetLanguagePicker.value = toIndex
            }
            13 -> TranslationPickerView.onPanelClick(target as TranslationPickerView, view)
            14 -> {
                val dialog = target as SetupKeyboardDialog
                dialog.trackEvent("limit win close" + dialog.step)
                dialog.dismissSafely()
            }
            15 -> {
                val activity = target as SubscribeActivity
                // Plan 2 is applied to the selection, the buy text, the field and the trial hint
                // together, so they stay in sync.
                activity.selectPayWay(2)
                activity.updatePayWayUi(2)
                activity.payWay = 2
                // The trial hint also takes the pay-audit flag that AdConfig reports for this
                // activity.
                activity.updateTrialHint(2, AdConfig.isPayAuditMode(activity))
                // logUnlock runs only when from equals "from_theme". The three "week sku" logging
                // calls below run for every source.
                if (activity.from != "from_custom") {
                    if (activity.from == "from_theme") {
                        activity.logUnlock("week click")
                    }
                }
                kotlin.reflect.o_2.J(activity, "buy_iap", "iap", "week sku")
                activity.logBuyIapEntrance("week sku")
                activity.logBuyIapAiFunction("week sku")
            }
            16 -> {
                val dialog = target as ThemeKeyboardDialog
                (dialog.callback as ThemeKeyboardDialog.OnCloseListener?)?.onClose()
                dialog.dismissSafely()
            }
            17 -> {
                (target as FeedbackActivity).finishWithType(false, FeedbackActivityFinishType.BACK_BUTTON)
            }
            // Kind 18 (InMobi's native ad click) served the ad SDK, which stays out.
            19 -> FeedbackActivity.showPhotoPickerDialog((target as PhotoAdapter).listener.activity, false, -1)
            // Opcode 20 only dismisses the feedback sheet, with no logging.
            20 -> (target as FeedbackBottomSheet).dismiss()
            else -> {
                (target as () -> Unit).invoke()
            }
        }
    }
}
