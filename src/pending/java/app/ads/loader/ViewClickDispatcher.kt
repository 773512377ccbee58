package app.ads.loader

import ad.parser.NativeAdLayout
import android.app.Activity
import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.View
import billing.PlanConfig
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Y7
import com.inmobi.media.z6_2
import com.my.target.b0_2
import com.my.target.h0_2
import db.EntityDbHelper
import fonts.keyboard.fontboard.stylish.ai.BottomSheetDemoActivity
import fonts.keyboard.fontboard.stylish.ai.GrammarReviseActivity
import fonts.keyboard.fontboard.stylish.ai.Language
import fonts.keyboard.fontboard.stylish.ai.LanguagePickerDialog
import fonts.keyboard.fontboard.stylish.ai.TranslationPickerView
import fonts.keyboard.fontboard.stylish.diytheme.CustomActivity
import fonts.keyboard.fontboard.stylish.home.dialog.NewThemesUpdateDialog
import fonts.keyboard.fontboard.stylish.home.setting.OfflineModeActivity
import fonts.keyboard.fontboard.stylish.iap.SubscribeActivity
import fonts.keyboard.fontboard.stylish.mytheme.MyThemeActivity
import fonts.keyboard.fontboard.stylish.preview.CenterCardAdActivity
import java.io.Serializable
import kotlin.reflect.o_2
import link.LinkOpener
import popup.PopupDialog

/**
 * Shared click listener; [opcode] selects which action runs on [target].
 */
class ViewClickDispatcher(
    val target: Any?,
    val opcode: Int,
) : View.OnClickListener {

    /**
     * Every branch casts target to the type its opcode expects. A target of another type throws
     * ClassCastException at click time, not when the listener is built.
     */
    override fun onClick(view: View) {
        when (opcode) {
            0 -> Y7.a(target as Y7, view)
            1 -> z6_2.a(target as z6_2, view)
            2 -> (target as NativeAdLayout).clickHandler.handleClick(view, 1)
            3 -> {
                val ad = target as com.my.target.g_2
                val context = view.context
                val clickHandler = ad.b
                if (clickHandler == null) {
                    val url = ad.d
                    if (url != null) {
                        // With no click handler, the ad's URL is opened directly. If both the
                        // handler and the URL are null, the click does nothing.
                        LinkOpener.open(url, null, null, null, context)
                    }
                } else if (!clickHandler.d()) {
                    clickHandler.b(context)
                }
            }
            4 -> ((target as com.my.target.y_2).s as h0_2.b_2?)?.c()
            5 -> (target as b0_2).A?.c()
            6 -> ((target as com.my.target.z0).p as h0_2.b_2?)?.a(1)
            7 -> {
                val delegate = target as com.google.android.material.textfield.c_2
                val editText = delegate.i
                if (editText != null) {
                    // Clearing the text uses the safe-call operator because the EditText may hold
                    // no editable text. q() still runs afterwards so dependent state is refreshed.
                    editText.text?.clear()
                    delegate.q()
                }
            }
            8 -> {
                val delegate = target as com.google.android.material.textfield.p_2
                val editText = delegate.f
                if (editText != null) {
                    // The caret position is read before the transformation method is swapped,
                    // because replacing the method can reset the selection.
                    val selection = editText.selectionEnd
                    val currentMethod = delegate.f?.transformationMethod
                    // This toggles between masked and plain text: a password transformation is
                    // removed, and any other method, or none, becomes a password mask.
                    if (currentMethod is PasswordTransformationMethod) {
                        editText.transformationMethod = null
                    } else {
                        editText.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    // selectionEnd is -1 when there is no selection, and setSelection(-1) would
                    // throw, so negative values are skipped.
                    if (selection >= 0) editText.setSelection(selection)
                    delegate.q()
                }
            }
            9 -> {
                (target as BottomSheetDemoActivity).onBackPressedDispatcher.onBackPressed()
            }
            10 -> {
                val behavior = target as BottomSheetBehavior<*>
                // State 4 is collapsed and 3 is expanded in BottomSheetBehavior, so each click
                // flips between the two. Any other state, such as hidden, goes to collapsed.
                if (behavior.state == 4) behavior.state = 3 else behavior.state = 4
            }
            11 -> {
                val activity = target as GrammarReviseActivity
                // The analytics event is logged before the back press, while the activity is still
                // active.
                o_2.J(activity, "ai_function", "revise", "back")
                activity.onBackPressedDispatcher.onBackPressed()
            }
            12 -> {
                val container = target as LanguagePickerDialog
                // Each picker's current value is used as an index into its language list. An
                // out-of-range value throws IndexOutOfBoundsException.
                val sourceLanguage = container.mSourceLanguages[container.mNpvSourceLanguages.value]
                val sourceLang = Language(sourceLanguage)
                val targetLang = Language(container.mTargetLanguages[container.mNpvTargetLanguages.value])
                // The callback may be null, in which case the choice is dropped but the picker is
                // still dismissed.
                container.onLanguagesSelected?.invoke(sourceLang, targetLang)
                container.dismissPicker()
            }
            13 -> TranslationPickerView.onPickerClick(target as TranslationPickerView, view)
            14 -> {
                val dialog = target as NewThemesUpdateDialog
                // The listener runs before the dialog is dismissed, so it can still read the
                // dialog's state.
                dialog.listener?.onClick(view)
                dialog.dismissDialog()
            }
            15 -> {
                val activity = target as OfflineModeActivity
                o_2.J(activity, EntityDbHelper.decode("EWUcdFFuZw==", "OcmQNQ2w"), EntityDbHelper.decode("V2YobD5uZQ==", "pJ3F0K6E"), EntityDbHelper.decode("LWEnaw==", "vJODPZ7t"))
                activity.finish()
            }
            16 -> {
                val activity = target as SubscribeActivity
                // Plan 1 is written to the picker, the plan views, the field and the purchase
                // button together, so all four stay consistent.
                activity.selectPlan(1)
                activity.updatePlanViews(1)
                activity.selectedPlan = 1
                activity.updatePurchaseButton(1, PlanConfig.load(activity))
                // The source click is logged only when the entry source is "from_theme". The outer
                // "from_custom" check excludes nothing beyond that.
                if (activity.entrySource() != "from_custom") {
                    if (activity.entrySource() == "from_theme") {
                        activity.logSourceClick("year click")
                    }
                }
                o_2.J(activity, "buy_iap", "iap", "year sku")
                activity.logSkuSelected("year sku")
                activity.trackSkuClick("year sku")
            }
            17 -> {
                val activity = target as MyThemeActivity
                activity.startActivity(Intent(activity, CustomActivity::class.java).apply {
                    // A null edit_custom_theme extra starts CustomActivity with a new theme rather
                    // than editing an existing one.
                    putExtra("edit_custom_theme", null as Serializable?)
                    putExtra("source", "theme")
                })
            }
            18 -> {
                val activity = target as CenterCardAdActivity
                // RESULT_OK is set before finish() so the calling activity receives it.
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
            19 -> (target as InMobiNative).reportAdClickAndOpenLandingPage()
            else -> (target as PopupDialog).dismiss()
        }
    }
}
