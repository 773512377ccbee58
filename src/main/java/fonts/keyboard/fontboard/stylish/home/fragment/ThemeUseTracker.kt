/*
 * Sizes and builds the small keyboard previews shown two per row. getKeyboardWidth derives a
 * preview width from the default keyboard width minus padding and gaps. buildKeyboard and
 * getKeyboardHeight both start from that width and apply the fixed 0.69512194 ratio, so changing
 * the padding in getKeyboardWidth changes every result here.
 */
package fonts.keyboard.fontboard.stylish.home.fragment

import android.content.Context
import android.view.ContextThemeWrapper
import app.util2.EntityDbHelper
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.utils.CollectionUtils
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.KeyboardLayout
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.KeyboardLayoutSet
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.KeyboardTheme
import fonts.keyboard.fontboard.stylish.input.inputmethod.latin.KeyboardDefaults
import fonts.keyboard.fontboard.stylish.input.inputmethod.latin.utils.ResourceUtils

object ThemeUseTracker {
    /**
     * Builds a layout styled with the current keyboard theme and sized for one preview cell; the
     * size and defaults are set on the builder before build is called.
     */
    @JvmStatic
    fun buildKeyboard(type: Int, context: Context): KeyboardLayout {
        val kd = KeyboardLayoutSet.KeyboardLayoutBuilder(
            ContextThemeWrapper(
                context,
                KeyboardTheme.getKeyboardTheme(context).styleId
            ), null
        )
        // Example: if this width is 400 px, the height is 400 × 0.69512194 ≈ 278 px minus the
        // dp_10 and dp_5 offsets, then truncated by toInt.
        val width = getKeyboardWidth(type, context) - context.resources.getDimensionPixelOffset(R.dimen.dp_2) * 2
        // 0.69512194 is the height-to-width ratio of the preview keyboard
        kd.setKeyboardSize(
            width.toInt(),
            (width * 0.69512194f - (context.resources.getDimensionPixelOffset(R.dimen.dp_10) + context.resources.getDimensionPixelOffset(R.dimen.dp_5))).toInt()
        )
        kd.setContext(context)
        kd.setDefaults(KeyboardDefaults.DEFAULT)
        val layout = kd.build().getKeyboard(0, false)
        EntityDbHelper.decodeString("", "")
        return layout
    }

    /**
     * Type 11 and any unlisted type use the same padding; only type 10 has wider side padding and
     * a different gap. Example: with a default width of 1080 px and padding plus gaps totalling 80
     * px, each preview is (1080 - 80) / 2 = 500 px.
     */
    @JvmStatic
    fun getKeyboardWidth(type: Int, context: Context): Float {
        val keyboardHeight = ResourceUtils.getDefaultKeyboardWidth(
            context,
            false
        )
        val sidePadding: Int
        val horizontalGap: Int
        when (type) {
            10 -> {
                sidePadding = context.resources.getDimensionPixelOffset(R.dimen.dp_20) * 2
                horizontalGap = context.resources.getDimensionPixelOffset(R.dimen.dp_17)
            }

            11 -> {
                sidePadding = context.resources.getDimensionPixelOffset(R.dimen.dp_11) * 2
                horizontalGap = context.resources.getDimensionPixelOffset(R.dimen.dp_5) * 4
            }

            else -> {
                sidePadding = context.resources.getDimensionPixelOffset(R.dimen.dp_11) * 2
                horizontalGap = context.resources.getDimensionPixelOffset(R.dimen.dp_5) * 4
            }
        }
        // Two previews share a row
        return (keyboardHeight - (sidePadding + horizontalGap)) / 2f
    }

    /**
     * Expanding the terms cancels the preview width, so the result is (2 × dp_2 × 0.69512194 +
     * dp_10 + dp_5) × factor / 3, truncated. Example: if that sum is 30 px, a phone gets 20 px and
     * a tablet 10 px.
     */
    @JvmStatic
    fun getKeyboardHeight(type: Int, context: Context): Int {
        val width = (getKeyboardWidth(
            type,
            context
        ) - context.resources.getDimensionPixelOffset(R.dimen.dp_2) * 2) * 0.69512194f
        val keyHeight =
            width - (context.resources.getDimensionPixelOffset(R.dimen.dp_10) + context.resources.getDimensionPixelOffset(
                R.dimen.dp_5
            ))
        val factor = if (CollectionUtils.isTablet(context)) 1f else 2f
        val keyboardHeight =
            ((getKeyboardWidth(
                type,
                context
            ) * 0.69512194f - keyHeight) * factor / 3).toInt()
        return keyboardHeight
    }
}
