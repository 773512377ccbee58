/*
 * Produces one lazily computed value per instance by switching on kind and casting source to the
 * type that kind expects, so a mismatched pairing fails with ClassCastException when invoke runs.
 * Kinds 4 to 9 read or inflate UI pieces: an AI input callback result, a picker container, a tone
 * label, the translation source language, and two activity view bindings. Kind 10 runs the preview
 * dialog's navigation side effect and yields Unit. Any other kind switches an input panel
 * controller to emoji mode and yields null.
 */
package app.serial

import app.ui.actions.DeferredScrollTask
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcaster
import com.google.android.lib.core.log.file.FileLog
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.ai.AIContentViewGroup
import fonts.keyboard.fontboard.stylish.ai.AiPickerDialogFragment as PickerFragment
import fonts.keyboard.fontboard.stylish.ai.ToneShiftFragment as TonePanel
import fonts.keyboard.fontboard.stylish.ai.Language
import fonts.keyboard.fontboard.stylish.ai.TranslationView
import fonts.keyboard.fontboard.stylish.common.utils.ActivityHelper
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder
import fonts.keyboard.fontboard.stylish.databinding.ActivitySetupKeyboardReminderLayoutBinding
import fonts.keyboard.fontboard.stylish.databinding.ActivityWidgetGuideBinding
import fonts.keyboard.fontboard.stylish.home.MainActivity
import fonts.keyboard.fontboard.stylish.home.SetupKeyboardActivity
import fonts.keyboard.fontboard.stylish.home.SetupKeyboardReminderActivity
import fonts.keyboard.fontboard.stylish.home.setting.WidgetGuideActivity
import fonts.keyboard.fontboard.stylish.preview.PreviewDialogFragment
import functions.ValueProvider
import kotlin.reflect.o_2
import app.diacritics.PanelController as InputPanelController

// One provider class shared by several lazily computed values; kind selects which one is produced.
class LazyInitializer(
    val source: Any,
    val kind: Int
) : ValueProvider {
    /**
     * Nothing is cached here; each call re-runs the branch for kind and repeats its side effects.
     */
    override fun invoke(): Any? {
        return when (kind) {
            // Kinds 0-3 and 11 (kotlinx.serialization descriptor builders, Room's open helper and generated DAO) served SDK copies that stay out.
            10 -> {
                val fragment: Fragment = source as PreviewDialogFragment
                // When the fragment has lost its activity or context, nothing happens and Unit is
                // returned.
                if (fragment.activity != null && fragment.context != null) {
                    // A live host activity leads to the main-screen path; otherwise the setup
                    // screen is started and the host is finished.
                    if (ActivityHelper.isActivityAlive(fragment.activity)) {
                        val themeKey = fragment.arguments?.getString("theme_data_key")
                        // The two custom theme keys are sent as a local broadcast instead of
                        // starting MainActivity; a missing key is null, which differs from both,
                        // so it takes the MainActivity path.
                        if (themeKey != "custom" && themeKey != "my theme") {
                            val intent = Intent(fragment.context, MainActivity::class.java)
                            intent.putExtra(SetupKeyboardActivity.KEY_LAUNCH_MAIN, true)
                            ViewFinder.startActivitySafely(fragment.context, intent)
                        } else {
                            val intent = Intent("theme_preview_action")
                            intent.putExtra("theme_custom_main", true)
                            intent.putExtra(SetupKeyboardActivity.KEY_LAUNCH_MAIN, true)
                            LocalBroadcaster.getInstance(fragment.requireActivity()).sendBroadcast(intent)
                        }
                        // Sent on both theme-key paths, after the launch or the broadcast.
                        LocalBroadcaster.getInstance(fragment.requireContext())
                            .sendBroadcast(Intent("theme_modified_action"))
                        // Passing slide_none for both enter and exit replaces the default
                        // transition animation.
                        fragment.activity?.overridePendingTransition(
                            R.anim.slide_none,
                            R.anim.slide_none
                        )
                    } else {
                        val context = fragment.context
                        val intent = Intent(context, SetupKeyboardActivity::class.java)
                        intent.putExtra(SetupKeyboardActivity.KEY_FLAG, false)
                        intent.putExtra(SetupKeyboardActivity.KEY_LAUNCH_MAIN, true)
                        ViewFinder.startActivitySafely(context, intent)
                        ViewFinder.finishQuietly(fragment.activity)
                    }
                    Unit
                } else {
                    Unit
                }
            }
            9 -> {
                // Inflated with the activity's own inflater and no parent, so the caller must
                // attach the binding's root.
                ActivityWidgetGuideBinding.inflate(
                    (source as WidgetGuideActivity).getLayoutInflater()
                )
            }
            8 -> {
                ActivitySetupKeyboardReminderLayoutBinding.inflate(
                    (source as SetupKeyboardReminderActivity).getLayoutInflater()
                )
            }
            // A null source language falls back to Language("auto").
            7 -> {
                (source as TranslationView).mAiViewModel.sourceLang.value ?: Language("auto")
            }
            6 -> {
                // The view is null before the fragment creates it or after it is destroyed; then
                // no lookup is attempted.
                val view = (source as TonePanel).view
                if (view != null) {
                    // The cast to TextView? yields null when the id is absent, but throws if the
                    // id belongs to another view type.
                    view.findViewById<View>(R.id.tv_tone_type_curr) as TextView?
                } else {
                    null
                }
            }
            // Unlike kind 6, requireView throws when the view does not exist yet.
            5 -> {
                (source as PickerFragment).requireView()
                    .findViewById<View>(R.id.fl_picker_content) as FrameLayout
            }
            4 -> {
                // inputText is a nullable function; its result is returned, or null when it is
                // unset.
                val value = (source as AIContentViewGroup).inputText
                value?.invoke()
            }
            else -> {
                // Every kind not matched above lands here, so source must be this controller.
                val controller = source as InputPanelController
                // The click is logged to input.log and reported before any panel changes.
                FileLog.f("click emoji", "input.log")
                o_2.L(controller.context, "keyboard", "click_emoji")
                controller.mode = 2
                // Only the emoji panel is left visible; the letter and tool panels are hidden
                // before the layout and keys are refreshed.
                controller.setLetterPanelVisible(false)
                controller.setToolPanelVisible(false)
                controller.setEmojiPanelVisible(true)
                controller.refreshLayout()
                controller.refreshKeys()
                // Posted rather than run directly, so DeferredScrollTask runs later on the UI
                // thread, after invoke has returned.
                controller.fullContainer.post(DeferredScrollTask(controller, 5))
                null
            }
        }
    }
}
