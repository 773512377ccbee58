package app.flow

import app.callbacks.CallbackTask
import app.descriptors.ListHolder
import app.descriptors.StringSerializer
import app.diacritics.UiColorCallback
import app.functions.Consumer
import app.functions.ValueProvider
import app.imaging.AsyncExtractTask
import app.imaging.ColorExtractor.RegionBuilder
import app.ranges.Ranges
import app.serial.AppContainer
import app.serial.ClassSerialDescriptorBuilder
import app.serial.SerialDescriptor
import app.serial.SerialElementTable
import app.serial.SerialKinds
import app.storage.Database
import android.graphics.Bitmap
import android.os.AsyncTask
import androidx.appcompat.widget.AppCompatImageView
import androidx.room.n_2
import fonts.keyboard.fontboard.stylish.ai.AiChatFragment
import fonts.keyboard.fontboard.stylish.ai.AiHubFragment
import fonts.keyboard.fontboard.stylish.ai.TranslationFragment
import fonts.keyboard.fontboard.stylish.ai.TranslationRunnable
import fonts.keyboard.fontboard.stylish.common.utils.CollectionUtils
import fonts.keyboard.fontboard.stylish.iap.SubscribeActivity

class UnaryCallback(
    val itFirst: Any?,
    val itSecond: Int,
) : Consumer {

    override fun invoke(p1: Any?): Any? {
        when (itSecond) {
            0 -> {
                val builder = p1 as ClassSerialDescriptorBuilder
                builder.addElement("type", StringSerializer.descriptor)
                val sealedClassSerializer = itFirst as SealedClassSerializer<*>
                builder.addElement(
                    "value",
                    AppContainer.buildDescriptor(
                        "kotlinx.serialization.Sealed<${sealedClassSerializer.baseClass.simpleName}>",
                        SerialKinds.ContextualKind,
                        emptyArray<SerialDescriptor>(),
                        KindedCallback(sealedClassSerializer, 1)
                    )
                )
                builder.annotations = sealedClassSerializer.annotations
                return Unit
            }
            1 -> {
                val table = itFirst as SerialElementTable
                return "${table.names[p1 as Int]}: ${table.descriptors[p1].serialName}"
            }
            2 -> {
                val descriptorBuilder = p1 as ClassSerialDescriptorBuilder
                val constraintName = (itFirst as ListHolder).annotations
                descriptorBuilder.annotations = constraintName
                return Unit
            }
            3 -> {
                val openHelperProvider = itFirst as n_2
                openHelperProvider.g = p1 as Database
                return Unit
            }
            4 -> {
                val result = p1 as Boolean?
                if (result != null) {
                    val fragment = itFirst as fonts.keyboard.fontboard.stylish.ai.AiHubFragment
                    if (fonts.keyboard.fontboard.stylish.common.utils.CollectionUtils.isActive(fragment)) {
                        fragment.applyResult(result)
                    }
                }
                return Unit
            }
            5 -> {
                val fragment = itFirst as fonts.keyboard.fontboard.stylish.ai.AiChatFragment
                kotlin.reflect.o_2.J(fragment.context, "ai_function", "freetimes")
                fonts.keyboard.fontboard.stylish.iap.SubscribeActivity.Launcher.start(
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
                val fragment = itFirst as fonts.keyboard.fontboard.stylish.ai.TranslationFragment
                kotlin.reflect.o_2.J(fragment.context, "ai_function", "freetimes")
                fragment.targetView.value.postDelayed(
                    fonts.keyboard.fontboard.stylish.ai.TranslationRunnable(fragment, 1),
                    500
                )
                return Unit
            }
            7 -> {
                val bitmap = p1 as Bitmap
                val uiColorCallback = itFirst as UiColorCallback
                val colorCallback = KindedCallback(uiColorCallback, 10)
                // Restrict the extraction to the upper part of the bitmap
                val regionBuilder = RegionBuilder(bitmap)
                    .apply {
                        filters.clear()
                        setRegion(0, bitmap.width, (bitmap.height * 0.83f).toInt())
                    }
                AsyncExtractTask(regionBuilder, CallbackTask(colorCallback, 23))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, regionBuilder.bitmap)
                return Unit
            }
            8 -> {
                val backCallback = p1 as androidx.activity.OnBackPressedCallback
                val activity = itFirst as SubscribeActivity
                (activity.closeButton as AppCompatImageView).performClick()
                backCallback.isEnabled = true
                return Unit
            }
            else -> {
                val intIndex = p1 as Int
                val matchResult = (itFirst as kotlin.text.k_2.a).`this$0`
                val matcher = matchResult.a
                val range = Ranges.until(matcher.start(intIndex), matcher.end(intIndex))
                return if (range.start >= 0) {
                    kotlin.text.i_2(matchResult.a.group(intIndex), range)
                } else {
                    null
                }
            }
        }
    }
}
