package app.serial

import app.ui.actions.DeferredScrollTask
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import broadcast.LocalBroadcaster
import com.google.android.lib.core.log.file.b_2
import app.flow.UnaryCallback
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.ai.AIContentViewGroup
import fonts.keyboard.fontboard.stylish.ai.PickerFragment
import fonts.keyboard.fontboard.stylish.ai.TonePanel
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
import support.ClassSerialDescriptorBuilder
import support.DescriptorFactory
import support.ValueDescriptorBuilder

// One provider class shared by several lazily computed values; kind selects which one is produced.
class LazyInitializer(
    val source: Any,
    val kind: Int
) : ValueProvider<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val descriptor = source as BuiltDescriptor
                DescriptorFactory.combine(descriptor, descriptor.descriptors)
            }
            11 -> {
                WidgetRecordDaoImpl(source as Array<*>)
            }
            10 -> {
                val fragment: Fragment = source as PreviewDialogFragment
                if (fragment.activity != null && fragment.context != null) {
                    if (ActivityHelper.isActivityAlive(fragment.activity)) {
                        val themeKey = fragment.arguments?.getString("theme_data_key")
                        if (themeKey != "custom" && themeKey != "my theme") {
                            val intent = Intent(fragment.context, MainActivity::class.java)
                            intent.putExtra(SetupKeyboardActivity.EXTRA_FROM_PREVIEW, true)
                            ViewFinder.startActivitySafely(fragment.context, intent)
                        } else {
                            val intent = Intent("theme_preview_action")
                            intent.putExtra("theme_custom_main", true)
                            intent.putExtra(SetupKeyboardActivity.EXTRA_FROM_PREVIEW, true)
                            LocalBroadcaster.getInstance(fragment.requireActivity()).sendBroadcast(intent)
                        }
                        LocalBroadcaster.getInstance(fragment.requireContext())
                            .sendBroadcast(Intent("theme_modified_action"))
                        fragment.activity?.overridePendingTransition(
                            R.anim.slide_none,
                            R.anim.slide_none
                        )
                    } else {
                        val context = fragment.context
                        val intent = Intent(context, SetupKeyboardActivity::class.java)
                        intent.putExtra(SetupKeyboardActivity.EXTRA_SETUP_FLAG, false)
                        intent.putExtra(SetupKeyboardActivity.EXTRA_FROM_PREVIEW, true)
                        ViewFinder.startActivitySafely(context, intent)
                        ViewFinder.finishQuietly(fragment.activity)
                    }
                    Unit
                } else {
                    Unit
                }
            }
            9 -> {
                ActivityWidgetGuideBinding.inflate(
                    (source as WidgetGuideActivity).getLayoutInflater()
                )
            }
            8 -> {
                ActivitySetupKeyboardReminderLayoutBinding.inflate(
                    (source as SetupKeyboardReminderActivity).getLayoutInflater()
                )
            }
            7 -> {
                TranslationView.getSourceLanguageOrAuto(source as TranslationView)
            }
            6 -> {
                val view = (source as TonePanel).contentView()
                if (view != null) {
                    view.findViewById<View>(R.id.tv_tone_type_curr) as TextView?
                } else {
                    null
                }
            }
            5 -> {
                (source as PickerFragment).requireView()
                    .findViewById<View>(R.id.fl_picker_content) as FrameLayout
            }
            4 -> {
                val value = (source as AIContentViewGroup).textProvider
                value?.invoke()
            }
            3 -> {
                (source as androidx.room.a_2.a_3).n(":memory:")
            }
            2 -> {
                val annotations = (source as ClassSerialDescriptorBuilder).annotations
                var list: ArrayList<SerialDescriptor>? = null
                if (annotations != null) {
                    list = ArrayList(0)
                }
                DescriptorFactory.toArray(list)
            }
            1 -> {
                AppContainer
                    .build(
                        "kotlin.Unit",
                        CompositeKind.OBJECT,
                        arrayOf<SerialDescriptor>(),
                        UnaryCallback(
                            source as ValueDescriptorBuilder,
                            2
                        )
                    )
            }
            else -> {
                val controller = source as InputPanelController
                b_2.f("click emoji", "input.log")
                o_2.L(controller.context, "keyboard", "click_emoji")
                controller.mode = 2
                controller.setLetterPanelVisible(false)
                controller.setToolPanelVisible(false)
                controller.setEmojiPanelVisible(true)
                controller.refreshLayout()
                controller.refreshKeys()
                controller.fullContainer.post(DeferredScrollTask(controller, 5))
                null
            }
        }
    }
}
