/*
 * Runs one of several UI actions chosen by itSecond, treating itFirst as the target object and p1
 * as the argument that kind expects. The cases cover updating an AI hub fragment's pro state,
 * opening the subscription screen from grammar checking, deferring a translation task, extracting
 * a palette from a bitmap and closing the subscription screen on back press. Each handled kind
 * returns Unit, and any other kind throws IllegalArgumentException.
 */
package app.flow

import app.callbacks.ActivityResultAction
import app.diacritics.UiColorCallback
import app.functions.Consumer
import android.graphics.Bitmap
import androidx.appcompat.widget.AppCompatImageView
import androidx.palette.graphics.Palette
import fonts.keyboard.fontboard.stylish.ai.AiHubFragment
import fonts.keyboard.fontboard.stylish.ai.DeferredTaskRunnable
import fonts.keyboard.fontboard.stylish.ai.GrammarCheckFragment
import fonts.keyboard.fontboard.stylish.ai.TranslationFragment
import fonts.keyboard.fontboard.stylish.common.utils.CollectionUtils
import fonts.keyboard.fontboard.stylish.iap.SubscribeActivity

/**
 * Every cast depends on itSecond matching the real types of itFirst and p1, and a wrong pairing
 * fails with ClassCastException.
 */
class UnaryCallback(
    val itFirst: Any?,
    val itSecond: Int,
) : Consumer {

    override fun invoke(p1: Any?): Any? {
        when (itSecond) {
            // Kinds 0-3 and the last one (kotlinx.serialization descriptor builders, Room's open-helper
            // set-up, kotlin.text match groups) served library copies that stay out of the build.
            4 -> {
                // The nullable cast lets a null result through to be ignored, while a non-Boolean
                // value still throws.
                val result = p1 as Boolean?
                if (result != null) {
                    val fragment = itFirst as AiHubFragment
                    if (CollectionUtils.isFragmentAlive(fragment)) {
                        fragment.updateProState(result)
                    }
                }
                return Unit
            }
            5 -> {
                val fragment = itFirst as GrammarCheckFragment
                kotlin.reflect.o_2.J(fragment.context, "ai_function", "freetimes")
                SubscribeActivity.IntentFactory.launch(
                    fragment.context,
                    null,
                    "ai",
                    "from_ai_in_app",
                    "freetimes",
                    "grammar"
                )
                return Unit
            }
            6 -> {
                val fragment = itFirst as TranslationFragment
                kotlin.reflect.o_2.J(fragment.context, "ai_function", "freetimes")
                // requireView throws if the fragment has no view; otherwise the task runs on the
                // UI thread about 500 ms later.
                fragment.requireView().postDelayed(
                    DeferredTaskRunnable(fragment, 1),
                    500
                )
                return Unit
            }
            7 -> {
                val bitmap = p1 as Bitmap
                val uiColorCallback = itFirst as UiColorCallback
                val colorCallback = ActivityResultAction(uiColorCallback, 10)
                // Restrict the extraction to the upper part of the bitmap
                val regionBuilder = Palette.Builder(bitmap)
                    .apply {
                        clearFilters()
                        // clearFilters lets every colour count, and the region keeps the top 83
                        // percent, truncated: a 1000-pixel-tall bitmap yields rows 0 to 829.
                        setRegion(0, 0, bitmap.width, (bitmap.height * 0.83f).toInt())
                    }
                // Generation runs asynchronously and hands the palette to the wrapper around
                // uiColorCallback.
                regionBuilder.generate(colorCallback)
                return Unit
            }
            8 -> {
                val backCallback = p1 as androidx.activity.OnBackPressedCallback
                val activity = itFirst as SubscribeActivity
                (activity.closeButton as AppCompatImageView).performClick()
                backCallback.isEnabled = true
                return Unit
            }
            else -> throw IllegalArgumentException("UnaryCallback kind $itSecond")
        }
    }
}
