package app.ads.loader

import ad.parser.NativeAdClickHandler
import android.view.View
import androidx.appcompat.widget.alpha.activity.FeedbackActivity
import androidx.core.widget.NestedScrollView
import billing.PlanConfig
import com.zaldadex.alpha.feedbacklib.data.enums.FeedbackActivityFinishType
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.datepicker.o_2
import com.inmobi.ads.InMobiNative
import com.inmobi.media.b2_2
import com.my.target.I0_2
import com.my.target.h0_2
import app.feedback2.PhotoAdapter
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.ai.AiEntranceView
import fonts.keyboard.fontboard.stylish.ai.BottomSheetDemoActivity
import fonts.keyboard.fontboard.stylish.ai.GrammarReviseActivity
import fonts.keyboard.fontboard.stylish.ai.LanguagePickerDialog
import fonts.keyboard.fontboard.stylish.ai.ToneListPanel
import fonts.keyboard.fontboard.stylish.ai.ToneShiftView
import fonts.keyboard.fontboard.stylish.ai.TranslationPickerView
import fonts.keyboard.fontboard.stylish.home.SetupKeyboardDialog
import fonts.keyboard.fontboard.stylish.iap.SubscribeActivity
import fonts.keyboard.fontboard.stylish.preview.ThemeKeyboardDialog
import popup.PopupDialog

/**
 * Shared click listener; [opcode] selects which action runs on [target].
 */
class ActionClickDispatcher(
    val target: Any?,
    val opcode: Int,
) : View.OnClickListener {

    /**
     * Every branch casts target to its expected type. The else branch treats any unknown opcode as
     * a function with no arguments.
     */
    override fun onClick(view: View) {
        when (opcode) {
            0 -> b2_2.a(target as b2_2, view)
            // A tap on the call-to-action view is reported with code 2, and a tap on any other
            // view with code 1.
            1 -> (target as NativeAdClickHandler).handleClick(view, if (view.id == R.id.nativeads_call_to_action) 2 else 1)
            2 -> ((target as com.my.target.z0).p as h0_2.b_2?)?.a(2)
            3 -> (target as I0_2).f.h(view, 1)
            4 -> {
                val picker = target as o_2
                // The confirm control is enabled before the toggle. n switches between 0 and 1,
                // and the views are then refreshed from the new mode.
                picker.A.isEnabled = picker.c().p0()
                picker.y.toggle()
                picker.n = if (picker.n == 1) 0 else 1
                picker.g(picker.y)
                picker.f()
            }
            5 -> (target as com.google.android.material.textfield.g_2).u()
            6 -> {
                val entranceView = target as AiEntranceView
                try {
                    // Exceptions from the entrance callback are swallowed so a failing handler
                    // cannot crash the click.
                    entranceView.onEntranceClick?.invoke()
                } catch (e: Exception) {
                }
                return
            }
            7 -> {
                val activity = (target as BottomSheetDemoActivity)
                val scrollView = activity.lazyScrollView.value as NestedScrollView
                // This scrolls by the difference from the current position, so the view ends at
                // x=0, y=90. For example, with scrollY 30 it moves 60.
                scrollView.u(0 - scrollView.scrollX, 90 - scrollView.scrollY, false)
            }
            8 -> {
                (target as BottomSheetBehavior<*>).state = 3
            }
            9 -> {
                val activity = target as GrammarReviseActivity
                kotlin.reflect.o_2.J(activity, "ai_function", "revise", "card")
                // State 4 is collapsed and 3 is expanded, so the card toggles the sheet.
                if (activity.bottomSheetBehavior().state == 4) activity.bottomSheetBehavior().state = 3 else activity.bottomSheetBehavior().state = 4
            }
            10 -> {
                val panel = target as ToneListPanel
                kotlin.reflect.o_2.J(panel.context, "ai_function", "tone", "list")
                panel.showToneList("")
            }
            11 -> ToneShiftView.onToneClick(target as ToneShiftView, view)
            12 -> {
                val container = target as LanguagePickerDialog
                // This swaps the pickers with an offset: the target index plus one becomes the
                // source index. The source index minus one becomes the target index, which is 0
                // when that result is -1. For example, source 3 and target 5 become source 6 and
                // target 2.
                val fromIndex = container.mNpvTargetLanguages.value + 1
                var toIndex = 0
                if (container.mNpvSourceLanguages.value - 1 != -1) {
                    toIndex = container.mNpvSourceLanguages.value - 1
                }
                container.mNpvSourceLanguages.value = fromIndex
                container.mNpvTargetLanguages.value = toIndex
            }
            13 -> TranslationPickerView.onPanelClick(target as TranslationPickerView, view)
            14 -> {
                val dialog = target as SetupKeyboardDialog
                // The current step is appended to the event name, giving for example "limit win
                // close2".
                dialog.trackEvent("limit win close" + dialog.step)
                dialog.dismissWindow()
            }
            15 -> {
                val activity = target as SubscribeActivity
                // Plan 2 is applied to the picker, the plan views, the field and the button
                // together, so they stay in sync.
                activity.selectPlan(2)
                activity.updatePlanViews(2)
                activity.selectedPlan = 2
                activity.updatePurchaseButton(2, PlanConfig.load(activity))
                if (activity.entrySource() != "from_custom") {
                    if (activity.entrySource() == "from_theme") {
                        activity.logSourceClick("week click")
                    }
                }
                kotlin.reflect.o_2.J(activity, "buy_iap", "iap", "week sku")
                activity.logSkuSelected("week sku")
                activity.trackSkuClick("week sku")
            }
            16 -> {
                val dialog = target as ThemeKeyboardDialog
                (dialog.buttonCallback as ThemeKeyboardDialog.ButtonCallback?)?.onButtonClick()
                dialog.closeDialog()
            }
            17 -> {
                (target as FeedbackActivity).finishWithType(false, FeedbackActivityFinishType.BACK_BUTTON)
            }
            18 -> (target as InMobiNative).reportAdClickAndOpenLandingPage()
            19 -> FeedbackActivity.showPhotoPickerDialog((target as PhotoAdapter).listener.activity, false, -1)
            20 -> (target as PopupDialog).dismiss()
            else -> {
                (target as () -> Unit).invoke()
            }
        }
    }
}
