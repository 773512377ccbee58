/*
 * Deferred action chosen by the callback code: 0 blurs the ImageView in arg2 with radius arg1.
 */
package fonts.keyboard.fontboard.stylish.common.utils

import android.os.Handler
import android.widget.ImageView
import java.io.Serializable
import kotlin.jvm.internal.Ref

class DeferredAction(val arg1: Serializable?, val arg2: Any?, val arg3: Any?, val callback: Int) : () -> Unit {
    override fun invoke() {
        when (callback) {
            0 -> with(BackgroundUtils) {
                (arg1 as Int?).applyBlurBackground(arg2 as ImageView?, null)
            }
            else -> {
                // For any other code, arg1 is a flag. While it is false, arg2's pending messages
                // are cleared and the SplashStartupTask (a ValueProvider) in arg3 runs.
                if (!(arg1 as Ref.BooleanRef).element) {
                    (arg2 as Handler).removeCallbacksAndMessages(null)
                    @Suppress("UNCHECKED_CAST") (arg3 as () -> Any?).invoke()
                }
            }
        }
    }
}
