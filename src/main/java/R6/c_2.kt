package R6

import android.app.Activity
import android.content.Intent
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.room.InvalidationTracker
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.ai.ToneShiftFragment
import fonts.keyboard.fontboard.stylish.ai.ToneShiftView
import fonts.keyboard.fontboard.stylish.ai.ToneTypeAdapter
import fonts.keyboard.fontboard.stylish.ai.TranslationView
import fonts.keyboard.fontboard.stylish.databinding.ActivityOfflineModeBinding
import fonts.keyboard.fontboard.stylish.home.setting.KeyboardHeightOrderBase
import fonts.keyboard.fontboard.stylish.home.setting.OfflineModeActivity
import fonts.keyboard.fontboard.stylish.preview.PreviewDialogFragment
import java.lang.reflect.Type
import java.util.concurrent.Callable

// Shared no-argument thunk: [kind] selects which deferred value is computed for [target].
class c_2(val target: Any?, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // Kinds 0, 3 and 4 (kotlinx.serialization descriptor, Room and framework SQLite open-helper copies) served SDK copies that stay out.
        1 -> {
            target as InvalidationTracker
            Unit
        }

        2 -> (target as Callable<*>).call()
        // Kinds 5, 6, 7 and 12 named view providers and panel classes that exist nowhere, and no
        // caller builds them.
        8 -> (target as ToneTypeAdapter.ToneViewHolder).itemView
            .findViewById<ImageView>(R.id.iv_tone_type_icon)

        9 -> (target as ToneShiftFragment).viewOverlay
            ?.findViewById<ImageView>(R.id.iv_selected_tone_icon)

        10 -> ToneShiftView.initLazyValue(target as ToneShiftView)
        11 -> TranslationView.initLazyValue(target as TranslationView)
        13 -> (target as KeyboardHeightOrderBase)
            .findViewById<FrameLayout>(R.id.keyboard_height_keyboard_bg)

        14 -> ActivityOfflineModeBinding.inflate((target as OfflineModeActivity).layoutInflater)
        15 -> {
            val fragment = target as PreviewDialogFragment
            if (fragment.view != null && fragment.activity is Activity) {
                val themeType = fragment.pageStatus
                if (themeType == 3 || themeType == 4) {
                    val themeData = fragment.arguments?.getString("theme_data_key")
                    if (themeData == "custom") {
                        val intent = Intent("theme_preview_action")
                        intent.putExtra("theme_custom_main", true)
                        LocalBroadcastManager.getInstance(fragment.requireActivity()).sendBroadcast(intent)
                    }
                }
            }
            Unit
        }

        else -> target as Type
    }
}
